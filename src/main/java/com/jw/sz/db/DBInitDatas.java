/*
 * Seeds the local database with default column, settings and menu rows. initDB calls the three
 * seeding steps in a fixed order, each writing through a DAO from
 * DatabaseHelper.getHelper(context). The settings and menu steps first look up the row with id 1
 * and stop if it exists. The column step has no such check and inserts its rows on every call.
 * Each step catches SQLException, prints it and carries on.
 */
package com.jw.sz.db;

import android.content.Context;

import com.jw.sz.dataclass.GetColumnRequestDataClass;
import com.jw.sz.dataclass.MenuClass;
import com.jw.sz.dataclass.SettingClass;

import java.sql.SQLException;

public class DBInitDatas {
	public Context context;
	public DBInitDatas(Context context){
		this.context = context;
	}
	
	public void initDB(){
		initColumnDatas();
		initSetting();
		initMenu();
	}
	/**
	 * 初始化数据
	 */
	public void initColumnDatas(){
		// ids, codes and names are parallel arrays read at the same index i; the loop runs to
		// codes.length, so the other arrays must be at least that long.
		String[] ids = new String[]{"2222","2223","2227","2228","0"};
		String[] codes = new String[]{"2222","2223","2227","2228","0"};
		String[] names = new String[]{"首页","资讯","工作","通讯录","0"};
		String[] imageUrls = new String[]{"","","","",""};
		for(int i=0;i < codes.length ;i++){
			GetColumnRequestDataClass.ColumnsInfo colInfo = new GetColumnRequestDataClass.ColumnsInfo();
			colInfo.id = ids[i];
			colInfo.code = codes[i];
			// Every top-level column gets parent code "0".
			colInfo.parentCode = "0";
			colInfo.name = names[i];
			colInfo.imageUrl = imageUrls[i];
			colInfo.viewCountType = 0;
			try {
				// The try sits inside the loop, so one failed insert is printed and the remaining
				// columns are still created.
				DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class).create(colInfo);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Eight child columns; names1, templetCodes and columnsUrls are read at the same index,
		// and the loop bound is ids1.length, so each must have at least eight entries.
		Integer[] ids1 = new Integer[]{2224,2225,2226,2229,2230,2231,2232,2233};

		String[] names1 = new String[]{"时政要闻","工作动态","典型经验","九龙群团","活动","便民服务","随手拍","商情"};
		String[] templetCodes = new String[]{"NEWS_NOMAR","NEWS_NOMAR","NEWS_NOMAR","NEWSPAPER_PLF","ACTIVITY_PLF","CONVENIENCE_PLF","FORUM_PLF","BUSINESS_PLF"};
		String[] columnsUrls = new String[]{"","","","","","","",""};

		for(int i=0;i < ids1.length ;i++){
			String pCodePre = "";
			// Every child gets codes[1], "2223" (资讯), as parent.
			if(i >= 0 && i < ids1.length)
				pCodePre = codes[1];
			GetColumnRequestDataClass.ColumnsInfo colInfo1 = new GetColumnRequestDataClass.ColumnsInfo();
			colInfo1.name = names1[i];
			// The child code is the parent code, a dot, then the id: "2223" + "." + 2224 gives
			// "2223.2224".
			colInfo1.code = pCodePre+"."+ids1[i];
			colInfo1.id = ""+ids1[i];
			// Child columns are stored as selected (1); top-level columns leave isSelected unset.
			colInfo1.isSelected = 1;
			colInfo1.columnsUrl = columnsUrls[i];
			colInfo1.parentCode = pCodePre;
			colInfo1.templetCode = templetCodes[i];
			colInfo1.viewCountType = 0;
			try {
				DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class).create(colInfo1);
			} catch (SQLException e) {
				e.printStackTrace();
			}
				
		}
	}	
	/**
	 * 初始化数据设置
	 */
	public void initSetting(){
		try {
			// A settings row with id 1 means seeding already ran, so nothing is written again.
			SettingClass obj = (SettingClass) DatabaseHelper.getHelper(context).getDao(SettingClass.class).queryForId(1);
			if(obj != null)
				return;
			
			SettingClass sc = new SettingClass();
			sc.setId(1);
			sc.setFontsize(2);
			sc.setIsNightStyle(0);
			sc.setIsNoPic(0);
			sc.setIsPush(1);
			sc.setVesionNo(1);
			sc.setViewVersion("1.0.0");
			DatabaseHelper.getHelper(context).getDao(SettingClass.class).create(sc);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 初始化菜单
	 */
	private void initMenu(){
		try {
			// Only id 1 is checked; if that row exists, no menu items are created.
			MenuClass mc = (MenuClass) DatabaseHelper.getHelper(context).getDao(MenuClass.class).queryForId(1);
			if(mc != null)
				return;
			
			String[] ids = new String[]{"2222","2223","2227","2228","0"};
			String[] names = new String[]{"首页","资讯","工作","通讯录","0"};
			
			for(int i=0;i<names.length;i++){
				mc = new MenuClass();
				// Each menu item's parentId is its own id string.
				mc.parentId = ids[i];
				mc.imageUrl = "";
				mc.name = names[i];
				// The id strings must be numeric; a NumberFormatException is not caught here,
				// because only SQLException is handled.
				mc.id = Integer.parseInt(ids[i]);
				DatabaseHelper.getHelper(context).getDao(MenuClass.class).create(mc);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
