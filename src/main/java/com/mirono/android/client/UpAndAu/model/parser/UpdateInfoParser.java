/*
 * Downloads an update-description XML document over HTTP and turns it into an UpdateInfo. ParseUrl
 * delegates to ParseUrlByPull, which opens the stream, wraps it in an Android pull parser reading
 * UTF-8, and passes it to ParseByPull. ParseByPull builds the UpdateInfo from the root element's
 * attributes, then fills its text fields and a DataResult from child elements. Any exception along
 * the way yields null rather than a partial result.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateInfoParser extends CommonParser {

	public UpdateInfo ParseUrl(String url) {
		return this.ParseUrlByPull(url);
	}

	/**
	 * Timeouts come from static fields of AppUpgradeAuxiliaryer.
	 */
	private UpdateInfo ParseUrlByPull(String url) {
		UpdateInfo result = null;
		InputStream is = null;
		XmlPullParser xpp = null;
		HttpUtil hu = new HttpUtil();
		try {
			is = hu.doGet(url, null, AppUpgradeAuxiliaryer.httpConnTimeOut,
					AppUpgradeAuxiliaryer.httpReadTimeOut, null);
			xpp = Xml.newPullParser();
			xpp.setInput(is, "utf-8");
			result = this.ParseByPull(xpp);
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still runs after this return, so the stream is closed on failure
			// as well as success.
			return null;
		} finally {
			hu.closeInputStream(is);
		}
		return result;
	}

	private UpdateInfo ParseByPull(XmlPullParser xpp) {
		UpdateInfo result = null;
		DataResult dataResult = null;
		int eventType;
		try {
			// nextText() moves the parser to the element's end tag, so the next() in this loop
			// resumes after that element.
			for (eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					// Depth 1 is the root element; a document rooted at, say, Response returns
					// null before any field is read.
					if (!"UpdateInfo".equals(name) && xpp.getDepth() == 1) {
						// 根节点非UpdateInfo节点
						return null;
					}
					if ("UpdateInfo".equals(name)) {
						// The UpdateInfo is created only here, so the child setters below depend
						// on UpdateInfo having been the root.
						result = this.parseUpdateInfoAttributes(xpp);
					} else if ("DataResult".equals(name)) {
						dataResult = this.parseDataResultByPull(xpp);
					} else if ("ResultText".equals(name)) {
						dataResult.resultText = xpp.nextText();
					} else if ("DownloadUrl".equals(name)) {
						result.setDownloadUrl(xpp.nextText());
					} else if ("DetailUrl".equals(name)) {
						result.setDetailUrl(xpp.nextText());
					} else if ("Introduction".equals(name)) {
						result.setIntroduction(xpp.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String endTagName = xpp.getName();
					// The DataResult is attached only at its end tag, after any ResultText inside
					// it has been stored.
					if ("DataResult".equals(endTagName)) {
						result.setDataResult(dataResult);
					}
					break;
				default:
					break;

				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * Copies only the attributes whose names match exactly and case-sensitively, as spelled here;
	 * unknown attributes are skipped, and a tag with no attributes gives an empty UpdateInfo.
	 */
	private UpdateInfo parseUpdateInfoAttributes(XmlPullParser xpp) {
		UpdateInfo ui = new UpdateInfo();
		int count = 0;
		count = xpp.getAttributeCount();
		String attrName = "";
		for (int i = 0; i < count; i++) {
			attrName = xpp.getAttributeName(i);
			if (attrName.equals("updateAvailabe")) {
				ui.setUpdateAvailabe(xpp.getAttributeValue(i));
			} else if (attrName.equals("currentVersion")) {
				ui.setCurrentVersion(xpp.getAttributeValue(i));
			} else if (attrName.equals("updateStyle")) {
				ui.setUpdateStyle(xpp.getAttributeValue(i));
			} else if (attrName.equals("fid")) {
				ui.setFid(xpp.getAttributeValue(i));
			} else if (attrName.equals("updateTime")) {
				ui.setUpdateTime(xpp.getAttributeValue(i));
			} else if (attrName.equals("appSize")) {
				ui.setAppSize(xpp.getAttributeValue(i));
			} else if (attrName.equals("requiredSdk")) {
				ui.setRequiredSdk(xpp.getAttributeValue(i));
			} else if (attrName.equals("sendtime")) {
				ui.setSendtime(xpp.getAttributeValue(i));
			} else if (attrName.equals("appid")) {
				ui.setAppid(xpp.getAttributeValue(i));
			} else if (attrName.equals("appname")) {
				ui.setAppname(xpp.getAttributeValue(i));
			} else if (attrName.equals("packagename")) {
				ui.setPackageName(xpp.getAttributeValue(i));
			}
		}
		return ui;
	}
}
