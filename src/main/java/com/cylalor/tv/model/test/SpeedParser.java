/*
 * Pull-parses a speed-test XML response into a SpeedModel. It reads the status and resultdesc text
 * and collects each host's servicepath attribute into a list. The model is created at
 * START_DOCUMENT, so parse must start at the document's beginning. Until then, getSpeedModel
 * returns null unless a model was set.
 */
package com.cylalor.tv.model.test;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SpeedParser extends BaseParser{
    private SpeedModel speedModel;
    private ArrayList<String> hostList;
    public void parse(XmlPullParser xpp) throws Exception {
        int type = xpp.getEventType();
        while(type != XmlPullParser.END_DOCUMENT){
            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    speedModel = new SpeedModel();
                    break;
                case XmlPullParser.START_TAG:
                    if("status".equals(xpp.getName())){
                        speedModel.setStatus(xpp.nextText());
                    }else if("resultdesc".equals(xpp.getName())){
                        speedModel.setResultdesc(xpp.nextText());
                    }else if("hostlist".equals(xpp.getName())){
                        // The list is attached to the model before any host is added, so hosts
                        // found later show up in the model's list.
                        hostList = new ArrayList<String>();
                        speedModel.setHostList(hostList);
                    }else if("host".equals(xpp.getName())){
                        int size = xpp.getAttributeCount();
                        for(int i=0;i<size;i++){
                            if("servicepath".equals(xpp.getAttributeName(i))){
                            	// Only the first servicepath attribute of a host is taken, and a
                            	// host without one adds nothing.
                            	hostList.add(xpp.getAttributeValue(i));
                            	break;
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
            // nextText has already moved the parser to the matching END_TAG, so this step goes
            // past it to the next event.
            type = xpp.next();
        }
    }

    /**
     * @return the speedModel
     */
    public SpeedModel getSpeedModel() {
        return speedModel;
    }
    /**
     * @param speedModel the speedModel to set
     */
    public void setSpeedModel(SpeedModel speedModel) {
        this.speedModel = speedModel;
    }
  
}
