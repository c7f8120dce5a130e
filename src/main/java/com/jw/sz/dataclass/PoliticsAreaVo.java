/*
 * An unchangeable region code and name pair. It is Serializable so it can travel between screens,
 * and it has no setters.
 */
package com.jw.sz.dataclass;

import java.io.Serializable;

/**
 * 问政的所属区域：编码和名称（区域选择页返回给提问页）
 */
public class PoliticsAreaVo implements Serializable {
	private String code;
	private String name;

	public PoliticsAreaVo(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
