/*
 * A plain id and name pair, with an int id and bean accessors.
 */
package com.jw.sz.dataclass;

/**
 * id 与名称（紧要程度、回执选项等）
 */
public class IdName {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
