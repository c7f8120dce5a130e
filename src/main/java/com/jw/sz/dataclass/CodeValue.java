/*
 * Serializable pair of strings, used as dataList entries in receipt responses.
 */
package com.jw.sz.dataclass;

import java.io.Serializable;

public class CodeValue implements Serializable {
	public String value;
	public String code;
}
