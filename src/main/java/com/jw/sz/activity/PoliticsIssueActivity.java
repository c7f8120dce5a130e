/*
 * Runs a form screen where the user files an issue or edits one: an event type, a region, a title,
 * a description, up to nine photos and extra fields described by a JSON string passed in the
 * intent. When an issue id and the update flag arrive, a load request fills the form through the
 * handler. Submitting validates the form on the UI thread, then converts each photo on a worker
 * thread. The handler then posts everything to the save endpoint, and CallBack interprets both
 * responses. The photo strip, its count and the path list are kept in step by the album, camera,
 * loaded-image and close-button paths.
 */
package com.jw.sz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.config.Configs;
import com.jw.sz.conversation.activity.MultiImageSelector;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.PoliticsAreaVo;
import com.jw.sz.dataclass.PoliticsIssueUpdateVo;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.dataclass.WzSaveDataClass;
import com.jw.sz.response.WzAdd_back;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.ImageFactory;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen for composing or editing an issue; it acts as the click listener for its own views and
 * for every leaf view inside its bottom dialogs.
 */
@SuppressLint({"ResourceAsColor"})
public class PoliticsIssueActivity extends BaseActivity implements View.OnClickListener {
    // Request code for the camera permission prompt; it must differ from the storage code so
    // onRequestPermissionsResult can tell the two apart.
    private static final int CAMERA_REQUEST_CODE = 101;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    private Activity activity;
    // Number of photo thumbnails in the strip; it decides whether the add tile is shown, with
    // maxImageCount as the limit.
    private int allImageCount;
    private String collectUserString;
    // Descriptors of the extra fields, in the same order as the rows in linear_subUserInfo and as
    // editTexts; linkIssue and the load callback both match them by index.
    private ArrayList<WzAdd_back.WzAdditem> dataCollect;
    Dialog dialog;
    // One EditText per extra field; created in initData, filled in isNeedCollectUserEdit, read by
    // index when an issue is loaded for editing.
    private List<EditText> editTexts;
    private EditText etContent;
    private EditText etTitle;
    // Path or URL behind each thumbnail, in strip order; each thumbnail's tag holds the same
    // string so its close button can remove the matching entry.
    private List<String> imagePathList;
    // Camera output location, kept in a field because onActivityResult needs it to find the
    // captured file.
    private Uri imageUri;
    // Comma-joined photo strings built by base64Encoder and read by the handler when it builds the
    // save request.
    private StringBuffer imagesEncodeBuffer;
    // The add tile: a single view that is removed and re-added so it always sits after the last
    // thumbnail, or is left out when the strip is full.
    private View ivAdd;
    ImageView ivBack;
    private LinearLayout linear_subUserInfo;
    private LinearLayout llScrollview;
    private ArrayList<String> mSelectPath;
    PoliticsAreaVo politicsAreaVo;
    // Id of the issue being edited, or -1 for a new one; -1 makes the save request send an empty
    // id.
    private long politicsId;
    PoliticsIssueUpdateVo politicsIssueUpdateVo;
    RelativeLayout rlArea;
    RelativeLayout rlEvent;
    private int screenHeight;
    private int screenWidth;
    TextView tvArea;
    TextView tvEventKind;
    TextView tvIssue;
    TextView tvTitle;
    // Event type sent to the server as "1" to "4"; set by the dialog buttons or by matching the
    // loaded type label, and null until one of those runs.
    private String typeEventId;
    // Request codes for the album picker, camera, area picker and handler messages; they only need
    // to be distinct from one another.
    private final int REQUESTCODE_BT_ALBUM = 291;
    private final int REQUESTCODE_BT_TAKE_PHOTO = 292;
    private final int ENCODER_FINISH = 293;
    private final int AREA_CHOOSE_FINISH = 294;
    private final int REQUIRE_CUSTOM_SUCCESS = 295;
    // Upper bound on photos; the add tile is hidden once allImageCount reaches it.
    private int maxImageCount = 9;
    String areaCode = "";
    String areaName = "";
    // Comma-joined ids and values of the extra fields, rebuilt by linkIssue on each submission.
    private String collectIds = "";
    private String collectValues = "";
    private String strUpdateFlag = "";
    // Submits the form once the photos are encoded, or fills the form with an issue loaded for editing.
    Handler handler = new Handler() {
        // Runs on the thread that created the activity, so both messages arrive on the UI thread
        // even when sent from the encoding worker or a network callback.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringBuffer url1 = new StringBuffer();
            // Sent by base64Encoder once imagesEncodeBuffer is complete; builds and posts the save
            // request.
            if (msg.what == ENCODER_FINISH) {
                // The session comes from the local user record with id 1, which may be absent.
                UserDao userDao = new UserDao(mContext);
                UserClass user = userDao.queryForId(1);
                RequestParams params = new RequestParams("https://api.service.example/wz/save.html");
                params.addBodyParameter("appId", Configs.appId);
                // With no user, both session fields are empty; with a user who has no token, the
                // session id is still sent with an empty token.
                if (user == null || TextUtils.isEmpty(user.getToken())) {
                    params.addBodyParameter("sessionId", user == null ? "" : user.getSessionId());
                    params.addBodyParameter("token", "");
                } else {
                    params.addBodyParameter("sessionId", user.getSessionId());
                    params.addBodyParameter("token", user.getToken());
                }
                if (politicsId == -1) {
                    params.addBodyParameter("id", "");
                } else {
                    params.addBodyParameter("id", String.valueOf(politicsId));
                }
                params.addBodyParameter("type", typeEventId);
                params.addBodyParameter("regionCode", areaCode);
                params.addBodyParameter("regionName", areaName);
                params.addBodyParameter("title", etTitle.getText().toString().trim());
                params.addBodyParameter("content", etContent.getText().toString().trim());
                params.addBodyParameter("photos", imagesEncodeBuffer.toString());
                params.addBodyParameter("place", "");
                // Six fixed fractional digits with a US-locale separator, so the decimal point is
                // always '.'; e.g. 29.5 becomes "29.500000". The grouping size is six, so
                // coordinates, which never reach six integer digits, get no grouping separators.
                DecimalFormat df = new DecimalFormat("#,#####0.000000", DecimalFormatSymbols.getInstance(Locale.US));
                Double lat = Double.parseDouble(Configs.lat);
                Double lng = Double.parseDouble(Configs.lng);
                params.addBodyParameter("lat", df.format(lat));
                params.addBodyParameter("lng", df.format(lng));
                params.addBodyParameter("collectIds", collectIds);
                params.addBodyParameter("collectValues", collectValues);
                // CallBack type 0 marks this as the save response in onSuccess.
                x.http().post(params, new CallBack(0));
            } else if (msg.what == REQUIRE_CUSTOM_SUCCESS) {
                etTitle.setText(politicsIssueUpdateVo.getTitle());
                etContent.setText(politicsIssueUpdateVo.getContent());
                String typeStr = politicsIssueUpdateVo.getTypeStr().toString().trim();
                tvEventKind.setText(typeStr);
                tvArea.setText(politicsIssueUpdateVo.getRegionName());
                // Maps the loaded type label back to the same id each dialog button assigns in
                // onClick; a label that matches none leaves typeEventId unchanged.
                if (typeStr.equals("建言献策")) {
                    typeEventId = "1";
                } else if (typeStr.equals("投诉举报")) {
                    typeEventId = "2";
                } else if (typeStr.equals("咨询求助")) {
                    typeEventId = "3";
                } else if (typeStr.equals("其他")) {
                    typeEventId = "4";
                }
                // Keeps the region fields in step with the displayed name so a resubmission sends
                // the loaded region unless the user picks another.
                areaCode = politicsIssueUpdateVo.getRegionCode();
                areaName = politicsIssueUpdateVo.getRegionName();
                // The loaded image list is added to imagePathList, so the same strings go through
                // base64Encoder if the issue is submitted again.
                setImageViewInScrollView(politicsIssueUpdateVo.getImages());
            }
        }
    };

    // Response handler shared by the save request (type 0) and the edit-load request (type 1);
    // only onSuccess depends on the type.
    public class CallBack implements org.xutils.common.Callback.ProgressCallback<String> {
        int type;

        public CallBack(int type) {
            this.type = type;
        }

        public void onStarted() {
        }

        /**
         * Shows the progress dialog on each progress report; onFinished hides it.
         */
        public void onLoading(long total, long current, boolean isDownloading) {
            showProgressDialog();
        }

        public void onSuccess(String result) {
            // Save response: a code of exactly "0" means success, and any other or empty code
            // counts as failure.
            if (type == 0) {
                WzSaveDataClass wzSaveDataClass = new WzSaveDataClass();
                wzSaveDataClass.getDataClassFromStr(result);
                if (wzSaveDataClass != null) {
                    if (TextUtils.isEmpty(wzSaveDataClass.code) || !wzSaveDataClass.code.equals("0")) {
                        // On failure the server's message is preferred, with a fixed fallback text
                        // when it sends none.
                        if (TextUtils.isEmpty(wzSaveDataClass.msg)) {
                            showToast("发布失败");
                        } else {
                            showToast(wzSaveDataClass.msg);
                        }
                    } else {
                        showToast(wzSaveDataClass.msg);
                        // On success, reports RESULT_OK to the caller and sends a broadcast with a
                        // fixed action so registered receivers can react, then closes the screen.
                        setResult(RESULT_OK);
                        Intent intent = new Intent("politicsissue.activity.nanchuan.xhl.com");
                        sendBroadcast(intent);
                        finish();
                    }
                }
            } else if (type == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        JSONObject js = jsonObject.getJSONObject("data");
                        politicsIssueUpdateVo = new PoliticsIssueUpdateVo();
                        // getLong, getString and getInt throw when a key is missing; the catch
                        // below then skips the handler message, so the form stays empty.
                        politicsIssueUpdateVo.setQuestionId(js.getLong("questionId"));
                        politicsIssueUpdateVo.setTitle(js.getString("title"));
                        politicsIssueUpdateVo.setContent(js.getString("content"));
                        politicsIssueUpdateVo.setImages(js.getString("images"));
                        politicsIssueUpdateVo.setType(js.getInt("type"));
                        politicsIssueUpdateVo.setTypeStr(js.getString("typeStr"));
                        politicsIssueUpdateVo.setRegionCode(js.getString("regionCode"));
                        politicsIssueUpdateVo.setRegionName(js.getString("regionName"));
                        politicsIssueUpdateVo.setCollectInfo(js.optJSONArray("collectInfo"));
                        // The i-th entry fills editTexts at index i, which assumes the server
                        // lists the fields in the same order as the intent's descriptors. An index
                        // past the end of editTexts throws and is caught, so the form is not
                        // filled.
                        if (js.has("collectInfo")) {
                            JSONArray jsonArray = js.getJSONArray("collectInfo");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject subjsonobject = jsonArray.getJSONObject(i);
                                    if (subjsonobject.has("value")) {
                                        String value = subjsonobject.getString("value");
                                        if (value != null && !value.equals("") && value.length() > 0) {
                                            // An entry whose value is the text "null" is shown as
                                            // an empty field.
                                            if (TextUtils.isEmpty(subjsonobject.getString("value")) || subjsonobject.getString("value").equals("null")) {
                                                editTexts.get(i).setText("");
                                            } else {
                                                editTexts.get(i).setText(subjsonobject.getString("value"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessage(REQUIRE_CUSTOM_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void onError(Throwable ex, boolean isOnCallback) {
        }

        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        }

        /**
         * Runs after success, error or cancellation alike, so the submit button is clickable again
         * whatever the outcome.
         */
        public void onFinished() {
            dismissProgressDialog();
            tvIssue.setClickable(true);
        }

        public void onWaiting() {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.politics_issue_activity);
        // -1 marks a new issue; the edit load below only happens with a real id and the update
        // flag.
        this.politicsId = getIntent().getLongExtra("politics_id", -1);
        this.strUpdateFlag = getIntent().getStringExtra("update_issue");
        // init must come first, because initData adds the add tile to the strip that init looks
        // up. initData also creates editTexts before isNeedCollectUserEdit fills it.
        init();
        initData();
        // Looked up before isNeedCollectUserEdit adds rows to it, and before any load response can
        // index editTexts.
        this.linear_subUserInfo = (LinearLayout) findViewById(R.id.linear_subUserInfo);
        isNeedCollectUserEdit();
        if (this.politicsId != -1 && this.strUpdateFlag.equals("update_issue")) {
            politicsCustomInfo();
        }
    }

    // Builds one labelled input row per field descriptor found in the intent's JSON; with no JSON
    // or an empty data list, no rows are added and dataCollect may stay null.
    private void isNeedCollectUserEdit() {
        this.collectUserString = getIntent().getStringExtra("collectUserString");
        if (!TextUtils.isEmpty(this.collectUserString)) {
            WzAdd_back wa = new Gson().fromJson(this.collectUserString, WzAdd_back.class);
            this.dataCollect = new ArrayList<>();
            this.dataCollect = wa.data;
            if (this.dataCollect != null && this.dataCollect.size() != 0) {
                LinearLayout.LayoutParams layoutParams;
                for (int i = 0; i < this.dataCollect.size(); i++) {
                    LinearLayout ll = new LinearLayout(this.activity);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    // Labels get a fixed width of 150 pixels so the inputs line up; each input
                    // fills the rest of its row.
                    layoutParams = new LinearLayout.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT);
                    TextView textView = new TextView(this.mContext);
                    textView.setText(this.dataCollect.get(i).name);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setLayoutParams(layoutParams);
                    ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).setMargins(20, 0, 20, 0);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    EditText et = new EditText(this.activity);
                    et.setHint("请输入" + this.dataCollect.get(i).name);
                    et.setTextSize(16.0f);
                    et.setLayoutParams(layoutParams);
                    // Adding to editTexts in the same order as the rows keeps index i pointing at
                    // the same field in both lists.
                    this.editTexts.add(et);
                    ll.addView(textView);
                    ll.addView(et);
                    this.linear_subUserInfo.addView(ll);
                }
            }
        }
    }

    // Looks up the fixed views and makes this activity their click listener; it must run before
    // initData.
    private void init() {
        this.imagesEncodeBuffer = new StringBuffer();
        this.imagePathList = new ArrayList<>();
        this.ivBack = (ImageView) getView(R.id.subject_title_back);
        this.ivBack.setOnClickListener(this);
        this.tvTitle = (TextView) getView(R.id.subject_title_tv_name);
        this.tvTitle.setText("我要问政");
        this.rlEvent = (RelativeLayout) getView(R.id.politics_event_kind);
        this.rlEvent.setOnClickListener(this);
        this.rlArea = (RelativeLayout) getView(R.id.politics_area);
        this.rlArea.setOnClickListener(this);
        this.tvIssue = (TextView) getView(R.id.politics_tv_issue);
        this.tvIssue.setOnClickListener(this);
        this.tvEventKind = (TextView) getView(R.id.politics_tv_event_kind);
        this.tvArea = (TextView) getView(R.id.politics_tv_area);
        this.etTitle = (EditText) getView(R.id.politics_issue_et_tg);
        this.etContent = (EditText) getView(R.id.politics_issue_et_describe);
        this.llScrollview = (LinearLayout) getView(R.id.scrollview_linnear);
    }

    // Requests the stored issue with id politicsId; CallBack type 1 parses the answer and fills
    // the form through the handler.
    private void politicsCustomInfo() {
        UserDao userDao = new UserDao(this.mContext);
        UserClass user = userDao.queryForId(1);
        RequestParams requestParams = new RequestParams("https://api.service.example/wz/modify/" + this.politicsId + ".html");
        requestParams.addBodyParameter("appId", Configs.appId);
        if (user == null) {
            requestParams.addBodyParameter("sessionId", "");
            requestParams.addBodyParameter("token", "");
        } else {
            requestParams.addBodyParameter("sessionId", user.getSessionId());
            requestParams.addBodyParameter("token", user.getToken());
        }
        x.http().post(requestParams, new CallBack(1));
    }

    // Reads the screen size, since every thumbnail and the add tile are a third of the screen
    // width square, and places the add tile as the strip's first child.
    private void initData() {
        this.editTexts = new ArrayList<>();
        WindowManager wm = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.ivAdd = LayoutInflater.from(this.mContext).inflate(R.layout.choise_image_view, null);
        ImageView img = (ImageView) this.ivAdd.findViewById(R.id.image);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.screenWidth / 3, this.screenWidth / 3);
        img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_image));
        this.ivAdd.setLayoutParams(params);
        this.ivAdd.setOnClickListener(new View.OnClickListener() {
            // The add tile opens the photo source dialog, whose buttons land in onClick through
            // dialogControlClick.
            public void onClick(View v) {
                PoliticsIssueActivity.this.showMyDialog(R.layout.politics_dilog_take_photo);
            }
        });
        this.llScrollview.addView(this.ivAdd);
    }

    // Shows a layout as a full-width dialog pinned to the bottom of the screen. Every leaf view
    // inside it routes clicks to onClick, and the dialog is kept in a field so dismissMyDialog can
    // close it.
    private void showMyDialog(int resourceId) {
        View dialogView = LayoutInflater.from(this.mContext).inflate(resourceId, null);
        LinearLayout lldaynighmode = (LinearLayout) dialogView.findViewById(R.id.lldaynighmode);
        // The background of the lldaynighmode view follows the night-style setting in settings row
        // 1. Any failure, such as a missing row, is caught so the dialog still shows.
        try {
            SettingDao settingDao = new SettingDao(getApplicationContext());
            if (settingDao.queryForId(1).isNightStyle == 0) {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else if (lldaynighmode != null) {
                lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dialog = new Dialog(this.mContext, R.style.take_photo_anim);
        this.dialog.setContentView(dialogView);
        dialogControlClick((ViewGroup) dialogView);
        Window window = this.dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The layout params serve only as a source of MATCH_PARENT and WRAP_CONTENT for the
        // window's width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = layoutParams.width;
        lp.height = layoutParams.height;
        window.setAttributes(lp);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
    }

    // Walks the view tree depth-first and makes this activity the click listener of each non-group
    // view, so dialog buttons are handled by the onClick switch.
    private void dialogControlClick(ViewGroup root) {
        if (root == null) {
            return;
        }
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                dialogControlClick((ViewGroup) child);
            } else {
                child.setOnClickListener(this);
            }
        }
    }

    // Opens the multi-image picker without its camera entry, with a limit of nine and the current
    // paths passed as the existing selection; the result arrives in onActivityResult under
    // REQUESTCODE_BT_ALBUM.
    private void pickImage() {
        MultiImageSelector selector = MultiImageSelector.create(this.mContext);
        selector.showCamera(false);
        selector.count(9);
        selector.multi();
        selector.origin((ArrayList) this.imagePathList);
        selector.start(this.mContext, REQUESTCODE_BT_ALBUM);
    }

    // Handles the event-type dialog, the photo dialog and the screen's own views; each event-type
    // button sets both the label and the matching typeEventId.
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_advice:
                this.tvEventKind.setText(((Button) v).getText().toString());
                this.typeEventId = "1";
                dismissMyDialog();
                return;
            case R.id.btn_advisory:
                this.tvEventKind.setText(((Button) v).getText().toString());
                this.typeEventId = "3";
                dismissMyDialog();
                return;
            case R.id.btn_cancel:
                dismissMyDialog();
                return;
            case R.id.btn_other:
                this.tvEventKind.setText(((Button) v).getText().toString());
                this.typeEventId = "4";
                dismissMyDialog();
                return;
            case R.id.btn_pick_photo:
                try {
                    // Without storage permission this only asks for it and leaves the dialog open;
                    // the user has to tap again once it is granted.
                    if (ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this.mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        return;
                    } else {
                        pickImage();
                        dismissMyDialog();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.btn_take_photo:
                try {
                    if (ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this.mContext, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                        return;
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture goes to a new file in the public pictures folder with a
                        // random UUID name, so earlier captures are not overwritten.
                        this.imageUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), UUID.randomUUID() + ".png"));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
                        startActivityForResult(intent, REQUESTCODE_BT_TAKE_PHOTO);
                        dismissMyDialog();
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case R.id.btn_whistle_blowing:
                this.tvEventKind.setText(((Button) v).getText().toString());
                this.typeEventId = "2";
                dismissMyDialog();
                return;
            case R.id.politics_area:
                startActivityForResult(new Intent(this.mContext, PoliticsAreaActivity.class), AREA_CHOOSE_FINISH);
                return;
            case R.id.politics_event_kind:
                showMyDialog(R.layout.dialog_politcs_event);
                return;
            case R.id.politics_tv_issue:
                // Disabled here to block repeated submissions; linkIssue re-enables it on each
                // validation failure, and CallBack.onFinished re-enables it after the request.
                this.tvIssue.setClickable(false);
                linkIssue();
                return;
            case R.id.subject_title_back:
                // Hides the keyboard before closing so it does not stay up over the previous
                // screen.
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                setResult(RESULT_OK);
                finish();
                return;
            default:
                return;
        }
    }

    // Clears the field after dismissing, so a later showMyDialog starts fresh and a second call
    // does nothing.
    private void dismissMyDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    // Checks the fields in a fixed order and stops at the first failure with a message,
    // re-enabling the submit button each time. The title limit is 50 characters and the
    // description limit is 200, both counted before trimming.
    private void linkIssue() {
        if (TextUtils.isEmpty(this.tvEventKind.getText().toString().trim())) {
            Toast.makeText(this.mContext, "请您选择事件类型", Toast.LENGTH_SHORT).show();
            this.tvIssue.setClickable(true);
        } else if (TextUtils.isEmpty(this.tvArea.getText().toString().trim())) {
            Toast.makeText(this.mContext, "请您选择所属区域", Toast.LENGTH_SHORT).show();
            this.tvIssue.setClickable(true);
        } else if (TextUtils.isEmpty(this.etTitle.getText().toString().trim())) {
            Toast.makeText(this.mContext, "请您输入标题...", Toast.LENGTH_SHORT).show();
            this.etTitle.setText("");
            this.tvIssue.setClickable(true);
        } else if (this.etTitle.getText().length() > 50) {
            Toast.makeText(this.mContext, "标题字数在50字内", Toast.LENGTH_SHORT).show();
            this.tvIssue.setClickable(true);
        } else if (TextUtils.isEmpty(this.etContent.getText().toString().trim())) {
            Toast.makeText(this.mContext, "请您输入话题描述...", Toast.LENGTH_SHORT).show();
            this.etContent.setText("");
            this.tvIssue.setClickable(true);
        } else if (this.etContent.getText().length() > 200) {
            Toast.makeText(this.mContext, "内容字数在200字内", Toast.LENGTH_SHORT).show();
            this.tvIssue.setClickable(true);
        } else {
            // Reset so fields from an earlier attempt are not carried over.
            this.collectIds = "";
            this.collectValues = "";
            // Row i is matched to dataCollect[i]; the input is the row's second child, after the
            // label. Example: ids 5 and 7 with values "a" and "b" give collectIds "5,7" and
            // collectValues "a,b". An optional field left blank still adds its id and an empty
            // value.
            for (int i = 0; i < this.linear_subUserInfo.getChildCount(); i++) {
                EditText editText = (EditText) ((LinearLayout) this.linear_subUserInfo.getChildAt(i)).getChildAt(1);
                if (this.dataCollect.get(i).isRequired != 1 || !TextUtils.isEmpty(editText.getText().toString().trim())) {
                    if (i == 0) {
                        this.collectIds += this.dataCollect.get(i).id;
                        this.collectValues = editText.getText().toString();
                    } else {
                        this.collectIds += "," + this.dataCollect.get(i).id;
                        this.collectValues += "," + editText.getText().toString();
                    }
                } else {
                    editText.setText("");
                    BaseTools.getInstance().showToast(this.activity, editText.getHint().toString() + "(必填)");
                    this.tvIssue.setClickable(true);
                    return;
                }
            }
            // Photo conversion runs off the UI thread; the request is built only when the handler
            // gets ENCODER_FINISH.
            base64Encoder(this.imagePathList);
        }
    }

    // Converts each path with ImageFactory.bitmapToString and joins the results with commas, with
    // none after the last; an empty list gives an empty string. If any conversion throws, no
    // message is sent and no request is made.
    private synchronized void base64Encoder(final List<String> list) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Start from an empty buffer so a repeated submission does not resend earlier photos.
                    PoliticsIssueActivity.this.imagesEncodeBuffer.setLength(0);
                    for (int i = 0; i < list.size(); i++) {
                        if (i < list.size() - 1) {
                            PoliticsIssueActivity.this.imagesEncodeBuffer.append(ImageFactory.bitmapToString(list.get(i)));
                            PoliticsIssueActivity.this.imagesEncodeBuffer.append(",");
                        } else {
                            PoliticsIssueActivity.this.imagesEncodeBuffer.append(ImageFactory.bitmapToString(list.get(i)));
                        }
                    }
                    // Handing off to the handler moves request building back onto the UI thread,
                    // where the EditTexts are read.
                    PoliticsIssueActivity.this.handler.sendEmptyMessage(PoliticsIssueActivity.this.ENCODER_FINISH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // Only RESULT_OK results are used, so a cancelled picker or camera leaves the strip unchanged.
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String path;
            ImageView imgClose;
            // Every new thumbnail is a third of the screen width square, matching the add tile.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.screenWidth / 3, this.screenWidth / 3);
            if (requestCode == REQUESTCODE_BT_ALBUM) {
                this.mSelectPath = data.getStringArrayListExtra("select_result");
                // The count rises by the whole selection before the loop, so the checks after the
                // loop see the new total.
                this.allImageCount += this.mSelectPath.size();
                // The add tile is taken out first so the new thumbnails go after the existing
                // ones, and it is then appended at the end if there is room.
                this.llScrollview.removeView(this.ivAdd);
                for (int i = 0; i < this.mSelectPath.size(); i++) {
                    final View view = LayoutInflater.from(this.mContext).inflate(R.layout.choise_image_view, null);
                    imgClose = (ImageView) view.findViewById(R.id.image_close);
                    imgClose.setVisibility(View.VISIBLE);
                    imgClose.bringToFront();
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            PoliticsIssueActivity.this.llScrollview.removeView(view);
                            PoliticsIssueActivity.this.imagePathList.remove(view.getTag());
                            PoliticsIssueActivity.this.allImageCount = PoliticsIssueActivity.this.allImageCount - 1;
                            // After a removal, the tile is removed and re-added, so it is never in
                            // the strip twice and always sits last.
                            if (PoliticsIssueActivity.this.allImageCount <= PoliticsIssueActivity.this.maxImageCount) {
                                PoliticsIssueActivity.this.llScrollview.removeView(PoliticsIssueActivity.this.ivAdd);
                                PoliticsIssueActivity.this.llScrollview.addView(PoliticsIssueActivity.this.ivAdd);
                            }
                        }
                    });
                    ImageView img = (ImageView) view.findViewById(R.id.image);
                    path = this.mSelectPath.get(i);
                    Picasso.with(this.mContext).load(new File(path)).resize(this.screenWidth / 3, this.screenWidth / 3).centerCrop().into(img);
                    view.setLayoutParams(layoutParams);
                    this.llScrollview.addView(view);
                    // The tag and the list entry hold the same path, so List.remove(Object) in the
                    // close listener drops exactly this entry.
                    view.setTag(path);
                    this.imagePathList.add(path);
                }
                // Example: 7 photos plus 2 selected gives 9, which is not below the limit, so the
                // tile stays out.
                if (this.allImageCount < this.maxImageCount) {
                    this.llScrollview.addView(this.ivAdd);
                }
                if (this.imagePathList.size() == 9) {
                    this.llScrollview.removeView(this.ivAdd);
                }
            } else if (requestCode == REQUESTCODE_BT_TAKE_PHOTO) {
                // A camera result always adds exactly one photo, read from the file named by
                // imageUri.
                this.allImageCount++;
                this.llScrollview.removeView(this.ivAdd);
                try {
                    final View view2 = LayoutInflater.from(this.mContext).inflate(R.layout.choise_image_view, null);
                    imgClose = (ImageView) view2.findViewById(R.id.image_close);
                    imgClose.setVisibility(View.VISIBLE);
                    imgClose.bringToFront();
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            PoliticsIssueActivity.this.llScrollview.removeView(view2);
                            PoliticsIssueActivity.this.allImageCount = PoliticsIssueActivity.this.allImageCount - 1;
                            if (PoliticsIssueActivity.this.allImageCount <= PoliticsIssueActivity.this.maxImageCount) {
                                PoliticsIssueActivity.this.llScrollview.removeView(PoliticsIssueActivity.this.ivAdd);
                                PoliticsIssueActivity.this.llScrollview.addView(PoliticsIssueActivity.this.ivAdd);
                            }
                            PoliticsIssueActivity.this.imagePathList.remove(view2.getTag());
                        }
                    });
                    ImageView img2 = (ImageView) view2.findViewById(R.id.image);
                    view2.setLayoutParams(layoutParams);
                    path = this.imageUri.getPath();
                    Picasso.with(this.mContext).load(new File(path)).resize(this.screenWidth / 3, this.screenWidth / 3).centerCrop().into(img2);
                    this.llScrollview.addView(view2);
                    if (this.allImageCount < this.maxImageCount) {
                        this.llScrollview.addView(this.ivAdd);
                    }
                    view2.setTag(path);
                    this.imagePathList.add(path);
                    if (this.imagePathList.size() == 9) {
                        this.llScrollview.removeView(this.ivAdd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == AREA_CHOOSE_FINISH) {
                this.politicsAreaVo = (PoliticsAreaVo) data.getSerializableExtra("area");
                if (this.politicsAreaVo != null) {
                    this.tvArea.setText(this.politicsAreaVo.getName());
                    this.areaCode = this.politicsAreaVo.getCode();
                    this.areaName = this.politicsAreaVo.getName();
                }
            }
        }
    }

    // Generic lookup so each call site gets its view type without a cast.
    private <T extends View> T getView(int resId) {
        return findViewById(resId);
    }

    // Adds a thumbnail for each comma-separated entry of the loaded image string, loading each
    // entry by its string form. Entries go into imagePathList and allImageCount like picked
    // photos.
    private void setImageViewInScrollView(String images) {
        if (!TextUtils.isEmpty(images)) {
            // A string of only commas splits into an empty array, so such input adds nothing and
            // leaves the add tile in place.
            if (images.split(",").length > 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.screenWidth / 3, this.screenWidth / 3);
                String[] imageArray = images.split(",");
                this.llScrollview.removeView(this.ivAdd);
                for (int i = 0; i < imageArray.length; i++) {
                    final View view = LayoutInflater.from(this.mContext).inflate(R.layout.choise_image_view, null);
                    ImageView imgClose = (ImageView) view.findViewById(R.id.image_close);
                    imgClose.setVisibility(View.VISIBLE);
                    imgClose.bringToFront();
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            PoliticsIssueActivity.this.llScrollview.removeView(view);
                            PoliticsIssueActivity.this.imagePathList.remove(view.getTag());
                            PoliticsIssueActivity.this.allImageCount = PoliticsIssueActivity.this.allImageCount - 1;
                            // Here the tile comes back only while the count is below the limit,
                            // after it is removed so it is never added twice.
                            if (PoliticsIssueActivity.this.allImageCount < PoliticsIssueActivity.this.maxImageCount) {
                                PoliticsIssueActivity.this.llScrollview.removeView(PoliticsIssueActivity.this.ivAdd);
                                PoliticsIssueActivity.this.llScrollview.addView(PoliticsIssueActivity.this.ivAdd);
                            }
                        }
                    });
                    ImageView img = (ImageView) view.findViewById(R.id.image);
                    String path = imageArray[i];
                    Picasso.with(this.mContext).load(path).resize(this.screenWidth / 3, this.screenWidth / 3).centerCrop().into(img);
                    view.setLayoutParams(layoutParams);
                    this.llScrollview.addView(view);
                    view.setTag(path);
                    this.imagePathList.add(path);
                }
                // The count is updated after the loop by the number of loaded entries; the tile
                // returns only if that leaves room.
                this.allImageCount += imageArray.length;
                if (this.allImageCount < this.maxImageCount) {
                    this.llScrollview.addView(this.ivAdd);
                }
                if (imageArray.length == 9) {
                    this.llScrollview.removeView(this.ivAdd);
                }
            }
        }
    }

    // Only reports the grant result in a toast; the photo action is not resumed, so the user taps
    // the button again.
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    return;
                } else {
                    showToast("授权失败");
                    return;
                }
            case CAMERA_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    return;
                } else {
                    showToast("授权失败");
                    return;
                }
            default:
                return;
        }
    }

    // Returns false, so the gesture is reported as not consumed.
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
