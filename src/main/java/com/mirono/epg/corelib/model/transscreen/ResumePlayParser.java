/*
 * Makes one pass over the pull-parser events, with START_DOCUMENT creating the ResumePlay and its
 * empty list. Unlike ResumePlayNewParser, the data sits in attributes. Each ResumeInfo is
 * therefore complete at its start tag and added at once, with no end-tag handling.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the resume point of the old transscreen API (action=DoResume): root <ResumePlay>,
 * <DataResult resultCode> with <ResultText>, and <ResumeInfo ContentIndex PlayProgress/> per
 * episode. resultCode "0" becomes status "1".
 */
public class ResumePlayParser extends BaseParser {

	private ResumePlay resumePlay = null;
	private List<ResumePlay.ResumeInfo> infoList = null;

	public ResumePlay getResumePlay() {
		return resumePlay;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		String tag = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				resumePlay = new ResumePlay();
				infoList = new ArrayList<ResumePlay.ResumeInfo>();
				resumePlay.setResumeInfoList(infoList);
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				// The attribute count is read for every start tag but is used only by DataResult
				// and ResumeInfo.
				int size = xpp.getAttributeCount();
				if ("DataResult".equals(tag)) {
					for (int i = 0; i < size; i++) {
						if ("resultCode".equals(xpp.getAttributeName(i))) {
							String s = xpp.getAttributeValue(i);
							if ("0".equals(s)) {
								resumePlay.setStatus("1");
							} else if ("1".equals(s)) {
								resumePlay.setStatus("0");
							} else {
								// Other codes pass through: 1 becomes 0, and 2 stays 2. Attribute
								// names match exactly, so a differently cased resultCode is
								// ignored.
								resumePlay.setStatus(s);
							}
						}
					}
				} else if ("ResultText".equals(tag)) {
					// The text of ResultText becomes the message, wherever the element appears.
					resumePlay.setMessage(xpp.nextText());
				} else if ("ResumeInfo".equals(tag)) {
					ResumePlay.ResumeInfo info = new ResumePlay.ResumeInfo();
					for (int i = 0; i < size; i++) {
						if ("ContentIndex".equals(xpp.getAttributeName(i))) {
							info.setContentIndex(xpp.getAttributeValue(i));
						} else if ("PlayProgress".equals(xpp.getAttributeName(i))) {
							info.setPlayProgress(xpp.getAttributeValue(i));
						}
					}
					// The entry is added even when neither attribute is present, which leaves both
					// values null.
					infoList.add(info);
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
	}
}
