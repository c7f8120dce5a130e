/*
 * Response whose data is a single WorkDetail object.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

public class Back_WorkDetail extends AllBackData {
    public WorkDetail data;
}
