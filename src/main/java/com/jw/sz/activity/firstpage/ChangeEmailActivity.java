/*
 * Lets the user edit the email stored in the local user record and send it to the server. On
 * creation the field is filled from user row 1. The commit button checks the trimmed text, then
 * sendData posts it with the app id and the stored token. The inner callback reads the JSON reply:
 * a login-required code opens the login flow; code 0 saves the new email to row 1, returns
 * RESULT_OK and closes the screen; any other code shows the server's message. The field is read
 * again at success time, so whatever it holds then is what gets saved locally.
 */
package com.jw.sz.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.AllBackData;
import com.jw.sz.util.BaseTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改邮箱
 */

public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so the inner callback and the UserDao calls can pass it as their
     * context.
     */
    private FragmentActivity activity;

    private TextView tv_title, tv_commit;
    private EditText et_email;
    private ImageView iv_clear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, because initView opens a UserDao with it.
        activity = this;
        setContentView(R.layout.change_email_activity);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back sets no result, so the caller receives the default cancelled result
                // and refreshes nothing.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title.setText("修改邮箱");

        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);

        et_email = (EditText) findViewById(R.id.et_email);

        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);

        // Row id 1 is the user record that every read and write in this screen uses.
        UserDao ud = new UserDao(activity);
        UserClass uc = ud.queryForId(1);
        et_email.setText(uc.getEmail());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Only empties the field; nothing is sent to the server.
                et_email.setText("");
                break;
            case R.id.tv_commit:
                // Trimming first means input that is only spaces becomes "" and is rejected below.
                String email = et_email.getText().toString().trim();
                if (email.equals("")) {
                    BaseTools.getInstance().showToast(this, "邮箱不能为空");
                    return;
                }
                // Input that fails BaseTools.isEmail never reaches the network call.
                if (!BaseTools.isEmail(email)) {
                    BaseTools.getInstance().showToast(this, "邮箱格式不正确");
                    return;
                }
                sendData();
                break;
        }
    }

    /**
     * 访问网络
     */
    private void sendData() {
        RequestParams rp = new RequestParams("https://api.app-backend.example/my/modifyEmail.html");
        rp.addBodyParameter("appId", Configs.appId);
        // The token is read from row 1 at send time, not cached from initView.
        UserDao ud = new UserDao(activity);
        UserClass uc = ud.queryForId(1);
        rp.addBodyParameter("token", uc.getToken());
        rp.addBodyParameter("email", et_email.getText().toString().trim());

        // Flag 1 selects the reply handling in onSuccess; it is the only value this screen passes.
        Callback.ProgressCallback<String> callback = new callBack(1);
        x.http().post(rp, callback);
    }

    //网络访问
    private class callBack implements Callback.ProgressCallback<String> {
        /**
         * onSuccess acts only when this is 1, so any other value makes a reply do nothing.
         */
        int flag = -1;

        public callBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onSuccess(String result) {
            System.out.println("返回数据：" + result);
            try {
                if (flag == 1) {
                    Gson gson = new Gson();
                    AllBackData ab = gson.fromJson(result, AllBackData.class);
                    // The login-required code is tested first, so an expired session redirects
                    // instead of showing a message.
                    if (ab != null && ab.code == Configs.WANT_LOGIN_CODE) {    //没有登录【需要登录】
                        Configs.gotoLogin(activity);
                    } else if (ab != null && ab.code == 0) {
                        BaseTools.getInstance().showToast(activity, "邮箱修改成功");
                        UserDao ud = new UserDao(activity);
                        UserClass uc = ud.queryForId(1);
                        // Setting the id back to 1 makes update overwrite the same row that was
                        // read above.
                        uc.setId(1);
                        uc.setEmail(et_email.getText().toString().trim());
                        new UserDao(activity).update(uc);
                        // 点完成后，修改页面数据
                        Intent intent = new Intent();
                        // RESULT_OK tells the caller the email changed; the intent carries no
                        // extras, so the caller must read the new value from the local record.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        BaseTools.getInstance().showToast(activity, ab.message);
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or saving, such as a malformed JSON reply, ends
                // here; a generic parse-error toast is shown and the screen stays open.
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Request failures show Configs.INTENT_ERROR and leave the screen open so the user can
            // try again.
            BaseTools.getInstance().showToast(ChangeEmailActivity.this, Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // Closes the progress dialog that onWaiting opened.
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onWaiting() {
            // Shows a progress dialog while the request waits to run.
            BaseTools.getInstance().openProgressDialog(ChangeEmailActivity.this, null, "正在获取数据，请稍后...");
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }
    }

}
