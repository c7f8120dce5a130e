/*
 * Shows a fixed list of four work categories and fills each row with the latest entry the server
 * returns for that category. The layout is inflated and wired once and kept in mView. getData
 * posts the stored user's session id and token on view creation, on resume, on every change of
 * hidden state and on pull-to-refresh. The callBack class merges each reply into the shared data
 * list by matching sourceType, then tells MyAdapter to redraw. MyAdapter reads that same list,
 * picks icon and label from sourceType, and opens the list screen for the tapped category.
 */
package com.jw.sz.fragement;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.NewsSearchActivity;
import com.jw.sz.activity.WorkListPublicActivity;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_WorkList;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.dataclass.WorkListItem;
import com.jw.sz.util.BaseTools;
import com.jw.sz.view.RoundRectImageView;
import com.jw.sz.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//工作
public class WorkFragment extends BaseFragement implements View.OnClickListener{

    /**
     * Root view kept across onCreateView calls, so the inflated layout, adapter and seeded rows
     * survive when the fragment's view is recreated.
     */
    private View mView;


    private MyAdapter adapter;
    /**
     * Backing list shared by MyAdapter and callBack. It is seeded once by initData and never grows
     * past those four rows, because replies only overwrite fields of existing rows.
     */
    private ArrayList<WorkListItem> data = new ArrayList<>();
    private XListView xlistview;
    private View listHeaderView;

    /**
     * Reloads in both directions, when the fragment is hidden and when it is shown again, since a
     * hide or show does not pass through onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate and wire only the first time; later calls reuse the cached view and keep its
        // state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.work_fragment, container, false);
            initView();
        }
        // The cached view may still be attached to the container from an earlier call. Detaching
        // it avoids the IllegalStateException Android throws when a view that already has a parent
        // is added again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        // Requests data on every view creation, in addition to the requests from onResume and
        // onHiddenChanged.
        getData();
        return mView;
    }

    private void initView() {
        mView.findViewById(R.id.iv_main_personcenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                startActivity(intent);
            }
        });

        xlistview = (XListView) mView.findViewById(R.id.xlistview);
        // The adapter is created before initRefresh and setAdapter, so the list has a data source
        // as soon as it is attached.
        adapter = new MyAdapter(getActivity());
        initRefresh();
        xlistview.setAdapter(adapter);

        // Seeds the four category rows before any reply arrives, so the categories appear even if
        // the request fails.
        initData();//假数据

        adapter.notifyDataSetChanged();
    }

    /**
     * Builds rows with sourceType 21, 22, 23 and 24, in that order. Their other fields keep
     * default values, so getView shows the placeholder creator text and hides the other views
     * until a reply fills them.
     */
    private void initData() {
        for (int i = 0; i < 4; i++) {
            WorkListItem item = new WorkListItem();
            if (i == 0)
                item.sourceType = 21;
            else if (i == 1)
                item.sourceType = 22;
            else if (i == 2)
                item.sourceType = 23;
            else if (i == 3)
                item.sourceType = 24;
            data.add(item);
        }

    }

    /**
     * Clears any running refresh or load state and enables only pull-down refresh. Both listener
     * callbacks send the same full request because there is no paging.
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
     * The user record is looked up by the fixed id 1. A missing record or null fields become empty
     * strings, so the request is still sent. The post is asynchronous and its result is handled by
     * callBack.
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
        RequestParams params = new RequestParams("https://api.sample.example/work/idx.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        x.http().post(params, new callBack());
    }
    private class callBack implements Callback.CommonCallback<String> {
        @Override
        public void onSuccess(String result) {
            System.out.println("返回数据：" + result);
            try {
                // A malformed reply, or a reply whose data or dataList is null, throws here or
                // below. It is caught at the end and leaves the rows unchanged.
                Back_WorkList backworklist = new Gson().fromJson(result, Back_WorkList.class);
                // A reply carrying WANT_LOGIN_CODE is ignored here with no toast and no update.
                if (backworklist == null || backworklist.code != Configs.WANT_LOGIN_CODE) {
                    // Success needs code 0 and a non-empty dataList.
                    if (backworklist != null && backworklist.code == 0 && backworklist.data.dataList.size() > 0) {//成功
                        // For each seeded row, every reply item with the same sourceType is copied
                        // in. If the reply holds two items of one type, the later one wins.
                        // Example: a reply with items of type 22 and 24 updates rows 1 and 3, and
                        // rows 0 and 2 keep their previous values.
                        for (int i = 0; i < data.size(); i++) {
                            for (int j = 0; j < backworklist.data.dataList.size(); j++) {
                                if (backworklist.data.dataList.get(j).sourceType == data.get(i).sourceType) {
                                    data.get(i).id = backworklist.data.dataList.get(j).id;
                                    data.get(i).creator = backworklist.data.dataList.get(j).creator;
                                    data.get(i).creatorId = backworklist.data.dataList.get(j).creatorId;
                                    data.get(i).creatorAvatar = backworklist.data.dataList.get(j).creatorAvatar;
                                    data.get(i).creatorOrgnization = backworklist.data.dataList.get(j).creatorOrgnization;
                                    data.get(i).creatorTopOrgnization = backworklist.data.dataList.get(j).creatorTopOrgnization;
                                    data.get(i).title = backworklist.data.dataList.get(j).title;
                                    data.get(i).onlineTime = backworklist.data.dataList.get(j).onlineTime;
                                    data.get(i).viewCount = backworklist.data.dataList.get(j).viewCount;
                                    // This assignment writes back the value just matched, so row
                                    // identity is unchanged.
                                    data.get(i).sourceType = backworklist.data.dataList.get(j).sourceType;
                                    data.get(i).unReadCount = backworklist.data.dataList.get(j).unReadCount;
                                }
                            }
                        }
                        // One redraw after the whole merge, not one per row.
                        adapter.notifyDataSetChanged();
                    } else if (!TextUtils.isEmpty(backworklist.message)) {
                        BaseTools.getInstance().showToast(getActivity(), backworklist.message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // On a network failure a generic error toast is shown and the rows keep their last
            // content.
            BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // onFinished runs after success, error or cancellation, so the pull-down indicator
            // stops in every case.
            xlistview.stopRefresh();
            xlistview.mFooterView.hide();
        }
    }

    /**
     * Resets all three indicators, the same steps initRefresh begins with.
     */
    private void stopLoadAndRefresh() {
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        xlistview.mFooterView.hide();
    }


