/*
 * Picks a place for a report from a single location fix. onCreate sets up the list and starts the
 * location client with this activity as its listener. The first callback stops the client, formats
 * the coordinates and refills the list with the fix's address followed by the names of nearby
 * points. Tapping a row returns that name together with the stored coordinates.
 */
package com.jw.sz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.jw.sz.R;
import com.jw.sz.util.BaseTools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择上报地点：定位一次，列出定位得到的地址和附近的地点，点选后返回
 * "address"（地点名）、"latitude"、"longitude"（保留 6 位小数）
 */
public class BaiduMapLocationActivity extends BaseActivity implements BDLocationListener {
	/**
	 * Backs the adapter directly, so it is edited in place and then followed by
	 * notifyDataSetChanged.
	 */
	private final List<String> places = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private LocationClient mLocationClient;
	/**
	 * Set only by a successful fix; the list stays empty until then, so any row that can be tapped
	 * comes with these values filled.
	 */
	private String latitude = "";
	private String longitude = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.politics_choose_list);
		((TextView) findViewById(R.id.tv_top_title)).setText("选择地点");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView lvPlace = (ListView) findViewById(R.id.lv_choose);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, places);
		lvPlace.setAdapter(adapter);
		lvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("address", places.get(position));
				data.putExtra("latitude", latitude);
				data.putExtra("longitude", longitude);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(this);
		BaseTools.getInstance().initLocation(mLocationClient);
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping first means only this one fix is handled.
		mLocationClient.stop();
		// Only GPS or network fixes count; any other type shows a toast and leaves the list
		// unchanged.
		if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation) {
			showToast("定位失败，请稍后重试");
			return;
		}
		// US symbols force a dot as the decimal separator whatever the device locale, and six
		// fraction digits are always written, e.g. 121.47 becomes "121.470000".
		DecimalFormat df = new DecimalFormat("###.000000", DecimalFormatSymbols.getInstance(Locale.US));
		latitude = df.format(location.getLatitude());
		longitude = df.format(location.getLongitude());
		places.clear();
		if (!TextUtils.isEmpty(location.getAddrStr())) {
			places.add(location.getAddrStr());
		}
		if (location.getPoiList() != null) {
			for (Poi poi : location.getPoiList()) {
				places.add(poi.getName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}
}
