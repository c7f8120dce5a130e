package com.jw.sz.dataclass;

/**
 * 商家信息发布的返回（问题上报页沿用的字段类型）
 */
public class ShopAddDataClass extends DataClass {
}
