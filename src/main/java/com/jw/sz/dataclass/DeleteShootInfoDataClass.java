/*
 * Gson response model with a session id and a string data payload.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

public class DeleteShootInfoDataClass extends DataClass {
	@Expose
	public String sessionId;
	@Expose
	public String data;
}
