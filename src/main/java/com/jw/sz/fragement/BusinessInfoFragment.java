/*
 * Shows a pull-to-refresh list of shops for one app column, narrowed by three drop menus (sort
 * order, area, kind) and an optional name search. Area and kind choices come from two POST
 * requests and fill their menus. Every menu pick, search, refresh or matching broadcast goes
 * through filter, which turns the chosen menu positions into ids and calls requireBusniessInfo.
 * Each request carries a CallBack: its type tells onSuccess which response it is handling, and its
 * isAdd flag decides whether shop results replace the list or extend it. The fields order, areaId
 * and kindId hold the current filter state that all of these paths read.
 */
package com.jw.sz.fragement;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.adapter.BusinessInfoAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.conversation.customview.DropMenu;
import com.jw.sz.conversation.customview.DropMenuClickInterface;
import com.jw.sz.conversation.utils.JsonUtil;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.GetColumnRequestDataClass;
import com.jw.sz.dataclass.ShopInfoDataclass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.view.XListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The ValidFragment lint check is suppressed because the class has only constructors that take
 * arguments.
 */
@SuppressLint("ValidFragment")
public class BusinessInfoFragment extends BaseFragement implements View.OnClickListener, DropMenuClickInterface {
    private View view;

    /**
     * Set in onCreateView to the instance whose view was just inflated; being static, the
     * reference stays until another instance replaces it.
     */
    public static BusinessInfoFragment instance;
    private UserClass uClass;
    /**
     * False while the last network check found no connection; onRefresh uses the change back to
     * true to show the menus again and refetch area and kind data.
     */
    private boolean linkNetStatus = true;

    private LinearLayout llBusniessDropmenu;

    private DropMenu dropMenuSort, dropMenuArea, dropMenuKind;

    private ImageView ivSearch;
    /**
     * True while the search bar is open; each tap on the search icon flips it.
     */
    private boolean searchClickStatus;

    private LinearLayout llSearch;
    private EditText etSearch;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same list object.
     */
    private ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShopInfoDataInfo;
    private XListView xListView;
    private BusinessInfoAdapter mBusinessInfoAdapter;

    private BusinessReceiver businessReceiver;

    /**
     * Callback whose doMyWork reloads the default list: nearest-first order with no area, kind,
     * search text or paging cursor.
     */
    private BaseTools.GetSessionRequestNetInterFace mInterface;

    private GetColumnRequestDataClass.ColumnsInfo mColumnsInfo;
    private String columnsId;

    public BroadcastReceiver mBroadcastReceiver;

    /**
     * Each constructor leaves the other id source null; every request uses mColumnsInfo.id when
     * mColumnsInfo is set, otherwise columnsId.
     */
    public BusinessInfoFragment(GetColumnRequestDataClass.ColumnsInfo mColumnsInfo) {
        this.mColumnsInfo = mColumnsInfo;
    }

