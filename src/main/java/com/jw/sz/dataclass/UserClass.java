/*
 * The locally stored login record, one row in the "user" table. It holds the session credentials,
 * profile fields and int permission flags that the app reads after login.
 */
package com.jw.sz.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录用户（本地只保存一行，id 为 1）
 */
@DatabaseTable(tableName = "user")
public class UserClass {
	/**
	 * A manual key rather than a generated one; it must be set, to 1, before saving.
	 */
	@DatabaseField(id = true)
	public int id;
	/**
	 * token and sessionId are the credentials kept across launches.
	 */
	@DatabaseField
	public String token;
	@DatabaseField
	public String sessionId;
	@DatabaseField
	public String nickname;
	/**
	 * Field names, including snake-case ones such as img_url, are the column names, so renaming a
	 * field changes the stored schema.
	 */
	@DatabaseField
	public String img_url;
	@DatabaseField
	public String telephone;
	@DatabaseField
	public String email;
	@DatabaseField
	public String sex;
	@DatabaseField
	public String phoneCode;
	/**
	 * is_login and login_type are int flags; both are 0 on a new object until they are set.
	 */
	@DatabaseField
	public int is_login;
	@DatabaseField
	public int login_type;
	/**
	 * createNote, createMeeting and createEmail are separate int flags, each read on its own.
	 */
	@DatabaseField
	public int createNote;
	@DatabaseField
	public int createMeeting;
	@DatabaseField
	public int createEmail;

	/**
	 * Plain bean accessors with no checks or conversions.
	 */
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getImg_url() { return img_url; }
	public void setImg_url(String img_url) { this.img_url = img_url; }
	public String getTelephone() { return telephone; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getPhoneCode() { return phoneCode; }
	public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
	public int getIs_login() { return is_login; }
	public void setIs_login(int is_login) { this.is_login = is_login; }
	public int getLogin_type() { return login_type; }
	public void setLogin_type(int login_type) { this.login_type = login_type; }
	public int getCreateNote() { return createNote; }
	public void setCreateNote(int createNote) { this.createNote = createNote; }
	public int getCreateMeeting() { return createMeeting; }
	public void setCreateMeeting(int createMeeting) { this.createMeeting = createMeeting; }
	public int getCreateEmail() { return createEmail; }
	public void setCreateEmail(int createEmail) { this.createEmail = createEmail; }
}
