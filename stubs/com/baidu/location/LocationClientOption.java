// Stand-in for the location SDK's request options (com.baidu.location.LocationClientOption). They tune the
// device's positioning; the stand-in's fix comes from settings (see LocationClient), so they change nothing.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}
}
