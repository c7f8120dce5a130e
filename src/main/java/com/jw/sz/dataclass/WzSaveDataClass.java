package com.jw.sz.dataclass;

/**
 * 问政保存（wz/save.html）的返回
 */
public class WzSaveDataClass extends DataClass {
}
