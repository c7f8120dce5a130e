/*
 * Keeps one ORMLite DAO for MenuClass rows, taken from the shared DatabaseHelper at construction,
 * and routes inserts, updates, deletes and lookups through it. Failures are printed and swallowed,
 * so lookups fall back to null or an empty list.
 */
package com.jw.sz.dao;

import android.app.Activity;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.jw.sz.dataclass.MenuClass;
import com.jw.sz.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MenuDao {
    public static final String TABLE_MENU = "menu";
    private DatabaseHelper dbHelper;
    private Dao<MenuClass, Integer> classDao;

    public MenuDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getHelper(context);
            classDao = dbHelper.getDao(MenuClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, create rethrows the SQLException after printing it, so callers
     * must handle insert failures.
     */
    public void create(MenuClass mc) throws SQLException {
        try {
            classDao.create(mc);
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void delete(MenuClass mc) {
        try {
            classDao.delete(mc);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the table by loading every row and passing that list to a bulk delete, using a DAO
     * fetched afresh for the given activity rather than classDao.
     */
    public void clearTable(Activity activity) {
        try {
            Dao<MenuClass, Integer> dao = DatabaseHelper.getHelper(activity)
                    .getDao(MenuClass.class);
            dao.delete(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(MenuClass mc) {
        try {
            classDao.update(mc);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has this id and when the query throws.
     */
    public MenuClass queryForId(int id) {
        MenuClass mc = null;
        try {
            mc = classDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mc;
    }

    public List<MenuClass> queryForAll() {
        List<MenuClass> list = new ArrayList();
        try {
            list = classDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

}
