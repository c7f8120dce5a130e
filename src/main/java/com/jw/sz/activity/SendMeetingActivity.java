/*
 * Builds and submits a work-meeting form: the user types a title, address and details, picks
 * attendees, an urgency level, whether a receipt is needed and a time, and attaches files. Picker
 * results come back through onActivityResult, which fills peoplesId/peoplesName and dataFiles. The
 * urgency list is fetched asynchronously when the screen is created and held in dataJinyao for
 * showJinYao. Tapping tv_right runs sendData_Meeting, which checks the text fields and packs that
 * shared state, plus the session credentials of the stored user with id 1, into one multipart
 * upload. The screen closes after a successful send only when the server answers code 0 with a
 * true data flag.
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
import com.jw.sz.dataclass.Back_jinji;
import com.jw.sz.dataclass.Back_receiptSave;
import com.jw.sz.dataclass.IdName;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.DateTimePickDialogUtil;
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
 * The activity itself listens only for the back icon and the send text, which onClick tells apart
 * by view id; the other rows use their own anonymous listeners.
 */
public class SendMeetingActivity extends BaseActivity implements View.OnClickListener {

    @ID("iv_back")
    private ImageView iv_back;

    @ID("tv_top_title")
    public TextView tv_top_title;

    @ID("tv_right")
    public TextView tv_right;

    @ID("ll_addPeople")
    private LinearLayout ll_addPeople;

    @ID("tv_People")
    public TextView tv_People;

    @ID("et_Title")
    public EditText et_Title;

    @ID("tv_meetimgTime")
    private TextView tv_meetimgTime;

    @ID("linear_meetimgTime")
    private LinearLayout linear_meetimgTime;

    @ID("linear_jinyao")
    public LinearLayout linear_jinyao;

    @ID("tv_jinyao")
    private TextView tv_jinyao;

    @ID("et_address")
    public EditText et_address;

    @ID("linear_need_huizhi")
    public LinearLayout linear_need_huizhi;

    @ID("tv_need_huizhi")
    public TextView tv_need_huizhi;

    @ID("et_Detail")
    private EditText et_Detail;

    @ID("linear_add_file")
    private LinearLayout linear_add_file;

    @ID("tv_add_fileName")
    private TextView tv_add_fileName;

    @ID("linear_file")
    private LinearLayout linear_file;


    /**
     * Id of the chosen urgency level, sent as ilId; it stays 0 when the user never picks one in
     * showJinYao.
     */
    private int ilId;

    /**
     * Urgency options, filled once from the server in getJinYaoType; the list stays empty until
     * that response arrives, which is why showJinYao checks its size.
     */
    private ArrayList<IdName> dataJinyao = new ArrayList<>();
    /**
     * Yes/no options for the receipt row, built lazily by showHuiZhi on first use and reused
     * afterwards.
     */
    private ArrayList<IdName> dataHuiZhi = new ArrayList<>();

    /**
     * Comma-joined attendee ids and names, each entry followed by a comma, e.g. "12,15,"; they are
     * appended in onActivityResult and reset together before each new pick.
     */
    private String peoplesId = "";
    private String peoplesName = "";

    /**
     * Last list returned by the people picker; only entries with isSelect 1 count as chosen.
     */
    private ArrayList<SortModel> dataPeopleChooseBack;

    /**
     * Local paths of attached files in the order they were picked; the index fixes both the row in
     * linear_file and the file<i> upload key.
     */
    private ArrayList<String> dataFiles = new ArrayList<String>();

