package com.jw.sz.dataclass;

/**
 * 移除收藏（user/removeFavorites.html）返回：只用 code 和 message
 */
public class RremoveFavoritesDataClass extends DataClass {
}
