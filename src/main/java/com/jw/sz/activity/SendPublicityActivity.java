/*
 * Builds and sends a notice: the user enters a title and details, picks recipients on a separate
 * chooser screen, chooses whether a receipt is needed, picks an urgency level from a list fetched
 * from the server, and attaches files through the system content picker. The pickers and
 * onActivityResult store their choices in fields: recipient ids and names, urgency id and file
 * paths. sendData_Publicity reads all of them, checks that each is present, and uploads them with
 * the stored session. The urgency options are requested on creation and again whenever the urgency
 * picker is opened while the list is still empty.
 */
package com.jw.sz.activity;

import android.app.Activity;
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
import com.jw.sz.dataclass.Back_jinji;
import com.jw.sz.dataclass.Back_receiptSave;
import com.jw.sz.dataclass.IdName;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.FileUtils;
import com.jw.sz.util.XUtil;
import com.jw.sz.util.sortlistview.SortModel;
import com.jw.sz.view.BottomListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * initView dereferences the ID-annotated view fields straight after setContentView, so they must
 * already be populated by then.
 */
public class SendPublicityActivity extends BaseActivity implements View.OnClickListener {

    @BaseActivity.ID("iv_back")
    private ImageView                    iv_back;
    @BaseActivity.ID("tv_top_title")
    public  TextView                    tv_top_title;
    @BaseActivity.ID("tv_right")
    public  TextView                    tv_right;
    /**
     * Recipient list returned by the chooser; only entries whose isSelect is 1 are appended to
     * peoplesId and peoplesName.
     */
    private ArrayList<SortModel>        dataPeopleChooseBack;
    @BaseActivity.ID("ll_addPeople")
    private LinearLayout                ll_addPeople;
    @BaseActivity.ID("tv_People")
    public  TextView                    tv_People;
    @BaseActivity.ID("linear_need_huizhi")
    public  LinearLayout                linear_need_huizhi;
    /**
     * Items carry only a name; the chosen name is written to tv_need_huizhi, and sending compares
     * that text against "是".
     */
    private ArrayList<IdName>           dataHuiZhi             = new ArrayList<>();
    @BaseActivity.ID("tv_need_huizhi")
    public  TextView                    tv_need_huizhi;
    @BaseActivity.ID("linear_jinyao")
    public  LinearLayout                linear_jinyao;
    @BaseActivity.ID("tv_jinyao")
    private TextView                    tv_jinyao;
    /**
     * Zero means no urgency chosen yet, and sendData_Publicity refuses to send in that case.
     */
    private int                         jinyaoId;
    /**
     * Replaced as a whole on each successful fetch in getJinYaoType.
     */
    private ArrayList<IdName>           dataJinyao             = new ArrayList<>();
    @BaseActivity.ID("et_Title")
    public  EditText                    et_Title;
    @BaseActivity.ID("et_Detail")
    private EditText                    et_Detail;
    @BaseActivity.ID("linear_add_file")
    private LinearLayout                linear_add_file;
    @BaseActivity.ID("tv_add_fileName")
    private TextView                    tv_add_fileName;
    @BaseActivity.ID("linear_file")
    private LinearLayout                linear_file;
    /**
     * Both strings hold comma-terminated lists, e.g. ids 3 and 7 give "3,7,"; the trailing comma
     * is stripped before display or sending.
     */
    private String peoplesId   = "";
    private String peoplesName = "";
    /**
     * Local file paths; the path at index i is sent under the form key "file" + i.
     */
    private ArrayList<String> dataFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_publicity_act);
        initView();
        getJinYaoType();
    }

    private void initView() {
        iv_back.setOnClickListener(this);
        tv_top_title.setText("新建通知公示");
        tv_right.setOnClickListener(this);
        // The previous choice is cleared before the chooser reopens because onActivityResult
        // appends to peoplesId and peoplesName rather than replacing them.
        ll_addPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataPeopleChooseBack != null && dataPeopleChooseBack.size() > 0) {
                    dataPeopleChooseBack.clear();
                    peoplesId = "";
                    peoplesName = "";
                    tv_People.setText("");
                }
                Intent intent = new Intent(SendPublicityActivity.this, ChoosePeopleCallBackActivity.class);
                intent.putExtra("isChooseMore", true);
                // Request code 20003 is matched in onActivityResult to read back the chosen
                // people.
                startActivityForResult(intent, 20003);
            }
        });
        linear_need_huizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHuiZhi();
            }
        });
        linear_jinyao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showJinYao();
            }
        });
        linear_add_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without read permission, code 100 is requested and the picker opens later from
                // onRequestPermissionsResult; with permission it opens at once.
                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    try {
                        ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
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
        if (requestCode == 100) {
            // Only the first grant result is checked, since exactly one permission was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showToast("授权成功");
                chooseFile();
            } else {
                showToast("授权失败");
            }
        }
    }

    private void chooseFile() {
        BaseTools.getInstance().showToast(mContext, "添加文件");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择将要上传的文件"), 11111);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, "请安装文件管理器.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出选择紧急类型
     */
    private void showJinYao() {
        // With no options loaded, the dialog is not shown; a refetch starts, and the user must tap
        // again once it has finished.
        if (dataJinyao.size() > 0) {
            BottomListDialog dialog = new BottomListDialog(mContext, dataJinyao, new BottomListDialog.ListOnclick<IdName>() {
                @Override
                public void onclick(IdName o) {
                    tv_jinyao.setText(o.name);
                    // This id is sent as ilId and also satisfies the non-zero check before
                    // sending.
                    jinyaoId = o.id;
                }
            });
            dialog.show();
        } else {
            BaseTools.getInstance().showToast(mContext, "未获取到紧要程度，请重试");
            getJinYaoType();
        }
    }

    private void showHuiZhi() {
        // The yes/no items are built on first open only, so later opens reuse the same two
        // entries.
        if (dataHuiZhi.size() == 0) {
            IdName idName = new IdName();
            idName.name = "是";
            dataHuiZhi.add(idName);

            IdName idName2 = new IdName();
            idName2.name = "否";
            dataHuiZhi.add(idName2);
        }
        BottomListDialog dialog = new BottomListDialog(mContext, dataHuiZhi, new BottomListDialog.ListOnclick<IdName>() {
            @Override
            public void onclick(IdName model) {
                tv_need_huizhi.setText(model.name);
            }
        });
        dialog.show();
    }

    /**
     * 获取紧要程度
     */
    private void getJinYaoType() {
        // The stored user with id 1 supplies the credentials; if there is none, empty strings are
        // sent.
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams params1 = new RequestParams("https://api.office-portal.example/config/lable/getBySourceType.html");
        params1.addBodyParameter("sessionId", uc == null ? "" : uc.sessionId);
        params1.addBodyParameter("token", uc == null ? "" : uc.token);
        params1.addBodyParameter("sourceType", "22");
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Back_jinji data = new Gson().fromJson(result, Back_jinji.class);
                    // Code 0 replaces the options with data.data.dataList; any other code shows
                    // the server message, and any exception while parsing shows a generic toast.
                    if (data != null && data.code == 0) {
                        dataJinyao.clear();
                        dataJinyao.addAll(data.data.dataList);
                    } else {
                        BaseTools.getInstance().showToast(mContext, data.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(mContext, "解析数据失败");
                }
            }

            // Errors, cancellation and completion do nothing here, so dataJinyao keeps its
            // previous contents and showJinYao will trigger another fetch.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The exit animation is set up before finish closes the screen.
                BaseTools.closeActivityAnimation_RightOut(mContext);
                finish();
                break;
            case R.id.tv_right:
                sendData_Publicity();
                break;
        }
    }

    private void sendData_Publicity() {
        // Checks run in order (title, recipients, urgency, details); the first failure shows a
        // toast and returns before the progress dialog appears.
        if (TextUtils.isEmpty(et_Title.getText().toString().trim())) {
            BaseTools.getInstance().showToast(mContext, "请输入标题");
            return;
        }
        // Recipients must be present both as displayed text and as the id and name strings built
        // in onActivityResult.
        if (TextUtils.isEmpty(tv_People.getText().toString().trim()) || TextUtils.isEmpty(peoplesId) || TextUtils.isEmpty(peoplesName)) {
            BaseTools.getInstance().showToast(mContext, "请选择收件人");
            return;
        }
        if (jinyaoId == 0) {
            BaseTools.getInstance().showToast(mContext, "请选择紧急程度");
            return;
        }
        if (TextUtils.isEmpty(et_Detail.getText().toString().trim())) {
            BaseTools.getInstance().showToast(mContext, "请填写公示详情信息");
            return;
        }
        showProgressDialog();
        UserClass uc = new UserDao(mContext).queryForId(1);
        Map<String, Object> maps = new HashMap<>();
        maps.put("appId", Configs.appId);
        // Null session or token values are sent as empty strings.
        maps.put("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
        maps.put("token", uc.getToken() == null ? "" : uc.getToken());
        maps.put("title", et_Title.getText().toString());
        // Removes the trailing comma, e.g. "3,7," becomes "3,7"; the check above guarantees the
        // string is not empty.
        maps.put("rps", peoplesId.substring(0, peoplesId.length() - 1));
        maps.put("des", et_Detail.getText().toString());
        // inr is "true" only when "是" was chosen; an untouched field or "否" sends "false".
        if (tv_need_huizhi.getText().toString().equals("是")) {
            maps.put("inr", "true");
        } else {
            maps.put("inr", "false");
        }
        maps.put("ilId", jinyaoId);
        maps.put("reId", "");

        // Each non-empty path is added as a File under "file" plus its list index, so an empty
        // entry leaves a gap in the key numbering.
        if (dataFiles.size() > 0) {
            for (int i = 0; i < dataFiles.size(); i++) {
                if (!TextUtils.isEmpty(dataFiles.get(i))) {
                    maps.put("file" + i, new File(dataFiles.get(i)));
                }
            }
        }
        //提交数据
        XUtil.UpLoadFile("https://api.office-portal.example/work/wnCreate.html", maps, new XUtil.MyCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                System.out.print(str);
                try {
                    Back_receiptSave data = new Gson().fromJson(str, Back_receiptSave.class);
                    //登录失效时不提示
                    if (data == null || data.code != Configs.WANT_LOGIN_CODE) {
                        if (data != null && data.code == 0) {
                            if (data.data) {
                                BaseTools.getInstance().showToast(mContext, "发送公示成功");
                                finish();
                            } else {
                                BaseTools.getInstance().showToast(mContext, "邮件公示失败");
                            }
                        } else {
                            BaseTools.getInstance().showToast(mContext, data.message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The progress dialog is dismissed after parsing, even when parsing throws.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a transport error the dialog is closed first, then the exception message is
                // shown through the application context before the base callback runs.
                dismissProgressDialog();
                if (ex instanceof HttpException) { //网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11111 is the file picker opened in chooseFile.
        if (requestCode == 11111) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                try {
                    // FileUtils.getPath turns the returned content Uri into a file path; a null
                    // path shows an alert, and an exception shows a toast.
                    String path = FileUtils.getPath(mContext, uri);
                    Toast.makeText(mContext, path, Toast.LENGTH_SHORT).show();
                    if (path != null) {
                        // The path is appended and the whole attachment list is redrawn.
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
        }

        if (requestCode == 20003 && resultCode == Activity.RESULT_OK) {
            // The chooser returns its list under the key "dataPeople".
            dataPeopleChooseBack = (ArrayList<SortModel>) data.getSerializableExtra("dataPeople");
            System.out.print(dataPeopleChooseBack == null ? 0 : dataPeopleChooseBack.size());
            if (dataPeopleChooseBack == null || dataPeopleChooseBack.size() == 0) {
                return;
            }
            // Selected entries are appended with trailing commas, e.g. entries A (id 3) and B (id
            // 7) give peoplesId "3,7," and peoplesName "A,B,", displayed as "A,B".
            for (int i = 0; i < dataPeopleChooseBack.size(); i++) {
                if (dataPeopleChooseBack.get(i).getIsSelect() == 1) {//是否选中
                    peoplesId = peoplesId + dataPeopleChooseBack.get(i).getId() + ",";
                    peoplesName = peoplesName + dataPeopleChooseBack.get(i).getName() + ",";
                }
            }
            // If nothing was selected, the field stays empty, and sending will then ask for
            // recipients.
            if (peoplesName.length() > 0) {
                tv_People.setText(peoplesName.substring(0, peoplesName.length() - 1));
            }
        }
    }

    /**
     * 添加附件布局
     */
    private void createFileView() {
        // The list is rebuilt from scratch on each change, so the index captured by each row
        // always matches the current position in dataFiles.
        linear_file.removeAllViews();
        for (int i = 0; i < dataFiles.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(mContext);
            textView.setText("   " + dataFiles.get(i));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(getResources().getColor(R.color.all_c6));
            textView.setLayoutParams(params);
            ViewGroup.MarginLayoutParams params_file = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            // Left and right margins of 20 pixels are set on the params object the view already
            // holds, after setLayoutParams.
            params_file.setMargins(20, 0, 20, 0);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_fujian);
            // setCompoundDrawables needs explicit bounds, so the icon is given its intrinsic
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row removes that path and redraws, which re-captures indices for
                    // the rows that remain.
                    dataFiles.remove(finalI);
                    createFileView();
                }
            });
            linear_file.addView(textView);

            //分割线
            if (dataFiles.size() > 1 && i != dataFiles.size() - 1) {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                TextView textView_fengexian = new TextView(mContext);
                textView_fengexian.setLayoutParams(params1);
                textView_fengexian.setTextColor(getResources().getColor(R.color.all_bg_color_gray));
                linear_file.addView(textView_fengexian);
            }
        }
    }
}
