/*
 * Parses a Help XML document from a file, a URL or an input stream into a HelpInfo, which has the
 * same shape as AboutInfo. Each entry point creates a UTF-8 pull parser for the private
 * ParseByPull loop. That loop builds the object from the Help root's attributes, then sets the
 * DataResult, its ResultText and the Introduction text from child elements. An XML or I/O error,
 * or a different root element, returns null.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.HelpInfo;
import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 帮助信息解析
 * 
 */
public class HelpInfoParser extends CommonParser {

	/**
	 * 传入文件路径，返回解析出的对象
	 * 可调用不同的函数采用不同的解析方式
	 * 
	 * @param file
	 * @return helpInfo
	 */
	public HelpInfo ParseFile(File file) {
		return ParseFileByPull(file);
	}

	/**
	 * 传入路径，返回解析出的对象
	 * 可调用不同的函数采用不同的解析方式
	 * 
	 * @param url
	 * @return helpInfo
	 */
	public HelpInfo ParseUrl(String url) {
		return ParseUrlByPull(url);
	}

	/**
	 * 传入文件，返回解析出的对象
	 * 使用Pull方式解析
	 * 
	 * @param file
	 * @return helpInfo
	 */
	public HelpInfo ParseFileByPull(File file) {
		HelpInfo helpInfo = null;
		try {
			// Opening a file that does not exist throws FileNotFoundException, and the method
			// returns null.
			InputStream in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			helpInfo = ParseByPull(parser);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return helpInfo;
	}

	/**
	 * 传入路径，返回解析出的对象
	 * 使用Pull方式解析
	 * 
	 * @param url
	 * @return helpInfo
	 */
	public HelpInfo ParseUrlByPull(String url) {
		HelpInfo helpInfo = null;
		HttpUtil httpUtil = new HttpUtil();
		InputStream in = null;
		try {
			in = httpUtil.doGet(url,null, -1, -1, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			helpInfo = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpUtil.closeInputStream(in);
		}
		return helpInfo;
	}

	/**
	 * 传入一个输入流，返回解析出的对象
	 * 使用Pull方式解析
	 * 
	 * @param in
	 * @return helpInfo
	 */
	public HelpInfo ParseInByPull(InputStream in) {
		// Closes the caller's stream in the finally block, so the stream is spent once this method
		// returns.
		HelpInfo helpInfo = null;
		HttpUtil httpUtil = new HttpUtil();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			helpInfo = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpUtil.closeInputStream(in);
		}
		return helpInfo;
	}

	/**
	 * Pull方式解析帮助信息的细节
	 * 
	 * @param parser
	 * @return helpInfo
	 */
	private HelpInfo ParseByPull(XmlPullParser parser) {
		HelpInfo helpInfo = null;
		DataResult dataResult = null;
		try {
			int currentEventType = parser.getEventType(); // 获取到当前的解析事件
			while (currentEventType != XmlPullParser.END_DOCUMENT) { // currentEventType不等于文档结束事件的话就一直执行循环
				switch (currentEventType) {
				case XmlPullParser.START_TAG: // 到达标签开始事件，一般进行实例化操作
					String nodeName = parser.getName();
					// A root element other than Help causes an immediate null, even if the rest of
					// the document would parse.
					if (!"Help".equals(nodeName) && parser.getDepth() == 1) {
						return null;
					} else if ("Help".equals(nodeName)) {
						// The object comes from the root's attributes via the inherited
						// parseHelpAttrsByPull, so any Introduction or DataResult must follow the
						// Help start tag.
						helpInfo = parseHelpAttrsByPull(parser);
					} else if ("DataResult".equals(nodeName)) {
						dataResult = parseDataResultByPull(parser);
					} else if ("ResultText".equals(nodeName)) {
						// ResultText is written into the DataResult most recently opened; nextText
						// moves the parser to ResultText's closing tag.
						dataResult.resultText = parser.nextText();
					} else if ("Introduction".equals(nodeName)) {
						helpInfo.setIntroduction(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = parser.getName();
					if ("DataResult".equals(endName)) {
						// The DataResult is attached only when it closes, so its ResultText is
						// already set by then.
						helpInfo.setDataResult(dataResult);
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
		// Null if no Help root appeared.
		return helpInfo;
	}

}
