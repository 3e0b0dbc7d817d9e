/*
 * Holds the five identity fields sent with a report (oemid, app ID, app version, hid, uid) and
 * makes them an Android Parcelable. writeToParcel writes the strings in a fixed order, and CREATOR
 * reads them back in that same order into a new instance, so the two lists must change together.
 */
package com.mirono.statistics.report;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportBaseInfo implements Parcelable {
	private String oemid = null;// oemid
	/**
	 * Unlike the other fields, which start as null, appId defaults to "-1"; a parcel read replaces
	 * it with whatever was written.
	 */
	private String appId = "-1"; // 应用ID
	private String appversion = null; // 应用版本
	private String hid = null; // hid
	private String uid = null; // uid

	public ReportBaseInfo() {

	}

	public ReportBaseInfo(String oemid,String appId, String appversion,String hid,String uid) {
		this.oemid=oemid;
		this.appId = appId;
		this.appversion = appversion;
		this.hid=hid;
		this.uid=uid;
	}

	public String getOemid() {
		return oemid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String value) {
		this.appId = value;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String value) {
		this.appversion = value;
	}

	public String getHid() {
		return hid;
	}
	
	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(oemid);
		dest.writeString(appId);
		dest.writeString(appversion);
		dest.writeString(hid);
		dest.writeString(uid);
	}

	public static final Parcelable.Creator<ReportBaseInfo> CREATOR = new Parcelable.Creator<ReportBaseInfo>() {
		@Override
		public ReportBaseInfo createFromParcel(Parcel source) {
			// Starts from the no-arg constructor, then sets the private fields directly, in write
			// order.
			ReportBaseInfo base = new ReportBaseInfo();
			base.oemid=source.readString();
			base.appId = source.readString();
			base.appversion = source.readString();
			base.hid=source.readString();
			base.uid=source.readString();
			return base;
		}

		@Override
		public ReportBaseInfo[] newArray(int size) {
			return new ReportBaseInfo[size];
		}
	};

	@Override
	public String toString() {
		// Null fields print as "null".
		return "ReportBaseInfo [oemid=" + oemid + ", appId=" + appId
				+ ", appversion=" + appversion + ", hid=" + hid + ", uid="
				+ uid + "]";
	}

	
}
