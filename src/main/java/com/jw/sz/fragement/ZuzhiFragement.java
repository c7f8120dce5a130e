/*
 * Shows the first level of the organisation contacts fetched from the server and opens the people
 * management screen when any entry is tapped. The layout is inflated once and cached in mView.
 * getData runs on each view creation and on pull-to-refresh, but not on resume. callBack replaces
 * the contents of the shared data list with the reply's entries, and MyAdapter draws one name per
 * entry.
 */
package com.jw.sz.fragement;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.NewsSearchActivity;
import com.jw.sz.activity.PeopleManager_Activity;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_contactsFirst;
import com.jw.sz.dataclass.ContactFristItem;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.view.RoundRectImageView;
import com.jw.sz.view.XListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//组织结构
public class ZuzhiFragement extends BaseFragement implements View.OnClickListener{
    /**
     * Cached root view, reused so the list and its loaded entries survive view recreation.
     */
    private View mView;
    private MyAdapter adapter;
    /**
     * Starts empty. Its contents are replaced by each successful reply, but the list object stays
     * the same one the adapter reads.
     */
    private ArrayList<ContactFristItem> data = new ArrayList<>();
    private XListView xlistview;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.zuzhi_fragement, container, false);
            initView();
        }
        // Detaches a cached view still attached to an earlier container, because a view with a
        // parent cannot be added again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        getData();
        return mView;
    }

    /**
     * No reload here. Data refreshes only on view creation and pull-down.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
    private void initView() {
        xlistview = (XListView) mView.findViewById(R.id.xlistview);
        adapter = new MyAdapter(getActivity());
        initRefresh();
        xlistview.setAdapter(adapter);

        // The list is still empty at this point, so nothing is drawn until the first reply.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only pull-down refresh is enabled. Refresh and load-more both resend the same full request.
     */
    private void initRefresh() {
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        xlistview.mFooterView.hide();
        xlistview.setPullRefreshEnable(true);//下拉刷新
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
    }
    /**
     * Posts appId and the token of the stored user with id 1. A missing user or null token becomes
     * an empty string.
     */
    private void getData() {
        String sessionId = "";
        String token = "";
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        if (uc != null) {
            sessionId = uc.getSessionId() == null ? "" : uc.getSessionId();
            token = uc.getToken() == null ? "" : uc.getToken();
        }
        RequestParams params = new RequestParams("https://api.sample.example/contacts/org/first.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("token", token);
        x.http().post(params, new callBack());
    }
    private class callBack implements Callback.CommonCallback<String> {
        @Override
        public void onSuccess(String result) {
            System.out.println("返回数据：" + result);
            try {
                Back_contactsFirst backContactsFirst = new Gson().fromJson(result, Back_contactsFirst.class);
                // A reply carrying WANT_LOGIN_CODE is ignored here with no toast and no update.
                if (backContactsFirst == null || backContactsFirst.code != Configs.WANT_LOGIN_CODE) {
                    if (backContactsFirst != null && backContactsFirst.code == 0 && backContactsFirst.data.dataList.size() > 0) {//成功
                            // Clearing and refilling keeps the adapter's list instance, so
                            // notifyDataSetChanged is enough. Example: 5 old entries and a reply
                            // of 3 leave exactly 3.
                            if (data.size() > 0) {
                                data.clear();
                            }
                            data.addAll(backContactsFirst.data.dataList);
                            adapter.notifyDataSetChanged();



                    }else {
                        // Any other reply, including code 0 with an empty list, shows its message
                        // and keeps the old entries.
                        BaseTools.getInstance().showToast(getActivity(), backContactsFirst.message);
                    }
                }
            } catch (Exception e) {
                // Parse failures and null data in the reply end here and leave the list unchanged.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // On a network failure a generic error toast is shown.
            BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Runs after success, error or cancellation, so the pull-down indicator always stops.
            xlistview.stopRefresh();
            xlistview.mFooterView.hide();
        }
    }
    /**
     * Resets the load-more, refresh and footer indicators together.
     */
    private void stopLoadAndRefresh() {
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        xlistview.mFooterView.hide();
    }
    /**
     * Adapter over the outer data list. Positions serve as item ids.
     */
    private class MyAdapter extends BaseAdapter{
        private Context context;
        private LayoutInflater layoutInflater;
        public MyAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // View holder pattern: children are looked up once per inflated row and kept in its
            // tag for reuse.
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.item_zuzhi_first, null);

                holder.iv_icon = (RoundRectImageView) view.findViewById(R.id.iv_icon);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);

                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            final ContactFristItem item = data.get(i);

            // Only the name is bound. The icon keeps whatever the item layout defines.
            holder.tv_name.setText(item.name);

            // Every entry opens the same screen with no extras, then applies the right-in
            // transition after startActivity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PeopleManager_Activity.class);
                    startActivity(intent);
                    BaseTools.openActivityAnimation_RightIn(getActivity());
                }
            });
            return view;
        }
        public class ViewHolder{
            private RoundRectImageView iv_icon;//icon
            private TextView tv_name;//名称
        }
    }

    /**
     * Dispatches by view id to the personal center or the search screen. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_head:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
            case R.id.tv_main_search:
                startActivity(new Intent(getActivity(), NewsSearchActivity.class));
                break;
        }
    }
}
