/*
 * Turns a FeedBack XML reply, taken from a file, a URL or a caller's stream, into a
 * FeedBackOptionInfo holding the result block and the selectable options. All three sources set up
 * a UTF-8 pull parser and feed the private ParseByPull loop. That loop gathers Option objects into
 * a list as their closing tags arrive, then attaches the list and the DataResult to the result
 * when their own closing tags are reached. Any XML or I/O failure, or a root other than FeedBack,
 * yields null.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.FeedBackOptionInfo;
import com.mirono.android.client.UpAndAu.model.Option;
import com.mirono.android.client.UpAndAu.util.HttpUtil;
import com.mirono.android.client.UpAndAu.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用户反馈列表请求接口解析
 * 
 */
public class FeedBackOptionParser extends CommonParser {
	/**
	 * 传入文件路径，返回解析出的对象
	 * 可调用不同的函数采用不同的解析方式
	 * 
	 * @param file
	 * @return feedBackInfo
	 */
	public FeedBackOptionInfo ParseFile(File file) {
		return ParseFileByPull(file);
	}

	/**
	 * 传入路径，返回解析出的对象
	 * 可调用不同的函数采用不同的解析方式
	 * 
	 * @param url
	 * @return feedBackInfo
	 */
	public FeedBackOptionInfo ParseUrl(String url) {
		return ParseUrlByPull(url);
	}

	/**
	 * 传入文件，返回解析出的对象
	 * 使用Pull方式解析
	 * 
	 * @param file
	 * @return feedBackInfo
	 */
	public FeedBackOptionInfo ParseFileByPull(File file) {
		FeedBackOptionInfo feedBackType = null;
		try {
			// A missing file throws FileNotFoundException, which the IOException branch turns into
			// null.
			InputStream in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			feedBackType = ParseByPull(parser);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return feedBackType;
	}

	/**
	 * 传入路径，返回解析出的对象
	 * 使用Pull方式解析
	 * 
	 * @param url
	 * @return feedBackInfo
	 */
	public FeedBackOptionInfo ParseUrlByPull(String url) {
		FeedBackOptionInfo feedBackType = null;
		HttpUtil httpUtil = new HttpUtil();
		InputStream in = null;
		try {
			in = httpUtil.doGet(url,null, -1, -1, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			feedBackType = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpUtil.closeInputStream(in);
		}
		return feedBackType;
	}

	/**
	 * 传入一个输入流，返回解析出的对象
	 * 使用Pull方式解析
	 *  @param in
	 * @return feedBackInfo
	 */
	public FeedBackOptionInfo ParseInByPull(InputStream in) {
		// The passed stream is closed here, so the caller gives up ownership of it.
		FeedBackOptionInfo feedBackType = null;
		HttpUtil httpUtil = new HttpUtil();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8"); // 为Pull解析器设置要解析的XML数据
			feedBackType = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpUtil.closeInputStream(in);
		}
		return feedBackType;
	}
	
	
	/**
	 * Pull方式解析用户反馈选项列表的细节
	 * 
	 * @param parser
	 * @return feedBackInfo
	 */
	private FeedBackOptionInfo ParseByPull(XmlPullParser parser) {
		// The result is created before parsing starts, so a FeedBack document without DataResult
		// or OptionArray still returns a non-null object whose fields are null.
		FeedBackOptionInfo feedBackType = new FeedBackOptionInfo();
		DataResult dataResult = null;
		Option option = null;
		ArrayList<Option> optionArray = null;
		try {
			int currentEventType = parser.getEventType(); // 获取到当前的解析事件
			while (currentEventType != XmlPullParser.END_DOCUMENT) { // currentEventType不等于文档结束事件的话就一直执行循环
				switch (currentEventType) {
				case XmlPullParser.START_TAG: // 到达标签开始事件，一般进行实例化操作
					String nodeName = parser.getName();
					// Any root element other than FeedBack makes the whole reply invalid and
					// returns null.
					if (!"FeedBack".equals(nodeName) && parser.getDepth() == 1) {
						return null;
					} else if ("FeedBack".equals(nodeName)) {
					} else if ("DataResult".equals(nodeName)) {
						dataResult = parseDataResultByPull(parser);
					} else if ("ResultText".equals(nodeName)) {
						dataResult.resultText = parser.nextText();
					} else if ("OptionArray".equals(nodeName)) {
						// Each OptionArray start makes a fresh list, so a second OptionArray
						// replaces the first rather than extending it.
						optionArray = new ArrayList<Option>();
					}else if ("Option".equals(nodeName)) {
						// The Option returned by parseOptionByPull becomes current until the next
						// Option start tag. Any OptionText that follows is written into it.
						option = parseOptionByPull(parser);
					}else if ("OptionText".equals(nodeName)) {
						String optionText=parser.nextText();
						// The text is trimmed when StringUtil.isNotNull accepts it, and otherwise
						// it is set to an empty string. For example, "  Slow  " becomes "Slow".
						option.text =StringUtil.isNotNull(optionText)?optionText.trim():"";
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = parser.getName();
					if ("Option".equals(endName)) {
						// Options are added at their closing tags, so they appear in document
						// order, each with its OptionText already read.
						optionArray.add(option);
					}else if("OptionArray".equals(endName)){
						// The list is published only when OptionArray closes. If the array never
						// closes, optionArray on the result stays null.
						feedBackType.setOptionArray(optionArray);
					}else if ("DataResult".equals(endName)) {
						feedBackType.setDataResult(dataResult);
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
		return feedBackType;
	}

}
