package com.jw.sz.interfacer;

/**
 * 宿主 Activity 向 Fragment 传递数据：页面是否需要刷新、搜索的文字
 */
public interface FmToAcDataInterface {
	void isChange(boolean isVisible);

	void transmitData(String data);
}
