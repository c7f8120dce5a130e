/*
 * Persists UserClass rows via an ORMLite DAO obtained from the shared DatabaseHelper in the
 * constructor, with one call each for insert, update, delete, lookup by integer id and full
 * listing. SQL errors are printed and never reach the caller.
 */
package com.jw.sz.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserDao {
    private DatabaseHelper dbHelper;
    private Dao<UserClass, Integer> userDao;

    public UserDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getHelper(context);
            userDao = dbHelper.getDao(UserClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(UserClass uc) {
        try {
            userDao.create(uc);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(UserClass uc) {
        try {
            userDao.delete(uc);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void update(UserClass uc) {
        try {
            userDao.update(uc);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null means either no row with this id or a failed query; callers cannot tell which.
     */
    public UserClass queryForId(int id) {
        UserClass uc = null;
        try {
            uc = userDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return uc;
    }

    public List<UserClass> queryForAll() {
        // Falls back to this empty list when the query throws, so a failed query returns an empty
        // list rather than null.
        List<UserClass> list = new ArrayList();
        try {
            list = userDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
