/*
 * Edits the app's settings row (id 1) and logs the user out. Each change re-reads that row,
 * changes one field and writes it back, so the row is the state that other screens read. The
 * logout entry is visible only for a logged-in user. Using it clears the login fields of user row
 * 1 and closes the screen.
 */
package com.jw.sz.activity.firstpage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.dataclass.UserClass;

/**
 * 设置：字体大小、夜间模式、无图模式、推送（保存在设置表 id 为 1 的一行，其他页面从这里读取），版本号，退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/** 字号 1 小，2 中，3 大，4 特大 */
	private static final String[] FONT_NAMES = { "小", "中", "大", "特大" };

	@ID("tv_fontsize")
	private TextView tv_fontsize;
	@ID("cb_night")
	private CheckBox cb_night;
	@ID("cb_nopic")
	private CheckBox cb_nopic;
	@ID("cb_push")
	private CheckBox cb_push;
	@ID("tv_version")
	private TextView tv_version;
	@ID("tv_logout")
	private TextView tv_logout;

	private SettingDao settingDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("设置");
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.ll_fontsize).setOnClickListener(this);
		tv_logout.setOnClickListener(this);

		settingDao = new SettingDao(this);
		SettingClass sc = settingDao.queryForId(1);
		showFontSize(sc.getFontsize());
		cb_night.setChecked(sc.getIsNightStyle() == 1);
		cb_nopic.setChecked(sc.getIsNoPic() == 1);
		cb_push.setChecked(sc.getIsPush() == 1);
		tv_version.setText("当前版本：" + sc.getViewVersion());
		// Listeners are attached only after the boxes are set from stored values, so loading them
		// does not trigger writes or push changes.
		cb_night.setOnCheckedChangeListener(this);
		cb_nopic.setOnCheckedChangeListener(this);
		cb_push.setOnCheckedChangeListener(this);

		UserClass uc = new UserDao(this).queryForId(1);
		// Logout is hidden when user row 1 is missing or its is_login is 0.
		tv_logout.setVisibility(uc != null && uc.getIs_login() != 0 ? View.VISIBLE : View.GONE);
	}

	private void showFontSize(int fontsize) {
		// Stored sizes 1 to 4 index FONT_NAMES from zero, so 3 shows the third name; any other
		// value shows an empty label.
		tv_fontsize.setText(fontsize >= 1 && fontsize <= FONT_NAMES.length ? FONT_NAMES[fontsize - 1] : "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.ll_fontsize:
			SettingClass sc = settingDao.queryForId(1);
			new AlertDialog.Builder(this).setTitle("字体设置")
					.setSingleChoiceItems(FONT_NAMES, sc.getFontsize() - 1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Re-reads row 1 so that only the font size changes over whatever else
							// is stored at that moment.
							SettingClass setting = settingDao.queryForId(1);
							setting.setFontsize(which + 1);
							settingDao.update(setting);
							showFontSize(which + 1);
							dialog.dismiss();
						}
					}).show();
			break;
		case R.id.tv_logout:
			// 退出登录：清空本地用户的登录信息，个人中心回到未登录状态
			UserDao userDao = new UserDao(this);
			UserClass uc = userDao.queryForId(1);
			// Clears the token, the profile fields and the three create flags, and marks the user
			// logged out with is_login 0 before saving row 1.
			uc.setToken("");
			uc.setIs_login(0);
			uc.setNickname("");
			uc.setImg_url("");
			uc.setTelephone("");
			uc.setEmail("");
			uc.setSex("");
			uc.setCreateNote(0);
			uc.setCreateMeeting(0);
			uc.setCreateEmail(0);
			userDao.update(uc);
			showToast("已退出登录");
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// One handler serves all three boxes: each writes 1 for checked and 0 for unchecked into
		// its own field, and the row is saved after the switch.
		SettingClass sc = settingDao.queryForId(1);
		switch (buttonView.getId()) {
		case R.id.cb_night:
			sc.setIsNightStyle(isChecked ? 1 : 0);
			break;
		case R.id.cb_nopic:
			sc.setIsNoPic(isChecked ? 1 : 0);
			break;
		case R.id.cb_push:
			sc.setIsPush(isChecked ? 1 : 0);
			// Toggling push also resumes or stops JPush at once, not only the stored flag.
			if (isChecked) {
				JPushInterface.resumePush(this);
			} else {
				JPushInterface.stopPush(this);
			}
			break;
		}
		settingDao.update(sc);
	}
}
