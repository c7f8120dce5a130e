/*
 * Opens one SQLite database through ORMLite for six entity tables and shares it as a single
 * instance per process. getHelper creates that instance on its first call. onCreate and onUpgrade
 * both create any listed table that does not yet exist. getDao hands out DAOs cached by entity
 * class name, so repeated lookups reuse the same object.
 */
package com.jw.sz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jw.sz.dataclass.GetColumnRequestDataClass;
import com.jw.sz.dataclass.MenuClass;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.SearchSpDataClass;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.dataclass.UserClass;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库（ORMLite）：用户、设置、菜单、栏目、新闻缓存、搜索记录
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "sz.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Every class here gets a table on create or upgrade, so a new entity must be added to this
	 * array.
	 */
	private static final Class<?>[] TABLES = { UserClass.class, SettingClass.class, MenuClass.class,
			GetColumnRequestDataClass.ColumnsInfo.class, NewListItemDataClass.NewListInfo.class,
			SearchSpDataClass.class };

	private static DatabaseHelper instance;
	@SuppressWarnings("rawtypes")
	private final Map<String, Dao> daos = new HashMap<String, Dao>();

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton does not hold on to whichever
			// activity first asked for it.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			// The override cannot throw SQLException, so a failure to create a table surfaces as
			// an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/** 按实体类取得（并缓存）DAO */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = daos.get(clazz.getName());
		if (dao == null) {
			dao = super.getDao(clazz);
			daos.put(clazz.getName(), dao);
		}
		return dao;
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Running creation again only adds missing tables; an existing table keeps its old columns
		// when its entity changes.
		onCreate(database, connectionSource);
	}
}
