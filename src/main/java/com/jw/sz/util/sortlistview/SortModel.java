package com.jw.sz.util.sortlistview;

import java.io.Serializable;

/**
 * 选择人员：一个联系人及是否选中（1 选中）
 */
public class SortModel implements Serializable {
    private String id;
    private String name;
    private String phone;
    private int isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
