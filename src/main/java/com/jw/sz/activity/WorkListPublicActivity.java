/*
 * Shows a pageable, searchable list of work items fetched from a remote list service and lets the
 * user open one or start a new item. The integer sourceType from the launching Intent picks both
 * the endpoint queried in requestList and the compose screen opened from the header button.
 * requestList posts the search text and a paging cursor, and CallBack either replaces or extends
 * the shared dataList. MyAdapter then renders dataList into the XListView. Pull-to-refresh,
 * load-more and the search button all go through requestList.
 */
package com.jw.sz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.jw.sz.R;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_WorkList;
import com.jw.sz.dataclass.SearchSpDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.dataclass.WorkListItem;
import com.jw.sz.db.DatabaseHelper;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.Options;
import com.jw.sz.view.RoundRectImageView;
import com.jw.sz.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 工作列表页面
 */
public class WorkListPublicActivity extends BaseActivity implements View.OnClickListener {
    @ID("xlvinformationitem")
    private XListView xlistview;//列表
    private Dao dao;
    private SearchSpDataClass searchSpinfo;
    /**
     * Single backing list shared by MyAdapter, which reads it on every render, and CallBack, which
     * clears or appends to it; its last element's id is the cursor for the next page.
     */
    private ArrayList<WorkListItem> dataList = new ArrayList<WorkListItem>();//列表数据
    private MyAdapter adapter;
    private EditText et_search;
    private TextView tv_search;
    private LinearLayout parentNewsSearch;
    private TextView clearItemTV;
    private boolean isInputChange = false;
    @ID("llnews_search")
    private LinearLayout llnews_search;
    private int isdaynight = -1;
    private BaseAdapter mBaseAdapter;
    private ImageView iv_back;
    @ID("tv_right")
    public TextView tv_right;
    public TextView tv_top_title;
    public String titleTopName = "";
    /**
     * Read from the Intent extra "soureType"; 21 to 24 each map to their own list endpoint, and 22
     * to 24 also to a compose screen.
     */
    public int sourceType = 0;// 上个页面传来的type

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worklist_public_act);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // The header title is taken as passed by the caller and is also not reused for requests.
        titleTopName = getIntent().getStringExtra("title");
        sourceType = getIntent().getIntExtra("soureType", 0);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText(titleTopName);
        tv_right.setText("");
        // The right header button shows an icon instead of text: an ImageSpan covering all four
        // characters of "icon" (span 0..4) replaces the placeholder word with the drawable.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_edit);
        ImageSpan imgspan = new ImageSpan(this, bm);
        SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(imgspan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_right.setText(spanString);
        tv_right.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_news_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        parentNewsSearch = (LinearLayout) findViewById(R.id.parent_news_search);
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件并加载列表
     */
    private void initControl() {
        // The compose button is only made visible here, and only when the stored user (row id 1)
        // has the permission flag equal to 1 that matches this sourceType; for example
        // createMeeting == 1 with sourceType 23. A missing user row counts as no permission.
        if (sourceType == 22 || sourceType == 23 || sourceType == 24) {
            UserDao ud = new UserDao(mContext);
            UserClass uc = ud.queryForId(1);
            boolean createNote = uc != null && uc.createNote == 1;
            boolean createMeeting = uc != null && uc.createMeeting == 1;
            boolean createEmail = uc != null && uc.createEmail == 1;
            if (createNote && sourceType == 22) {
                tv_right.setVisibility(View.VISIBLE);
            } else if (createMeeting && sourceType == 23) {
                tv_right.setVisibility(View.VISIBLE);
            } else if (createEmail && sourceType == 24) {
                tv_right.setVisibility(View.VISIBLE);
            }
        }
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        // The footer starts hidden; CallBack hides it again whenever a page comes back empty.
        xlistview.mFooterView.hide();
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page: an empty lastId and isLoadMore false make
                // CallBack clear dataList before filling it.
                requestList(false, "");
            }

            @Override
            public void onLoadMore() {
                // Paging is cursor based: with 20 loaded items, the id of item 20 is sent as
                // lastId so the server returns what follows it. If the list is empty the request
                // falls back to the first page but is still appended.
                if (dataList.size() > 0) {
                    requestList(true, dataList.get(dataList.size() - 1).id);
                } else {
                    requestList(true, "");
                }
            }
        });
        adapter = new MyAdapter(mContext);
        xlistview.setAdapter(adapter);
        // Initial load, done only after the adapter is attached so that notifyDataSetChanged in
        // CallBack reaches the list view.
        requestList(false, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The keyboard is closed before finishing so it does not stay open over the
                // previous screen.
                BaseTools.getInstance().closeKeyBoard(v);
                finish();
                break;
            case R.id.tv_search:
                searchNewsData();
                break;
            // Deletes every stored search-history row (SearchSpDataClass) and empties the search
            // box; the next request therefore sends an empty title filter.
            case R.id.clear_news_search:
                try {
                    Dao<SearchSpDataClass, Long> dao = DatabaseHelper.getHelper(getApplicationContext()).getDao(SearchSpDataClass.class);
                    dao.delete(dao.queryForAll());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                et_search.setText("");
                break;
            case R.id.tv_right:
                Intent intent = null;
                // Each compose screen corresponds to the same sourceType that controlled the
                // button's visibility in initControl.
                if (sourceType == 22) {
                    intent = new Intent(this, SendPublicityActivity.class);
                } else if (sourceType == 23) {
                    intent = new Intent(this, SendMeetingActivity.class);
                } else if (sourceType == 24) {
                    intent = new Intent(this, SendEmailActivity.class);
                }
                startActivity(intent);
                BaseTools.openActivityAnimation_RightIn(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a POST for the endpoint matching sourceType. It sends appId, the stored user's token
     * (empty when there is no user or token), the current search text as the title filter and the
     * paging cursor. The response goes to CallBack with flag 1, which is the only flag onSuccess
     * handles.
     */
    private void requestList(final boolean isLoadMore, String lastId) {
        RequestParams param = null;
        if (sourceType == 21) {
            param = new RequestParams("https://api.worknet.example/work/wiList.html");
        } else if (sourceType == 22) {
            param = new RequestParams("https://api.worknet.example/work/wnList.html");
        } else if (sourceType == 23) {
            param = new RequestParams("https://api.worknet.example/work/wmList.html");
        } else if (sourceType == 24) {
            param = new RequestParams("https://api.worknet.example/work/weList.html");
        }
        param.addBodyParameter("appId", Configs.appId);
        UserDao ud = new UserDao(mContext);
        UserClass uc = ud.queryForId(1);
        param.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        param.addBodyParameter("title", et_search.getText().toString());
        param.addBodyParameter("lastId", lastId);
        x.http().post(param, new CallBack(1, isLoadMore));
    }

    /**
     * Search is just a fresh first-page request; the filter comes from et_search inside
     * requestList, so no argument is needed.
     */
    private void searchNewsData() {
        requestList(false, "");
    }

    /**
     * 回调类
     */
    private class CallBack implements Callback.CommonCallback<String> {
        /**
         * flag selects which response parser onSuccess runs; isAdd tells it to append (load more)
         * rather than replace (refresh or search).
         */
        int flag = -1;
        boolean isAdd = false;

        public CallBack(int flag, boolean isAdd) {
            this.flag = flag;
            this.isAdd = isAdd;
        }

        @Override
        public void onSuccess(String result) {
            if (this.flag == 1) {
                // The response is parsed into Back_WorkList, and its data.dataList holds the new
                // page of items.
                Back_WorkList bwl = new Gson().fromJson(result, Back_WorkList.class);
                // Clearing happens only on non-append requests, so a refresh with no results still
                // ends with an empty list and an empty-results toast.
                if (!isAdd) {
                    dataList.clear();
                }
                if (bwl.data.dataList != null && bwl.data.dataList.size() > 0) {
                    for (int i = 0; i < bwl.data.dataList.size(); i++) {
                        dataList.add(bwl.data.dataList.get(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    xlistview.mFooterView.hide();
                }
            }
            // Checked after merging: the toast appears only when the whole list is empty, not when
            // a later page merely adds nothing.
            if (dataList == null || dataList.size() < 1) {
                WorkListPublicActivity.this.showToast("没有搜索到相关信息");
            }
            WorkListPublicActivity.this.dismissProgressDialog();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            BaseTools.getInstance().showToast(WorkListPublicActivity.this, Configs.INTENT_ERROR);
            WorkListPublicActivity.this.dismissProgressDialog();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        /**
         * Stops both the refresh and load-more indicators, whichever one started the request, so
         * neither spinner stays running after success or error.
         */
        @Override
        public void onFinished() {
            WorkListPublicActivity.this.dismissProgressDialog();
            //停止刷新动作
            xlistview.stopLoadMore();
            xlistview.stopRefresh();
        }
    }

    /**
     * List使用的适配器
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id; rows have no stable ids across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycled rows reuse their ViewHolder from the tag, so every field is re-set below
            // for the new position.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.work_list_public_act, null);
                vh.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                vh.iv_creator = (RoundRectImageView) convertView.findViewById(R.id.iv_creator);
                vh.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
                vh.tv_Orgnization = (TextView) convertView.findViewById(R.id.tv_Orgnization);
                vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                vh.tv_keshi = (TextView) convertView.findViewById(R.id.tv_keshi);
                vh.tv_laybel = (TextView) convertView.findViewById(R.id.tv_laybel);
                vh.tv_replyCount = (TextView) convertView.findViewById(R.id.tv_replyCount);
                vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final WorkListItem item = dataList.get(position);
            ImageLoader.getInstance().displayImage(item.creatorAvatar, vh.iv_creator, Options.getListOptionsHeadPic());
            vh.tv_user.setText(item.creator);
            vh.tv_Orgnization.setText(item.creatorOrgnization);
            vh.tv_keshi.setText(item.creatorTopOrgnization);
            vh.tv_content.setText(item.title);
            // Priority text picks the label colour: red for the two urgent values, orange for
            // "重要", a theme grey for "普通". Other values keep whatever colour the recycled row last
            // had.
            if (item.priority != null) {
                if (item.priority.equals("紧急") || item.priority.equals("重要且紧急")) {
                    vh.tv_laybel.setTextColor(Color.parseColor("#E45149"));
                } else if (item.priority.equals("重要")) {
                    vh.tv_laybel.setTextColor(Color.parseColor("#FF8200"));
                } else if (item.priority.equals("普通")) {
                    vh.tv_laybel.setTextColor(getResources().getColor(R.color.all_c6));
                }
            }
            vh.tv_laybel.setText(item.priority);
            // The "浏览:" prefix labels the count as views, although it is shown in the view named
            // for replies.
            vh.tv_replyCount.setText("浏览:" + item.viewCount);
            vh.tv_time.setText(item.onlineTime);
            // The click listener is re-created on each bind so it captures the item for the
            // current position, not the one the recycled row showed before.
            vh.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转页面
                    Intent intent = new Intent(mContext, WorkDetailActivity.class);
                    // The detail screen receives the item's own sourceType and sourceId, not the
                    // list's, with the title resolved from that type by Configs.getWorkName.
                    intent.putExtra("title", Configs.getWorkName(item.sourceType));
                    intent.putExtra("soureType", item.sourceType);
                    intent.putExtra("soureId", item.sourceId);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        public class ViewHolder {
            private LinearLayout ll_item;
            private RoundRectImageView iv_creator;
            private TextView tv_user, tv_Orgnization, tv_laybel, tv_content, tv_replyCount, tv_time, tv_keshi;
        }
    }
}
