/*
 * Composes a message with a title, recipients, body text and optional file attachments, and
 * uploads it as one multipart request. onCreate can preset the recipients and titles from the
 * launching intent. Tapping the recipient row opens a chooser (request 20003) whose result builds
 * comma-terminated id and name strings. Tapping add-file asks for storage read permission (request
 * 100) if needed and then opens a system file picker (request 11111); each picked path goes into
 * dataFiles, and createFileView redraws the list. Tapping tv_right validates the form and sends
 * everything, using the stored session and token.
 */
package com.jw.sz.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_receiptSave;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.FileUtils;
import com.jw.sz.util.XUtil;
import com.jw.sz.util.sortlistview.SortModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * Fields marked with BaseActivity.ID name the layout view each one holds; initView uses them right
 * after setContentView without any lookup, so they must already be populated by then.
 */
public class SendEmailActivity extends BaseActivity implements View.OnClickListener {

    @BaseActivity.ID("iv_back")
    private ImageView iv_back;
    @BaseActivity.ID("tv_top_title")
    public TextView tv_top_title;
    @BaseActivity.ID("tv_right")
    public TextView tv_right;

    @BaseActivity.ID("ll_addPeople")
    private LinearLayout ll_addPeople;

    @BaseActivity.ID("tv_People")
    public TextView tv_People;

    @BaseActivity.ID("et_Title")
    public EditText et_Title;

    @BaseActivity.ID("linear_add_file")
    private LinearLayout linear_add_file;
    @BaseActivity.ID("tv_add_fileName")
    private TextView tv_add_fileName;
    @BaseActivity.ID("linear_file")
    private LinearLayout linear_file;

    @BaseActivity.ID("et_Detail")
    private EditText et_Detail;
    /**
     * Both strings are comma-terminated lists, e.g. ids 7 and 9 give "7,9,"; sendData_Email drops
     * the last character, so an "id" extra passed in the intent must end with a comma too. An
     * empty string means no recipient.
     */
    private String peoplesId = "";
    private String peoplesName = "";

    /**
     * Holds the last list returned by the recipient chooser; when it is non-empty, the next tap on
     * the recipient row resets the selection.
     */
    private ArrayList<SortModel> dataPeopleChooseBack;


