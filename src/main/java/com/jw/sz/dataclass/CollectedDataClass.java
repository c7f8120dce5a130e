/*
 * Gson response model adding a session id string and a boolean data result.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

public class CollectedDataClass extends DataClass {
	@Expose
	public String sessionId;
	@Expose
	public boolean data;
}
