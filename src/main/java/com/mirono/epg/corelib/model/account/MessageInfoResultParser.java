/*
 * Turns a message-list XML response into a MessageInfoResult. The resource element's attributes
 * give counts, version and page count. Each list element starts a MessageInfo from its area and
 * time attributes, its child elements fill it, and its end tag appends it to a list kept apart
 * from the result. That list is attached to the result only when getResult is called.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MessageInfoResultParser extends BaseParser {

    private MessageInfoResult result;
    private MessageInfo info = null;
    private List<MessageInfo> infos = null;

    /**
     * Sets the collected list on the result on every call; result exists only after parse has seen
     * the document start.
     */
    public MessageInfoResult getResult() {
        result.setList(infos);
        return result;
    }

    @Override
    public void parse(XmlPullParser xpp) throws Exception {
        for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    result = new MessageInfoResult();
                    infos = new ArrayList<MessageInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    // Element and attribute names are compared exactly in case.
                    if ("resource".equals(xpp.getName())) {
                        int size = xpp.getAttributeCount();
                        for (int i = 0; i < size; i++) {
                            if ("count".equals(xpp.getAttributeName(i))) {
                                result.setCount(xpp.getAttributeValue(i));
                            } else if ("version".equals(xpp.getAttributeName(i))) {
                                result.setVersion(xpp.getAttributeValue(i));
                            } else if ("MessageCount".equals(xpp.getAttributeName(i))) {
                                result.setCount(xpp.getAttributeValue(i));
                            } else if ("PageCount".equals(xpp.getAttributeName(i))) {
                                result.setPageCount(xpp.getAttributeValue(i));
                            }
                        }
                    } else if ("list".equals(xpp.getName())) {
                        info = new MessageInfo();
                        int size = xpp.getAttributeCount();
                        for (int i = 0; i < size; i++) {
                            if ("area".equals(xpp.getAttributeName(i))) {
                                info.setArea(xpp.getAttributeValue(i));
                            } else if ("time".equals(xpp.getAttributeName(i))) {
                                info.setTime(xpp.getAttributeValue(i));
                            }
                        }
                    } else {
                        // Child elements are read only while a list element is open; info is reset
                        // to null on its end tag, so stray fields between lists are skipped.
                        if (info != null) {
                            // The type field is filled from the element named "tpye"; an element
                            // named "type" is ignored.
                            if ("tpye".equals(xpp.getName())) {
                                info.setType(xpp.nextText());
                            } else if ("id".equals(xpp.getName())) {
                                info.setId(xpp.nextText());
                            } else if ("subject".equals(xpp.getName())) {
                                info.setSubject(xpp.nextText());
                            } else if ("content".equals(xpp.getName())) {
                                info.setContent(xpp.nextText());
                            } else if ("from".equals(xpp.getName())) {
                                info.setFrom(xpp.nextText());
                            } else if ("startdate".equals(xpp.getName())) {
                                info.setStartdate(xpp.nextText());
                            } else if ("enddate".equals(xpp.getName())) {
                                info.setEnddate(xpp.nextText());
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // An end tag with no open entry adds nothing, so each list element is appended
                    // once.
                    if ("list".equals(xpp.getName()) && info != null) {
                        infos.add(info);
                        info = null;
                    }
                    break;
            }
        }
    }
}
