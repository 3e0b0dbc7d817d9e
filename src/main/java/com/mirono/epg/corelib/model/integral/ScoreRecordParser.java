/*
 * Turns an XML score-record reply into a ScoreRecordAndPageInfo. Status, message and total count
 * go on the page object, and each scorerecord element becomes a ScoreRecord added to a list. That
 * list is attached when scorerecordlist closes. The scoreRecord and scoreRecords fields carry
 * state between the start and end tags of the pull loop.
 */
package com.mirono.epg.corelib.model.integral;

import android.text.TextUtils;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ScoreRecordParser extends BaseParser {
	private List<ScoreRecord> scoreRecords = null;
	/**
	 * The record in progress: set when a scorerecord starts, and added then cleared at its end
	 * tag. The seqno, uid and other record tags write into it, so they must sit inside a
	 * scorerecord, where it is non-null.
	 */
	private ScoreRecord scoreRecord = null;
	private ScoreRecordAndPageInfo scoreRecordAndPageInfo = null;

	public ScoreRecordAndPageInfo getScoreRecordAndPageInfo() {
		return scoreRecordAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				scoreRecordAndPageInfo = new ScoreRecordAndPageInfo();
				scoreRecords = new ArrayList<ScoreRecord>();
				break;
			case XmlPullParser.START_TAG:
				if ("status".equals(xpp.getName())) {
					scoreRecordAndPageInfo.setStatus(xpp.nextText());
				} else if ("resultdesc".equals(xpp.getName())) {
					scoreRecordAndPageInfo.setMessage(xpp.nextText());
				} else if ("scorerecord".equals(xpp.getName())) {
					scoreRecord = new ScoreRecord();
				} else if ("seqno".equals(xpp.getName())) {
					scoreRecord.setSeqno(xpp.nextText());
				} else if ("uid".equals(xpp.getName())) {
					scoreRecord.setUid(xpp.nextText());
				} else if ("actcode".equals(xpp.getName())) {
					scoreRecord.setActcode(xpp.nextText());
				} else if ("actname".equals(xpp.getName())) {
					scoreRecord.setActname(xpp.nextText());
				} else if ("score".equals(xpp.getName())) {
					scoreRecord.setScore(xpp.nextText());
				} else if ("createtime".equals(xpp.getName())) {
					scoreRecord.setCreatetime(xpp.nextText());
				} else if ("scorerecordtotal".equals(xpp.getName())) {
					// An empty total is skipped and leaves the page object's count unchanged.
					String count = xpp.nextText();
					if (!TextUtils.isEmpty(count)) {
						scoreRecordAndPageInfo.setScoreCount(Integer.parseInt(count));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("scorerecord".equals(xpp.getName())) {

					if (scoreRecord != null) {
						scoreRecords.add(scoreRecord);
						scoreRecord = null;
					}
				}

				if ("scorerecordlist".equals(xpp.getName())) {

					if (scoreRecords != null) {
						// The list is attached only when the scorerecordlist end tag arrives; a
						// reply without that element leaves the list unset.
						scoreRecordAndPageInfo.setFilmList(scoreRecords);
					}
				}

				break;
			default:
				break;
			}
			eventType = xpp.next();

		}

	}

}
