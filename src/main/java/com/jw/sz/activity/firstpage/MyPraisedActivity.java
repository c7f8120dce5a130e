/*
 * Shows a list of the praises the current user has received, fetched page by page from a server.
 * onCreate builds the views and requests the first page with an empty cursor. Pull-to-refresh
 * empties the list and requests again with an empty cursor, while load-more sends the lastId
 * field. Each reply is parsed by callBack, which appends items to the shared data list, records
 * the last item's id in lastId and has MyAdapter redraw from that same list.
 */
package com.jw.sz.activity.firstpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.PraisesItem;
import com.jw.sz.response.PraisesResponseBean;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.Options;
import com.jw.sz.view.CircleImageView;
import com.jw.sz.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPraisedActivity extends BaseActivity {
	/**
	 * Holds this activity as the Context used by the adapter, the DAO, toasts and the login
	 * redirect.
	 */
	private FragmentActivity activity;
	private TextView tv_title;
	private ArrayList<PraisesItem> data = new ArrayList<PraisesItem>();

	private XListView xlistview;
	private MyAdapter adapter;
	private String lastId = "";//上一次获取数据的最后一条ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.my_praised_act);
		initView();
		getData("");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyPraisedActivity.this.finish();
				// Called right after finish so that the closing screen uses the slide animations.
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title.setText("收到的赞");

		xlistview = (XListView) findViewById(R.id.xlistview);
		adapter = new MyAdapter(activity);
		initRefresh();
		xlistview.setAdapter(adapter);
	}

	/**
	 * 下拉刷新传空的lastId，上拉加载传上一次的lastId
	 */
	private void initRefresh() {
		// Stops any running refresh or load indicator before both pull directions are enabled.
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Clears the list before the request and tells the list at once, so that a failed
				// or empty refresh leaves no rows that the adapter no longer has.
				data.clear();
				adapter.notifyDataSetChanged();
				getData("");
			}

			@Override
			public void onLoadMore() {
				getData(lastId);
			}
		});
	}

	/**
	 * 获取数据的接口
	 * 
	 * @param lastId2 空表示刷新，其他表示上拉加载
	 */
	private void getData(String lastId2) {
		RequestParams params = new RequestParams("https://api.sample-portal.example/praises.html");
		params.addBodyParameter("appId", Configs.appId);
		UserDao u = new UserDao(activity);
		// Reads the stored user with id 1, whose session id and token go with every request; if
		// that row is null, the next line throws before any request is sent.
		UserClass uc = u.queryForId(1);
		params.addBodyParameter("sessionId", uc.getSessionId());
		params.addBodyParameter("token", uc.getToken());
		params.addBodyParameter("lastId", lastId2);
		// The post runs asynchronously, and onSuccess parses a reply only when the flag is 1, the
		// value passed here.
		x.http().post(params, new callBack(1));
	}

	/**
	 * 展示数据适配器
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;

		public MyAdapter(Context con) {
			context = con;
			layoutInflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as its id, so ids are not stable across data changes.
			return position;
		}

		@Override
		public View getView(final int position, View view,
				final ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and looks up the child views only for a new row; a recycled row gets its
			// holder back from the tag.
			if (view == null) {
				holder = new ViewHolder();
				view = layoutInflater.inflate(
						R.layout.mypraised_activity_item, null);
				holder.iv_headPic = (CircleImageView) view
						.findViewById(R.id.iv_head);
				holder.tv_person = (TextView) view
						.findViewById(R.id.tv_person);
				holder.tv_type = (TextView) view
						.findViewById(R.id.tv_type);
				holder.tv_time = (TextView) view
						.findViewById(R.id.tv_time);
				holder.tv_content = (TextView) view
						.findViewById(R.id.tv_content);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Reads the shared data list directly, so any change to that list must be followed by
			// notifyDataSetChanged.
			PraisesItem item = data.get(position);

			//展示头像
			if (!TextUtils.isEmpty(item.getSourceUserImage()))
				ImageLoader.getInstance().displayImage(
						item.getSourceUserImage(), holder.iv_headPic,
						Options.getListOptionsHeadPic());
			else
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.personal_head_default, holder.iv_headPic);

			holder.tv_person.setText(item.getNickName());

			// The same type label fills two rows: for a label str, the type row reads "赞了我的"+str
			// and the content row reads "我的"+str+": " followed by the content.
			String str=Configs.getSourceType(item.sourceType);
			holder.tv_type.setText("赞了我的"+str);
			holder.tv_time.setText(item.getPraiseTime());
			holder.tv_content.setText("我的"+str+": "+item.getContent());

			return view;
		}

		public class ViewHolder {
			public TextView tv_person, tv_type, tv_time, tv_content;
			public CircleImageView iv_headPic;
		}
	}

	private class callBack implements ProgressCallback<String> {

		/**
		 * Stays -1 unless a value is passed in; onSuccess parses only when it is 1.
		 */
		int flag = -1;

		public callBack(int flag) {
			this.flag = flag;
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onSuccess(String result) {
			System.out.println("返回数据：" + result);
			try {
				if (flag == 1) {
					PraisesResponseBean bean = new Gson().fromJson(result, PraisesResponseBean.class);
					// The login code is checked first. A null bean falls through to the last else,
					// where reading bean.message throws, and the catch then shows the parse-error
					// toast.
					if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
						Configs.gotoLogin(activity);
					} else if (bean != null && bean.code == 0) {
						// An empty page picks its toast from the lastId field, not from the
						// argument that was sent. It returns without notifying the adapter, and
						// onFinished still stops the indicators.
						if (lastId.equals("") && bean.data.dataList.size() == 0) {	
							BaseTools.getInstance().showToast(activity, Configs.noDataInterface);
							return;
						}else if (!lastId.equals("") && bean.data.dataList.size() == 0) {	
							BaseTools.getInstance().showToast(activity, Configs.noMoreDataInterface);
							return;
						}

						// Appends each item in server order and keeps the last one's id: items
						// with ids 31, 30 and 29 leave lastId as "29" for the next load-more.
						for (int i = 0; i < bean.data.dataList.size(); i++) {
							PraisesItem item = bean.data.dataList.get(i);
							data.add(item);

							if (i == bean.data.dataList.size() - 1)
								lastId = String.valueOf(bean.data.dataList.get(
										i).getId());
						}

						xlistview.stopRefresh();
						xlistview.mFooterView.hide();
						adapter.notifyDataSetChanged();
					} else {
						BaseTools.getInstance().showToast(
								activity, bean.message);
					}
				} 
			} catch (Exception e) {
				// Also catches a missing data or dataList, which throws on access, so the user
				// sees the same parse-error toast.
				e.printStackTrace();
				BaseTools.getInstance().showToast(activity, "数据解析错误");
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// A network failure only shows a toast; the data list and lastId keep their values.
			BaseTools.getInstance().showToast(MyPraisedActivity.this,
					Configs.INTENT_ERROR);
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
			// xUtils calls onFinished after success, error or cancel, so the indicators stop even
			// when onSuccess returns early.
			xlistview.stopRefresh();
			xlistview.stopLoadMore();
			xlistview.mFooterView.hide();
		}

		@Override
		public void onWaiting() {

		}
	}
}
