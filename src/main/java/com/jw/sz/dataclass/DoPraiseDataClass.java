/*
 * Gson response model with a session id and a boolean data result.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

public class DoPraiseDataClass extends DataClass {
	@Expose
	public String sessionId;
	@Expose
	public boolean data;
}
