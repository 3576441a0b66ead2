// Stand-in for the Baidu location SDK's settings; only the report interval matters to the stand-in.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
