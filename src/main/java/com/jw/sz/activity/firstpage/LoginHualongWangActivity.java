package com.jw.sz.activity.firstpage;

/**
 * 站内账号登录：用账号和密码登录（与登录页的账号登录相同）
 */
public class LoginHualongWangActivity extends LoginActivity {
}
