package com.jw.sz.response;

/**
 * 栏目缓存的一项（ChannelDaoInface.addCache 的参数）
 */
public class ChannelItem {
}
