/*
 * Fetches an XML list of interface addresses by URL and returns it as a list of string maps, one
 * map per urllist element. A UTF-8 pull parser walks the reply. The url root creates the list, and
 * each urllist entry becomes a map from the inherited parseMapByPull with the element's text
 * stored under the "url" key. A malformed document or a root other than url returns null.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IntfaceUrlParser extends CommonParser {

	/**
	 * 传入路径，返回解析出的对象
	 * 使用Pull方式解析
	 * 
	 * @param url
	 * @return intfaceList
	 */
	public List<Map<String,String>> ParseUrlByPull(String url) {
		// This empty list is replaced by whatever ParseByPull returns, which can be null.
		List<Map<String,String>> intfaceList=new ArrayList<Map<String,String>>();
		HttpUtil httpUtil = new HttpUtil();
		InputStream in = null;
		try {
			in = httpUtil.doGet(url, null, -1, -1, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			intfaceList = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpUtil.closeInputStream(in);
		}
		return intfaceList;
	}

	/**
	 * Pull方式解析接口地址列表的细节
	 * 
	 * @param parser
	 * @return intfaceList
	 */
	private List<Map<String,String>> ParseByPull(XmlPullParser parser) {
		List<Map<String,String>> intfaceList=null;
		Map<String,String> map=null;
		try {
			int currentEventType = parser.getEventType(); // 获取到当前的解析事件
			while (currentEventType != XmlPullParser.END_DOCUMENT) { // currentEventType不等于文档结束事件的话就一直执行循环
				switch (currentEventType) {
				case XmlPullParser.START_TAG: // 到达标签开始事件，一般进行实例化操作
					String nodeName = parser.getName();
					// A root other than url rejects the document with null.
					if (!"url".equals(nodeName) && parser.getDepth() == 1) {
						return null;
					} else if ("url".equals(nodeName)) {
	                    // The list is created only at the url root, so urllist entries must sit
	                    // inside that root.
	                    intfaceList=new ArrayList<Map<String,String>>(); 
	                 }else if ("urllist".equals(nodeName)) {
	                	map=parseMapByPull(parser);
	                	// This replaces any "url" key already set by parseMapByPull. For example,
	                	// a urllist element whose text is abc yields a map whose "url" value is
	                	// abc.
	                	map.put("url", parser.nextText());
	                	// nextText leaves the parser on </urllist>, which the loop then skips
	                	intfaceList.add(map);
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = parser.getName();
					if ("urllist".equals(endName)) {
						// not reached: the entry is added at its start tag
						intfaceList.add(map);
					}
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
		}
		return intfaceList;
	}

}
