/*
 * Builds a statistics GET URL from a template and hands it to another library's ReportManager to
 * send. report fills the placeholders with the first two characters of posid, uv, type, a
 * timestamp and a fresh session id, then appends reportValue after an ampersand. The single
 * instance keeps no state between calls.
 */
package com.belsalio.sdk.core.report.v30;

import android.annotation.SuppressLint;

import com.belsalio.sdk.core.Utils.v30.Lg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ReportManager {
	public static final String Start = "0";
	public static final String Stop = "1";

	public class Position {
		public static final String Boot = "1";
		public static final String ApkStart = "2";
		public static final String Navigation = "3";
		public static final String Poster = "4";
		public static final String VideoView = "5";
		public static final String Paster = "6";
		public static final String Playercontrolbar = "7";
		public static final String Floatinglayer = "8";
	}

	private static ReportManager reportManager = new ReportManager();
	
	public static ReportManager getInstance(){
		return reportManager;
	}
	
	@SuppressLint("SimpleDateFormat")
	public void report(String reportValue,int uv,String type,String reportUrl,String posid){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String startDate = simpleDateFormat.format(new Date());
		// A null posid throws here, and "4012" becomes "40".
		if(posid.length()>2){
			posid = posid.substring(0,2);
		}
		String url = reportUrl.replace("{bigtype}", posid);//只取posid的前两位替换
		url = url.replace("<uv>", String.valueOf(uv));
		url = url.replace("<type>",type);
		url = url.replace("<starttime>", startDate);
		String sessionid = createSessionId();
		url = url.replace("<sessionid>", sessionid); 
		// reportValue is appended as given, without encoding.
		url = url +"&"+reportValue;
		
		Lg.d("ReportManager , report() , mUrl------------->" + url);

		com.mirono.statistics.report.ReportManager.getInstance().doGetReport(url);
		
	}
	/**生成sessionid**/
	private String createSessionId(){
		String sessionid;
		long curTime = System.currentTimeMillis();
		Random random = new Random();  
		int randomInt = random.nextInt(10000000);  
		// The time and a random number in 0..9999999 are joined without padding, so 1000 and 42
		// give "100042".
		sessionid = ""+curTime+randomInt;
		return sessionid;
	}
	
	
}
