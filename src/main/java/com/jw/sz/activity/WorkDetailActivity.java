/*
 * Shows one work item, chosen by the source type and id in the launching intent, and lets the user
 * collect it, browse who has and has not sent a receipt, open attachments and send a receipt.
 * onCreate reads the extras and fires three independent xUtils POSTs: detail, collect state and
 * receipt options. Their callbacks fill shared fields; the detail callback stores workDetail,
 * loads the receipted list and renders the page. Every request carries the appId plus the session
 * and token of the UserDao row with id 1. The source type and the receipt flags decide which
 * bottom bar (work-hour receipt, meeting receipt or email reply) appears and how far the scroll
 * view is lifted above it.
 */
package com.jw.sz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_DataBoolean;
import com.jw.sz.dataclass.Back_WorkComments;
import com.jw.sz.dataclass.Back_WorkDetail;
import com.jw.sz.dataclass.Back_receiptSave;
import com.jw.sz.dataclass.Back_receipts;
import com.jw.sz.dataclass.CodeValue;
import com.jw.sz.dataclass.IdName;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.dataclass.WorkCommentListItem;
import com.jw.sz.dataclass.WorkDetail;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.Options;
import com.jw.sz.util.sortlistview.SortModel;
import com.jw.sz.view.BottomListDialog;
import com.jw.sz.view.CircleImageView;
import com.jw.sz.view.CommitDialog;
import com.jw.sz.view.CustomFontTextView;
import com.jw.sz.view.RoundRectImageView;
import com.jw.sz.view.XListViewScrollview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WorkDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Stays null until the detail request returns code 0 with data. The email button and showView
     * check for null; createFileView and downLoad do not, and are only reached once attachments
     * have been rendered from a non-null value.
     */
    private WorkDetail workDetail = null;
    // 顶部 标题
    private ImageView iv_back;
    private TextView tv_top_title;
    private String titleTopName = "";
    @ID("ivcollect_top")
    private ImageView ivcollect_top;

    /**
     * Read from the "soureType" and "soureId" extras, defaulting to 0. Both are sent with most
     * requests, and sourceType also picks which bars and rows are visible.
     */
    private int sourceType;
    private int sourceId;
    /**
     * Total number of people, taken from the detail response. The count of the tab that is not
     * currently loaded is derived from it: with 10 people and 3 receipted, the tabs read (3) and
     * (7).
     */
    private int totalUserCount;
    /**
     * Request code that onRequestPermissionsResult matches to resume an attachment download.
     */
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    /**
     * Position of the tapped attachment. It is stored before the permission request so that
     * downLoad can still find the right file when the grant arrives asynchronously.
     */
    private int index;
    // View
    @ID("iv_creator")
    private RoundRectImageView iv_creator;
    @ID("tv_content")
    public TextView tv_content;
    @ID("tv_user")
    private TextView tv_user;
    @ID("tv_Orgnization")
    private TextView tv_Orgnization;
    @ID("tv_jinyao")
    private TextView tv_jinyao;
    @ID("tv_jinyao_laybel")
    private TextView tv_jinyao_laybel;
    @ID("tv_time")
    private TextView tv_time;
    @ID("tv_ed_huizhi")
    private TextView tv_ed_huizhi;
    @ID("tv_un_huizhi")
    private TextView tv_un_huizhi;
    @ID("tv_description")
    private TextView tv_description;
    // 回执
    @ID("tv_ed_huizhi_count")
    private TextView tv_ed_huizhi_count;
    @ID("tv_un_huizhi_count")
    private TextView tv_un_huizhi_count;
    @ID("xlistscrollview_Comments")
    private XListViewScrollview xlistscrollview_Comments;
    // 底部 回执工时
    @ID("ll_commit_gongshi")
    private LinearLayout ll_commit_gongshi;
    @ID("tv_commit_gongshiText")
    private TextView tv_commit_gongshiText;
    @ID("tv_commit_gongshi")
    private TextView tv_commit_gongshi;
    // 底部 回执 会议通知
    @ID("rl_commit_meeting")
    private RelativeLayout rl_commit_meeting;
    // 底部 回执 邮件 回复邮件
    @ID("rl_commit_email")
    private RelativeLayout rl_commit_email;
    /**
     * A new dialog is built on every tap of the meeting bar. sendReceipt dismisses whichever one
     * is current when the server reports success.
     */
    private CommitDialog dialogMeeting;
    // 会议通知 人员、时间与地点
    @ID("tv_meetimgPeople")
    private TextView tv_meetimgPeople;
    @ID("tv_meetingPlace")
    private TextView tv_meetingPlace;
    @ID("tv_meetimgTime")
    private TextView tv_meetimgTime;
    @ID("linear_meetimgPeople")
    private LinearLayout linear_meetimgPeople;
    @ID("linear_meetimgTime")
    private LinearLayout linear_meetimgTime;
    @ID("linear_meetimgPlace")
    private LinearLayout linear_meetimgPlace;
    /**
     * Result of the people picker launched with request 20003. It is cleared before each new pick,
     * and only the entry marked as selected is copied into the dialog.
     */
    private ArrayList<SortModel> dataPeopleChooseBack;
    @ID("linear_file")
    private LinearLayout linear_file;
    @ID("sv_work")
    private ScrollView sv_work;


    // 适配器数据
    private ArrayList<WorkCommentListItem> dataComments = new ArrayList<WorkCommentListItem>();
    private CommentAdapter commentAdapter;

    /**
     * Receipt options from the server, filled by getData_receipts. They feed both pickers and
     * CommitDialog, and every code must parse as an int, or the pickers throw
     * NumberFormatException.
     */
    private ArrayList<CodeValue> dataReceipts = new ArrayList<CodeValue>();
    /**
     * The option id and text sent by sendReceipt. For type 22 they are preset to the first option.
     * The meeting dialog's send button overwrites receiptContent with the entered name, the phone
     * and the chosen option.
     */
    private String receiptId = "";
    private String receiptContent = "";
    @ID("line_file")
    private View line_file;

    /**
     * The zero margin is set first so that initView can raise it for type 24. initView runs before
     * the requests so that the adapter and the listeners exist when their callbacks arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_detail_activity);
        titleTopName = getIntent().getStringExtra("title");
        sourceType = getIntent().getIntExtra("soureType", 0);
        sourceId = getIntent().getIntExtra("soureId", 0);

        setScrollToBottom0();

        initView();
        getData_Detail();
        getIsCollected();
        getData_receipts();
    }

    // 获取收藏状态
    private void getIsCollected() {
        RequestParams params = new RequestParams("https://api.portal.example/user/isCollected.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao dao = new UserDao(mContext);
        UserClass uc = dao.queryForId(1);
        // A null session or token is sent as an empty string rather than dropped, and the same
        // pattern repeats in every request below.
        params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("sourceType", sourceType + "");
        params.addBodyParameter("sourceId", sourceId + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.print(result);
                try {
                    Back_DataBoolean bdb = new Gson().fromJson(result, Back_DataBoolean.class);

                    if (bdb == null) return;
                    if (bdb.code == Configs.WANT_LOGIN_CODE) {
                        return;
                    }
                    // The selected state of the icon is the only record of "collected"; setCollect
                    // reads it back to decide which action to request.
                    if (bdb != null && bdb.code == 0) {
                        if (bdb.data) {
                            ivcollect_top.setSelected(true);
                        } else {
                            ivcollect_top.setSelected(false);
                        }
                    } else {
                        BaseTools.getInstance().showToast(mContext, bdb.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Asks the server to toggle collection: type "0" when the icon is currently selected (remove)
     * and "1" otherwise (add). The displayed title is sent along with the source ids.
     */
    private void setCollect() {
        showProgressDialog();
        RequestParams params = new RequestParams("https://api.portal.example/user/collect.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao dao = new UserDao(mContext);
        UserClass uc = dao.queryForId(1);
        params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        if (ivcollect_top.isSelected()) {
            params.addBodyParameter("type", "0");
        } else {
            params.addBodyParameter("type", "1");
        }
        params.addBodyParameter("title", tv_content.getText().toString());
        params.addBodyParameter("sourceId", sourceId + "");
        params.addBodyParameter("sourceType", sourceType + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.print(result);
                try {
                    Back_DataBoolean bdb = new Gson().fromJson(result, Back_DataBoolean.class);

                    if (bdb == null) return;
                    if (bdb.code == Configs.WANT_LOGIN_CODE) {
                        return;
                    }
                    if (bdb != null && bdb.code == 0) {
                        // The icon flips only when the server answers code 0 with data true. The
                        // toast then reports the new state: selected means just collected.
                        if (bdb.data) {
                            boolean isC = ivcollect_top.isSelected();
                            ivcollect_top.setSelected(!isC);
                            if (ivcollect_top.isSelected()) {
                                BaseTools.getInstance().showToast(mContext, "收藏成功");
                            } else {
                                BaseTools.getInstance().showToast(mContext, "取消收藏");
                            }
                        }
                    } else {
                        BaseTools.getInstance().showToast(mContext, bdb.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Loads the work item. On code 0 with data it stores workDetail, starts the receipted-list
     * request and fills the page. A response with a non-zero code, or with no data, only shows the
     * server message.
     */
    private void getData_Detail() {
        RequestParams params = new RequestParams("https://api.portal.example/work/detail.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao dao = new UserDao(mContext);
        UserClass uc = dao.queryForId(1);
        params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("sourceType", sourceType + "");
        params.addBodyParameter("sourceId", sourceId + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.print(result);
                try {
                    Back_WorkDetail wd = new Gson().fromJson(result, Back_WorkDetail.class);

                    if (wd == null) return;
                    if (wd.code == Configs.WANT_LOGIN_CODE) {
                        return;
                    }
                    if (wd != null && wd.code == 0 && wd.data != null) {
                        workDetail = wd.data;
                        // Type 1 makes the receipted tab the list first shown. totalUserCount is
                        // assigned just after this request is issued, and it is read only later,
                        // in that request's callback.
                        getData_Comments(1);
                        showView();
                        totalUserCount = wd.data.totalUserCount;
                    } else {
                        BaseTools.getInstance().showToast(mContext, wd.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Replaces the comment list with either the people who have not sent a receipt (type 0) or
     * those who have (type 1). The requested tab's count is the list size, and the other tab's
     * count is totalUserCount minus that size. For example, 12 people with type 0 returning 5
     * shows (5) unreceipted and (7) receipted. Unlike the other requests, it sends no sessionId.
     */
    private void getData_Comments(final int type) { // type = 0 获取未回执的人员，1 获取已回执的人员
        showProgressDialog();
        RequestParams params = new RequestParams("https://api.portal.example/work/detail/pl.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao dao = new UserDao(mContext);
        UserClass uc = dao.queryForId(1);
        params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("sourceType", sourceType + "");
        params.addBodyParameter("sourceId", sourceId + "");
        params.addBodyParameter("type", type + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.print(result);
                try {
                    Back_WorkComments wc = new Gson().fromJson(result, Back_WorkComments.class);

                    if (wc == null) return;
                    if (wc.code == Configs.WANT_LOGIN_CODE) {
                        return;
                    }
                    if (wc != null && wc.code == 0 && wc.data != null) {
                        // The list is cleared and refilled on each response, so switching tabs
                        // never mixes the two groups.
                        if (dataComments.size() > 0) {
                            dataComments.clear();
                        }
                        dataComments.addAll(wc.data.dataList);
                        commentAdapter.notifyDataSetChanged();
                        if (type == 1) {
                            tv_ed_huizhi_count.setText("(" + dataComments.size() + ")");
                            tv_un_huizhi_count.setText("(" + (totalUserCount - wc.data.dataList.size()) + ")");
                        } else if (type == 0) {
                            tv_un_huizhi_count.setText("(" + dataComments.size() + ")");
                            tv_ed_huizhi_count.setText("(" + (totalUserCount - wc.data.dataList.size()) + ")");
                        }
                    } else {
                        BaseTools.getInstance().showToast(mContext, wc.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
                // The load-more listener does nothing, so the footer is hidden and the loading
                // state reset after every response, including failures.
                xlistscrollview_Comments.mFooterView.hide();
                xlistscrollview_Comments.stopLoadMore();
            }
        });
    }

    // 获取回执选项
    private void getData_receipts() {
        RequestParams params = new RequestParams("https://api.portal.example/work/receipts.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao dao = new UserDao(mContext);
        UserClass uc = dao.queryForId(1);
        params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("sourceType", sourceType + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.print(result);
                try {
                    Back_receipts re = new Gson().fromJson(result, Back_receipts.class);

                    if (re == null) return;
                    if (re.code == Configs.WANT_LOGIN_CODE) {
                        return;
                    }
                    if (re != null) {
                        // The options are appended, not replaced. The request is made only once,
                        // from onCreate.
                        dataReceipts.addAll(re.data.dataList);
                        if (sourceType == 22) {
                            tv_commit_gongshiText.setText(dataReceipts.get(0).value);
                            receiptId = dataReceipts.get(0).code;
                            receiptContent = dataReceipts.get(0).value;
                        }
                    } else {
                        BaseTools.getInstance().showToast(mContext, re.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Wires the views and listeners and adjusts labels and visibility by sourceType before any
     * data arrives.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("");
        ivcollect_top.setOnClickListener(this);

        // init
        if (sourceType != 23) {
            linear_meetimgPeople.setVisibility(View.GONE);
            linear_meetimgTime.setVisibility(View.GONE);
            linear_meetimgPlace.setVisibility(View.GONE);
        }
        // For type 21 the first tab is relabelled and both the priority label and its value are
        // hidden.
        if (sourceType == 21) { // 工单没有紧要与不紧要
            tv_ed_huizhi.setText("已浏览");
            tv_jinyao.setVisibility(View.INVISIBLE);
            tv_jinyao_laybel.setVisibility(View.INVISIBLE);
        }
        tv_ed_huizhi.setOnClickListener(this);
        tv_un_huizhi.setOnClickListener(this);
        commentAdapter = new CommentAdapter(mContext);
        // Pull-up loading is enabled, but the footer starts hidden and both listener callbacks are
        // empty, so the list is filled only by getData_Comments.
        xlistscrollview_Comments.setPullLoadEnable(true);
        xlistscrollview_Comments.setPullRefreshEnable(false);
        xlistscrollview_Comments.mFooterView.hide();
        xlistscrollview_Comments.setXListViewListener(new XListViewScrollview.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
        xlistscrollview_Comments.setAdapter(commentAdapter);
        tv_commit_gongshiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the receipt options to IdName entries for the bottom picker. If there
                // are no options, no picker opens; picking one sets both the id and the text that
                // sendReceipt will post.
                ArrayList<IdName> list = new ArrayList<>();
                for (int i = 0; i < dataReceipts.size(); i++) {
                    IdName id = new IdName();
                    id.id = Integer.parseInt(dataReceipts.get(i).code);
                    id.name = dataReceipts.get(i).value;
                    list.add(id);
                }
                if (list.size() > 0) {
                    BottomListDialog bld = new BottomListDialog(mContext, list, new BottomListDialog.ListOnclick() {
                        @Override
                        public void onclick(IdName id) {
                            receiptId = id.id + "";
                            receiptContent = id.name;
                            tv_commit_gongshiText.setText(receiptContent);
                        }
                    });
                    bld.show();
                }
            }
        });
        // Sends whatever receiptId and receiptContent hold at that moment, which is the preset
        // first option unless the user picked another.
        tv_commit_gongshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReceipt();
            }
        });
        rl_commit_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogMeeting();
            }
        });

        // For type 24 the email reply bar is shown right away, whatever the receipt flags say, and
        // the page is lifted 45dp so the bar does not cover it.
        if (sourceType == 24) {
            tv_ed_huizhi.setText("已浏览");
            rl_commit_email.setVisibility(View.VISIBLE);
            setScrollToBottom45();
        }
        rl_commit_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail may not have arrived yet; without it there is no creator to reply to.
                if (workDetail == null) {
                    return;
                }
                Intent intent = new Intent(mContext, SendEmailActivity.class);
                // The creator id is passed with a trailing comma, and the current title goes along
                // as the subject.
                intent.putExtra("id", workDetail.creatorId + ",");
                intent.putExtra("name", workDetail.creator);
                intent.putExtra("topTitle", "回复邮件");
                intent.putExtra("title", tv_content.getText().toString());
                startActivity(intent);
                BaseTools.openActivityAnimation_RightIn(mContext);
            }
        });
    }

    /**
     * Fills the page from workDetail, which the detail callback set. The receipt bars are shown
     * only when isNeedReceipt is the string "true" and isReceipted is the string "false". For that
     * case, type 22 gets the work-hour bar and type 23 the meeting bar, each with the 45dp lift.
     */
    private void showView() {
        if (workDetail != null) {
            tv_content.setText(workDetail.title);
            if (!TextUtils.isEmpty(workDetail.creatorAvatar)) {
                ImageLoader.getInstance().displayImage(workDetail.creatorAvatar, iv_creator, Options.getListOptionsHeadPic());
            }
            if ("true".equals(workDetail.isNeedReceipt) && "false".equals(workDetail.isReceipted)) { // 需要回执 且未回执
                if (sourceType == 22) {
                    ll_commit_gongshi.setVisibility(View.VISIBLE);
                    setScrollToBottom45();
                } else if (sourceType == 23) {
                    rl_commit_meeting.setVisibility(View.VISIBLE);
                    setScrollToBottom45();
                }
            }
            tv_user.setText(workDetail.creator);
            tv_Orgnization.setText(workDetail.creatorOrgnization);
            tv_jinyao_laybel.setText(workDetail.priority);
            tv_time.setText(workDetail.onlineTime);
            tv_description.setText(workDetail.description);

            tv_meetimgPeople.setText(workDetail.meetimgPeople);
            tv_meetimgTime.setText(workDetail.meetingTime);
            tv_meetingPlace.setText(workDetail.meetingPlace);

            if (workDetail != null) {

                // The attachment section and its divider stay hidden unless the list is non-empty;
                // createFileView then appends one row per attachment.
                if (workDetail.attachments != null && workDetail.attachments.size() > 0) {
                    line_file.setVisibility(View.VISIBLE);
                    linear_file.setVisibility(View.VISIBLE);
                    createFileView();
                }
            }
        }
    }

    /**
     * Appends one tappable row per attachment, with the attachment icon on its left and 20px side
     * margins, and adds a 2px-high spacer only between rows. Three attachments give: row, spacer,
     * row, spacer, row. Calling it twice would duplicate the rows, since nothing is removed first.
     */
    private void createFileView() {
        for (int i = 0; i < workDetail.attachments.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(mContext);
            textView.setText("   " + workDetail.attachments.get(i).name);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(getResources().getColor(R.color.all_c6));
            textView.setLayoutParams(layoutParams);
            ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).setMargins(20, 0, 20, 0);//4个参数按顺序分别是左上右下
            Drawable drawable = getResources().getDrawable(R.drawable.icon_fujian);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            // The loop index is copied into a final local so each row's listener keeps its own
            // position.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    index = finalI;
                    // Without the storage permission, the download waits for
                    // onRequestPermissionsResult, using the index saved above. With the
                    // permission, it starts at once.
                    if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        try {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        downLoad();
                    }
                }
            });
            linear_file.addView(textView);
            // The spacer is skipped after the last row, and for a single attachment it is skipped
            // entirely.
            if (workDetail.attachments.size() > 1) {
                if (i != workDetail.attachments.size() - 1) {
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    TextView tv = new TextView(mContext);
                    tv.setLayoutParams(layoutParams1);
                    tv.setTextColor(getResources().getColor(R.color.all_bg_color_gray));
                    linear_file.addView(tv);
                }
            }
        }
    }

    /**
     * Resumes the pending download only if the first result is a grant; a denial or an empty
     * result shows a failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: // 存储权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    downLoad();
                } else {
                    showToast("授权失败");
                }
                break;
        }
    }

    /**
     * Builds a local path from a fixed external-storage folder and the attachment's name. If the
     * canonical path falls outside that folder (for example a name with ".." segments), it returns
     * without any message. An existing file is opened; otherwise the file is downloaded to that
     * path, so a later tap on the same row opens it.
     */
    private void downLoad() {
        File baseDir = new File(Environment.getExternalStorageDirectory() + "/sizheng/file/");
        String uri = Environment.getExternalStorageDirectory() + "/sizheng/file/" + workDetail.attachments.get(index).name;
        File file = new File(uri);
        if (!isInsideFolder(baseDir, file)) {
            return;
        }
        if (file.exists()) {
            BaseTools.getInstance().openFile(WorkDetailActivity.this, uri);
        } else {
            BaseTools.getInstance().showToast(mContext, "正在下载:" + workDetail.attachments.get(index).name + "请稍后...");
            BaseTools.getInstance().downLoadFile(mContext,
                    workDetail.attachments.get(index).url,
                    uri);
        }

    }

    /**
     * The separator is appended before the prefix test so that a sibling folder sharing the prefix
     * does not match. With base ".../file", the path ".../file2/a" does not start with
     * ".../file/". If either path cannot be resolved, the result is false.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The soft keyboard is hidden before finishing, so it does not stay open over the
                // previous screen.
                InputMethodManager im = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im.isActive()) {
                    im.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }
                finish();
                break;
            case R.id.ivcollect_top:
                setCollect();
                break;
            // Each tab reloads its list from the server instead of filtering a cached one.
            case R.id.tv_ed_huizhi:
                getData_Comments(1);
                break;
            case R.id.tv_un_huizhi:
                getData_Comments(0);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the meeting receipt dialog, built from the receipt options. It offers three actions:
     * pick a contact, pick an option, and send.
     */
    private void showDialogMeeting() {
        dialogMeeting = new CommitDialog(this, dataReceipts);
        dialogMeeting.iv_tongxunlu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous pick is cleared before the single-choice picker opens. Its result
                // comes back in onActivityResult with code 20003.
                if (dataPeopleChooseBack != null && dataPeopleChooseBack.size() > 0) {
                    dataPeopleChooseBack.clear();
                }
                Intent intent = new Intent(WorkDetailActivity.this,
                        ChoosePeopleCallBackActivity.class);
                intent.putExtra("isChooseMore", false);
                startActivityForResult(intent,
                        20003);
            }
        });

        // 选择回执内容
        dialogMeeting.linear_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<IdName> list = new ArrayList<>();
                for (int i = 0; i < dataReceipts.size(); i++) {
                    IdName id = new IdName();
                    id.id = Integer.parseInt(dataReceipts.get(i).code);
                    id.name = dataReceipts.get(i).value;
                    list.add(id);
                }
                if (list.size() > 0) {
                    BottomListDialog bld = new BottomListDialog(mContext, list, new BottomListDialog.ListOnclick() {
                        @Override
                        public void onclick(IdName id) {
                            receiptId = id.id + "";
                            receiptContent = id.name;
                            dialogMeeting.tv_commitText.setText(id.name);
                        }
                    });
                    bld.show();
                }
            }
        });
        // 发送
        dialogMeeting.tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and phone must be non-blank after trimming. receiptContent is then built as
                // name, phone and option text joined by single spaces, e.g. "A 123 Yes". receiptId
                // keeps its current value unless an option was picked.
                if (TextUtils.isEmpty(dialogMeeting.et_name.getText().toString().trim())) {
                    BaseTools.getInstance().showToast(mContext, "请填写回执人");
                    return;
                }
                if (TextUtils.isEmpty(dialogMeeting.et_phone.getText().toString().trim())) {
                    BaseTools.getInstance().showToast(mContext, "请填写手机号");
                    return;
                }
                receiptContent = dialogMeeting.et_name.getText().toString().trim() + " " + dialogMeeting.et_phone.getText().toString().trim() + " " + dialogMeeting.tv_commitText.getText().toString();
                sendReceipt();
            }
        });
        dialogMeeting.show();
    }

    /**
     * Posts the chosen receipt for this item. On any HTTP success, before the body is parsed, it
     * hides all three bars, drops the bottom margin and reloads the receipted list. After parsing,
     * data true dismisses the meeting dialog with a success toast; data false shows a failure
     * toast and leaves the dialog open.
     */
    private void sendReceipt() {
        RequestParams params = new RequestParams("https://api.portal.example/work/receiptSave.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao dao = new UserDao(mContext);
        UserClass uc = dao.queryForId(1);
        params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("sourceType", sourceType + "");
        params.addBodyParameter("sourceId", sourceId + "");
        params.addBodyParameter("receiptId", receiptId);
        params.addBodyParameter("receiptContent", receiptContent);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.print(result);
                ll_commit_gongshi.setVisibility(View.GONE);
                rl_commit_meeting.setVisibility(View.GONE);
                rl_commit_email.setVisibility(View.GONE);
                setScrollToBottom0();
                getData_Comments(1);
                try {
                    Back_receiptSave wc = new Gson().fromJson(result, Back_receiptSave.class);

                    if (wc == null) return;
                    if (wc.code == Configs.WANT_LOGIN_CODE) {
                        return;
                    }
                    if (wc != null && wc.code == 0) {
                        if (wc.data) {
                            BaseTools.getInstance().showToast(mContext, "回执成功");
                            if (dialogMeeting != null) {
                                dialogMeeting.dismiss();
                            }
                        } else {
                            BaseTools.getInstance().showToast(mContext, "回执失败");
                        }

                    } else {
                        BaseTools.getInstance().showToast(mContext, wc.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Handles only the people picker (20003) with RESULT_OK. It copies the name and phone of each
     * entry whose isSelect is 1 into the meeting dialog, so if several were marked the last one
     * wins. The dialog exists here because the picker is launched from it.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        switch (requestCode) {
            case 20003:
                switch (resultCode) {
                    case RESULT_OK:
                        dataPeopleChooseBack = (ArrayList<SortModel>) data.getSerializableExtra("dataPeople");
                        System.out.print(dataPeopleChooseBack.size());
                        for (int i = 0; i < dataPeopleChooseBack.size(); i++) {
                            if (dataPeopleChooseBack.get(i).getIsSelect() == 1) {
                                dialogMeeting.et_name.setText(dataPeopleChooseBack.get(i).getName());
                                dialogMeeting.et_phone.setText(dataPeopleChooseBack.get(i).getPhone());
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Clears the scroll view's bottom margin when no bar is shown, then scrolls slightly. The cast
     * needs the scroll view's parent to use FrameLayout params.
     */
    private void setScrollToBottom0() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sv_work.getLayoutParams();
        params.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
        sv_work.setLayoutParams(params);
        sv_work.smoothScrollTo(0, 20);
    }

    /**
     * Lifts the scroll view by 45dp, converted to pixels with dip2px, so a visible bottom bar does
     * not cover the end of the content.
     */
    private void setScrollToBottom45() {
        int padding = BaseTools.getInstance().dip2px(mContext, 45);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sv_work.getLayoutParams();
        params.setMargins(0, 0, 0, padding);//4个参数按顺序分别是左上右下
        sv_work.setLayoutParams(params);
        sv_work.smoothScrollTo(0, 20);
    }

    /**
     * Adapter over the activity's dataComments list; it is read directly, so notifyDataSetChanged
     * must follow every change to that list. Item ids are just positions.
     */
    private class CommentAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;

        public CommentAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return dataComments.size();
        }

        @Override
        public Object getItem(int i) {
            return dataComments.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a row only when no recycled view is given and caches its views in a ViewHolder
         * stored in the tag. It then binds the avatar, the name, two organisation lines, the time
         * and the optional receipt text.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CommentAdapter.ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new CommentAdapter.ViewHolder();
                view = layoutInflater.inflate(R.layout.item_work_comments, null);
                viewHolder.ivheaderImg = (CircleImageView) view.findViewById(R.id.ivheaderImg);
                viewHolder.tv_userName = (CustomFontTextView) view.findViewById(R.id.tv_userName);
                viewHolder.tv_keshi = (CustomFontTextView) view.findViewById(R.id.tv_keshi);
                viewHolder.tv_dept = (CustomFontTextView) view.findViewById(R.id.tv_dept);
                viewHolder.tv_time = (CustomFontTextView) view.findViewById(R.id.tv_time);
                viewHolder.tv_commentText = (CustomFontTextView) view.findViewById(R.id.tv_commentText);

                view.setTag(viewHolder);
            } else {
                viewHolder = (CommentAdapter.ViewHolder) view.getTag();
            }

            WorkCommentListItem it = dataComments.get(i);
            // An empty avatar URL, or a load that fails, shows the bundled default icon instead.
            if (!TextUtils.isEmpty(it.avatar)) {
                final ViewHolder finalViewHolder = viewHolder;
                ImageLoader.getInstance().displayImage(it.avatar, viewHolder.ivheaderImg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.defalut_icon, finalViewHolder.ivheaderImg);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        finalViewHolder.ivheaderImg.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.defalut_icon, viewHolder.ivheaderImg);
            }

            viewHolder.tv_userName.setText(it.name);
            viewHolder.tv_keshi.setText(it.orgnization);
            viewHolder.tv_dept.setText(it.topOrgnization);
            viewHolder.tv_time.setText(it.time);
            // An empty receipt text hides the line and clears it, so a recycled row does not show
            // the previous person's text.
            if (TextUtils.isEmpty(it.rc)) {
                viewHolder.tv_commentText.setVisibility(View.GONE);
                viewHolder.tv_commentText.setText("");
            } else {
                viewHolder.tv_commentText.setVisibility(View.VISIBLE);
                viewHolder.tv_commentText.setText(it.rc);
            }

            return view;
        }

        /**
         * Holds one row's views so getView does not look them up again on reuse.
         */
        public class ViewHolder {
            CircleImageView ivheaderImg;
            CustomFontTextView tv_userName;
            CustomFontTextView tv_keshi;
            CustomFontTextView tv_dept;
            CustomFontTextView tv_time;
            CustomFontTextView tv_commentText;
        }
    }
}
