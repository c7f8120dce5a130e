/*
 * Response with a single boolean payload, beside the AllBackData fields.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

public class Back_DataBoolean extends AllBackData {
    // data是否成功
    public boolean data;
}