    /**
     * Start value handed to the date-time picker each time it opens.
     */
    private String initStartDateTime = "2017年1月1日 12:00";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_meeting_act);
        initView();
        // Requested as soon as the screen is created so the urgency list can arrive before the
        // user taps that row; a failed request leaves it empty without any message.
        getJinYaoType();
    }

    private void initView() {
        iv_back.setOnClickListener(this);
        tv_top_title.setText("新建工作会议");
        tv_right.setOnClickListener(this);
        ll_addPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous choice before the picker opens again, since onActivityResult
                // appends to peoplesId and peoplesName with +=. Without this, picking twice would
                // repeat ids, e.g. "12,12,".
                if (dataPeopleChooseBack != null && dataPeopleChooseBack.size() > 0) {
                    dataPeopleChooseBack.clear();
                    peoplesId = "";
                    peoplesName = "";
                    tv_People.setText("");
                }
                Intent intent = new Intent(SendMeetingActivity.this, ChoosePeopleCallBackActivity.class);
                // Asks the picker for multiple selection; the result comes back under request code
                // 20003.
                intent.putExtra("isChooseMore", true);
                SendMeetingActivity.this.startActivityForResult(intent, 20003);
            }
        });
        linear_need_huizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHuiZhi();
            }
        });
        linear_jinyao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJinYao();
            }
        });
        linear_meetimgTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
                        SendMeetingActivity.this, initStartDateTime);
                // The picker writes the chosen time straight into tv_meetimgTime, and that text is
                // later sent unchanged as mt.
                dateTimePickDialogUtil.dateTimePicKDialog(tv_meetimgTime);
            }
        });
        linear_add_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission the request goes out with code 100, and chooseFile
                // then runs from onRequestPermissionsResult instead of here.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请READ_EXTERNAL_STORAGE权限
                    try {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);//自定义的code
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
        // Only code 100 belongs to the attachment flow; an empty grantResults array, as Android
        // returns when the request is interrupted, is treated as a refusal.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showToast("授权成功");
                chooseFile();
            } else {
                //用户拒绝申请权限
                showToast("授权失败");
            }
        }
    }

    private void chooseFile() {
        BaseTools.getInstance().showToast(mContext, "添加文件");
        // Any MIME type is allowed, limited to openable content; the result arrives in
        // onActivityResult under 11111, where the Uri is turned into a path.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent,
                    "请选择将要上传的文件"), 11111);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, "请安装文件管理器.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showJinYao() {
        // An empty list means the server response has not arrived or failed, so the user is asked
        // to retry instead of being shown an empty dialog.
        if (dataJinyao.size() > 0) {
            new BottomListDialog(mContext, dataJinyao, new BottomListDialog.ListOnclick() {
                @Override
                public void onclick(IdName bean) {
                    tv_jinyao.setText(bean.getName());
                    // Only the id is kept for sending; the name is just displayed.
                    ilId = bean.getId();
                }
            }).show();
        } else {
            BaseTools.getInstance().showToast(mContext, "未获取到紧要程度，请重试");
        }
    }

    private void showHuiZhi() {
        // The two entries carry names only; sendData_Meeting compares the row text with "是" to
        // send inr true, so any other text, including no choice at all, sends false.
        if (dataHuiZhi.size() == 0) {
            IdName bean = new IdName();
            bean.setName("是");
            dataHuiZhi.add(bean);
            bean = new IdName();
            bean.setName("否");
            dataHuiZhi.add(bean);
        }
        new BottomListDialog(mContext, dataHuiZhi, new BottomListDialog.ListOnclick() {
            @Override
            public void onclick(IdName bean) {
                tv_need_huizhi.setText(bean.getName());
            }
        }).show();
    }

    //获取相应的紧要程度
    private void getJinYaoType() {
        // Credentials come from the stored user with id 1; if there is no such user, empty strings
        // are sent instead.
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams rp = new RequestParams("https://api.office-portal.example/config/lable/getBySourceType.html");
        rp.addBodyParameter("sessionId", uc == null ? "" : uc.getSessionId());
        rp.addBodyParameter("token", uc == null ? "" : uc.getToken());
        rp.addBodyParameter("sourceType", "23");
        // The cancel, error and finish hooks do nothing, so a failed request leaves dataJinyao
        // empty and shows no message.
        x.http().post(rp, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    Back_jinji back = gson.fromJson(result, Back_jinji.class);
                    // Code 0 means success; the list is appended rather than replaced, and
                    // onCreate is the only caller.
                    if (back != null && back.getCode() == 0) {
                        dataJinyao.addAll(back.getData().getDataList());
                    } else {
                        BaseTools.getInstance().showToast(mContext, back.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(mContext, "解析数据失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                BaseTools.closeActivityAnimation_RightOut(mContext);
                finish();
                break;
            case R.id.tv_right:
                sendData_Meeting();
                break;
        }
    }

    private void sendData_Meeting() {
        // The checks run in form order and stop at the first empty field, so only one toast
        // appears at a time; time, urgency and receipt are not required.
        if (TextUtils.isEmpty(et_Title.getText().toString().trim())) {
            BaseTools.getInstance().showToast(mContext, "请输入标题");
        } else if (TextUtils.isEmpty(tv_People.getText().toString().trim())) {
            BaseTools.getInstance().showToast(mContext, "请选择参会人员");
        } else if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
            BaseTools.getInstance().showToast(mContext, "请填写会议地址");
        } else if (TextUtils.isEmpty(et_Detail.getText().toString().trim())) {
            BaseTools.getInstance().showToast(mContext, "请填写会议详情信息");
        } else {
            // The dialog is dismissed in both onSuccess and onError of the upload callback.
            showProgressDialog();
            UserClass uc = new UserDao(mContext).queryForId(1);
            Map<String, Object> paramsMeeting = new HashMap<>();
            paramsMeeting.put("appId", Configs.appId);
            paramsMeeting.put("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
            paramsMeeting.put("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
            paramsMeeting.put("title", et_Title.getText().toString());
            // Drops the trailing comma, so "12,15," becomes "12,15"; this string and the tv_People
            // text are filled in the same loop, and the attendee check above relies on that.
            paramsMeeting.put("rps", peoplesId.substring(0, peoplesId.length() - 1));
            if (tv_need_huizhi.getText().toString().equals("是"))
                paramsMeeting.put("inr", "true");
            else
                paramsMeeting.put("inr", "false");
            paramsMeeting.put("mt", tv_meetimgTime.getText().toString());
            paramsMeeting.put("mp", et_address.getText().toString());
            // Sent as an int, which is 0 when no urgency was chosen.
            paramsMeeting.put("ilId", ilId);
            paramsMeeting.put("reId", "");
            paramsMeeting.put("des", et_Detail.getText().toString());

            // Each non-empty path goes into the same map as the text fields, as a File keyed by
            // its list index; for example, two attachments become file0 and file1.
            if (dataFiles.size() > 0) {
                for (int i = 0; i < dataFiles.size(); i++) {
                    if (!TextUtils.isEmpty(dataFiles.get(i))) {
                        paramsMeeting.put("file" + i, new File(dataFiles.get(i)));
                    }
                }
            }

            XUtil.UpLoadFile("https://api.office-portal.example/work/wmCreate.html", paramsMeeting, new XUtil.MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    dismissProgressDialog();
                    System.out.print(result);
                    try {
                        Gson gson = new Gson();
                        Back_receiptSave back = gson.fromJson(result, Back_receiptSave.class);
                        // The re-login code gets no toast here; code 0 still needs data true
                        // before the screen closes.
                        if (back != null && back.getCode() == Configs.WANT_LOGIN_CODE) {
                            // 需要重新登录时不提示
                        } else if (back != null && back.getCode() == 0) {
                            if (back.isData()) {
                                BaseTools.getInstance().showToast(mContext, "成功新建工作会议");
                                finish();
                            } else {
                                BaseTools.getInstance().showToast(mContext, "会议新建失败");
                            }
                        } else {
                            BaseTools.getInstance().showToast(mContext, back.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissProgressDialog();

                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                    // Shown through the application context from x.app(), after which the base
                    // callback's own error handling runs.
                    Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser adds nothing.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            // FileUtils resolves the chooser's Uri to a path; a null path cannot be uploaded, so
            // the user is shown a dialog instead of the file being dropped silently.
            Uri uri = data.getData();
            try {
                String path = FileUtils.getPath(mContext, uri);
                Toast.makeText(mContext, path, Toast.LENGTH_SHORT).show();
                if (path != null) {
                    // Adding the path and then rebuilding keeps the attachment rows in step with
                    // dataFiles.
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
        // Attendee picker result; ids and names are appended to strings that the add-people click
        // handler clears first, so repeated picks don't pile up.
        if (requestCode == 20003 && resultCode == RESULT_OK) {
            dataPeopleChooseBack = (ArrayList<SortModel>) data.getSerializableExtra("dataPeople");
            System.out.print(dataPeopleChooseBack == null ? 0 : dataPeopleChooseBack.size());
            // A null or empty list leaves the earlier display and ids unchanged.
            if (dataPeopleChooseBack == null || dataPeopleChooseBack.size() == 0)
                return;
            for (int i = 0; i < dataPeopleChooseBack.size(); i++) {
                if (dataPeopleChooseBack.get(i).getIsSelect() == 1) {
                    peoplesId += dataPeopleChooseBack.get(i).getId() + ",";
                    peoplesName += dataPeopleChooseBack.get(i).getName() + ",";
                }
            }
            // Shows the names without the trailing comma, so "A,B," is displayed as "A,B"; if no
            // entry had isSelect 1, the row keeps its text.
            if (peoplesName.length() > 0) {
                tv_People.setText(peoplesName.substring(0, peoplesName.length() - 1));
            }

        }

    }

    //添加相应的布局
    private void createFileView() {
        // Rebuilds the whole list from dataFiles every time, so the indexes captured by the row
        // listeners always match the current list.
        linear_file.removeAllViews();
        for (int i = 0; i < dataFiles.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv = new TextView(mContext);
            tv.setText("   " + dataFiles.get(i));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(getResources().getColor(R.color.all_c6));
            tv.setLayoutParams(params);

            ViewGroup.MarginLayoutParams marginParamsOption
                    = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            // The margins are in pixels, not dp; the cast works because the params set just above
            // are LinearLayout.LayoutParams, a subclass of MarginLayoutParams.
            marginParamsOption.setMargins(20, 0, 20, 0);

            Drawable drawable = getResources().getDrawable(R.drawable.icon_fujian);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            tv.setCompoundDrawables(drawable, null, null, null);
            // Tapping a row removes that path by index and redraws the list; for example, tapping
            // the second of three rows leaves two rows with fresh indexes 0 and 1.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataFiles.remove(finalI);
                    createFileView();
                }
            });
            linear_file.addView(tv);
            // A 2-pixel divider goes between rows but not after the last one, so three files give
            // three rows and two dividers.
            if (dataFiles.size() > 1) {
                if (i != dataFiles.size() - 1) {
                    LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    TextView tv_line = new TextView(mContext);
                    tv_line.setLayoutParams(paramsLine);
                    tv_line.setTextColor(getResources().getColor(R.color.all_bg_color_gray));
                    linear_file.addView(tv_line);
                }
            }
        }
    }
}
