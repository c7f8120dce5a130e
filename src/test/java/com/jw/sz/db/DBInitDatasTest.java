package com.jw.sz.db;

import static org.junit.Assert.assertEquals;

import com.jw.sz.AppTestBase;
import com.jw.sz.dataclass.GetColumnRequestDataClass;
import com.jw.sz.dataclass.MenuClass;
import com.jw.sz.dataclass.SettingClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start seeds columns, the settings row and the menu once; a second start adds none of them again. */
public class DBInitDatasTest extends AppTestBase {

	@Test
	public void secondStartSeedsNothingTwice() throws Exception {
		DatabaseHelper helper = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
		new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
		assertEquals(1, helper.getDao(SettingClass.class).countOf());
		assertEquals(5, helper.getDao(MenuClass.class).countOf());
		assertEquals(13, helper.getDao(GetColumnRequestDataClass.ColumnsInfo.class).countOf());
		assertEquals(2, ((SettingClass) helper.getDao(SettingClass.class).queryForId(1)).getFontsize());
	}
}
