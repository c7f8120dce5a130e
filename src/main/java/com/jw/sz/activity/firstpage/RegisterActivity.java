/*
 * Registration screen that takes a phone number, a captcha and a password, then chains three POST
 * requests through xUtils. A captcha request starts a 60-second resend countdown, a register
 * request saves the phone on the local user row with id 1, and on success an automatic login fills
 * that row with profile data and finishes with RESULT_OK. All three requests share one callback
 * class told apart by a flag of 1, 2 or 3. The field num is shared by the click handler, the timer
 * thread and the callback, and its value 60 means no countdown is running.
 */
package com.jw.sz.activity.firstpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.AllBackData;
import com.jw.sz.response.LoginResponseBean;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.EncryptUtils;
import com.jw.sz.util.TimeFormateUtils;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	
	private Activity activity;
	private TextView tv_title;
	private TextView btn_sendCode;
	private TextView tv_commit;
	
	private EditText et_phone;
	private EditText et_code;
	private EditText et_pwd;

	/**
	 * Countdown counter: 60 means idle, and onClick and the captcha callback both test for 60
	 * before starting a countdown; while a countdown runs it holds the seconds left.
	 */
	private int num = 60;
	private Timer timer;
	/**
	 * A new Timer and TimerTask are created on each countdown; the task cancels both itself and
	 * the timer through these fields.
	 */
	private TimerTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		setContentView(R.layout.register_activity);
		initView();
	}

	//初始化布局
	private void initView() {
		// The back arrow hides the keyboard for all three fields before finishing, then plays a
		// right-sliding exit animation.
		this.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		this.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseTools.getInstance().closeKeyBoard(et_code);
				BaseTools.getInstance().closeKeyBoard(et_phone);
				BaseTools.getInstance().closeKeyBoard(et_pwd);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		tv_title = (TextView) this.findViewById(R.id.tv_top_title);
		tv_title.setText("注册");
		
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		
		btn_sendCode = (TextView) findViewById(R.id.btn_sendCode);
		btn_sendCode.setOnClickListener(this);
		
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendCode://获取验证码
			String phone=et_phone.getText().toString().trim();
			if(phone.equals("")) {
				Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!BaseTools.getInstance().isPhoneNumber(phone)) {
				Toast.makeText(activity, "无效的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Taps made while a countdown is running are ignored, so the button cannot resend
			// before the reset.
			if(num!=60) {
				return;
			}
			getCaptcha();
			break;

		case R.id.tv_commit:
			checkMessage();//提交注册信息
			break;
		}
	};
	
	//注册用户
	private void checkMessage() {
		String phone=et_phone.getText().toString().trim();
		String code=et_code.getText().toString().trim();
		String pwd=et_pwd.getText().toString().trim();
		if(phone.equals("")) {
			Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!BaseTools.getInstance().isPhoneNumber(phone)) {
			Toast.makeText(activity, "无效的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(code.equals("")) {
			Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The phone and code checks repeat earlier ones, so in practice only an empty password
		// reaches this toast.
		if(pwd.equals("") || code.equals("") || phone.equals("")) {
			Toast.makeText(activity, "请把注册信息输入完整！", Toast.LENGTH_SHORT).show();
			return;
		}
		sendRegisterData();
	}
	
	//计时
	private void timeAction() {
		timer=new Timer();
		task = new TimerTask() {            
            @Override
            public void run() {
            	// Runs on the Timer's background thread, so every view change is posted through
            	// runOnUiThread. With the 100 ms delay and 1000 ms period, the first tick gives
            	// 59, and the label counts 59 down to 2.
            	num--;
            	// At 1 the timer stops, and num returns to 60 only inside the UI runnable, so
            	// send-code taps stay blocked until the button is reset.
            	if(num==1) {
            		System.out.println("--定时取消");
            		timer.cancel();
            		task.cancel();
            		activity.runOnUiThread(new Runnable() {
            			
						@Override
						public void run() {
							btn_sendCode.setClickable(true);
							btn_sendCode.setText("发送验证码");
							btn_sendCode.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
							num=60;
						}
					});
            	}else {
            		activity.runOnUiThread(new Runnable() {
            			
						@Override
						public void run() {
		            		btn_sendCode.setText(num+"秒后重发");
		            		btn_sendCode.setBackgroundResource(R.drawable.bg_yuanjiao_gray);
						}
					});
            	}
            }
        };
		timer.schedule(task, 100, 1000);
	}
	
	////获取验证码
	private void getCaptcha() {
		UserDao dao=new UserDao(activity);
		UserClass uc=dao.queryForId(1);
		// Without user row 1 there is no session id, so no request is sent and the no-network
		// message is shown.
		if (uc == null) {
			showToast(Configs.NOTE_NONETWORK_MSG);
			return;
		}
		
		// TreeMap keeps the keys in alphabetical order before the map and URL are handed to
		// EncryptUtils.getMD5, which returns the RequestParams to post.
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("appId", Configs.appId);//应用API秘钥
		map.put("sessionId", uc==null?"":uc.getSessionId());
		map.put("phone", et_phone.getText().toString().trim());
		map.put("type","0");
		map.put("time", TimeFormateUtils.timestamp(System.currentTimeMillis()));
		try {
			RequestParams params=EncryptUtils.getInstance().getMD5(map,"https://api.registration.example/getCaptcha.html");
			x.http().post(params,new callBack(1));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}	
	}
	
	//用户注册
	private void sendRegisterData() {
		if (!BaseTools.getInstance().isNetworkOK(activity)) {
			showToast(Configs.NOTE_NONETWORK_MSG);
			return;
		}
		
		UserDao dao=new UserDao(activity);
		UserClass uc=dao.queryForId(1);
		if(uc==null) {
			showToast(Configs.COMMENT_FAIL);
			return;
		}
		RequestParams params = new RequestParams("https://api.registration.example//register.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", uc.getSessionId());
		params.addBodyParameter("loginName", et_phone.getText().toString().trim());
		// The password is trimmed and then hashed with BaseTools.getMD5, so only the hashed value
		// goes into the body.
		params.addBodyParameter("pwd",BaseTools.getInstance().getMD5(et_pwd.getText().toString().trim()));
		params.addBodyParameter("captcha", et_code.getText().toString().trim());
		x.http().post(params,new callBack(2));
	}
	
	//自动登录
	private void sendLogin() {
		if (!BaseTools.getInstance().isNetworkOK(activity)) {
			showToast(Configs.NOTE_NONETWORK_MSG);
			return;
		}
		UserDao dao=new UserDao(activity);
		UserClass uc=dao.queryForId(1);
		if(uc==null) {
			showToast(Configs.COMMENT_FAIL);
			return;
		}
		RequestParams params = new RequestParams("https://api.registration.example//login.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", uc==null?"":uc.getSessionId());
		params.addBodyParameter("loginName", et_phone.getText().toString().trim());
		// isEmpty tests the untrimmed text, so a password of only spaces takes the hash branch and
		// is hashed as an empty string after trim.
		if(!TextUtils.isEmpty(et_pwd.getText().toString())){
			params.addBodyParameter("pwd",BaseTools.getInstance().getMD5(et_pwd.getText().toString().trim()));
		}else{
			params.addBodyParameter("pwd","");
		}
		// Location values are read from static fields in Configs.
		params.addBodyParameter("place", Configs.place);
		params.addBodyParameter("lng", Configs.lng);
		params.addBodyParameter("lat", Configs.lat);
		x.http().post(params,new callBack(3));
	}
	
	/**
	 * flag selects how a response is parsed: 1 for the captcha, 2 for registration and 3 for
	 * login. onWaiting opens the shared progress dialog and onFinished closes it.
	 */
	private class callBack implements ProgressCallback<String>{
		int flag=-1;
		public callBack(int flag) {
			this.flag=flag;
		}
		@Override
		public void onStarted() {
		}
		@Override
		public void onSuccess(String result) {
			// 登录返回数据含有token，不打印
			if(flag!=3){
				System.out.println("返回数据："+result);
			}
			try {
				if(flag==1){
					AllBackData data = new Gson().fromJson(result,  AllBackData.class);
					if(data!=null&&data.code==Configs.WANT_LOGIN_CODE){
						Configs.gotoLogin(activity);
					}else if(data!=null&&data.code==0){
						BaseTools.getInstance().showToast(activity, "验证码已发送，请注意查收！");
						// The countdown starts only when none is already running.
						if(num==60){
							timeAction();
						}
					}else{
						// If the parsed data is null, reading data.message throws, and the catch
						// below shows the parse-error toast instead.
						BaseTools.getInstance().showToast(activity, data.message);
					}
                   }else if(flag==2){
						AllBackData data = new Gson().fromJson(result, AllBackData.class);
						if(data!=null&&data.code==Configs.WANT_LOGIN_CODE){
							Configs.gotoLogin(activity);
						}else if(data!=null&&data.code==0){
							BaseTools.getInstance().showToast(activity, "用户注册成功");
							// After registration succeeds, row 1 is reloaded, given the phone
							// number and saved, and then sendLogin reuses the same field values.
							// If row 1 is missing, the exception falls to the catch below.
							UserDao duser=new UserDao(activity);
							UserClass uss=duser.queryForId(1);
							uss.setId(1);
							uss.setTelephone(et_phone.getText().toString().trim());
							UserDao userDao=new UserDao(activity);
							userDao.update(uss);
							sendLogin();
						}else{
							BaseTools.getInstance().showToast(activity, data.message);
						}
				}else if(flag==3){
					LoginResponseBean bean=new Gson().fromJson(result, LoginResponseBean.class);
					if(bean!=null&&bean.code==Configs.WANT_LOGIN_CODE){
						Configs.gotoLogin(activity);
					}else if(bean!=null&&bean.code==0){
						BaseTools.getInstance().closeKeyBoard(et_code);
						BaseTools.getInstance().closeKeyBoard(et_phone);
						BaseTools.getInstance().closeKeyBoard(et_pwd);
						
						UserDao dao=new UserDao(activity);
						UserClass uc=dao.queryForId(1);
						uc.setId(1);
						// A successful login copies the token, nickname, image URL, phone and
						// email into row 1, and marks it logged in with login type 0.
						uc.setToken(bean.data.token);
						uc.setNickname(bean.data.nickName);
						uc.setImg_url(bean.data.imgUrl);
						uc.setTelephone(et_phone.getText().toString().trim());
						uc.setIs_login(1);
						uc.setLogin_type(0);
						// Gender 0, 1 and 2 map to the three labels; any other value leaves the
						// stored sex unchanged.
						if(bean.data.gender==0) {
							uc.setSex("保密");
						}else if(bean.data.gender==1) {
							uc.setSex("男");
						}else if(bean.data.gender==2){
							uc.setSex("女");
						}
						uc.setEmail(bean.data.email);
						
						UserDao userDao=new UserDao(activity);
						userDao.update(uc);
						Intent data=new Intent();
						// RESULT_OK tells the launching activity that registration and login both
						// completed.
						setResult(RESULT_OK,data);
						finish();
					}else{
						BaseTools.getInstance().showToast(activity, bean.message);
					}
		    }
			}catch (Exception e) {
				e.printStackTrace();
				BaseTools.getInstance().showToast(activity, "数据解析错误");
			}
		}
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Any transport error shows the same fixed message, whichever of the three requests
			// failed.
			BaseTools.getInstance().showToast(activity, Configs.INTENT_ERROR);
		}
		@Override
		public void onCancelled(CancelledException cex) {
		}
		@Override
		public void onFinished() {
			// onFinished runs after success, error or cancel, so the dialog opened in onWaiting is
			// always closed.
			BaseTools.getInstance().closeProgressDialog();
		}
		@Override
		public void onWaiting() {
			BaseTools.getInstance().openProgressDialog(RegisterActivity.this, null, "正在获取数据，请稍后...");
		}
	}
}
