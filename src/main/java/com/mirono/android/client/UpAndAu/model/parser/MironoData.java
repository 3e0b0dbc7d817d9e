/*
 * A singleton front to the upgrade module's XML work. It fetches and parses an update reply or the
 * proxy's info with a fresh parser object each time, and reads a DataResult from a stream with a
 * pull parser. It also builds report XML by hand in a StringBuilder. The builders share attr and
 * escape, so attribute values are escaped and null becomes an empty string; ReportInfo bodies are
 * the one part copied raw.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.LocalProxyInfo;
import com.mirono.android.client.UpAndAu.model.ReportInfo;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.util.Logger;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Entry to the module's parsers and to the report bodies it sends.
 */
public class MironoData extends CommonParser {

	private static final String TAG = "MironoData";

	/**
	 * Created when the class loads; the class has no instance fields, so the shared instance
	 * carries no state between calls.
	 */
	private static MironoData instance = new MironoData();

	private MironoData() {
	}

	public static MironoData getInstance() {
		return instance;
	}

	public UpdateInfo parseUpdateInfo(String url) {
		Logger.debug(TAG, "parseUpdateInfo " + url);
		// A new parser for each call, so nothing from one parse carries into the next.
		return new UpdateInfoParser().ParseUrl(url);
	}

	public LocalProxyInfo parserLocalProxyInfo(String url) {
		Logger.debug(TAG, "parserLocalProxyInfo " + url);
		return new LocalProxyInfoParser().ParseUrl(url);
	}

	/**
	 * Reads &lt;DataResult resultCode=".."&gt;&lt;ResultText&gt;..&lt;/ResultText&gt;&lt;/DataResult&gt;
	 * anywhere in the reply; null for no stream, no DataResult or a parse error.
	 */
	public DataResult ParseDataResult(InputStream in) {
		if (in == null) {
			return null;
		}
		DataResult dataResult = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			// Every event is visited, so a later DataResult replaces an earlier one and the
			// earlier text is lost.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("DataResult".equals(parser.getName())) {
						dataResult = parseDataResultByPull(parser);
					} else if ("ResultText".equals(parser.getName()) && dataResult != null) {
						// nextText leaves the parser on the ResultText end tag, so the next()
						// below goes on past it.
						dataResult.resultText = parser.nextText();
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse error throws away a partly read result.
			return null;
		}
		return dataResult;
	}

	/**
	 * &lt;UpgradeReport&gt; with one &lt;ReportInfo&gt; a report.
	 */
	public String generateUpgradeReportInfo(List<ReportInfo> reportInfoList) {
		StringBuilder sb = new StringBuilder("<UpgradeReport>");
		appendReportInfos(sb, reportInfoList);
		sb.append("</UpgradeReport>");
		return sb.toString();
	}

	/**
	 * &lt;ClientHehaviorInfo&gt; carrying the body attributes, with one &lt;ReportInfo&gt; a report.
	 */
	public String generateClientHehaviorInfo(List<ReportInfo> reportInfoList,
			Map<String, String> bodyAttrsMap) {
		StringBuilder sb = new StringBuilder("<ClientHehaviorInfo");
		// A null map adds no attributes; the attribute order follows the map's iteration order.
		if (bodyAttrsMap != null) {
			for (Map.Entry<String, String> e : bodyAttrsMap.entrySet()) {
				attr(sb, e.getKey(), e.getValue());
			}
		}
		sb.append(">");
		appendReportInfos(sb, reportInfoList);
		sb.append("</ClientHehaviorInfo>");
		return sb.toString();
	}

	/**
	 * e.g. &lt;DownloadFailInfo erroCode="404"&gt;text&lt;/DownloadFailInfo&gt;
	 */
	public String generateBodyContentInfo(String rootName, String rootAttrName,
			String attrValue, String content) {
		StringBuilder sb = new StringBuilder("<").append(rootName);
		attr(sb, rootAttrName, attrValue);
		// Unlike ReportInfo bodies, the content is escaped: a root of DownloadFailInfo, the
		// attribute erroCode="404" and the text a<b give a&lt;b inside the element.
		sb.append(">").append(escape(content)).append("</").append(rootName).append(">");
		return sb.toString();
	}

	private void appendReportInfos(StringBuilder sb, List<ReportInfo> list) {
		// An empty list gives an empty root element such as <UpgradeReport></UpgradeReport>.
		for (ReportInfo r : list) {
			sb.append("<ReportInfo");
			attr(sb, "type", r.getType());
			attr(sb, "value", r.getValue());
			attr(sb, "oemid", r.getOemid());
			attr(sb, "hid", r.getHid());
			attr(sb, "uid", r.getUid());
			attr(sb, "appId", r.getAppId());
			attr(sb, "appName", r.getAppName());
			attr(sb, "appVersion", r.getAppVersion());
			attr(sb, "newAppVersion", r.getNewAppVersion());
			attr(sb, "packageName", r.getPackageName());
			attr(sb, "resultCode", r.getResultCode());
			// the body is already XML
			sb.append(">").append(r.getBodyContent() == null ? "" : r.getBodyContent())
					.append("</ReportInfo>");
		}
	}

	private static void attr(StringBuilder sb, String name, String value) {
		// The leading space separates the attribute from the tag name or from the attribute before
		// it.
		sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		// & is replaced first, so the & of entities added later is not escaped again: a"b&c
		// becomes a&quot;b&amp;c. Single quotes are kept because values always sit inside double
		// quotes.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
