/*
 * Reads an About XML document from a file, a URL or a caller's stream and turns it into an
 * AboutInfo. Each entry point sets up a UTF-8 pull parser and hands it to the single private
 * ParseByPull loop. That loop builds the object at the About root and fills DataResult and
 * Introduction using helpers inherited from CommonParser. Any XML or I/O error yields null, and
 * each entry point passes its stream to HttpUtil.closeInputStream before returning.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.AboutInfo;
import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 关于我们内容解析
 * 
 */
public class AboutInfoParser extends CommonParser {

	/**
	 * 传入文件路径，返回解析出的对象 可调用不同的函数采用不同的解析方式
	 * 
	 * @param file
	 * @return aboutInfo
	 */
	public AboutInfo ParseFile(File file) {
		return ParseFileByPull(file);
	}

	/**
	 * 传入路径，返回解析出的对象 可调用不同的函数采用不同的解析方式
	 * 
	 * @param url
	 * @return aboutInfo
	 */
	public AboutInfo ParseUrl(String url) {
		return ParseUrlByPull(url);
	}

	/**
	 * 传入文件，返回解析出的对象
	 * 使用Pull方式解析
	 * 
	 * @param file
	 * @return aboutInfo
	 */
	public AboutInfo ParseFileByPull(File file) {
		// Remains null if opening the file throws (FileNotFoundException is an IOException) or the
		// XML is malformed.
		AboutInfo aboutInfo = null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			aboutInfo = ParseByPull(parser);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			// closed on failure too
			new HttpUtil().closeInputStream(in);
		}
		return aboutInfo;
	}

	/**
	 * 传入路径，返回解析出的对象
	 * 使用Pull方式解析
	 * 
	 * @param url
	 * @return aboutInfo
	 */
	public AboutInfo ParseUrlByPull(String url) {
		AboutInfo aboutInfo = null;
		HttpUtil httpUtil = new HttpUtil();
		InputStream in = null;
		try {
			in = httpUtil.doGet(url,null, -1, -1, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			aboutInfo = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpUtil.closeInputStream(in);
		}
		return aboutInfo;
	}
	
	/**
	 * 传入一个输入流，返回解析出的对象
	 * 使用Pull方式解析
	 * 
	 * @param in
	 * @return aboutInfo
	 */
	public AboutInfo ParseInByPull(InputStream in) {
		// The method takes ownership of in: it is closed in the finally block, so the caller
		// cannot read it again afterwards.
		AboutInfo aboutInfo = null;
		HttpUtil httpUtil = new HttpUtil();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			aboutInfo = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpUtil.closeInputStream(in);
		}
		return aboutInfo;
	}

	/**
	 * Pull方式解析关于我们内容的细节
	 * 
	 * @param parser
	 * @return aboutInfo
	 */
	private AboutInfo ParseByPull(XmlPullParser parser) {
		AboutInfo aboutInfo = null;
		DataResult dataResult = null;
		try {
			int currentEventType = parser.getEventType(); // 获取到当前的解析事件
			while (currentEventType != XmlPullParser.END_DOCUMENT) { // currentEventType不等于文档结束事件的话就一直执行循环
				switch (currentEventType) {
				case XmlPullParser.START_TAG: // 到达标签开始事件，一般进行实例化操作
					String nodeName = parser.getName();
					// Depth 1 is the root element, and any root other than About rejects the whole
					// document. For example, a Help reply parsed here returns null.
					if (!"About".equals(nodeName) && parser.getDepth() == 1) {
						return null;
					} else if ("About".equals(nodeName)) {
						// The object is created from the root's attributes, so About must open
						// before the Introduction or DataResult it receives.
						aboutInfo = parseAboutAttrsByPull(parser);
					} else if ("DataResult".equals(nodeName)) {
						dataResult = parseDataResultByPull(parser);
					} else if ("ResultText".equals(nodeName)) {
						// Expects ResultText inside a DataResult element, whose object was built
						// at that element's start tag. nextText reads up to the closing tag.
						dataResult.resultText = parser.nextText();
					} else if ("Introduction".equals(nodeName)) {
						aboutInfo.setIntroduction(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = parser.getName();
					if ("DataResult".equals(endName)) {
						// The DataResult is attached only at its closing tag, after any ResultText
						// inside it has been filled in.
						aboutInfo.setDataResult(dataResult);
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
		// Stays null unless an About root was seen.
		return aboutInfo;
	}

}
