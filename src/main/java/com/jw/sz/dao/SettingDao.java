/*
 * Stores SettingClass rows through an ORMLite DAO fetched once from the shared DatabaseHelper when
 * constructed. Each method catches SQLException and only prints it, so create, update and delete
 * give callers no sign of failure.
 */
package com.jw.sz.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：保存用户设置
 */
public class SettingDao {
    private DatabaseHelper dbHelper;
    private Dao<SettingClass, Integer> settingDao;

    public SettingDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getHelper(context);
            // If this lookup fails, settingDao stays null.
            settingDao = dbHelper.getDao(SettingClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(SettingClass sc) {
        try {
            settingDao.create(sc);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(SettingClass sc) {
        try {
            settingDao.delete(sc);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void update(SettingClass sc) {
        try {
            settingDao.update(sc);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Yields null when no row matches the id or the query throws.
     */
    public SettingClass queryForId(int id) {
        SettingClass sc = null;
        try {
            sc = settingDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sc;
    }

    public List<SettingClass> queryForAll() {
        // The empty list is the fallback returned if the query throws; on success ORMLite's list
        // replaces it.
        List<SettingClass> list = new ArrayList();
        try {
            list = settingDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
