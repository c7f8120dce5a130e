/*
 * Shows a paged list of activities under a two-tab drop-down filter, one tab for time range and
 * one for type. The root view is inflated once, and setRetainInstance keeps it; each call to
 * onCreateView detaches it from its old parent and returns it again. getDataActList posts the
 * filters, session and token to the list endpoint. callBack with flag 1 then replaces or appends
 * to data and refreshes MyAdapter. getActTypes posts to the type endpoint, and callBack with flag
 * 2 rebuilds typeData. rangeType and showType hold the current filters, shared by menu clicks,
 * pull-to-refresh and load-more. Paging sends the last item's id, sortNo and startTime.
 */
package com.jw.sz.fragement;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.NewDetailActivity;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.adapter.DropDownAdapter_huodong;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.ActListItem;
import com.jw.sz.response.ActListResponseBean;
import com.jw.sz.response.ActListType;
import com.jw.sz.response.NameCode;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.DownMenuUtils.DropDownMenu_huodong;
import com.jw.sz.util.Options;
import com.jw.sz.util.ScreenUtils;
import com.jw.sz.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityFragement extends BaseFragement implements View.OnClickListener{
	/**
	 * Backing list for MyAdapter; a success with isAdd false clears it, and one with isAdd true
	 * appends to it.
	 */
	private ArrayList<ActListItem> data = new ArrayList<ActListItem>();
	private MyAdapter adapter;
	/**
	 * Set to the id of the last item in data after each successful list response; the list
	 * callback checks it to choose between the "no data" and "no more data" toasts.
	 */
	private String lastId="";
	/**
	 * Static reference to the fragment, set when its view is first built.
	 */
	public static ActivityFragement instance;
	private DropDownMenu_huodong mDropDownMenu;
	private XListView xlistview;
	private String[] headers = {"全部活动","全部类型"};
	private List<View> popupViews = new ArrayList<View>();
	private DropDownAdapter_huodong timeAdapter;
	private DropDownAdapter_huodong typeAdapter;
	
	/**
	 * timeData is filled by initData only while the network is available; typeData is rebuilt from
	 * the type response.
	 */
	public ArrayList<NameCode> timeData = new ArrayList<NameCode>();
	public ArrayList<NameCode> typeData = new ArrayList<NameCode>();

	private ImageView tv_main_search;
	private TextView tv_title;
	private int screenWidth;

	/**
	 * Cached root view, inflated only once.
	 */
	private View mViewSecond = null;
	private BaseTools.GetSessionRequestNetInterFace mInterface;
	/**
	 * Codes of the selected time range and type; both stay null until an item is picked from the
	 * menu.
	 */
	private String rangeType;
	private String showType;

	/**
	 * Filled from the stored user row before each list request; if no user row exists, the
	 * previous values (initially empty) are sent.
	 */
	private String sessionId = "";
	private String token = "";	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and so mViewSecond and the loaded data, across configuration
		// changes.
		setRetainInstance(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the view, menu and first requests only on the first call; later calls reuse the
		// cached view.
		if (mViewSecond == null) {
			mViewSecond = inflater.inflate(R.layout.act_activity, container, false);
			mViewSecond.setClickable(true);
			instance = this;
			mDropDownMenu = (DropDownMenu_huodong) mViewSecond.findViewById(R.id.dropDownMenu);
			mInterface = new BaseTools.GetSessionRequestNetInterFace() {
				
				@Override
				public void doMyWork() {
					getDataActList(false, "", rangeType, showType,"","");
				}
			};
			
			initData();
			initView();
			// The first load passes isAdd true, but data is still empty, so appending has the same
			// effect as replacing.
			getDataActList(true, "", rangeType, showType,"","");
			getActTypes(null);
		}
		
		// A view can have only one parent, so the cached view must be detached before it is
		// returned again.
		ViewGroup parent = (ViewGroup) mViewSecond.getParent();
		if(parent!=null){
			parent.removeView(mViewSecond);
		}
		return mViewSecond;
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initData(){
		// noNetNote returns true when the network is available, so the time options are built only
		// when online; offline, timeData keeps whatever it had, which is empty on first start.
		if(noNetNote()){
			this.timeData.clear();
			NameCode nameCode_all = null;
			nameCode_all=new NameCode();
			// The code of the chosen option is sent as rangeType: "" for all, "0" for expired, "1"
			// for not expired.
			nameCode_all.setCode("");
			nameCode_all.setName("全部活动");
			timeData.add(nameCode_all);
			nameCode_all=new NameCode();
			nameCode_all.setCode("0");
			nameCode_all.setName("已过期");
			timeData.add(nameCode_all);
			nameCode_all=new NameCode();
			nameCode_all.setCode("1");
			nameCode_all.setName("未过期");
			timeData.add(nameCode_all);
			
		}
		
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		mViewSecond.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
		tv_title = (TextView) mViewSecond.findViewById(R.id.tv_top_title);
		tv_title.setText("");
		// View.setBackground needs API 16, which the TargetApi annotation declares.
		tv_title.setBackground(getResources().getDrawable(R.drawable.icon_top_act));
		
		tv_main_search = (ImageView) mViewSecond.findViewById(R.id.tv_main_search);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_head);
		tv_main_search.setImageBitmap(bmp);
		tv_main_search.setVisibility(View.INVISIBLE);
		
		ListView view1 = new ListView(getActivity());
		timeAdapter = new DropDownAdapter_huodong(getActivity(), timeData);
		view1.setDividerHeight(0);
		view1.setAdapter(timeAdapter);
		 
		ListView view2 = new ListView(getActivity());
		typeAdapter = new DropDownAdapter_huodong(getActivity(), typeData);
		view2.setDividerHeight(0);
		view2.setAdapter(typeAdapter);
 
		// The popup views must follow the order of headers: time first, then type.
		popupViews.add(view1);
		popupViews.add(view2);
 
		
		view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the row, shows its name on the tab, closes the menu, stores the range code
				// and reloads the first page (isAdd false) with the current showType.
				timeAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(timeData.get(position).name);
				mDropDownMenu.closeMenu();
				rangeType=timeData.get(position).getCode();
				getDataActList(false,"", rangeType, showType,"","");
			}
		});
		view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				typeAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(typeData.get(position).name);
				mDropDownMenu.closeMenu();
				showType=typeData.get(position).getCode();
				getDataActList(false,"", rangeType, showType,"","");
			}
		});
 
		xlistview = new XListView(getActivity());
		// The list height is the screen height minus 30+57+45+40 = 172 dp, converted to pixels by
		// dip2px.
		int h = ScreenUtils.getScreenHeight(mContext)-BaseTools.getInstance().dip2px(mContext, 30+57+45+40);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(mContext),h);
		xlistview.setLayoutParams(lp);
		xlistview.setDivider(null);
		adapter = new MyAdapter(getActivity());
		initRefresh();
		xlistview.setAdapter(adapter);
		
		// The drop-down menu takes the header titles, one popup per header, and the list as its
		// content.
		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, xlistview);
	}
	private void initRefresh() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getDataActList(false, "", rangeType, showType,"","");
			}

			@Override
			public void onLoadMore() {

				// Load-more sends the last item's sortNo and startTime as the cursor and appends
				// the result; with no items there is no cursor, so it only stops the loading
				// state.
				if (data != null && data.size() > 0) {
					getDataActList(true, lastId, rangeType, showType,data.get(data.size()-1).sortNo+"",data.get(data.size()-1).startTime);
				}else{
					stopLoadAndRefresh();
				}
			}

		});
	}
	
	private class MyAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater layoutInflater;
		public MyAdapter(Context context){
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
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
			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.act_list_item, null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.iv_act_end = (ImageView) convertView.findViewById(R.id.iv_act_end);
				holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
				holder.iv_act_recommend = (ImageView) convertView.findViewById(R.id.iv_act_recommend);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			FrameLayout.LayoutParams headP = null;
			headP = (FrameLayout.LayoutParams) holder.iv_pic.getLayoutParams();
			// The picture is 3/7 of the screen width tall; with integer division a 1080-pixel-wide
			// screen gives 3240/7 = 462.
			headP.height = screenWidth*3/7;
			holder.iv_pic.setLayoutParams(headP);
			
			ActListItem item = data.get(position);
			// The settings row is read on every bind. The real image is loaded only if that row
			// exists, isNoPic is not 1 and the URL is not empty; otherwise the default picture is
			// shown.
			SettingClass sc = new SettingDao(getActivity()).queryForId(1);
			if(sc!=null&&sc.isNoPic!=1&&!TextUtils.isEmpty(item.getImageUrl())){
			ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.iv_pic,Options.getListOptions());
			}else{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default_bigpicture, holder.iv_pic);//无图模式
			}
			if(!item.overdue){
				holder.iv_act_end.setVisibility(View.GONE);
			}else{
				holder.iv_act_end.setVisibility(View.VISIBLE);
			}
			if(TextUtils.isEmpty(item.getRecommendImageUrl())){
				holder.iv_act_recommend.setVisibility(View.GONE);
			}else{
				holder.iv_act_recommend.setVisibility(View.VISIBLE);
			}
			holder.tv_item_title.setText(item.getTitle());
			// Only the end time has its dashes replaced with dots; the start time is shown as
			// received.
			holder.tv_time.setText("活动时间: "+item.getStartTime()+"-"+item.getEndTime().replace("-", "."));
			if(!TextUtils.isEmpty(item.getShowTypeStr())){
				holder.tv_label.setText(item.showTypeStr);
				holder.tv_label.setVisibility(View.VISIBLE);
			}else{
				holder.tv_label.setVisibility(View.GONE);
			}
			
			// A new listener is set on every bind, replacing the one from the recycled row, so a
			// click opens the item at this row's current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,NewDetailActivity.class);
					intent.putExtra("fromactivity", "活动");
					//把页面里的listitem转换成intent的NewsInfo
					Bundle bundle = new Bundle();
					// The item is converted by getNewsInfo and passed as a Serializable under
					// "newscontent".
					bundle.putSerializable("newscontent", getNewsInfo(data.get(position)));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}
		
		public class ViewHolder{
			public ImageView iv_pic;
			public ImageView iv_act_end;
			public TextView tv_item_title;
			public TextView tv_time;
			public TextView tv_label;
			public ImageView iv_act_recommend;
		}
	}
	
	private void getActTypes(TextView view){
		RequestParams params = new RequestParams("https://api.app.example/actTypes.html");
		params.addBodyParameter("appId", Configs.appId);
		// Flag 2 routes the response to the type branch, and the view is handed on so onFinished
		// can make it clickable again.
		x.http().post(params, new callBack(2, false, view));
	}
	
	private void getDataActList(Boolean isAdd,String lastid,String rangeType,String showType,String lastSortNo, String lastStartTimestamp){
		RequestParams params = new RequestParams("https://api.app.example/actList.html");
		params.addBodyParameter("appId", Configs.appId);
		// Session and token come from the user row with id 1; null fields are sent as empty
		// strings.
		UserClass uc = new UserDao(mContext).queryForId(1);
		if(uc != null){
			sessionId = uc.getSessionId()==null?"":uc.getSessionId();
			token = uc.getToken()==null?"":uc.getToken();
		}
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		
		params.addBodyParameter("rangeType", rangeType);
		params.addBodyParameter("showType", showType);
		params.addBodyParameter("lastId", lastid);
		params.addBodyParameter("lastSortNo", lastSortNo);
		params.addBodyParameter("lastStartTimestamp", lastStartTimestamp);
		
		// Flag 1 routes the response to the list branch; isAdd decides whether the page replaces
		// or extends data.
		x.http().post(params, new callBack(1, isAdd,null));
	}
	
	private class callBack implements Callback.ProgressCallback<String>{
		/**
		 * flag selects the response handling: 1 for the activity list, 2 for activity types; isAdd
		 * is used only by the list branch.
		 */
		int flag=-1;
		boolean isAdd = false;
		private TextView textView;
		public callBack(int flag,boolean isAdd,TextView textView){
			this.flag = flag;
			this.isAdd = isAdd;
			this.textView=textView;
		}
		
		@Override
		public void onCancelled(Callback.CancelledException cex) {
			
		}
		
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Errors only show a toast; data and the filters stay unchanged.
			BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
		}
		
		@Override
		public void onFinished() {
			// Runs only for a type response started through refreshList(true, ...); the flag is
			// then cleared, so later type responses do not switch the menu.
			if(flag == 2&&isShowFlag){//活动类型
				if(textView!=null){
				textView.setClickable(true);
				}
				isShowFlag=false;
				mDropDownMenu.switchMenuTemp();
			}
			// Runs for both flags, ending the pull-refresh animation and hiding the footer.
			xlistview.stopRefresh();
			xlistview.mFooterView.hide();
		}
		
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			
		}
		
		@Override
		public void onStarted() {
			
		}
		
		@Override
		public void onSuccess(String result) {
			System.out.println("返回数据：" + result);
			try {
				if(flag==1){//活动列表
					ActListResponseBean response = new Gson().fromJson(result, ActListResponseBean.class);
					// WANT_LOGIN_CODE sends the user to login, code 0 is success, and any other
					// code shows the server message. A null parse result reaches that last branch,
					// and the resulting exception is caught below and shown as the parse-error
					// toast.
					if (response != null && response.code == Configs.WANT_LOGIN_CODE) {
						Configs.gotoLogin(getActivity());
					} else if (response != null && response.code == 0) {
						// Refresh and filter changes replace the list; load-more appends to it.
						if (!isAdd) {
							data.clear();
						}
						if(response.data!=null&&response.data.dataList!=null){
							data.addAll(response.data.dataList);//ListView 中添加
						}
						
						
						if(data!=null&&data.size()>0){
							lastId = data.get(data.size()-1).getId()+"";
						}
						if(response.data != null && (response.data!=null&&response.data.dataList != null)){
							// An empty page with no lastId gives the "no data" toast; an empty
							// page after earlier items gives the "no more data" toast.
							if (lastId.equals("")
									&& response!=null&& response.data.dataList!=null && response.data.dataList.size() == 0) {
								BaseTools.getInstance().showToast(mContext,
										Configs.noDataInterface);
							} else if (!lastId.equals("") &&  response!=null&&response.data.dataList!=null  && response.data.dataList.size() == 0) {
								BaseTools.getInstance().showToast(mContext,
										Configs.noMoreDataInterface);
							}
						}else {
							// A response without data or dataList is treated as having no more
							// data.
							showToast(Configs.noMoreDataInterface);
						}
						
						adapter.notifyDataSetChanged();
						
						stopLoadAndRefresh();
					}else {
						BaseTools.getInstance().showToast(mContext,response.message);
					}
					
				}else if(flag==2){//活动类型
					System.out.println("活动类型----" + result);
					ActListType response = new Gson().fromJson(result, ActListType.class);

					if (response != null && response.code == Configs.WANT_LOGIN_CODE) {
						Configs.gotoLogin(getActivity());
					} else if (response != null && response.code == 0) {
						// An empty type list returns early, so the previous type options are kept.
						if (lastId.equals("")
								&&  response.data.dataList.size() == 0) {
							BaseTools.getInstance().showToast(mContext,
									Configs.noDataInterface);
							return;
						} else if (!lastId.equals("") && response.data.dataList.size() == 0) {
							BaseTools.getInstance().showToast(mContext,
									Configs.noMoreDataInterface);
							return;
						} else {
							NameCode nameCode_all = null;
							// Rebuilds the type options with "全部类型" (code "") first, so the type
							// filter can always be reset.
							typeData.clear();
							nameCode_all = new NameCode();
							nameCode_all.setCode("");
							nameCode_all.setName("全部类型");
							typeData.add(nameCode_all);
							for(int i=0;i<response.data.dataList.size();i++){
								NameCode nameCode = new NameCode();
								// Each entry is a map, and only its first key is used: an entry
								// {"5":"X"} becomes code "5" with name "X".
								nameCode.setCode(response.data.dataList.get(i).keySet().iterator().next());
								nameCode.setName(response.data.dataList.get(i).get(nameCode.getCode()));
								typeData.add(nameCode);
							}
							
						}
					} else {
						BaseTools.getInstance().showToast(mContext, response.message);
					}
				}
				
				
				
			} catch (Exception e) {
				// Any exception while parsing or handling either response ends here and shows one
				// generic parse-error toast.
				e.printStackTrace();
				BaseTools.getInstance().showToast(mContext, "数据解析错误");
			}
		}
		
		@Override
		public void onWaiting() {
			
		}
		
	}
	
	/**
	 * Maps an activity into the news-detail model the detail screen expects; the activity id fills
	 * both id and informationId, and numeric fields become strings.
	 */
	private NewListItemDataClass.NewListInfo getNewsInfo(ActListItem item) {
		NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
		info.id = item.id + "";
		info.informationId = item.id + "";
		info.images = item.imageUrl;
		info.url = item.url;
		info.sourceType = item.sourceType+"";
		info.shareUrl = item.shareUrl;
		info.synopsis = item.synopsis;
		info.title = item.title;
		info.detailViewType = item.detailViewType+"";
		
		return info;
	}
	
	/**
	 * Resets both pull states and hides the footer, so the list accepts the next refresh or
	 * load-more.
	 */
	private void stopLoadAndRefresh() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		xlistview.mFooterView.hide();
	}
	
	/**
	 * Set by refreshList and consumed once by the type callback's onFinished.
	 */
	private boolean isShowFlag = false;

	@Override
	public void onClick(View v) {
		// The search icon opens the personal center; other views are ignored.
		switch (v.getId()) {
		case R.id.tv_main_search:

			Intent intent = new Intent(getActivity(),PersonalCenterActivity.class);
			startActivity(intent);
			
			break;
		default:
			break;
		}

	}
	private boolean noNetNote(){
		// Returns true only when BaseActivity.isNetworkAvailable reports a connection.
		if(!BaseActivity.isNetworkAvailable(mContext)){
			return false;
		}
		return true;
		
	}
	
	/**
	 * showMenu true makes the type response's onFinished re-enable textView and switch the menu.
	 */
	public void refreshList(boolean showMenu, TextView textView) {
		// Rebuilds the time options and reloads the types; the activity list itself is not
		// requested again.
		isShowFlag = showMenu;
		initData();
		getActTypes(textView);
	}
}
