// Stand-in for the location SDK's client (com.baidu.location.LocationClient). There is no positioning device here:
// once started, it hands its listeners one fix, on the main thread as the SDK does, taken from system properties:
//   location.lat, location.lng   the fix (both needed; without them the fix is TypeCriteriaException, no position)
//   location.addr                address string
//   location.city                city
//   location.describe            place description
//   location.poi                 points of interest near the fix, comma-separated names
// A fix from these settings is reported as a network fix (TypeNetWorkLocation).
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private static BDLocation locate() {
		BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		String lat = System.getProperty("location.lat");
		String lng = System.getProperty("location.lng");
		if (lat == null || lng == null) {
			location.locType = BDLocation.TypeCriteriaException;
			return location;
		}
		location.locType = BDLocation.TypeNetWorkLocation;
		location.latitude = Double.parseDouble(lat);
		location.longitude = Double.parseDouble(lng);
		location.addrStr = System.getProperty("location.addr");
		location.city = System.getProperty("location.city");
		location.locationDescribe = System.getProperty("location.describe");
		location.poiList = new ArrayList<Poi>();
		String pois = System.getProperty("location.poi", "");
		for (String name : pois.split(",")) {
			if (!name.trim().isEmpty()) {
				location.poiList.add(new Poi(String.valueOf(location.poiList.size() + 1), name.trim(), 0d));
			}
		}
		return location;
	}
}
