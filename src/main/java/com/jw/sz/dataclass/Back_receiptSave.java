/*
 * Response with a boolean payload; getters return it and the code and message inherited from
 * AllBackData.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

public class Back_receiptSave extends AllBackData {
    public boolean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isData() {
        return data;
    }
}