    public BusinessInfoFragment(String columnsId) {
        this.columnsId = columnsId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //注册广播,监听返回评论后及时刷新数据
        IntentFilter intentFilter = new IntentFilter();
        // The receiver reloads the list when a broadcast with this action carries the business_ad
        // flag; it stays registered until onDestroy.
        intentFilter.addAction("comment.broadcast.com.sizheng.xhl");
        businessReceiver = new BusinessReceiver();
        getActivity().registerReceiver(businessReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so setup, the first requests and listener wiring
        // run only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.busniess_info_fragment, container, false);
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            instance = this;
            mInterface = new BaseTools.GetSessionRequestNetInterFace() {
                @Override
                public void doMyWork() {
                    requireBusniessInfo(false, "d", "", "", "", "", "");
                }
            };
            // init must run first, because requiredata and controlOnclickEvent use the lists,
            // adapter and views it creates.
            init();
            requiredata();
            controlOnclickEvent();
            //接收评论数变化,更新对应条目
            mBroadcastReceiver = new BusinessReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    int position = intent.getIntExtra("position", 0);
                    String commentNum = intent.getStringExtra("commoentNum");

                    if (mShopInfoDataInfo != null && mShopInfoDataInfo.size() > position) {
                        mShopInfoDataInfo.get(position).replyCount = commentNum;
                        mBusinessInfoAdapter.notifyDataSetChanged();
                    }
                }
            };
        }
        // On a later call the cached view may still be attached to the previous container;
        // detaching it first avoids returning a view that already has a parent, which Android
        // rejects with an exception.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Must run after view is inflated, because getView searches inside that view; it styles the
     * three menus alike, builds the fixed sort options, starts the area and kind lists and
     * attaches the adapter.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        llBusniessDropmenu = getView(R.id.busniess_dropmenu_ll);
        dropMenuSort = getView(R.id.dropmenu_busniess_sort);
        dropMenuSort.setBackgroud(R.color.white);
        dropMenuSort.setMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuSort.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuSort.setShadowHeight(200);
        dropMenuSort.setDropMenuClickInterface(this);

        dropMenuArea = getView(R.id.dropmenu_busniess_area);
        dropMenuArea.setBackgroud(R.color.white);
        dropMenuArea.setMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuArea.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuArea.setDropMenuClickInterface(this);
        dropMenuArea.setShadowHeight(200);

        dropMenuKind = getView(R.id.dropmenu_busniess_kind);
        dropMenuKind.setBackgroud(R.color.white);
        dropMenuKind.setMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuKind.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuKind.setDropMenuClickInterface(this);
        dropMenuKind.setShadowHeight(200);

        // Labels and sortIdList are parallel by index: position 0 sends order d, 1 sends c and 2
        // sends r.
        dropSortList = new ArrayList<String>();
        dropSortList.add("离我最近");
        dropSortList.add("人气最高");
        dropSortList.add("评价最好");
        dropMenuSort.setDataSource(dropSortList);

        sortIdList = new ArrayList<>();
        sortIdList.add("d");
        sortIdList.add("c");
        sortIdList.add("r");

        // Area and kind labels start with a 全部 entry at index 0 while their id lists start empty,
        // so menu position p is later matched to id index p - 1 in filter.
        dropAreaList = new ArrayList<>();
        dropAreaList.add("全部");
        areaIdList = new ArrayList<>();

        dropKindList = new ArrayList<>();
        dropKindList.add("全部");
        kindIdList = new ArrayList<>();

        ivSearch = getView(R.id.busniess_dropmenu_search);
        ivSearch.setOnClickListener(this);

        // noNetNote returns false when offline; the menus are then hidden and linkNetStatus
        // records this so a later refresh can restore them.
        if (!noNetNote()) {
            linkNetStatus = false;
            llBusniessDropmenu.setVisibility(View.GONE);
        }

        llSearch = getView(R.id.busniess_search_ll);
        etSearch = getView(R.id.busniess_search_editext);

        //商家列表
        mShopInfoDataInfo = new ArrayList<ShopInfoDataclass.ShopInfoDataInfo>();
        xListView = getView(R.id.busniess_xlistview);
        // The adapter receives the same column id that the requests send as appColumnsId.
        if (mColumnsInfo != null) {
            mBusinessInfoAdapter = new BusinessInfoAdapter(getContext(), mShopInfoDataInfo, mColumnsInfo.id);
        } else {
            mBusinessInfoAdapter = new BusinessInfoAdapter(getContext(), mShopInfoDataInfo, columnsId);
        }
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        //隐藏底部视图
        xListView.mFooterView.hide();
        xListView.setAdapter(mBusinessInfoAdapter);
    }

    /**
     * 请求数据
     */
    private void requiredata() {
        // The three POSTs run asynchronously, so the shop list may arrive before the menus are
        // filled; this first shop request uses fixed defaults (order d, no area, kind, name or
        // cursor) rather than menu state.
        requireArea();
        requireKind();
        requireBusniessInfo(false, "d", "", "", "", "", "");
    }

    //请求区域信息
    private void requireArea() {
        // Reads the stored user with id 1; when there is none, or its session id or token is null,
        // an empty string is sent in its place.
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams("https://api.shop-portal.example/shopRegion.html");
        params.addBodyParameter("appId", Configs.appId);
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
            params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        }
        if (mColumnsInfo != null) {
            params.addBodyParameter("appColumnsId", mColumnsInfo.id);
        } else {
            params.addBodyParameter("appColumnsId", columnsId);
        }
        // Type 0 sends the response to the area lists; isAdd has no effect for this type.
        x.http().post(params, new CallBack(false, 0));
    }

    //请求种类信息
    private void requireKind() {
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams("https://api.shop-portal.example/shopCategory.html");
        params.addBodyParameter("appId", Configs.appId);
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
            params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        }
        if (mColumnsInfo != null) {
            params.addBodyParameter("appColumnsId", mColumnsInfo.id);
        } else {
            params.addBodyParameter("appColumnsId", columnsId);
        }
        // Type 1 sends the response to the kind lists.
        x.http().post(params, new CallBack(false, 1));
    }

    /**
     * 请求商家信息
     */
    private void requireBusniessInfo(boolean isAdd, String order, String regionCode, String shopCategoryId, String shopName, String lastBusinessValue, String lastShopId) {
        // Posts one page request. filter passes empty regionCode and shopCategoryId when 全部 is
        // chosen, and empty cursor values for a first page; onLoadMore passes the last shown
        // shop's sort value and id as the cursor.
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams("https://api.shop-portal.example/shopInfo.html");
        params.addBodyParameter("appId", Configs.appId);
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
            params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        }
        String myLatitude, myLongitude;
        // The pattern groups integer digits in sixes and always prints six decimals with a dot,
        // because US symbols are forced whatever the device locale; for example 22.5 becomes
        // 22.500000. Double.parseDouble throws if Configs.lat or Configs.lng is null or not
        // numeric.
        DecimalFormat df = new DecimalFormat("#,#####0.000000", DecimalFormatSymbols.getInstance(Locale.US));
        Double d_latitude = Double.parseDouble(Configs.lat);
        Double d_longitude = Double.parseDouble(Configs.lng);
        myLatitude = df.format(d_latitude); //保留6位小数
        myLongitude = df.format(d_longitude);

        params.addBodyParameter("lat", myLatitude);
        params.addBodyParameter("lng", myLongitude);

        if (mColumnsInfo != null) {
            params.addBodyParameter("appColumnsId", mColumnsInfo.id);
        } else {
            params.addBodyParameter("appColumnsId", columnsId);
        }

        params.addBodyParameter("order", order);
        params.addBodyParameter("regionCode", regionCode);
        params.addBodyParameter("shopCategoryId", shopCategoryId);
        params.addBodyParameter("shopName", shopName);
        params.addBodyParameter("lastBusinessValue", lastBusinessValue);
        params.addBodyParameter("lastShopId", lastShopId);
        // Type 2 marks a shop response; isAdd true appends the page, false replaces the list.
        x.http().post(params, new CallBack(isAdd, 2));
    }

    /**
     * 绑定控件事件
     */
    private void controlOnclickEvent() {
        xlistviewEvent();
        // Search, go or done hides the keyboard and starts a first-page query by name with the
        // current order and menu filters; blank text sends nothing, but the key is still consumed
        // by returning true.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager manager = (InputMethodManager) v.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String name = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        filter(false, order, name, "", "");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void xlistviewEvent() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Offline: empties the list and stops the indicators instead of sending a request.
                if (!noNetNote()) {
                    linkNetStatus = false;
                    llBusniessDropmenu.setVisibility(View.GONE);
                    mShopInfoDataInfo.clear();
                    mBusinessInfoAdapter.notifyDataSetChanged();
                    stopLoadAndRefresh();
                    return;
                } else {
                    // Back online after being offline: shows the menus and refetches area and
                    // kind, then sets the flag so later refreshes skip this step.
                    if (!linkNetStatus) {
                        llBusniessDropmenu.setVisibility(View.VISIBLE);
                        requireArea();
                        requireKind();
                        linkNetStatus = true;
                    }
                }

                // Loads the stored user the first time a refresh runs.
                if (uClass == null) {
                    uClass = new UserDao(mContext).queryForId(1);
                }
                //离我最近 人气最高等排序方式

                String name = etSearch.getText().toString().trim();
                // A refresh always reloads page one, keeping the current search text, order and
                // menu filters.
                filter(false, order, name, "", "");
            }

            @Override
            public void onLoadMore() {
                // With no shops there is nothing to page after, so the load indicator is stopped
                // without a request.
                if (mShopInfoDataInfo == null || mShopInfoDataInfo.size() <= 0) {
                    stopLoadAndRefresh();
                } else {
                    String name = etSearch.getText().toString().trim();

                    // The cursor is the last shop's value for the active order plus its id:
                    // distance for d, collectCount for c, replyCount for r. For example, with
                    // order c and a last shop whose collectCount is 12 and id is 40, the request
                    // sends 12 and 40 with isAdd true, so the results are appended.
                    if (!TextUtils.isEmpty(order)) {
                        if (order.equals("d")) {
                            filter(true, order, name, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).distance, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
                        } else if (order.equals("c")) {
                            filter(true, order, name, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).collectCount, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
                        } else if (order.equals("r")) {
                            filter(true, order, name, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).replyCount, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
                        }
                    } else {
                        // An empty order falls back to the distance cursor.
                        filter(true, order, name, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).distance, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
                    }
                }
            }
        });
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling takes focus away from the search box.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (etSearch.hasFocus()) {
                        etSearch.clearFocus();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // Any touch on the list hides the keyboard; returning false leaves scrolling and item
        // clicks to the list itself.
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager manager = (InputMethodManager) v.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Unchecked cast to whatever type the caller assigns; a wrong type fails with
     * ClassCastException at the call site, and an id not found in view yields null.
     */
    private <T extends View> T getView(int id) {
        return (T) view.findViewById(id);
    }

    //下拉菜单回调点击事件
    @Override
    public void dropMenuItemClick(int position, int id) {
        // The menu is identified by comparing the reporting view's id with each menu's id.
        if (id == dropMenuSort.getId()) {
            dropMenuSort.setIndex(position);
            // The sort list has no 全部 entry, so only the else branch applies to it and order takes
            // the code at the chosen position.
            if (dropSortList.get(position).equals("全部")) {
                dropMenuSort.setTitleText("排序");
                sortId = -1;
            } else {
                sortId = position;
                order = sortIdList.get(position);
            }
        } else if (id == dropMenuArea.getId()) {
            dropMenuArea.setIndex(position);
            // Choosing 全部 resets the title and sets areaId to -1, which filter reads as no area;
            // any other position is stored as is and shifted by one in filter.
            if (dropAreaList.get(position).equals("全部")) {
                dropMenuArea.setTitleText("区域");
                areaId = -1;
            } else {
                areaId = position;
            }
        } else if (id == dropMenuKind.getId()) {
            dropMenuKind.setIndex(position);
            if (dropKindList.get(position).equals("全部")) {
                dropMenuKind.setTitleText("种类");
                kindId = -1;
            } else {
                kindId = position;
            }
        }
        // Any menu pick reloads page one with the current search text.
        String name = etSearch.getText().toString().trim();
        filter(false, order, name, "", "");
    }

    /**
     * 点击菜单取得数据
     *
     * @param isAdd
     * @param order             排序方式 d:离我最近 c:人气最高 r:评价最好
     * @param shopName          商家名称
     * @param lastBusinessValue 最后一条的排序值
     * @param lastShopId        最后一条shopid
     */
    private void filter(boolean isAdd, String order, String shopName, String lastBusinessValue, String lastShopId) {
        // Covers all four combinations of area and kind selection. Positions are shifted down by
        // one because index 0 of each label list is 全部; for example, areaId 3 sends
        // areaIdList.get(2).
        if (kindId == -1 && areaId == -1) {  //全部
            requireBusniessInfo(isAdd, order, "", "", shopName, lastBusinessValue, lastShopId);
        } else if (kindId == -1 && areaId != -1) {   //按区域查找
            requireBusniessInfo(isAdd, order, areaIdList.get(areaId - 1), "", shopName, lastBusinessValue, lastShopId);
        } else if (kindId != -1 && areaId == -1) {   //按种类查找
            requireBusniessInfo(isAdd, order, "", String.valueOf(kindIdList.get(kindId - 1)), shopName, lastBusinessValue, lastShopId);
        } else if (kindId != -1 && areaId != -1) {   //按区域及种类查找
            requireBusniessInfo(isAdd, order, String.valueOf(areaIdList.get(areaId - 1)), String.valueOf(kindIdList.get(kindId - 1)), shopName, lastBusinessValue, lastShopId);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.busniess_dropmenu_search://点击搜索
                // Opening shows the bar and swaps the icon to close. Closing clears the text,
                // swaps the icon back, hides the keyboard and reloads page one without a name.
                if (!searchClickStatus) {
                    llSearch.setVisibility(View.VISIBLE);
                    searchClickStatus = true;
                    Bitmap closeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.close);
                    ivSearch.setImageBitmap(closeBitmap);
                } else {
                    //关闭键盘
                    llSearch.setVisibility(View.GONE);
                    searchClickStatus = false;
                    etSearch.setText("");
                    Bitmap searchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.search);
                    ivSearch.setImageBitmap(searchBitmap);
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    filter(false, order, "", "", "");
                }
                break;
            case R.id.tv_main_search:
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns true when the network is available; otherwise it shows a toast and returns false, so
     * callers test !noNetNote() for the offline case.
     */
    private boolean noNetNote() {
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            showToast("网络不可用");
            return false;
        }
        return true;
    }

    //停止刷新
    private void stopLoadAndRefresh() {
        // Called when each request finishes, area and kind ones included, and when a refresh or
        // load is skipped, so the list leaves its loading state.
        xListView.stopLoadMore();
        xListView.stopRefresh();
        //隐藏底部视图
        xListView.mFooterView.hide();
    }

    private TextView tv_title;

    //种类，区域
    private List<String> dropAreaList, dropKindList, areaIdList, kindIdList;
    private List<String> dropSortList, sortIdList;
    /**
     * -1 means 全部 or no choice yet for that menu; other values are drop-menu positions, not ids.
     */
    int kindId = -1, sortId = -1, areaId = -1;
    /**
     * Current sort code sent with every filtered request; it starts as d to match the first
     * request.
     */
    private String order = "d";

    /**
     * 请求回调
     * type:0:区域，1:种类 2:商家信息
     */
    public class CallBack implements Callback.ProgressCallback<String> {

        /**
         * type selects the branch in onSuccess; isAdd matters only for type 2.
         */
        private int type; // 0:区域，1:种类  2:商家信息
        private boolean isAdd;

        public CallBack(boolean isAdd, int type) {
            this.type = type;
            this.isAdd = isAdd;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onFinished() {
            // xUtils calls this after success, error or cancel, so the dialog and the pull
            // indicators close however the request ends.
            dismissProgressDialog();
            stopLoadAndRefresh();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Shows the dialog while progress is reported; onFinished dismisses it.
            showProgressDialog();
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (type == 0) {
                    if (jsonObject.has("data")) {
                        // Fills the id and label lists from data.dataList, then hands the label
                        // list to the menu.
                        JsonUtil.getDictionaryListObject(areaIdList, dropAreaList, jsonObject.getJSONObject("data"), "dataList");
                        dropMenuArea.setDataSource(dropAreaList);
                    }
                } else if (type == 1) {
                    if (jsonObject.has("data")) {
                        JsonUtil.getDictionaryListObject(kindIdList, dropKindList, jsonObject.getJSONObject("data"), "dataList");
                        dropMenuKind.setDataSource(dropKindList);
                    }
                } else if (type == 2) {
                    // A response with a non-null data list replaces or extends mShopInfoDataInfo,
                    // and an empty page shows the server msg, if any, as a toast. Without a data
                    // list, only the msg is shown.
                    ShopInfoDataclass infoClass = new ShopInfoDataclass();
                    infoClass.getDataClassFromStr(result);
                    if (infoClass != null && infoClass.data != null && infoClass.data.dataList != null) {
                        if (!isAdd) {
                            mShopInfoDataInfo.clear();
                        }
                        if (infoClass.data.dataList.size() > 0) {
                            mShopInfoDataInfo.addAll(infoClass.data.dataList);
                        } else {
                            if (!TextUtils.isEmpty(infoClass.msg)) {
                                BaseTools.getInstance().showToast(getActivity(), infoClass.msg);
                            }
                        }
                        mBusinessInfoAdapter.notifyDataSetChanged();
                    } else if(infoClass != null && !TextUtils.isEmpty(infoClass.msg)) {
                        showToast(infoClass.msg);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON is printed and ignored; the list keeps its previous contents.
                e.printStackTrace();
            }
        }

        @Override
        public void onWaiting() {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onAttach.
        getActivity().unregisterReceiver(businessReceiver);
    }

    //监听广播
    class BusinessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast whose flage extra equals business_ad triggers a reload. It fetches
            // page one with the current order and menu filters but an empty name, even while
            // search text is shown.
            String type = intent.getStringExtra("flage");
            if (type != null && !TextUtils.isEmpty(type) && type.equals("business_ad")) {
                filter(false, order, "", "", "");
            }
        }
    }
}