    /**
     * Attachment paths in the order they were picked; position i becomes upload key "file"+i, and
     * createFileView draws one row per entry.
     */
    private ArrayList<String> dataFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_email_act);
        initView();
        // The hasExtra checks keep both strings non-null when no recipient is preset; topTitle and
        // title may be null, which TextUtils.isEmpty treats as empty.
        peoplesId = getIntent().hasExtra("id") ? getIntent().getStringExtra("id") : "";
        peoplesName = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : "";
        String topTitle = getIntent().getStringExtra("topTitle");
        String title = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(topTitle)) {
            tv_top_title.setText(topTitle);
        }
        if (!TextUtils.isEmpty(title)) {
            et_Title.setText(title);
        }
        tv_People.setText(peoplesName);

    }


    private void initView() {
        // 设置监听
        iv_back.setOnClickListener(this);
        // This default title is set inside initView, which runs before onCreate applies any
        // topTitle extra, so the extra wins when present.
        tv_top_title.setText("新建邮件");
        tv_right.setOnClickListener(this);

        ll_addPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old ids and names are cleared before picking again, so new choices are not
                // appended to the previous ones; only a list from an earlier chooser result
                // triggers this reset.
                if (null != dataPeopleChooseBack && dataPeopleChooseBack.size() > 0) {
                    dataPeopleChooseBack.clear();
                    peoplesId = "";
                    peoplesName = "";
                    tv_People.setText("");
                }
                Intent intent_People = new Intent(SendEmailActivity.this, ChoosePeopleCallBackActivity.class);
                intent_People.putExtra("isChooseMore", true);
                // The request code 20003 is matched in onActivityResult; isChooseMore asks the
                // chooser to allow several people.
                startActivityForResult(intent_People, 20003);
            }
        });

        //添加附件
        linear_add_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission already granted, the picker opens at once; otherwise request
                // code 100 continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 没有读取存储权限，申请权限
                    try {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    chooseFile();
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 100 is handled; grantResults[0] is the result for the single permission
        // that was requested.
        switch (requestCode) {
            case 100:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    //执行后续代码
                    chooseFile();
                } else {
                    // 权限被用户拒绝了，请求失败
                    showToast("授权失败");
                }
                break;
            default:
        }
    }

    /**
     * 添加附件 跳系统的文件管理器
     */
    private void chooseFile() {
        BaseTools.getInstance().showToast(mContext, "添加文件");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // ActivityNotFoundException means no installed app can handle the picker, so a hint
            // toast is shown instead.
            startActivityForResult(Intent.createChooser(intent, "请选择将要上传的文件"), 11111);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, "请安装文件管理器.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The exit animation is applied before finish so the screen slides out to the
                // right.
                BaseTools.closeActivityAnimation_RightOut(mContext);
                SendEmailActivity.this.finish();
                break;
            case R.id.tv_right:
                sendData_Email();
                break;


            default:
                break;
        }

    }


    //发送别的之前 判断是否可以发送
    private void sendData_Email() {
        // Checks run in order: title, then recipients, then details. The first failure shows a
        // toast and returns before the progress dialog appears.
        String title = et_Title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            BaseTools.getInstance().showToast(mContext, "请输入标题");
            return;
        }
        String peoplesId_last = tv_People.getText().toString().trim();
        // A recipient counts only when the displayed text and both the id and name strings are
        // non-empty.
        if (TextUtils.isEmpty(peoplesId_last) || TextUtils.isEmpty(peoplesId) || TextUtils.isEmpty(peoplesName)) {
            BaseTools.getInstance().showToast(mContext, "请选择收件人");
            return;
        }
        String deString = et_Detail.getText().toString().trim();
        if (TextUtils.isEmpty(deString)) {
            BaseTools.getInstance().showToast(mContext, "请填写邮件详情信息");
            return;
        }

        showProgressDialog();

        UserDao dao = new UserDao(mContext);
        // Session and token come from the locally stored user row with id 1; a null value for
        // either is sent as an empty string.
        UserClass userClass = dao.queryForId(1);

        Map<String, Object> userMap = new HashMap<String, Object>();
        userMap.put("appId", Configs.appId);
        userMap.put("sessionId", userClass.getSessionId() == null ? "" : userClass.getSessionId());
        userMap.put("token", userClass.getToken() == null ? "" : userClass.getToken());
        // Title and body are sent as typed, without the trim that was used only for validation.
        userMap.put("title", et_Title.getText().toString());
        // Drops the trailing comma, e.g. "7,9," becomes "7,9".
        userMap.put("rps", peoplesId.substring(0, peoplesId.length() - 1));
        userMap.put("des", et_Detail.getText().toString());
        userMap.put("reId", "");


        if (dataFiles.size() > 0) {
            for (int i = 0; i < dataFiles.size(); i++) {
                // An empty path is skipped but its index is still used, so the keys can have gaps,
                // e.g. file0 and file2.
                if (!TextUtils.isEmpty(dataFiles.get(i))) {
                    userMap.put("file" + i, new File(dataFiles.get(i)));
                }
            }
        }
        // On success, the JSON reply is parsed as Back_receiptSave. Code 0 with data true shows a
        // success toast and closes the screen. Code 0 with data false reports failure. Any other
        // code except the login code shows the server's message. Parse exceptions are only
        // printed.
        XUtil.UpLoadFile("https://api.sample-host.example/work/weCreate.html", userMap, new XUtil.MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.print(result);
                try {
                    Gson gson = new Gson();
                    Back_receiptSave back = gson.fromJson(result, Back_receiptSave.class);
                    if (back != null) {
                        if (back.code == Configs.WANT_LOGIN_CODE) {

                        } else if (back.code == 0) {
                            if (back.data) {
                                BaseTools.getInstance().showToast(mContext, "发送邮件成功");
                                SendEmailActivity.this.finish();
                            } else {
                                BaseTools.getInstance().showToast(mContext, "邮件发送失败");
                            }
                        } else {
                            BaseTools.getInstance().showToast(mContext, back.message);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
                // Every error, HTTP or not, shows its message in a long toast before the base
                // callback runs.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();


                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * 跳转返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FileUtils.getPath turns the returned content Uri into a file path. A null path shows an
        // alert, and an exception shows a toast; neither changes dataFiles. Picking the same file
        // twice adds it twice.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                // 得到文件的路径
                String path = FileUtils.getPath(mContext, uri);
                Toast.makeText(mContext, path, Toast.LENGTH_SHORT).show();
                if (path != null) {
                    dataFiles.add(path);
                    createFileView();
                } else {
                    BaseTools.getInstance().alertDialog(mContext, "友情提示", "选择的文件添加失败，未获取到文件的路径");
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(mContext, "系统获取文件路径失败");
            }
        }


        if (requestCode == 20003 && resultCode == RESULT_OK) {
            // Only entries with isSelect 1 are appended, e.g. id 7 "A" and id 9 "B" give peoplesId
            // "7,9," and display "A,B". A null or empty list returns early and leaves the earlier
            // values.
            dataPeopleChooseBack = (ArrayList<SortModel>) data.getSerializableExtra("dataPeople");
            System.out.print(dataPeopleChooseBack == null ? 0 : dataPeopleChooseBack.size());
            if (dataPeopleChooseBack == null || dataPeopleChooseBack.size() == 0) {
                return;
            }
            for (int i = 0; i < dataPeopleChooseBack.size(); i++) {
                if (dataPeopleChooseBack.get(i).getIsSelect() == 1) {
                    peoplesId = peoplesId + dataPeopleChooseBack.get(i).getId() + ",";
                    peoplesName = peoplesName + dataPeopleChooseBack.get(i).getName() + ",";
                }
            }
            if (peoplesName.length() > 0) {
                tv_People.setText(peoplesName.substring(0, peoplesName.length() - 1));
            }

        }

    }


    /**
     * 添加附件文本
     */
    private void createFileView() {
        // The container is rebuilt from scratch each time, so the index captured by every row's
        // click listener always matches dataFiles after a removal.
        linear_file.removeAllViews();
        for (int i = 0; i < dataFiles.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv = new TextView(mContext);
            String fileName = dataFiles.get(i);
            tv.setText("   " + fileName);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(getResources().getColor(R.color.all_c6));
            tv.setLayoutParams(lp);
            //把TextView所在的容器设定好了，再给其加margin属性(px)
            ((LinearLayout.MarginLayoutParams) tv.getLayoutParams()).setMargins(20, 0, 20, 0); //4个参数按顺序分别是左上右下
            Drawable nav_up = getResources().getDrawable(R.drawable.icon_fujian);
            // setCompoundDrawables needs explicit bounds; the icon's minimum size is used.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tv.setCompoundDrawables(nav_up, null, null, null); //设置左图标
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row removes that attachment and redraws the list, which renumbers
                    // the remaining rows.
                    dataFiles.remove(finalI);
                    createFileView();
                }
            });

            linear_file.addView(tv);
            // A 2px-high separator goes between rows but not after the last one, e.g. 3 files give
            // 3 rows and 2 separators, 5 children in all.
            if (dataFiles.size() > 1) {
                if (i != (dataFiles.size() - 1)) {
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    TextView tv2 = new TextView(mContext);
                    tv2.setLayoutParams(lp2);
                    tv2.setTextColor(getResources().getColor(R.color.all_bg_color_gray));
                    linear_file.addView(tv2);
                }

            }
        }
    }
}
