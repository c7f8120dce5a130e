/*
 * Declares the storage contract for cached channel items: adding one ChannelItem, then deleting,
 * updating, fetching one row or a list of rows by SQL-style where clauses with positional
 * arguments, plus a call that empties the feed table.
 */
package com.jw.sz.dao;

import android.content.ContentValues;

import com.jw.sz.response.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
    /**
     * 增加栏目
     */
    public boolean addCache(ChannelItem channelItem);

    /**
     * 根据条件删除数据
     */
    public boolean deleteCache(String whereClause, String[] whereArgs);

    /**
     * 根据条件查询单条数据
     */
    public Map<String, String> viewCache(String selection, String[] selectionArgs);

    /**
     * 根据条件更新数据
     */
    public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs);

    /**
     * 根据条件查询栏目数据
     */
    public List<Map<String, String>> listCache(String selection, String[] selectionArgs);

    public void clearFeedTable();

}
