package com.mirono.android.client.UpAndAu.model.parser;

import com.mirono.android.client.UpAndAu.model.AboutInfo;
import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.HelpInfo;
import com.mirono.android.client.UpAndAu.model.Option;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Attribute readers shared by the pull parsers. Each reads the attributes of the current start
 * tag only and leaves the parser where it is.
 */
public class CommonParser {

	protected DataResult parseDataResultByPull(XmlPullParser parser) {
		DataResult dataResult = new DataResult();
		// ResultText is a child element, so only the result code is read here.
		dataResult.setResultCode(parser.getAttributeValue(null, "resultCode"));
		return dataResult;
	}

	protected AboutInfo parseAboutAttrsByPull(XmlPullParser parser) {
		AboutInfo aboutInfo = new AboutInfo();
		// Only the type attribute is read; the other fields stay null here.
		aboutInfo.setType(parser.getAttributeValue(null, "type"));
		return aboutInfo;
	}

	protected HelpInfo parseHelpAttrsByPull(XmlPullParser parser) {
		HelpInfo helpInfo = new HelpInfo();
		helpInfo.setType(parser.getAttributeValue(null, "type"));
		return helpInfo;
	}

	protected Option parseOptionByPull(XmlPullParser parser) {
		Option option = new Option();
		option.code = parser.getAttributeValue(null, "code");
		return option;
	}

	/**
	 * All attributes of the current tag by name.
	 */
	protected Map<String, String> parseMapByPull(XmlPullParser parser) {
		Map<String, String> map = new HashMap<String, String>();
		// The HashMap keeps no attribute order from the tag.
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		return map;
	}
}