    /**
     * Adapter over the outer data list. Row positions double as item ids.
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
            // View holder pattern: children are looked up only when a row is first inflated.
            // Recycled rows carry their holder in the view tag.
            if (view == null) {
                holder = new ViewHolder();
                // With a null parent, the layout_ attributes on the item layout's root are not
                // applied.
                view = layoutInflater.inflate(R.layout.list_item_workindex, null);

                holder.iv_work_icon = (ImageView) view.findViewById(R.id.iv_work_icon);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_dots = (TextView) view.findViewById(R.id.tv_dots);
                holder.iv_creator = (RoundRectImageView) view.findViewById(R.id.iv_creator);
                holder.tv_user = (TextView) view.findViewById(R.id.tv_user);
                holder.tv_Orgnization = (TextView) view.findViewById(R.id.tv_Orgnization);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            final WorkListItem item = data.get(i);

            // Each of the four seeded types gets its own icon and its own fixed label.
            if (item.sourceType == 21){
                holder.iv_work_icon.setBackgroundResource(R.drawable.icon_file_red);
                holder.tv_name.setText("重要文件");
            }
            else if (item.sourceType == 22){
                holder.iv_work_icon.setBackgroundResource(R.drawable.icon_gongshi);
                holder.tv_name.setText("通知公示");
            }
            else if (item.sourceType == 23){
                holder.iv_work_icon.setBackgroundResource(R.drawable.icon_work_huiyi);
                holder.tv_name.setText("工作会议");
            }
            else if (item.sourceType == 24){
                holder.iv_work_icon.setBackgroundResource(R.drawable.icon_work_email);
                holder.tv_name.setText("邮件");
            }
            // The unread count is always written as text. Only a nonzero count sets the badge to
            // VISIBLE.
            holder.tv_dots.setText(item.unReadCount +"");
            if (item.unReadCount != 0){
                holder.tv_dots.setVisibility(View.VISIBLE);
            }

            // Visibility is set in both branches because a recycled row may have been bound to
            // another item. A non-empty avatar is loaded by ImageLoader into the view
            // asynchronously.
            if (TextUtils.isEmpty(item.creatorAvatar)){
                holder.iv_creator.setVisibility(View.GONE);
            }else {
                holder.iv_creator.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.creatorAvatar, holder.iv_creator);
            }
            // An empty creator shows a fixed placeholder text instead of hiding the view.
            if (TextUtils.isEmpty(item.creator)){
                holder.tv_user.setText("暂无数据");
            }else {
                holder.tv_user.setText(item.creator);
            }
            if (TextUtils.isEmpty(item.creatorOrgnization)){
                holder.tv_Orgnization.setVisibility(View.GONE);
            }else {
                holder.tv_Orgnization.setVisibility(View.VISIBLE);
                holder.tv_Orgnization.setText(item.creatorOrgnization);
            }
            if (TextUtils.isEmpty(item.title)){
                holder.tv_content.setVisibility(View.GONE);
            }else {
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(item.title);
            }
            if (TextUtils.isEmpty(item.title)){
                holder.tv_time.setVisibility(View.GONE);
            }else {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(item.onlineTime);
            }
            // A new listener is made on each bind and captures this row's item. It passes the
            // display title from Configs.getWorkName and the sourceType under the key "soureType",
            // which the receiving screen must read with exactly that spelling.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WorkListPublicActivity.class);
                    intent.putExtra("title", Configs.getWorkName(item.sourceType));
                    intent.putExtra("soureType",item.sourceType);//文件类型
                    startActivity(intent);
                }
            });
            return view;
        }
        /**
         * Holds the child views found once per inflated row, so getView avoids repeated
         * findViewById calls.
         */
        public class ViewHolder{
            private ImageView iv_work_icon;//icon
            private TextView tv_name;//重要文件
            private TextView tv_dots;//消息数
            private RoundRectImageView iv_creator;//头像
            private TextView tv_user;//名字
            private TextView tv_Orgnization;//组织
            private TextView tv_content;//内容
            private TextView tv_time;//时间

        }

    }

    /**
     * Dispatches by view id to the personal center or the search screen. Other ids do nothing.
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
