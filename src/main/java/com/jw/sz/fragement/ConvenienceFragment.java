/*
 * Shows convenience services in a list whose rows are categories. One POST with the stored user's
 * session and token fetches all services, and the success callback regroups them by typeName into
 * dataInfos. The adapter is built over that same list object, so the callback clears and refills
 * it in place and then notifies the adapter. A non-zero code shows the server message and leaves
 * the list as it was, and a network error shows a generic toast.
 */
package com.jw.sz.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.adapter.MyListViewFragmentConvenienceAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.ConvenienceDataClass;
import com.jw.sz.dataclass.UserClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 便民服务页：主界面声明并隐藏它。服务按类别（typeName）分组，每类一行格子
 */
public class ConvenienceFragment extends BaseFragement {
	private List<ConvenienceDataClass.ConvenienceDataInfo> dataInfos = new ArrayList<ConvenienceDataClass.ConvenienceDataInfo>();
	private MyListViewFragmentConvenienceAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_convenience, container, false);
		view.findViewById(R.id.iv_back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.tv_top_title)).setText("便民服务");
		adapter = new MyListViewFragmentConvenienceAdapter(getActivity(), dataInfos);
		((ListView) view.findViewById(R.id.lv_convenience)).setAdapter(adapter);
		getConvenienceList();
		return view;
	}

	/** 请求便民服务列表 */
	private void getConvenienceList() {
		// User row 1 holds the login; when that row or its fields are missing, empty strings are
		// sent instead of null.
		UserClass user = new UserDao(getActivity()).queryForId(1);
		RequestParams params = new RequestParams("https://api.jiaowei.example/convenience.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", user == null || user.getSessionId() == null ? "" : user.getSessionId());
		params.addBodyParameter("token", user == null || user.getToken() == null ? "" : user.getToken());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				ConvenienceDataClass cdc = new ConvenienceDataClass();
				cdc.getDataClassFromStr(result);
				if (!"0".equals(cdc.code)) {
					showToast(cdc.msg);
					return;
				}
				// 每项都带着类别，同一类别的放进一组，按返回的先后
				Map<String, ConvenienceDataClass.ConvenienceDataInfo> groups = new LinkedHashMap<String, ConvenienceDataClass.ConvenienceDataInfo>();
				// Insertion order is kept, so groups appear in the order each category is first
				// met: items A(bus), B(water), C(bus) give bus:[A, C], then water:[B].
				if (cdc.data != null && cdc.data.dataList != null) {
					for (ConvenienceDataClass.ConvenienceInfo info : cdc.data.dataList) {
						ConvenienceDataClass.ConvenienceDataInfo group = groups.get(info.typeName);
						if (group == null) {
							group = new ConvenienceDataClass.ConvenienceDataInfo();
							group.dataList = new ArrayList<ConvenienceDataClass.ConvenienceInfo>();
							groups.put(info.typeName, group);
						}
						group.dataList.add(info);
					}
				}
				// Clearing happens only after a successful code, so a failed request keeps what
				// was shown before.
				dataInfos.clear();
				dataInfos.addAll(groups.values());
				// An absent or empty dataList leaves no groups, so the list becomes empty and the
				// no-data toast shows.
				if (dataInfos.size() == 0) {
					showToast(Configs.noDataInterface);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast(Configs.INTENT_ERROR);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
