/*
 * Reads an XML pull stream into a list of Mtype entries, one for each LabelName element, taking
 * its key attribute as the type and its text as the name.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MtypeParser extends BaseParser {
/**
 * Stays null until parse sees the start of the document, which creates a fresh list.
 */
private List<Mtype> mtypes=null;
    @Override
    public void parse(XmlPullParser xpp) throws Exception {
	int eventType = xpp.getEventType();
	Mtype mtype=null;
	while (eventType != XmlPullParser.END_DOCUMENT) {
	    switch (eventType) {
	        case XmlPullParser.START_DOCUMENT:
	        	mtypes = new ArrayList<Mtype>();
		    break;
	        case XmlPullParser.START_TAG:
	        	// Tags other than LabelName are passed over without being read.
	        	if ("LabelName".equals(xpp.getName())) {
	        		mtype = new Mtype();
	    		    int count = xpp.getAttributeCount();
	    		    for (int i = 0; i < count; i++) {
	    		    	// If the key attribute is absent, the entry's type stays unset, but the
	    		    	// entry is still added.
	    		    	if ("key".equals(xpp.getAttributeName(i))) {
	    		    		mtype.setType(xpp.getAttributeValue(i));
	    				} 
	    		    }
	    		    // nextText moves the parser to the matching end tag, so the next() call below
	    		    // continues after this element.
	    		    mtype.setName(xpp.nextText());
	    		    mtypes.add(mtype);
	    		}
	    	break;
	        case XmlPullParser.END_TAG:
		    break;
	    }
	    eventType = xpp.next();
	}
    }

    /**
     * Returns the list built by the last parse, or null if parse has not run.
     */
    public List<Mtype> getList(){
	return mtypes;
    }
}
