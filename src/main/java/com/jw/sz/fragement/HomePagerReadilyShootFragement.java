/*
 * Shows "随手拍" posts in two pull-to-refresh lists on a two-page ViewPager: page 0 is the public
 * list (type "1") and page 1 is the user's own list (type "2"). Every load goes through
 * getShootInfoList. When no session id is cached, it first posts to userVisit and continues from
 * callBackSessionid; otherwise it posts straight to shootInfo. CallBackShootInfoList then merges
 * the results into the matching list through dealShootInfoData and writes them to the ORMLite
 * cache, or on error reads cached rows ten at a time. The shared field shootType, switched by the
 * tab labels and the page listener, decides which list a refresh targets. sessionId and token are
 * reloaded from the stored user row with id 1.
 */
package com.jw.sz.fragement;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.ReleaseMessageActivity;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.adapter.MyPagerAdapter;
import com.jw.sz.adapter.ReadilyShootAdapter;
import com.jw.sz.application.XinhualongApplication;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.db.DatabaseHelper;
import com.jw.sz.response.UserVisitResponseBean;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.MediaHelp;
import com.jw.sz.util.SPreferencesmyy;
import com.jw.sz.view.XListView;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is its own click listener, so every clickable view it wires up is dispatched by
 * view id in onClick.
 */
@SuppressLint({"ValidFragment", "WrongViewCast"})
public class HomePagerReadilyShootFragement extends BaseFragement implements View.OnClickListener, Serializable {

    private static final long serialVersionUID = 1L;

    // Static handle to the most recent instance, assigned only when onCreateView builds the view
    // for the first time; it stays null before that.
    public static HomePagerReadilyShootFragement instance = null;

    // Request code for ReleaseMessageActivity; a RESULT_OK return with this code reloads
    // credentials and the current list.
    public static final int RELEASECODE = 1000;
    // Root view, inflated once and reused on every later onCreateView call together with
    // setRetainInstance.
    private View view;

    private ViewPager vpReadilyShootPager;

    // Page views in order: index 0 holds the public list and index 1 the user's own list.
    // onPageSelected and setCurrentItem in onClick rely on this order.
    private ArrayList<View> mArrayListView;

    private XListView xlvreadilyShoot;
    private XListView xlvmyreadilyShoot;
    private TextView tvshoot,tvmyshoot;
    private ImageView ivwrite_shoot;
    private ImageView news_search_back;

    private FrameLayout flHomeReadily;
    private RelativeLayout icErrorView;
    private LinearLayout llclick_send_my_shoot;

    // Backing lists handed to the two adapters; they are cleared and refilled in place so the
    // adapters see every change.
    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
    private ArrayList<NewListItemDataClass.NewListInfo> mMyListReadilyShootData;

    private ReadilyShootAdapter mReadilyShootAdapter;
    private ReadilyShootAdapter mMyReadilyShootAdapter;
    // Adapter of the selected page, assigned only in onPageSelected; onResume skips its preference
    // sync while this is still null.
    private BaseAdapter mBaseAdapter;
    // One empty-state header view shared by both lists; every addHeaderView on a list is preceded
    // by removeHeaderView on that same list so it is never added twice to one list.
    private View viewNoMyShootView;

    // Static list not assigned in this class; onResume patches its entries by an index read from
    // shared preferences.
    public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;

    // Both default to "". An empty sessionId makes getShootInfoList fetch a session first, and an
    // empty token sends the user to LoginActivity before posting.
    private String sessionId = "";
    private String token = "";

    // "1" selects the public list and any other value selects the user's list; it is sent as the
    // request type and stored as the cache type column.
    private String shootType = "1";

    // Cursor for offline paging over cached rows: it holds the index of the last cached row shown
    // and is reset to 0 whenever a non-append request fails.
    private int queryCurrentId = 0;

    private boolean myshootsquareflag = true;

    private Context context;
    private UserClass user;

    private TextView tv_top_title;
    private ImageView iv_right_phone;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields including the cached root
        // view survive and onCreateView can reuse them.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        SPreferencesmyy.setData(mContext, "isdeleteitem", "");
        // Re-reads the network state and the stored credentials on every resume, because login may
        // have changed while another screen was in front.
        initControl(context);
        // Reloads the first page of whichever type shootType names, replacing that list's
        // contents.
        getShootInfoList(false, Configs.appId, token, "", shootType, "");
        if (mBaseAdapter != null) {
            boolean ischangereplycount = (boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false);
            // Applies a reply count only when the flag is set, the count is non-empty and the
            // index is in range. Example: index 3, count "12", list size 5 sets item 3's
            // replyCount to "12"; index -1 or 5 skips it.
            if (ischangereplycount && mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0) {
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString()) && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1 && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
                    mListArticleListInfoTemp.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
                }

