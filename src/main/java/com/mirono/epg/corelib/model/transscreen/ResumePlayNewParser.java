/*
 * Makes one pass over the pull-parser events. START_DOCUMENT creates the ResumePlay with an empty
 * list, and the result and error tags fill the status and message. Each resume element opens a
 * ResumeInfo, which its sid and playtime tags fill and its end tag adds to the list.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads all resume points of one film from the new transscreen API (ctype=6): <result>, <error>
 * and one <resume> with <sid> and <playtime> per episode. Result "0" becomes status "1".
 */
public class ResumePlayNewParser extends BaseParser {

	private ResumePlay resumePlay = null;
	private List<ResumePlay.ResumeInfo> infoList = null;
	private ResumePlay.ResumeInfo info = null;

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
				if ("result".equals(tag)) {
					String s = xpp.nextText();
					if ("0".equals(s)) {
						resumePlay.setStatus("1");
					} else if ("1".equals(s)) {
						resumePlay.setStatus("0");
					} else {
						// Other results pass through: 1 becomes 0, and 4 stays 4.
						resumePlay.setStatus(s);
					}
				} else if ("error".equals(tag)) {
					resumePlay.setMessage(xpp.nextText());
				} else if ("resume".equals(tag)) {
					info = new ResumePlay.ResumeInfo();
				} else if (info != null) {
					if ("sid".equals(tag)) {
						info.setContentIndex(xpp.nextText());
					} else if ("playtime".equals(tag)) {
						info.setPlayProgress(xpp.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("resume".equals(xpp.getName()) && info != null) {
					infoList.add(info);
					// Clearing info keeps tags after this end tag from changing an entry already
					// stored.
					info = null;
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
	}
}
