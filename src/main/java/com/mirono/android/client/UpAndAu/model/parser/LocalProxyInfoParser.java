/*
 * Fetches a local proxy status page by URL and reads it into a LocalProxyInfo. The info root
 * creates the object. Each recognized child element then passes its text to one setter, and
 * unknown elements are ignored. Any exception, whether from the request or from parsing, returns
 * null, and the stream is closed in the finally block.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.LocalProxyInfo;
import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LocalProxyInfoParser extends CommonParser {


	/**
	 * 传入路径，返回解析出的对象 可调用不同的函数采用不同的解析方式
	 * 
	 * @param url
	 * @return localProxyInfo
	 */
	public LocalProxyInfo ParseUrl(String url) {
		return ParseUrlByPull(url);
	}

	/**
	 * 传入路径，返回解析出的对象 使用Pull方式解析
	 * 
	 * @param url
	 * @return localProxyInfo
	 */
	public LocalProxyInfo ParseUrlByPull(String url) {
		LocalProxyInfo localProxyInfo = null;
		HttpUtil httpUtil = new HttpUtil();
		InputStream in = null;
		try {
			in = httpUtil.doGet(url,null, 2000, 5000, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			localProxyInfo = ParseByPull(parser);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			httpUtil.closeInputStream(in);
		}
		return localProxyInfo;
	}

	/**
	 * Pull方式解析本地代理信息的细节
	 *@param parser
	 * @return localProxyInfo
	 */
	private LocalProxyInfo ParseByPull(XmlPullParser parser) {
		LocalProxyInfo localProxyInfo = null;
		try {
			int currentEventType = parser.getEventType(); // 获取到当前的解析事件
			while (currentEventType != XmlPullParser.END_DOCUMENT) { // currentEventType不等于文档结束事件的话就一直执行循环
				switch (currentEventType) {
				case XmlPullParser.START_TAG: // 到达标签开始事件，一般进行实例化操作
					String nodeName = parser.getName();
					// The depth-1 check makes info the only allowed root. Every child element
					// therefore sits under it, so localProxyInfo already exists when the setters
					// below run.
					if (!"info".equals(nodeName) && parser.getDepth() == 1) {
						return null;
					} else if ("info".equals(nodeName)) {
						localProxyInfo = new LocalProxyInfo();
					} else if ("version".equals(nodeName)) {
						localProxyInfo.setVersion(parser.nextText());
					} else if ("build_time".equals(nodeName)) {
						// The build_time element's text is stored through setBuildVersion.
						localProxyInfo.setBuildVersion(parser.nextText());
					} else if ("vlive_version".equals(nodeName)) {
						localProxyInfo.setVliveVersion(parser.nextText());
					} else if ("bufratio".equals(nodeName)) {
						localProxyInfo.setBufratio(parser.nextText());
					} else if ("downspeed".equals(nodeName)) {
						localProxyInfo.setDownspeed(parser.nextText());
					} else if ("vooletv_version".equals(nodeName)) {
						localProxyInfo.setVooletvVersion(parser.nextText());
					} else if ("agent_version".equals(nodeName)) {
						localProxyInfo.setAgentVersion(parser.nextText());
					} else if ("realtime_speed".equals(nodeName)) {
						localProxyInfo.setRealtimeSpeed(parser.nextText());
					} else if ("average_speed".equals(nodeName)) {
						localProxyInfo.setAverageSpeed(parser.nextText());
					} 
					break;
				case XmlPullParser.END_TAG:
					parser.getName();
					break;
				default:
					break;
				}
				currentEventType = parser.next(); // 继续往下解析
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Null if the document had no info root.
		return localProxyInfo;
	}


}
