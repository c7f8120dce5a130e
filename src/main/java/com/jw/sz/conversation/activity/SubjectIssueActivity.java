/*
 * Lets the user write a topic with a title, a description, images and category tags, and posts it
 * to the server. Setup builds an image strip ending in an add tile and a row of toggle chips from
 * two parallel intent lists. The add tile opens a bottom dialog that starts an album picker or the
 * camera, and onActivityResult turns each returned path into a thumbnail with a close button.
 * imagePathList and allImageCount decide together whether the add tile is shown. Publishing checks
 * the form, encodes the images on a worker thread, and the handler then builds and posts the
 * request, with CallBack handling the reply.
 */
package com.jw.sz.conversation.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.conversation.customview.XCFlowLayout;
import com.jw.sz.conversation.utils.ImgHelper;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.TopicInfoSaveDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.ImageFactory;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubjectIssueActivity extends BaseActivity implements OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etTitle;
    private EditText etContent;
    private TextView tvIssue;
    private LinearLayout llScrollview;
    private View ivAdd;
    private XCFlowLayout xcFlowLayout;
    /**
     * Thumbnails and the add tile are squares a third of screenWidth wide; screenHeight sets the
     * photo dialog to a quarter of the screen height.
     */
    private int screenWidth;
    private int screenHeight;


    /**
     * Chip labels: the incoming label list, minus a leading 全部 entry when there is one.
     */
    private String[] kindString;


    /**
     * Paths from the most recent album result; thumbnails are built from it in onActivityResult.
     */
    private ArrayList<String> mSelectPath;
    /**
     * onActivityResult uses these two codes to tell an album result from a camera result.
     */
    private int REQUESTCODE_BT_ALBUM = 0x123;
    private int REQUESTCODE_BT_TAKE_PHOTO = 0x124;
    /**
     * File URI the camera app is asked to write to; set just before the camera starts and read
     * back when its result arrives.
     */
    private Uri imageUri;

    //用户选择的最大图片数量
    private int maxImageCount = 9;
    //当前选择的图片数量
    private int allImageCount;
    //用户所选的话题标签
    private List<String> choiceTypesList;
    //传过来的标签列表
    private List<String> typeIdsList;
    //传过来的标签内容
    private List<String> dropKindList;
    //图片地址链接
    private List<String> imagePathList;

    /**
     * Comma-joined image encodings, written by the encoder thread and read by the handler only
     * after ENCODER_FINISH arrives.
     */
    private StringBuffer imagesEncodeBuffer;
    private Context context;

    //编码完成
    private final int ENCODER_FINISH = 0x123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_issue_activity);

        // The lists are created before the views are set up because the chip and thumbnail click
        // handlers add to and remove from them.
        context = SubjectIssueActivity.this;
        imagesEncodeBuffer = new StringBuffer();
        choiceTypesList = new ArrayList<>();
        imagePathList = new ArrayList<>();


        // Order matters: init binds llScrollview and xcFlowLayout, which initData and
        // initKindViews then fill.
        init();
        initData();
        initKindViews();

    }

    /**
     * Binds the form views; in the shared title bar the title text is hidden and the publish
     * button is shown, with both back and publish routed to onClick.
     */
    private void init() {

        ivBack = getView(R.id.subject_title_back);
        ivBack.setOnClickListener(this);
        tvTitle = getView(R.id.subject_title_tv_name);
        tvTitle.setVisibility(View.GONE);
        etTitle = getView(R.id.subject_issue_et_tg);
        etContent = getView(R.id.subject_issue_et_describe);

        tvIssue = getView(R.id.subject_title_tv_issue);
        tvIssue.setVisibility(View.VISIBLE);
        tvIssue.setOnClickListener(this);

        llScrollview = getView(R.id.scrollview_linnear);
        xcFlowLayout = getView(R.id.xcflowlayout);
    }

    /**
     * Reads the screen size first because the add tile is sized from it; on a 1080 px wide screen
     * the tile is 360 by 360.
     */
    private void initData() {

        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm); // 获取屏幕信息
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        ivAdd = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
        ImageView imageView = (ImageView) ivAdd.findViewById(R.id.image);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_image));
        ivAdd.setLayoutParams(params);
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // The add tile is the first child of the strip, and later code keeps it as the last child.
        llScrollview.addView(ivAdd);
    }

    /**
     * Chips are built from the intent's typeIdContent labels, and each selected chip contributes
     * the id at the same index in typeIds.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initKindViews() {
        typeIdsList = getIntent().getStringArrayListExtra("typeIds");
        dropKindList = getIntent().getStringArrayListExtra("typeIdContent");

        // Both extras must be present and the label list non-empty, or get(0) fails; with labels
        // [全部, A, B], kindString becomes [A, B].
        if (dropKindList.get(0).equals("全部")) {
            kindString = new String[dropKindList.size() - 1];
            dropKindList.remove(0);

        } else {

            kindString = new String[dropKindList.size()];

        }
        for (int i = 0; i < dropKindList.size(); i++) {

            kindString[i] = dropKindList.get(i);
        }
        // One margin object is shared by all chips, giving each the same spacing in the flow
        // layout.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = 8;
        params.rightMargin = 8;
        params.topMargin = 5;
        params.bottomMargin = 5;

        for (int i = 0; i < kindString.length; i++) {

            final TextView textView = new TextView(this);
            textView.setText(kindString[i]);

            textView.setBackground(getResources().getDrawable(R.drawable.bt_border));
            textView.setTextColor(getResources().getColor(R.color.subject_kind_tv_font));


            textView.setTextSize(18);
            textView.setPadding(40, 18, 40, 18);
            // The tag id is taken from typeIdsList at the same index as the shown label.
            final int position = i;

            textView.setOnClickListener(new OnClickListener() {
                // Each chip keeps its own selected state, so chips toggle on their own.
                boolean clickStatus = false;

                @Override
                public void onClick(View v) {

                    if (!clickStatus) {
                        textView.setBackgroundColor(getResources().getColor(R.color.subject_kind_tv_font));
                        textView.setTextColor(getResources().getColor(R.color.white));
                        clickStatus = true;
                        // Selecting stores the tag id, not the label, in choiceTypesList; the
                        // handler later sends these ids.
                        choiceTypesList.add(typeIdsList.get(position));
                    } else if (clickStatus) {
                        textView.setBackground(getResources().getDrawable(R.drawable.bt_border));
                        textView.setTextColor(getResources().getColor(R.color.subject_kind_tv_font));
                        // Padding is set again after the drawable background is restored, because
                        // setting a background drawable also resets the view's padding.
                        textView.setPadding(40, 18, 40, 18);
                        clickStatus = false;
                        if (choiceTypesList.size() > 0) {
                            // Deselecting removes the first entry equal to this chip's id.
                            choiceTypesList.remove(typeIdsList.get(position));
                        }
                    }

                }
            });
            xcFlowLayout.addView(textView, params);
        }
    }

    /**
     * Shows the photo source dialog at the bottom of the window, full width and a quarter of the
     * screen high (480 px on a 1920 px screen); a touch outside closes it.
     */
    private void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.subject_dialog_take_photo, null);
        final Dialog dialog = new Dialog(context, R.style.take_photo_anim);
        dialog.setContentView(view);
        dialogControlClick(dialog, view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // These layout params only carry MATCH_PARENT and the height into the window attributes
        // below.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 4);
        lp.width = relativeLayoutParams.width;
        lp.height = relativeLayoutParams.height;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Wires the dialog's album, camera and cancel buttons; each one closes the dialog after it
     * acts.
     */
    private void dialogControlClick(final Dialog dialog, View view) {

        Button btnPickPhoto = (Button) view.findViewById(R.id.btn_pick_photo);
        btnPickPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // On Android 6 and later, storage permission is requested with code 100, but the
                // picker is opened in the same tap whether or not it is already granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);
                    }
                }

                pickImage();
                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                }

            }
        });

        Button btnTakePhoto = (Button) view.findViewById(R.id.btn_take_photo);
        btnTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.CAMERA},
                                101);
                        return; // the camera starts on a tap after the grant
                    }
                }
                Intent takepictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A random name keeps each capture from overwriting an earlier one in the public
                // DCIM folder; the path is read back on RESULT_OK.
                imageUri = Uri.fromFile(new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        UUID.randomUUID() + ".png"));
                takepictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takepictureIntent, REQUESTCODE_BT_TAKE_PHOTO);

                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                }

            }
        });


        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                }

            }
        });
    }


    /**
     * Only RESULT_OK is handled, so a cancelled picker or camera leaves the strip and both
     * counters as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
            if (requestCode == REQUESTCODE_BT_ALBUM) {

                // The album result is a list of file paths; every one of them gets a thumbnail
                // below.
                mSelectPath = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);

                allImageCount += mSelectPath.size();

                // The add tile is taken off before the thumbnails go in and put back afterwards,
                // so it stays at the end of the strip.
                llScrollview.removeView(ivAdd);

                //将选择图片列表展示出来
                for (int i = 0; i < mSelectPath.size(); i++) {
                    final View view = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
                    ImageView ivClose = (ImageView) view.findViewById(R.id.image_close);
                    ivClose.setVisibility(View.VISIBLE);
                    ivClose.bringToFront();
                    ivClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            llScrollview.removeView(view);
                            // Each thumbnail is tagged with its path, so closing it removes the
                            // matching path from imagePathList.
                            imagePathList.remove(view.getTag());
                            allImageCount--;

                            // When the count drops back to one below the limit, for example from 9
                            // to 8, the add tile was hidden and is shown again.
                            if (allImageCount == maxImageCount - 1) {

                                llScrollview.addView(ivAdd);
                            }
                        }
                    });

                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    String path = mSelectPath.get(i);

                    // Picasso loads the file scaled and center-cropped to the same square as the
                    // tile.
                    Picasso.with(context).load(new File(path)).resize(screenWidth / 3, screenWidth / 3).centerCrop().into(imageView);
                    view.setLayoutParams(params);

                    llScrollview.addView(view);

                    view.setTag(path);
                    imagePathList.add(path);
                }
                // Example: 3 images held and 4 picked makes allImageCount 7, which is below 9, so
                // the add tile goes back at the end.
                if (allImageCount < maxImageCount) {
                    llScrollview.addView(ivAdd);
                }

                // With exactly maxImageCount paths the strip is full and the add tile is removed.
                if (imagePathList.size() == maxImageCount) {

                    llScrollview.removeView(ivAdd);
                }

            } else if (requestCode == REQUESTCODE_BT_TAKE_PHOTO) {

                // The count is raised before the view is built; the catch block below lowers it
                // again.
                allImageCount++;

                llScrollview.removeView(ivAdd);
                try {

                    final View view = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
                    ImageView ivClose = (ImageView) view.findViewById(R.id.image_close);
                    ivClose.setVisibility(View.VISIBLE);
                    ivClose.bringToFront();

                    ivClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            llScrollview.removeView(view);
                            allImageCount--;
                            if (allImageCount == maxImageCount - 1) {

                                llScrollview.addView(ivAdd);
                            }

                            imagePathList.remove(view.getTag());


                        }
                    });

                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    view.setLayoutParams(params);
                    // The photo is read from the path the camera was given as EXTRA_OUTPUT.
                    String path = imageUri.getPath();

                    Picasso.with(context).load(new File(path)).resize(screenWidth / 3, screenWidth / 3).centerCrop().into(imageView);

                    llScrollview.addView(view);

                    if (allImageCount < maxImageCount) {
                        llScrollview.addView(ivAdd);
                    }

                    view.setTag(path);
                    imagePathList.add(path);
                    if (imagePathList.size() == maxImageCount) {

                        llScrollview.removeView(ivAdd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // No photo was added: the count and the add tile go back to how they were.
                    allImageCount--;
                    llScrollview.addView(ivAdd);
                }
            }
        }
    }

    /**
     * Generic lookup whose type comes from the assignment target; an id bound to a different view
     * class fails with ClassCastException at that assignment.
     */
    private <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Back closes the screen; publish is made unclickable first, so a second tap cannot start a
     * second upload while one is running.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.subject_title_back:

                finish();

                break;

            case R.id.subject_title_tv_issue:

                // Publish is enabled again by every failed check in linkIssue, by the handler's
                // failure branch and by CallBack.onFinished.
                tvIssue.setClickable(false);
                linkIssue();

                break;
        }

    }

    /**
     * Checks title, description, images and tags in that order; the first one missing shows a
     * toast, re-enables publish and stops.
     */
    private void linkIssue() {
        //先判断用户是否输入了标题、描述、图片和标签

        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {

            Toast.makeText(context, "请您输入标题...", Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);

            return;
        }
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {

            Toast.makeText(context, "请您输入话题描述...", Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);

            return;
        }
        if (imagePathList.size() < 1) {

            Toast.makeText(context, "请您添加照片...", Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);

            return;
        }
        if (choiceTypesList.size() < 1) {

            Toast.makeText(context, "请您选择添加分类的标签...", Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);

            return;
        }

        //图片转化为base64编码

        showProgressDialog();
        // This call returns at once. The upload starts only when the encoder thread posts
        // ENCODER_FINISH.
        base64Encoder(imagePathList);


    }

    /**
     * 从系统相册选择图片
     */
    private void pickImage() {

        // Opens the multi-image selector with no camera entry, a limit of maxImageCount and the
        // current paths preselected; the result comes back under REQUESTCODE_BT_ALBUM.
        MultiImageSelector selector = MultiImageSelector.create(context);
        selector.showCamera(false);
        selector.count(maxImageCount);
        selector.multi();
        // The cast holds because imagePathList is created as an ArrayList in onCreate.
        selector.origin((ArrayList<String>) imagePathList);
        selector.start((Activity) context, REQUESTCODE_BT_ALBUM);
    }


    /**
     * Built in a field initializer on the main thread, so handleMessage runs on the UI thread and
     * may read the form and change views.
     */
    Handler handler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    StringBuffer stringBuffer = new StringBuffer();
                    if (msg.what == ENCODER_FINISH) {

                        // Joins the selected tag ids with commas and no trailing comma: [3, 7]
                        // becomes 3,7.
                        for (int i = 0; i < choiceTypesList.size(); i++) {
                            if (i < choiceTypesList.size() - 1) {

                                stringBuffer.append(choiceTypesList.get(i));
                                stringBuffer.append(",");
                            } else {

                                stringBuffer.append(choiceTypesList.get(i));
                            }

                        }
                        UserDao userDao = new UserDao(context);
                        // The stored user with id 1 supplies the session id and token for the
                        // request, so a signed-in user row must exist.
                        UserClass userClass = userDao.queryForId(1);

                        RequestParams params = new RequestParams("https://api.app.example/topicInfoSave.html");
                        params.addBodyParameter("appId", Configs.appId);
                        params.addBodyParameter("sessionId", userClass.getSessionId());
                        params.addBodyParameter("token", userClass.getToken());
                        params.addBodyParameter("name", etTitle.getText().toString().trim());
                        params.addBodyParameter("content", etContent.getText().toString().trim());
                        // The images go as one comma-joined string built by base64Encoder.
                        params.addBodyParameter("imgs", imagesEncodeBuffer.toString());
                        params.addBodyParameter("typeIds", stringBuffer.toString());

                        // The reply is handled by CallBack on the UI thread.
                        x.http().post(params, new CallBack());
                    } else {
                        // An image could not be read: the dialog goes and the form can be sent again.
                        dismissProgressDialog();
                        tvIssue.setClickable(true);
                        showToast("图片读取失败，请重新选择");
                    }
                }
            };


    /**
     * Receives the xUtils post result; only onSuccess, onError and onFinished do any work, and the
     * other callbacks are empty.
     */
    public class CallBack implements Callback.ProgressCallback<String> {

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }

        /**
         * Parses the reply body into a result object whose code field decides success ("0") or
         * refusal.
         */
        @Override
        public void onSuccess(String s) {

            TopicInfoSaveDataClass topicInfoSaveDataClass = new TopicInfoSaveDataClass();

            topicInfoSaveDataClass.getDataClassFromStr(s);
            dismissProgressDialog();
            if (!"0".equals(topicInfoSaveDataClass.code)) {
                // Refused (e.g. 请先登录): the server's message is shown and the form stays.
                showToast(topicInfoSaveDataClass.msg);
                return;
            }
            // A non-empty server message takes the place of the default success text; the result
            // is RESULT_OK and the screen closes.
            if (topicInfoSaveDataClass != null && !TextUtils.isEmpty(topicInfoSaveDataClass.msg)) {

                showToast(topicInfoSaveDataClass.msg);
            } else {

                showToast("发布成功");
            }
            setResult(RESULT_OK);
            finish();


        }

        /**
         * Network or server errors close the progress dialog and show the shared error text from
         * Configs.
         */
        @Override
        public void onError(Throwable throwable, boolean b) {
            dismissProgressDialog();
            showToast(Configs.INTENT_ERROR);

        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        /**
         * xUtils calls this after success, error or cancel, so publish is always clickable again
         * when a request ends.
         */
        @Override
        public void onFinished() {
            tvIssue.setClickable(true);
        }
    }

    /**
     * Encodes every image path on a new thread so the UI stays responsive; synchronized only
     * covers starting the thread.
     */
    private synchronized void base64Encoder(final List<String> imagePaths) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Clearing first stops a second publish attempt from appending to the encodings
                // from an earlier attempt.
                imagesEncodeBuffer.setLength(0);
                try {
                    // Builds a comma-joined string, for three paths e1,e2,e3: each image but the
                    // last goes through ImageFactory.bitmapToString and the last goes through
                    // ImgHelper.encodeImage.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        if (i < imagePaths.size() - 1) {
                            imagesEncodeBuffer.append(ImageFactory.bitmapToString(imagePaths.get(i)));
                            imagesEncodeBuffer.append(",");
                        } else {
                            imagesEncodeBuffer.append(ImgHelper.encodeImage(imagePaths.get(i)));
                        }
                    }

                    // ENCODER_FINISH is sent only if every image was encoded; an image that cannot
                    // be read sends 0 instead.
                    handler.sendEmptyMessage(ENCODER_FINISH);

                } catch (Exception e) {
                    e.printStackTrace();
                    // What 0 is handled by the handler's failure branch.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Returns false, so this screen does not treat a fling as handled.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
