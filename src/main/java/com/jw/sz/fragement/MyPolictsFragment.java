/*
 * Shows the stored user's list of politics items in a pull-to-refresh list, loaded page by page
 * from a remote endpoint with a search query. requireData builds each POST from the user stored
 * under id 1 and hands it a CallBack. The CallBack either replaces or appends the returned rows,
 * notifies the adapter and ends the list's loading indicators. A first-page reload comes from view
 * creation, becoming visible, the host's isChange call, pull-to-refresh and a broadcast. Load-more
 * sends the last item's id to get the next page, and the query set by transmitData goes with later
 * reloads.
 */
package com.jw.sz.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.MyPoliticsPlfActivity;
import com.jw.sz.activity.PoliticsDetailsActivity;
import com.jw.sz.adapter.MyPoliticsAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.conversation.utils.JsonUtil;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.PoliticsHomeVo;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.interfacer.FmToAcDataInterface;
import com.jw.sz.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPolictsFragment extends BaseFragement implements FmToAcDataInterface {

    private View view;
    XListView xListView;
    MyPoliticsAdapter myPoliticsAdapter;
    private List<PoliticsHomeVo> politicsHomeVos;
    private List<PoliticsHomeVo> tempPoliticsHomeVos;
    private PoliticsReceiver politicsReceiver;
    /**
     * Request code for the detail screen. It is given to the host activity's
     * startActivityForResult, so the result reaches that activity rather than this fragment.
     */
    public final int WANTPOLIT_BACK_SUCCESS = 291;
    /**
     * Search text sent with reloads. It starts empty and is replaced only by transmitData.
     */
    private String query = "";
    private boolean isFullScreen = false;
    /**
     * Token of the last user found by requireData; when no user is found it keeps its earlier
     * value. A non-empty token lets an empty page show the no-more-data toast.
     */
    private String token = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered here and unregistered in onDestroy.
        IntentFilter politicsFilter = new IntentFilter();
        politicsFilter.addAction("mypolictsFragment.activity.nanchuan.xhl.com");
        politicsReceiver = new PoliticsReceiver();
        getActivity().registerReceiver(politicsReceiver, politicsFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached, so setup, listener wiring and the first load run only
        // on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.mypolitics_frgment, container, false);
            ((MyPoliticsPlfActivity) getActivity()).setFragmentDataInterface(this);
            init(view);
            requireData(false, "", "");
            xlistViewEvent();
        }
        // A cached view may still sit in the container of an earlier call. Detaching it first
        // keeps it from having two parents when it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(politicsReceiver);
    }

    private void init(View view) {
        politicsHomeVos = new ArrayList<PoliticsHomeVo>();
        xListView = (XListView) view.findViewById(R.id.mypolicts_xlistview);
        // The adapter is built over politicsHomeVos, the list that CallBack clears and fills.
        myPoliticsAdapter = new MyPoliticsAdapter(mContext, politicsHomeVos, R.layout.xlist_home_politics_item);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.mFooterView.hide();
        xListView.setAdapter(myPoliticsAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the view and list do not exist yet, so the reload waits for both.
        if (isVisibleToUser && view != null) {
            requireData(false, query, "");
        }
    }

    private void requireData(boolean isAdd, String query, String lastId) {
        UserDao userDao = new UserDao(mContext);
        // The user stored under id 1 supplies session and token; if there is none, both are sent
        // empty.
        UserClass uc = userDao.queryForId(1);
        RequestParams params = new RequestParams("https://api.transit-app.example/wz/myList.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc == null ? "" : uc.getSessionId());
        if (uc == null) {
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("token", uc.getToken());
            token = uc.getToken();
        }
        // An empty lastId asks for the first page. isAdd then decides in CallBack whether the rows
        // replace or extend the list.
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("query", query);
        x.http().post(params, new CallBack(isAdd));
    }

    private void xlistViewEvent() {
        //item 点击
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoliticsHomeVo item = (PoliticsHomeVo) parent.getAdapter().getItem(position);
                // A null item opens nothing.
                if (item != null) {
                    Intent intent = new Intent(mContext, PoliticsDetailsActivity.class);
                    intent.putExtra("politcsdetail", item);
                    getActivity().startActivityForResult(intent, WANTPOLIT_BACK_SUCCESS);
                }
            }
        });

        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                requireData(false, query, "");
            }

            @Override
            public void onLoadMore() {
                // The paging key is the last loaded item's id. With 10 rows whose last id is 57,
                // lastId is "57"; with no rows it stays empty and the first page is appended.
                String lastId = "";
                if (politicsHomeVos != null) {
                    if (politicsHomeVos.size() > 0) {
                        lastId = String.valueOf(politicsHomeVos.get(politicsHomeVos.size() - 1).getId());
                    }
                }
                requireData(true, query, lastId);
            }
        });

        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The flag is latched once the total rows exceed the visible rows, e.g. 20 rows
                // with 8 visible.
                if (totalItemCount > visibleItemCount) {
                    isFullScreen = true;
                }
            }
        });

        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the soft keyboard on any touch on the list. Returning false leaves the
                // touch to the list, so scrolling and item clicks still work.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return false;
            }
        });
    }

    private void stopLoadAndRefresh() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.mFooterView.hide();
    }


    @Override
    public void isChange(boolean isVisible) {
        if (isVisible) {
            requireData(false, query, "");
        }
    }

    @Override
    public void transmitData(String data) {
        // Only stores the text; nothing is fetched until the next reload or load-more.
        query = data;
    }

    /**
     * One instance per request; isAdd fixes whether its result replaces or extends the list.
     */
    public class CallBack implements Callback.ProgressCallback<String> {

        private boolean isAdd;

        public CallBack(boolean add) {
            isAdd = add;
        }

        @Override
        public void onSuccess(String result) {
            JSONObject obj;
            try {
                obj = new JSONObject(result);
                // A response without a data key leaves the list and adapter untouched.
                if (obj.has("data")) {
                    // On a refresh the old rows are cleared just before the new page is parsed, so
                    // only the newest page shows.
                    if (!isAdd) {
                        if (politicsHomeVos != null) {
                            if (politicsHomeVos.size() > 0) {
                                politicsHomeVos.clear();
                            }
                        }
                    }
                    tempPoliticsHomeVos = JsonUtil.getListObject(PoliticsHomeVo.class, obj.getJSONObject("data"), "dataList");
                    if (tempPoliticsHomeVos != null && tempPoliticsHomeVos.size() >= 1) {
                        for (int i = 0; i < tempPoliticsHomeVos.size(); i++) {
                            politicsHomeVos.add(tempPoliticsHomeVos.get(i));
                        }
                    } else {
                        // An empty page shows the no-more-data toast only when a token was known.
                        if (!TextUtils.isEmpty(token)) {
                            Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    myPoliticsAdapter.notifyDataSetChanged();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            dismissProgressDialog();
            stopLoadAndRefresh();
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            showProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }

    class PoliticsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on the registered action reloads the first page with the current
            // query. The immediate notify redraws the current rows before the response arrives.
            requireData(false, query, "");
            myPoliticsAdapter.notifyDataSetChanged();
        }
    }
}
