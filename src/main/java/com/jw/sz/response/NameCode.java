/*
 * Plain bean pairing a shown name with the code that is sent in requests, with getters and setters
 * for both.
 */
package com.jw.sz.response;

/**
 * 下拉菜单的一项：name 显示，code 为请求时传的值（空为全部）
 */
public class NameCode {
	public String name;
	public String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
