/*
 * Shows the signed-in user's favorited news in a pull-to-refresh list and keeps it in step with
 * the server and with changes made on other screens. Each request is an xUtils POST that carries
 * the appId plus the session id and token of the user stored under id 1. A refresh sends an empty
 * lastFavoriteId to get the first page, and load-more sends the favoriteId of the last row as a
 * cursor. The inner callBack handles both list fetches (flag 1) and favorite removals (flag 2). On
 * resume the list is reloaded, and reply or praise changes that other screens left in
 * SPreferencesmyy are copied onto one row, after which those keys are cleared.
 */
package com.jw.sz.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.adapter.NewsListAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.RremoveFavoritesDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.SPreferencesmyy;
import com.jw.sz.view.XListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCollectionFragmentNews extends BaseFragement {
    private ArrayList<NewListItemDataClass.NewListInfo> mDataNews;
    private NewsListAdapter mNewsListAdapter;
    private XListView xlistview;
    /**
     * Set back to false by setInitData, which runs on every resume and after each successful
     * removal.
     */
    private Boolean isDelete = false;
    private TextView tv_title;
    private TextView topTitle;
    private FragmentActivity activity;
    /**
     * Cached so the layout is inflated once; later onCreateView calls return this same instance.
     */
    private View mView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        // initView runs only on the first inflation, so the adapter, the list data and the
        // listeners survive when the view is recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.my_collection_act_sizheng, container, false);
            activity = getActivity();
            initView();
        }
        // A cached view may still be attached to its previous container. Detaching it first lets
        // the framework add it again without the "child already has a parent" error.
        ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null) {
            p.removeView(mView);
        }

        return mView;
    }

    private void refreshData() {
        getData("", false);

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        setInitData();
        if (mNewsListAdapter != null) {
            // The count and praise values are applied only while "ischangereplycount" is true. For
            // example, with index 3, count "12" and 10 rows, row 3's reply count becomes "12".
            if ((Boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false)) {
                if (mDataNews != null && mDataNews.size() > 0) {

                    // 设置评论个数
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString()) && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1) {
                        // Index -1 is already excluded above, so only indices from 0 to size-1
                        // pass. An index of 10 on a 10-row list is ignored.
                        if ((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mDataNews.size()) {
                            mDataNews.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
                        }
                    }
                    // 新闻列表设置点赞
                    if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString()) && (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1) {
                        if ((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) < mDataNews.size()) {
                            // The praise flag and praise count are written together; a missing
                            // stored count falls back to "0".
                            mDataNews.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
                            mDataNews.get((int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
                        }
                    }
                }
            }

            // The keys are cleared whether or not they were applied, so stale values cannot land
            // on a row at a later resume.
            SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
            SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
            SPreferencesmyy.setData(mContext, "ischangereplycount", false);
            SPreferencesmyy.setData(mContext, "listdatatypecount", "");
            SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
            mNewsListAdapter.notifyDataSetChanged();
            xlistview.stopRefresh();
            xlistview.stopLoadMore();
            xlistview.mFooterView.hide();
        }
    }


    private void initView() {

        // The adapter shares this list object, so every change to it is followed by
        // notifyDataSetChanged.
        mDataNews = new ArrayList<>();
        mNewsListAdapter = new NewsListAdapter(mContext, mDataNews, "MyCollection", "", "");

        xlistview = (XListView) mView.findViewById(R.id.xlistview);
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        xlistview.mFooterView.hide();
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setAdapter(mNewsListAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData("", false);
            }

            @Override
            public void onLoadMore() {
                // Load-more uses the last row's favoriteId as the cursor; with an empty list no
                // request is sent.
                if (mDataNews != null && mDataNews.size() > 0) {
                    getData(mDataNews.get(mDataNews.size() - 1).favoriteId, true);
                }
            }
        });
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isDelete.booleanValue();
            }
        });


        // 默认是请求的收藏列表
        getData("", false);


    }

    /**
     * lastId "" means the first page. isAdd chooses between appending to the current rows (true)
     * and replacing them (false).
     */
    private void getData(String lastId, boolean isAdd) {
        RequestParams params = new RequestParams("https://api.newsapp.example/user/favorites.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao dao = new UserDao(activity);
        UserClass uc = dao.queryForId(1);
        params.addBodyParameter("sessionId", uc.getSessionId());
        params.addBodyParameter("token", uc.getToken());
        params.addBodyParameter("lastFavoriteId", lastId);
        // lastId is passed to the callback so an empty response can be told apart as either no
        // favorites at all or no further pages.
        x.http().post(params, new callBack(1, isAdd, lastId));
    }

    private void deleteData(String ids) {
        RequestParams params = new RequestParams("https://api.newsapp.example/user/removeFavorites.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao dao = new UserDao(activity);
        UserClass uc = dao.queryForId(1);
        params.addBodyParameter("sessionId", uc.getSessionId());
        params.addBodyParameter("token", uc.getToken());
        params.addBodyParameter("ids", ids);
        // The isAdd and lastId arguments are not read in the flag-2 branch; only flag 2 matters
        // for the response.
        x.http().post(params, new callBack(2, true, ""));
    }


    /**
     * One callback type serves both requests; flag decides which response class parses the result.
     * xUtils calls onFinished after success, error or cancel, so the refresh and load indicators
     * always stop there.
     */
    private class callBack implements Callback.ProgressCallback<String> {
        int flag = -1;
        boolean isAdd;
        String lastId;

        public callBack(int flag, boolean isAdd, String lastId) {
            this.flag = flag;
            this.isAdd = isAdd;
            this.lastId = lastId;
        }

        @Override
        public void onSuccess(String result) {
            System.out.println("返回数据：" + result);
            try {
                // 我的收藏列表
                if (flag == 1) {
                    NewListItemDataClass nlidc = new NewListItemDataClass();
                    nlidc.getDataClassFromStr(result);
                    // Code "999992" sends the user to login, "0" is handled as a list result, and
                    // any other code shows the server's msg.
                    if (nlidc != null && !TextUtils.isEmpty(nlidc.code) && nlidc.code.equals("999992")) {
                        Configs.gotoLogin(activity);
                    } else if (nlidc != null && !TextUtils.isEmpty(nlidc.code) && nlidc.code.equals("0")) {
                        // An empty first page clears the rows and shows the no-data toast. An
                        // empty later page keeps the current rows and shows the no-more-data
                        // toast.
                        if (lastId.equals("") && nlidc.data.dataList.size() == 0) {
                            xlistview.setSelection(0);
                            xlistview.stopRefresh();
                            xlistview.mFooterView.hide();
                            mDataNews.clear();
                            mNewsListAdapter.notifyDataSetChanged();
                            BaseTools.getInstance().showToast(activity, Configs.noDataInterface);
                            return;
                        } else if (!lastId.equals("") && nlidc.data.dataList.size() == 0) {
                            BaseTools.getInstance().showToast(activity, Configs.noMoreDataInterface);
                            return;
                        }
                        // In replace mode the old rows are dropped before adding. For example, 20
                        // shown rows and a refresh returning 5 items leave 5 rows.
                        if (!isAdd) {
                            xlistview.setSelection(0);
                            mDataNews.clear();
                            mNewsListAdapter.notifyDataSetChanged();
                        }
                        mDataNews.addAll(nlidc.data.dataList);
                        xlistview.stopRefresh();
                        xlistview.mFooterView.hide();
                        mNewsListAdapter.notifyDataSetChanged();
                    } else {
                        BaseTools.getInstance().showToast(activity, nlidc.msg);
                    }
                }
                // 移除收藏
                else if (flag == 2) {
                    RremoveFavoritesDataClass rfdc = new RremoveFavoritesDataClass();
                    rfdc.getDataClassFromStr(result);
                    if (rfdc != null && !TextUtils.isEmpty(rfdc.code) && rfdc.code.equals("0")) {
                        showToast("删除收藏成功");
                        // After a removal succeeds, the delete state is reset and the first page
                        // is fetched again, so the removed items disappear.
                        setInitData();
                        getData("", false);
                    } else {
                        if (rfdc != null && !TextUtils.isEmpty(rfdc.msg)) {
                            showToast(rfdc.msg);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }

        @Override
        public void onFinished() {
            xlistview.stopRefresh();
            xlistview.stopLoadMore();
            xlistview.mFooterView.hide();
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            BaseTools.getInstance().showToast(getActivity(), Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long l, long l1, boolean b) {
        }
    }


    /**
     * Puts the list back into its default state: delete mode off, pull-refresh and load-more on,
     * the stored "isdeleteitem" set to "0", scrolled to the top, and the adapter's setIdsList
     * called.
     */
    private void setInitData() {
        isDelete = false;
        xlistview.setPullRefreshEnable(true);// 设置顶部刷新
        SPreferencesmyy.setData(mContext, "isdeleteitem", "0");// 默认为没有点击删除按钮
        xlistview.setPullLoadEnable(true);
        xlistview.scrollTo(0, 0);
        mNewsListAdapter.setIdsList();
    }


    /**
     * Request code (0x123, decimal 291) that makes onActivityResult reload the first page.
     */
    public static final int BACKSUCCEED = 0X123;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The reload runs for any resultCode. The notify call right after it redraws the
            // current rows, because the new data arrives later in the callback, which notifies
            // again.
            case BACKSUCCEED:
                getData("", false);
                mNewsListAdapter.notifyDataSetChanged();
                break;
        }
    }
}
