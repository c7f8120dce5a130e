/*
 * Shows one source type's favorited work items for the stored user, fetched from a remote endpoint
 * into a pull-to-refresh list. The source type is read from the fragment arguments once, when the
 * view is built. requestList sends it with the user's session and token, and callBack replaces or
 * appends items in data, which MyAdapter reads directly. Each row shows creator, organisation,
 * title, a priority label colored by its value, and time. Tapping a row opens the work detail
 * screen, and the swipe menu's delete button hands the list, position and adapter to
 * DeleteSouCang.
 */
package com.jw.sz.fragement;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.WorkDetailActivity;
import com.jw.sz.common.DeleteSouCang;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_WorkList;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.dataclass.WorkListItem;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.Options;
import com.jw.sz.util.SwipeMenuLayout;
import com.jw.sz.view.RoundRectImageView;
import com.jw.sz.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyWorkSouCangFragement extends BaseFragement {
    private View mView;
    private XListView xlistview;
    /**
     * Source type sent with every request. It defaults to 0 and is overwritten from the
     * "soureType" argument in initView.
     */
    public int sourceType = 0;

    /**
     * Backing list for MyAdapter and source of the paging key. callBack clears it on refresh and
     * appends to it, and the delete button passes this same list on.
     */
    private ArrayList<WorkListItem> data = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and wired once; later calls reuse the cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.zuzhi_fragement, container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        // This first-page request runs on every call, unlike the setup above, so returning to the
        // fragment refetches the list.
        requestList(false, "");
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private MyAdapter adapter;

    private void initView() {
        // Arguments must be set, since getInt is called on them without a null check. A missing
        // key falls back to 0.
        Bundle bundle = this.getArguments();
        sourceType = bundle.getInt("soureType", 0);

        xlistview = (XListView) mView.findViewById(R.id.xlistview);
        adapter = new MyAdapter(getActivity());
        initRefresh();
        xlistview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initRefresh() {
        // Clears any pending pull states and hides the footer before the listeners are attached.
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        xlistview.mFooterView.hide();

        xlistview.setPullRefreshEnable(true);
        // Load-more by pulling is turned off; the listener below still defines how a next page
        // would be requested.
        xlistview.setPullLoadEnable(false);

        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // 刷新
                requestList(false, "");
            }

            @Override
            public void onLoadMore() {
                // The paging key is the last item's id, e.g. "88" when the last of 10 items has id
                // 88. With no items an empty id is sent.
                if (data.size() > 0)
                    requestList(true, data.get(data.size() - 1).id);
                else
                    requestList(true, "");
            }
        });
    }

    private void requestList(final boolean more, String lastId) {

        RequestParams params = new RequestParams("https://api.transit-app.example/user/favorite/getWorkList.html");
        UserDao userDao = new UserDao(mContext);
        // The user stored under id 1 must exist, since its fields are read without a null check. A
        // null session or token is sent as an empty string.
        UserClass uc = userDao.queryForId(1);
        params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        // Sent as the decimal string of sourceType, e.g. "3".
        params.addBodyParameter("sourceType", sourceType + "");
        params.addBodyParameter("lastId", lastId);
        x.http().post(params, new callBack(more));
    }


    /**
     * Ends both pull states and hides the footer.
     */
    private void stopLoadAndRefresh() {
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        xlistview.mFooterView.hide();
    }

    public class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the fragment's data list directly, so changes to it appear after
            // notifyDataSetChanged.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids shift when items are removed or inserted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated and its views looked up once, then cached
            // as its tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.work_list_public_act, null);
                holder.iv_creator = (RoundRectImageView) convertView.findViewById(R.id.iv_creator);
                holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
                holder.tv_Orgnization = (TextView) convertView.findViewById(R.id.tv_Orgnization);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_keshi = (TextView) convertView.findViewById(R.id.tv_keshi);
                holder.tv_laybel = (TextView) convertView.findViewById(R.id.tv_laybel);
                holder.tv_replyCount = (TextView) convertView.findViewById(R.id.tv_replyCount);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipeMenuLayout);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final WorkListItem item = data.get(position);
            ImageLoader.getInstance().displayImage(item.creatorAvatar, holder.iv_creator, Options.getListOptionsHeadPic());
            // Swipe state and click listeners are set again on every bind, so a recycled row acts
            // on its current position and item.
            holder.swipeMenuLayout.setSwipeEnable(true);
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete gets the live list, the row position and this adapter; DeleteSouCang
                    // decides what is removed.
                    DeleteSouCang.getInstance().DeleteWorksSouCang(mContext, data, position, adapter);
                }
            });

            holder.tv_user.setText(item.creator);
            holder.tv_Orgnization.setText(item.creatorOrgnization);
            holder.tv_keshi.setText(item.creatorTopOrgnization);
            holder.tv_content.setText(item.title);
            // Urgent and important-and-urgent share one color, important gets a second, and normal
            // gets the all_c6 resource color. Any other value, or null, leaves the color a
            // recycled row last had.
            if (item.priority != null) {
                if (!item.priority.equals("紧急") && !item.priority.equals("重要且紧急"))  {
                    if (item.priority.equals("重要")) {
                        holder.tv_laybel.setTextColor(Color.parseColor("#FF8200"));
                    } else if (item.priority.equals("普通")) {
                        holder.tv_laybel.setTextColor(getResources().getColor(R.color.all_c6));
                    }
                } else {
                    holder.tv_laybel.setTextColor(Color.parseColor("#E45149"));

                }
            }
            holder.tv_laybel.setText(item.priority);
            // The view count is filled in but kept hidden; INVISIBLE still reserves its space.
            holder.tv_replyCount.setVisibility(View.INVISIBLE);
            holder.tv_replyCount.setText("浏览:" + item.viewCount);
            holder.tv_time.setText(item.onlineTime);
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WorkDetailActivity.class);
                    // The detail screen gets a title looked up from the item's source type, plus
                    // that type and the source id.
                    intent.putExtra("title", Configs.getWorkName(item.sourceType));
                    intent.putExtra("soureType", item.sourceType);
                    intent.putExtra("soureId", item.sourceId);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            private RoundRectImageView iv_creator;
            private TextView tv_user;
            private TextView tv_Orgnization;
            private TextView tv_keshi;
            private TextView tv_content;
            private TextView tv_laybel;
            private TextView tv_replyCount;
            private TextView tv_time;
            public Button btnDelete;
            public SwipeMenuLayout swipeMenuLayout;
            public LinearLayout ll_item;

        }
    }

    /**
     * One callback per request; isAdd picks whether results replace or extend data.
     */
    private class callBack implements Callback.CommonCallback<String> {

        boolean isAdd;

        public callBack(boolean isAdd) {
            this.isAdd = isAdd;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // On failure a generic error toast is shown, and onFinished then runs as well.
            BaseTools.getInstance().showToast(getContext(), Configs.INTENT_ERROR);
            dismissProgressDialog();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            dismissProgressDialog();
            xlistview.stopLoadMore();
            xlistview.stopRefresh();
        }

        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            try {
                Back_WorkList backWorkList = gson.fromJson(result, Back_WorkList.class);
                // The old items are cleared only after parsing succeeds, so malformed JSON keeps
                // the previous list.
                if (!isAdd)
                    data.clear();
                // An empty or missing dataList still notifies the adapter, so a refresh with no
                // results shows an empty list and hides the footer.
                if (backWorkList.data.dataList != null && backWorkList.data.dataList.size() > 0) {
                    for (int i = 0; i < backWorkList.data.dataList.size(); i++) {
                        data.add(backWorkList.data.dataList.get(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    xlistview.mFooterView.hide();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

}