                // Applies the praise state and count to the same index when a praise result was
                // stored; the count falls back to "0".
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString()) && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1 && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
                    mListArticleListInfoTemp.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
                    mListArticleListInfoTemp.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
                }
            }

            // Resets every key whenever an adapter exists, even if nothing was applied, so a
            // stored change is applied at most once.
            SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
            SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
            SPreferencesmyy.setData(mContext, "ischangereplycount", false);
            SPreferencesmyy.setData(mContext, "listdatatypecount", "");
            SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);

            // Redraws the selected page so the patched fields appear.
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All view setup runs only on the first call; later calls skip straight to detaching and
        // returning the cached view.
        if (view == null) {
            context = getActivity();
            instance = this;
            view = LayoutInflater.from(getActivity()).inflate(R.layout.home_readily_shoot_fragment, null);
            view.setClickable(true);
            vpReadilyShootPager = (ViewPager) view.findViewById(R.id.vpReadilyShootPager);

            mArrayListView = new ArrayList<>();

            initTopView();

            // Mirrors the selected tab into preferences: false for the public tab, and onClick
            // sets true for the user's tab.
            SPreferencesmyy.setData(mContext, "isMyShoot", false);
            news_search_back = (ImageView) view.findViewById(R.id.news_search_back);
            news_search_back.setOnClickListener(this);

            flHomeReadily = (FrameLayout) view.findViewById(R.id.flHomeReadily);
            icErrorView = (RelativeLayout) view.findViewById(R.id.icErrorView);
            icErrorView.setOnClickListener(this);
            tvshoot = (TextView) view.findViewById(R.id.tvshoot);
            tvmyshoot = (TextView) view.findViewById(R.id.tvmyshoot);
            tvshoot.setOnClickListener(this);
            tvmyshoot.setOnClickListener(this);

            ivwrite_shoot = (ImageView) view.findViewById(R.id.ivwrite_shoot);

            mListReadilyShootData = new ArrayList<>();
            mMyListReadilyShootData = new ArrayList<>();

            // Must run after icErrorView and flHomeReadily are found above, because it sets their
            // visibility.
            initControl(context);

            // The empty-state view is inflated only once; its send button goes through onClick
            // like the write button.
            if (viewNoMyShootView == null) {
                viewNoMyShootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_my_readily_shoot, null);
                llclick_send_my_shoot = (LinearLayout) viewNoMyShootView.findViewById(R.id.llclick_send_my_shoot);
                llclick_send_my_shoot.setOnClickListener(this);
            }


            ivwrite_shoot.setOnClickListener(this);

            // Each adapter wraps its own backing list, so the two pages never share items.
            mReadilyShootAdapter = getReadilyShootAdapter(mListReadilyShootData);
            mMyReadilyShootAdapter = getReadilyShootAdapter(mMyListReadilyShootData);

            View viewreadilyShoot = LayoutInflater.from(mContext).inflate(R.layout.item_readilyshoot, null);
            xlvreadilyShoot = (XListView) viewreadilyShoot.findViewById(R.id.xlvreadilyShoot);
            xlvreadilyShoot.setAdapter(mReadilyShootAdapter);

            // Both lists share the key listener that closes the report popup.
            xlvreadilyShoot.setOnKeyListener(backlistener);
            xlvreadilyShoot.setPullLoadEnable(true);
            xlvreadilyShoot.setPullRefreshEnable(true);
            // Starts with no load-more running and the footer hidden until a pull triggers it.
            xlvreadilyShoot.stopLoadMore();
            xlvreadilyShoot.mFooterView.hide();
            xlvreadilyShoot.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // Without a network it only shows a toast and ends the pull indicators,
                    // sending no request.
                    if (!BaseActivity.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                        stopLoadAndRefresh();
                        return;
                    }

                    // Uses the shared shootType rather than a fixed type, so it reloads whichever
                    // list that field currently names.
                    getShootInfoList(false, Configs.appId, token, "", shootType, "");
                }

                @Override
                public void onLoadMore() {
                    if (!BaseActivity.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                        stopLoadAndRefresh();
                        return;
                    }

                    // Load-more sends the id of the last loaded item as lastId and passes isAdd
                    // true so the results are appended. With an empty list it falls back to a
                    // first-page load.
                    if (mListReadilyShootData.size() > 0) {
                        getShootInfoList(true, Configs.appId, token, "", shootType, mListReadilyShootData.get(mListReadilyShootData.size() - 1).id);
                    } else {
                        getShootInfoList(false, Configs.appId, token, "", shootType, "");
                    }
                }
            });

            View viewmyreadilyShoot = LayoutInflater.from(mContext).inflate(R.layout.item_myreadilyshoot, null);
            xlvmyreadilyShoot = (XListView) viewmyreadilyShoot.findViewById(R.id.xlvmyreadilyShoot);
            xlvmyreadilyShoot.setAdapter(mMyReadilyShootAdapter);

            xlvmyreadilyShoot.setOnKeyListener(backlistener);
            xlvmyreadilyShoot.setPullLoadEnable(true);
            xlvmyreadilyShoot.setPullRefreshEnable(true);
            xlvmyreadilyShoot.stopLoadMore();
            xlvmyreadilyShoot.mFooterView.hide();
            xlvmyreadilyShoot.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    if (!BaseActivity.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                        stopLoadAndRefresh();
                        return;
                    }

                    getShootInfoList(false, Configs.appId, token, "", shootType, "");
                }

                @Override
                public void onLoadMore() {
                    if (!BaseActivity.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                        stopLoadAndRefresh();
                        return;
                    }

                    // Same paging as the public list, using the last item of the user's own list
                    // as the cursor.
                    if (mMyListReadilyShootData.size() > 0) {
                        getShootInfoList(true, Configs.appId, token, "", shootType, mMyListReadilyShootData.get(mMyListReadilyShootData.size() - 1).id);
                    } else {
                        getShootInfoList(false, Configs.appId, token, "", shootType, "");
                    }

                }
            });

            // Adding order fixes the page index: the public list is page 0 and the user's list is
            // page 1.
            mArrayListView.add(viewreadilyShoot);
            mArrayListView.add(viewmyreadilyShoot);

            vpReadilyShootPager.setAdapter(new MyPagerAdapter(mArrayListView));
            vpReadilyShootPager.addOnPageChangeListener(new MyOnPageChangeListener());
            // Initial tab highlight matches page 0 and the default shootType "1".
            tvshoot.setSelected(true);
            tvmyshoot.setSelected(false);

        }
        // A cached view still attached to a previous container must be detached first, since
        // Android throws when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化头部View
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initTopView() {
        // Hides the back icon; the title shows a drawable background instead of text, which needs
        // setBackground from API 16.
        view.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
        tv_top_title.setText("");
        tv_top_title.setBackground(getResources().getDrawable(R.drawable.icon_top_shouye));

        // 右边图标点击事件
        view.findViewById(R.id.tv_main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }

    /**
     * 停止网络刷新
     */
    private void stopLoadAndRefresh() {
        // Stops the pull indicators on both lists whatever triggered the load, so no spinner is
        // left running on either page; exceptions are only logged.
        try {
            xlvmyreadilyShoot.stopLoadMore();
            xlvmyreadilyShoot.stopRefresh();
            xlvmyreadilyShoot.mFooterView.hide();
            xlvreadilyShoot.stopLoadMore();
            xlvreadilyShoot.stopRefresh();
            xlvreadilyShoot.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initControl(Context context) {
        // Shows the error panel instead of the content when offline; it still goes on to load the
        // stored credentials.
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            icErrorView.setVisibility(View.VISIBLE);
            flHomeReadily.setVisibility(View.GONE);
            showToast("网络不可用");
        } else {
            icErrorView.setVisibility(View.GONE);
            flHomeReadily.setVisibility(View.VISIBLE);
        }

        try {
            // The local user is always the row with id 1. If it is missing, the method returns and
            // sessionId and token keep their previous values.
            UserDao ud = new UserDao(context);
            // 拿到本地保存的Sessionid
            user = ud.queryForId(1);
            if (user == null) {
                return;
            }
            // Null fields become "" so later TextUtils.isEmpty checks treat them as absent.
            sessionId = user.getSessionId() == null ? "" : user.getSessionId();
            token = user.getToken() == null ? "" : user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Public entry point: "1" clears the public list, and any other value, including null or
    // empty, clears the user's list. It then reloads credentials, stores the type in shootType and
    // fetches the first page.
    public void refreshShootList(String pShootType) {
        if (!TextUtils.isEmpty(pShootType) && pShootType.equals("1")) {
            mListReadilyShootData.clear();
            mReadilyShootAdapter.notifyDataSetChanged();
        } else {
            mMyListReadilyShootData.clear();
            mMyReadilyShootAdapter.notifyDataSetChanged();
        }
        user = new UserDao(getActivity()).queryForId(1);
        try {
            // Unlike initControl, null values are kept as null; getShootInfoList still treats a
            // null sessionId as empty through TextUtils.isEmpty.
            sessionId = user.getSessionId();
            token = user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        shootType = pShootType;
        getShootInfoList(false, Configs.appId, token, "", pShootType, "");
    }

    public void refreshShootList() {
        // Reloads the first page of the current type with the credentials already held, without
        // re-reading the user row.
        getShootInfoList(false, Configs.appId, token, "", shootType, "");
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

    }

    /**
     * content: 获取随手拍列表，没有Sessionid时先获取Sessionid
     */
    private void getShootInfoList(boolean isAdd, String appId, String token,
                                  String shootInfoId, String type, String lastId) {
        // A missing session id routes through getDataSessionid, whose success callback resumes
        // with the same arguments; otherwise the list request is sent directly.
        if (TextUtils.isEmpty(sessionId)) {
            getDataSessionid(isAdd, appId, token, shootInfoId, type, lastId);
        } else {
            getShootInfoListRequest(isAdd, appId, token, shootInfoId, type,
                    lastId);
        }
    }

    /**
     * content: 获取随手拍列表数据
     */
    private void getShootInfoListRequest(boolean isAdd, String appId,
                                         String token, String shootInfoId, String type, String lastId) {
        // An empty lastId asks for the first page, and an item id asks for the page after that
        // item; shootInfoId is always "" from the callers shown.
        RequestParams requestParams = new RequestParams(
                "https://api.app.example/shootInfo.html");
        requestParams.addBodyParameter("appId", Configs.appId);
        requestParams.addBodyParameter("sessionId", sessionId);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("shootInfoId", shootInfoId);
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("lastId", lastId);
        // The callback keeps isAdd and type, so a late response updates the list that asked for it
        // even if shootType changed in the meantime.
        x.http().post(requestParams, new CallBackShootInfoList(isAdd, type));
    }

    // Handles one list response; all routing inside it uses the stored type, not the live
    // shootType.
    private class CallBackShootInfoList implements
            Callback.ProgressCallback<String> {
        private boolean isAdd;
        private String type = "";

        public CallBackShootInfoList(boolean isAdd, String type) {
            this.isAdd = isAdd;
            this.type = type;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // Drops any empty-state header before loading; the progress dialog is shown only when
            // the target list is empty, so pulls on a filled list show just the pull indicator.
            if (!TextUtils.isEmpty(type) && type.equals("1")) {
                xlvreadilyShoot.removeHeaderView(viewNoMyShootView);
                if (mListReadilyShootData != null
                        && mListReadilyShootData.size() == 0) {
                    showProgressDialog();
                }
            } else {
                xlvmyreadilyShoot.removeHeaderView(viewNoMyShootView);
                if (mMyListReadilyShootData != null
                        && mMyListReadilyShootData.size() == 0) {
                    showProgressDialog();
                }
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String result) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            // Parses the response body into the code, msg and data fields used below.
            nlidc.getDataClassFromStr(result);

            // 999992：没有随手拍数据
            if (nlidc != null && !TextUtils.isEmpty(nlidc.code)
                    && nlidc.code.equals("999992")) {

                // For the public type only the public list gets the header. For the user's type
                // the user's list gets it, and the public list also does if it holds nothing.
                if (!TextUtils.isEmpty(type) && type.equals("1")) {
                    xlvreadilyShoot.removeHeaderView(viewNoMyShootView);
                    xlvreadilyShoot.addHeaderView(viewNoMyShootView);
                    mListReadilyShootData.clear();
                    mReadilyShootAdapter.notifyDataSetChanged();
                } else {
                    mMyListReadilyShootData.clear();
                    mMyReadilyShootAdapter.notifyDataSetChanged();
                    xlvmyreadilyShoot.removeHeaderView(viewNoMyShootView);
                    xlvmyreadilyShoot.addHeaderView(viewNoMyShootView);
                    if (mListReadilyShootData.size() < 1) {
                        xlvreadilyShoot.removeHeaderView(viewNoMyShootView);
                        xlvreadilyShoot.addHeaderView(viewNoMyShootView);
                    }
                }
                // Returning here skips the error-panel reset, the list merge and the cache write.
                return;
            }
            // A usable response hides the error panel that initControl may have shown while
            // offline.
            icErrorView.setVisibility(View.GONE);
            flHomeReadily.setVisibility(View.VISIBLE);

            // Merges or replaces the items; the server msg is shown only when the returned list is
            // empty.
            dealShootInfoData(nlidc.data.dataList, isAdd, "随手拍", type, nlidc.msg);
            // 往数据库回写数据
            writeDatabase("", nlidc.data.dataList, "随手拍", "FORUM_PLF", type,
                    !isAdd);
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            try {
                // A failed non-append load clears the target list and rewinds the cursor, so the
                // cache is read from the start.
                if (!isAdd) {
                    if (!TextUtils.isEmpty(type) && type.equals("1")) {
                        mListReadilyShootData.clear();
                    } else {
                        mMyListReadilyShootData.clear();
                    }
                    queryCurrentId = 0;
                }
                // 请求失败时读取本地缓存
                List<NewListItemDataClass.NewListInfo> lstListLocal;
                // Reads at most 10 cached rows whose index is above the cursor, tagged "随手拍" and
                // matching this type. Example: cursor 0 returns the first rows; if the last has
                // index 10, the next failed load-more asks for index > 10.
                Dao<NewListItemDataClass.NewListInfo, Integer> dao = DatabaseHelper
                        .getHelper(mContext).getDao(
                                NewListItemDataClass.NewListInfo.class);
                QueryBuilder queryBuilder = dao.queryBuilder();
                queryBuilder.limit(10L);
                lstListLocal = queryBuilder.where()
                        .gt("index", queryCurrentId).and()
                        .eq("indexname", "随手拍").and().eq("type", type).query();

                ArrayList<NewListItemDataClass.NewListInfo> listInfos = new ArrayList<>();
                // With no cached rows nothing is merged, so a cleared list stays empty.
                if (lstListLocal != null && lstListLocal.size() > 0) {
                    listInfos.addAll(lstListLocal);
                    if (listInfos != null && listInfos.size() > 0) {
                        // 最后一条数据的主键id
                        queryCurrentId = listInfos.get(listInfos.size() - 1)
                                .getIndex();
                    }
                    // Cached rows pass through the same merge as network data, honouring isAdd.
                    dealShootInfoData(listInfos, isAdd, "随手拍", type,
                            Configs.NOTE_MSG);
                }
            } catch (SQLException sqlException) {
                sqlException.printStackTrace();
            }
        }

        @Override
        public void onFinished() {
            // Runs after either success or error, so both the pull indicators and the progress
            // dialog always end.
            stopLoadAndRefresh();
            dismissProgressDialog();
        }
    }

    // Merges a batch into the list chosen by type. When isAdd is false it scrolls to the top and
    // replaces the contents, otherwise it appends; an empty batch can show the empty-state header
    // and the given message.
    private void dealShootInfoData(
            List<NewListItemDataClass.NewListInfo> datalist, boolean isAdd,
            String indexName, String type, String msg) {
        if (null != datalist && datalist.size() > 0) {
            for (int i = 0; i < datalist.size(); i++) {
                // Copies each item's id into informationId, which writeDatabase stores in the
                // cache.
                datalist.get(i).informationId = datalist.get(i).id;
            }
            if (!TextUtils.isEmpty(type) && type.equals("1")) {
                xlvreadilyShoot.removeHeaderView(viewNoMyShootView);
                if (!isAdd) {
                    // Scrolls back to the top before the contents are replaced on a fresh load.
                    xlvreadilyShoot.setSelection(0);
                    mListReadilyShootData.clear();
                }
                mListReadilyShootData.addAll(datalist);
                mReadilyShootAdapter.notifyDataSetChanged();
            } else {
                xlvmyreadilyShoot.removeHeaderView(viewNoMyShootView);
                if (!isAdd) {
                    xlvmyreadilyShoot.setSelection(0);
                    mMyListReadilyShootData.clear();
                }
                mMyListReadilyShootData.addAll(datalist);
                mMyReadilyShootAdapter.notifyDataSetChanged();
            }
        } else {
            if (!isAdd) {
                if (!TextUtils.isEmpty(type) && type.equals("1")) {
                    mListReadilyShootData.clear();
                    mReadilyShootAdapter.notifyDataSetChanged();
                } else {
                    mMyListReadilyShootData.clear();
                    mMyReadilyShootAdapter.notifyDataSetChanged();
                }
            }
            // For the user's type the empty-state header is added to the user's list, but only
            // while the public list is also empty.
            if (!TextUtils.isEmpty(type) && type.equals("2")) {
                if (mListReadilyShootData.size() == 0) {
                    xlvmyreadilyShoot.removeHeaderView(viewNoMyShootView);
                    xlvmyreadilyShoot.addHeaderView(viewNoMyShootView);
                }
            }
            // The message toast appears only for an empty batch.
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
    }

    /**
     * content: 把列表数据写入数据库
     */
    private void writeDatabase(String isDataType,
                               List<NewListItemDataClass.NewListInfo> datalist, String indexName,
                               String sourceKey, String type, boolean isCdata) {
        // An empty batch returns at once, so an empty refresh leaves the old cached rows in place.
        if (null == datalist || datalist.size() <= 0) {
            return;
        } else {
            try {
                Dao<NewListItemDataClass.NewListInfo, Integer> dao = DatabaseHelper
                        .getHelper(getActivity()).getDao(
                                NewListItemDataClass.NewListInfo.class);
                // 刷新时先清掉旧的缓存
                if (isCdata) {
                    // isCdata is true for first-page loads. It deletes every row tagged "随手拍" of
                    // both types, so refreshing the user's list also drops the cached public rows.
                    DeleteBuilder<NewListItemDataClass.NewListInfo, Integer> deleteBuilder = dao
                            .deleteBuilder();
                    deleteBuilder.where().eq("indexname", "随手拍");
                    deleteBuilder.delete();
                }

                // One instance is reused: its fields are overwritten for each item and create() is
                // called once per item.
                NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
                info.setDao(dao);
                for (int i = 0; i < datalist.size(); i++) {
                    info.setId(datalist.get(i).id);
                    // The only caller passes "FORUM_PLF", so the else branch runs and indexname is
                    // always "随手拍"; the indexName argument is not stored on that path.
                    if (!TextUtils.isEmpty(sourceKey)
                            && sourceKey.equals("NEWS_CHILD_NOTOP_PLF")) {
                        info.setThreeindexname(indexName);
                    } else if (!TextUtils.isEmpty(sourceKey)
                            && sourceKey.equals("NEWS_CHILD_PLF")) {
                        info.setThreeindexname(indexName);
                    } else {
                        info.setIndexname("随手拍");
                    }
                    info.setSortNo(datalist.get(i).sortNo);
                    info.setTitlename(datalist.get(i).titlename);
                    info.setListViewType(datalist.get(i).listViewType);
                    info.setTitle(datalist.get(i).title);
                    info.setInfoSource(datalist.get(i).infoSource);
                    info.setOnlineDate(datalist.get(i).onlineDate);
                    info.setOnlineTime(datalist.get(i).onlineTime);
                    info.setReplyCount(datalist.get(i).replyCount);
                    info.setViewCount(datalist.get(i).viewCount);
                    if (!TextUtils.isEmpty(sourceKey)
                            && sourceKey.equals("FORUM_PLF")) {
                        // For "FORUM_PLF" the type column gets the request type ("1" or "2")
                        // rather than the item's own type, which is what the cache query in
                        // onError filters on.
                        info.setType(type);
                    } else {
                        info.setType(datalist.get(i).type);
                    }
                    info.setInfoLabel(datalist.get(i).infoLabel);
                    info.setImages(datalist.get(i).images);
                    info.setMultipleImgCount(datalist.get(i).multipleImgCount);
                    info.setInformationId(datalist.get(i).informationId);
                    info.setContentUrl(datalist.get(i).contextType);
                    // The only caller passes "" here.
                    info.setIsDataType(isDataType);
                    info.setDetailViewType(datalist.get(i).detailViewType);
                    info.setSourceType(datalist.get(i).sourceType);

                    info.setContent(datalist.get(i).content);
                    info.setUserId(datalist.get(i).userId);
                    info.setPriseCount(datalist.get(i).priseCount);
                    info.setShootType(datalist.get(i).shootType);
                    info.setCreateTime(datalist.get(i).createTime);
                    info.setPlace(datalist.get(i).place);
                    info.setUserImg(datalist.get(i).userImg);
                    info.setNickname(datalist.get(i).nickname);
                    info.setDescs(datalist.get(i).descs);
                    info.setIsPraised(datalist.get(i).isPraised);
                    info.setStatus(datalist.get(i).status);
                    info.create();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到写随手拍
     */
    private void gotoWriteShoot() {
        // Without a token the user logs in first under request code 1003; a RESULT_OK return then
        // opens the release screen from onActivityResult.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intent, 1003);
            return;
        }

        Intent intent = new Intent(mContext, ReleaseMessageActivity.class);
        startActivityForResult(intent, RELEASECODE);
    }

    @Override
    public void onClick(View v) {
        // All clicks registered with this listener arrive here and are told apart by view id.
        switch (v.getId()) {
            case R.id.news_search_back:
                getActivity().finish();
                break;
            case R.id.ivwrite_shoot:
                gotoWriteShoot();
                break;
            // Empty-state send button: same login-then-release flow as gotoWriteShoot.
            case R.id.llclick_send_my_shoot:
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1003);
                    return;
                }

                Intent intent = new Intent(mContext, ReleaseMessageActivity.class);
                startActivityForResult(intent, RELEASECODE);
                break;
            case R.id.tvshoot:
                // Clears the empty-state header from both lists before switching to the public
                // tab.
                xlvreadilyShoot.removeHeaderView(viewNoMyShootView);
                xlvmyreadilyShoot.removeHeaderView(viewNoMyShootView);

                shootType = "1";
                tvshoot.setSelected(true);
                tvmyshoot.setSelected(false);
                SPreferencesmyy.setData(mContext, "isMyShoot", false);
                // If the page actually changes, onPageSelected runs too, sets the same fields and
                // loads the page if its list is empty.
                vpReadilyShootPager.setCurrentItem(0);
                break;
            case R.id.tvmyshoot:
                shootType = "2";
                tvshoot.setSelected(false);
                tvmyshoot.setSelected(true);
                SPreferencesmyy.setData(mContext, "isMyShoot", true);
                vpReadilyShootPager.setCurrentItem(1);
                break;
            // Tapping the error panel retries: still offline shows the panel again, otherwise it
            // shows the content and reloads the current type.
            case R.id.icErrorView:
                if (!BaseActivity.isNetworkAvailable(mContext)) {
                    icErrorView.setVisibility(View.VISIBLE);
                    flHomeReadily.setVisibility(View.GONE);
                    showToast("网络不可用");
                } else {
                    icErrorView.setVisibility(View.GONE);
                    flHomeReadily.setVisibility(View.VISIBLE);

                    getShootInfoList(false, Configs.appId, token, "", shootType, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored. For an OK result carrying data, its "position" extra
        // (default 0) is passed to MediaHelp.seekTo before dispatching on the request code.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                MediaHelp.getInstance().seekTo(
                        data.getIntExtra("position", 0));
            }
            switch (requestCode) {
                case RELEASECODE:
                    // After a post is released the stored credentials are re-read, nulls becoming
                    // "", and the current list is reloaded from its first page.
                    user = new UserDao(getActivity()).queryForId(1);
                    try {
                        sessionId = user.getSessionId() == null ? "" : user.getSessionId();
                        token = user.getToken() == null ? "" : user.getToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getShootInfoList(false, Configs.appId, token, "", shootType, "");
                    break;
                case 1003:
                    // A successful login leads straight to the release screen, so the write flow
                    // continues without a second tap.
                    Intent intent = new Intent(mContext, ReleaseMessageActivity.class);
                    startActivityForResult(intent, RELEASECODE);
                    break;
            }
        }
    }

    // Keeps the tab highlight, shootType and mBaseAdapter in step with the visible page, and loads
    // a page's first data when its list is still empty.
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 is the public list (type "1") and any other position the user's list (type
            // "2"), matching the order in mArrayListView.
            if (position == 0) {
                tvshoot.setSelected(true);
                tvmyshoot.setSelected(false);
                shootType = "1";
                mBaseAdapter = mReadilyShootAdapter;
                if (mListReadilyShootData != null
                        && mListReadilyShootData.size() == 0) {
                    getShootInfoList(false, Configs.appId, token, "", shootType, "");
                }
            } else {
                tvshoot.setSelected(false);
                tvmyshoot.setSelected(true);
                mBaseAdapter = mMyReadilyShootAdapter;
                shootType = "2";
                if (mMyListReadilyShootData != null
                        && mMyListReadilyShootData.size() == 0) {
                    getShootInfoList(false, Configs.appId, token, "", shootType, "");
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 按键监听，关闭举报弹窗
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On a key press, a report popup shown by the public adapter is closed and
            // "isVideoPopShow" is set true in preferences.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mReadilyShootAdapter != null
                        && mReadilyShootAdapter.mPopupWindowReport != null
                        && mReadilyShootAdapter.mPopupWindowReport.isShowing()) {
                    mReadilyShootAdapter.closePopWin();
                    SPreferencesmyy.setData(getActivity(), "isVideoPopShow",
                            true);
                }
            } else if (event.getAction() == KeyEvent.KEYCODE_VOLUME_DOWN
                    || event.getAction() == KeyEvent.KEYCODE_VOLUME_UP) {
                SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
            }
            // Returning false leaves the key event unconsumed, so the list's default key handling
            // still runs.
            return false;
        }
    };

    // Each adapter receives this fragment as its third argument.
    private ReadilyShootAdapter getReadilyShootAdapter(
            ArrayList<NewListItemDataClass.NewListInfo> mList) {
        return new ReadilyShootAdapter(getActivity(), mList, this);
    }

    /**
     * content: 获取用户Sessionid，成功后再请求随手拍列表
     */
    private void getDataSessionid(boolean isAdd, String appId, String token,
                                  String shootInfoId, String type, String lastId) {
        // Sends the stored session id and token, or "" when the row or a field is missing, along
        // with the device code and the location values from Configs.
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams requestParams = new RequestParams(
                "https://api.app.example/userVisit.html");
        requestParams.addBodyParameter("appId", Configs.appId);
        requestParams.addBodyParameter("sessionId", uc != null
                && uc.getSessionId() != null ? uc.getSessionId() : "");
        requestParams.addBodyParameter("token", uc != null
                && uc.getToken() != null ? uc.getToken() : "");

        requestParams.addBodyParameter("phoneCode",
                XinhualongApplication.device_code);// 手机设备码

        requestParams.addBodyParameter("place", Configs.place);
        requestParams.addBodyParameter("lng", Configs.lng);
        requestParams.addBodyParameter("lat", Configs.lat);
        System.out.println("x.http().post(requestParams, new callBack(1)); +");
        // The callback carries the original list arguments so it can send the list request once
        // the session arrives.
        x.http()
                .post(requestParams, new callBackSessionid(isAdd, appId, token, shootInfoId, type, lastId));
    }

    // Holds the arguments of the list load that was waiting for a session; only onSuccess acts,
    // and the other callbacks do nothing.
    private class callBackSessionid implements
            Callback.ProgressCallback<String> {
        private String type = "";
        private boolean isAdd;
        private String appId;
        private String token;
        private String shootInfoId;
        private String lastId;

        public callBackSessionid(boolean isAdd, String appId, String token,
                                 String shootInfoId, String type, String lastId) {
            this.isAdd = isAdd;
            this.appId = appId;
            this.token = token;
            this.shootInfoId = shootInfoId;
            this.type = type;
            this.lastId = lastId;
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onSuccess(String result) {
            UserVisitResponseBean userBean = null;
            try {
                Gson g = new Gson();
                userBean = g.fromJson(result, UserVisitResponseBean.class);
                // A missing body or a non-zero code only shows a toast; execution still falls
                // through to initControl and the list request below.
                if (userBean == null || userBean.code != 0) {
                    BaseTools.getInstance().showToast(mContext,
                            userBean.message);
                } else {
                    // Status 1 only warns that the account is disabled; the session is still
                    // stored and the list is still requested.
                    if (userBean.data.status == 1) {
                        Toast.makeText(mContext, "您的账户已被禁用,部分功能将无法正常使用！", Toast.LENGTH_LONG).show();
                    }
                    try {

                        // Upserts user row 1: creates it when absent, otherwise updates it. Only
                        // sessionId and phoneCode are written, so a stored token is left
                        // unchanged.
                        UserDao ud = new UserDao(mContext);
                        // 查看本地有无记录
                        UserClass uc = ud.queryForId(1);
                        if (uc == null) {
                            uc = new UserClass();
                            uc.setId(1);
                            uc.setSessionId(userBean.data.sessionId);
                            uc.setPhoneCode(userBean.data.phoneCode);
                            // 无记录则写本地
                            new UserDao(mContext).create(uc);
                        } else {
                            uc.setId(1);
                            uc.setSessionId(userBean.data.sessionId);
                            uc.setPhoneCode(userBean.data.phoneCode);
                            // 有记录则更新本地
                            new UserDao(mContext).update(uc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Re-reads row 1 so the outer sessionId field holds the new session. The request
                // below sends that field, while its token argument is this callback's own stored
                // copy.
                initControl(mContext);

                getShootInfoListRequest(isAdd, appId, token,
                        shootInfoId, type, lastId);
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(mContext,
                        "数据解析错误");
            }
        }
    }
}
