/*
 * Shows timed mid-playback overlay ads and handles clicks on them. setData indexes each media item
 * by its start time, and the player then calls start with the playback position. notice ends the
 * current overlay once its length has elapsed, and stop or reset tear it down. A text item scrolls
 * along the bottom of the screen, while any other item is drawn in a SudokuView. open acts on a
 * click according to the item's skip type: it shows an image dialog, opens a web dialog, or
 * launches or downloads an app. Start, stop and click reports go through ReportManager.
 */
package com.belsalio.sdk.core.model.v30;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.AdTextView;
import com.belsalio.sdk.core.view.v30.AdWebView;
import com.belsalio.sdk.core.view.v30.DownloadAPkManager;
import com.belsalio.sdk.core.view.v30.JavaScriptInterface;
import com.belsalio.sdk.core.view.v30.SudokuView;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPosTVDListener extends AdPosBaseListener {
	/**
	 * One scheduled overlay item, holding its layout size, draw position, link and the MediaInfo
	 * it came from.
	 */
	class Image {
	    int width;
	    int height;
	    int code;
	    int position;
	    String webUrl;
	    String url;
	    MediaInfo mediaInfo;
	    
	    /**
	     * Images stay in the map for the life of the listener, so each of these flags lets its
	     * report fire once per item, even if playback seeks back over the same start time.
	     */
	    boolean mHasReportStart = false;
	    boolean mHasReportStop = false;
	    
	    public Image(int w,int h,int c,String url,int position,String webUrl,MediaInfo media){
	    	width = w;
	    	height = h;
	    	code = c;
	    	this.position = position;
	    	this.webUrl = webUrl;
	    	this.url = url;
	    	mediaInfo = media;
	    }
	    
	    @Override
	    public String toString(){
	    	return "<width="+width+",height="+height+",r="+code+",a="+position+",webURl=" +webUrl+",url="+url+",mediaInfo="+mediaInfo+">";
	    }
	    
	};
    /**
     * Keyed by start time, measured after the pre-roll length has been subtracted, and holding
     * Image values.
     */
    private Map<Integer, Object> hashmap;
    private ReportManager mReportManager;//定义上报类
    private Thread thread;
    /**
     * Written by the download thread in open and read by the main-thread handler; stop, reset and
     * open clear it so that a late message draws nothing.
     */
    private byte[] picByte;
    private ImageView imageview;
    private AlertDialog dialog;
    private boolean isView = false;
    /**
     * Absolute playback time at which the current overlay should end; -1 until start first sets
     * it.
     */
    private int  lengthTime = -1;
    
    /**
     * Map key of the overlay now showing, used again by open to find the clicked item.
     */
    private int mRealtime;
    
    /**
     * A value of 10 means each item supplies its own size and position; any other value is passed
     * to SudokuView as a fixed position.
     */
    private int mAdPosition;
    private SudokuView sudokuView;
    
    private boolean isTextView;
    private AdTextView textView;
    private RelativeLayout relativeLayout;
    private AdWebView webView;
    private DownloadAPkManager mAPkManager;
    
    private Image mCurrentImage;
    /**
     * Subtracted from the player position in start, so map keys count from the end of the
     * pre-roll.
     */
    private int mTVCAdAllLength = 0; // 片头广告总时长
    /**
     * Runs on the main looper because the ImageView can only be touched there, and message 1 means
     * the dialog image bytes are ready.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1 && picByte!=null){
				Bitmap bitmap = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
				imageview.setImageBitmap(bitmap);
				thread = null;
				bitmap = null;
			}
		};
	};
    public AdPosTVDListener(int positionTmp) {
    	mAdPosition = positionTmp;
        hashmap = new HashMap<Integer, Object>();
    }

    /**
     * Fills the map from every media item, and when two items share a start time the first one
     * wins. Number fields go through Integer.valueOf, so a value that is not numeric throws
     * NumberFormatException.
     */
    @Override
    public void setData(AdPos adpos) {
    	Lg.e("AdPosTVDListener , setData()");
    	mReportManager = ReportManager.getInstance();
    	for(MediaInfo mediaInfo : adpos.mediaInfoList){
    		if (!"3".equals(mediaInfo.getViewtype())) {
				// Missing width and height default to 200, a missing position defaults to 9, and a
				// missing start time defaults to 0.
				int w = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getWidth())?mediaInfo.getWidth():"200");
				int h = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getHeight())?mediaInfo.getHeight():"200");
				int position = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getMediapos())?mediaInfo.getMediapos():"9");
				int startTime = Integer.valueOf(TextUtils.isEmpty(mediaInfo.getStarttime())?"0":mediaInfo.getStarttime());
				if(!hashmap.containsKey(startTime)){
					hashmap.put(startTime, new Image(w, h, -1, mediaInfo.getSource(),
							position, mediaInfo.getUrl(), mediaInfo));
				}
    		} else {
    			if("3".equals(mediaInfo.getViewtype())){
    				// A text item keeps position 0 only when its mediapos is exactly "0"; any
    				// other value becomes 9.
    				int position = Integer.valueOf("0".equals(mediaInfo.getMediapos())?mediaInfo.getMediapos():"9");
    				int startTime = Integer.valueOf(TextUtils.isEmpty(mediaInfo.getStarttime())?"0":mediaInfo.getStarttime());
    				if(!hashmap.containsKey(startTime)){
						hashmap.put(startTime, new Image(0, 0, -1, mediaInfo.getSource(),
							position, mediaInfo.getUrl(), mediaInfo));
    				}
				}
			}
    	}
    	// Runs after the map is filled, so the base class receives the same AdPos.
    	super.setData(adpos);
    }
    
    /**
     * Returns true when an overlay was shown and false when nothing is scheduled at this position.
     * Example: with a 15-unit pre-roll and a position of 45, the key looked up is 30.
     */
    public boolean start(int mpCurrentPosition) {
 	   Lg.e("AdPosTVDListener , start() , mpCurrentPosition = "+mpCurrentPosition);
       if (hashmap.get(mpCurrentPosition -  mTVCAdAllLength) != null) {
    	   if(mpCurrentPosition != -1){
    		   mRealtime = mpCurrentPosition -  mTVCAdAllLength;
    	   }else{
    		   mRealtime = -1;
    	   }
           // Runs before mCurrentImage is replaced, so the stop report and onAdEnd go to the
           // overlay that was showing before.
           if (sudokuView != null || isTextView){
               stop();
           }
           
           mCurrentImage = (Image) hashmap.get(mRealtime);
 		   mAdPosStatusListener.onAdStart();
 		   
           // Reports with flag 0, which marks a display, while open reports clicks with 1. The
           // last argument is the first two characters of the ad position id.
           if(!mCurrentImage.mHasReportStart){
        	   Lg.e("片中场景广告--开始--汇报");
        	   mReportManager.report(mCurrentImage.mediaInfo.getReportvalue(), 0, ReportManager.Start, mReportUrl
                		, mAdPos.id.substring(0, 2));
        	   mCurrentImage.mHasReportStart = true;
           }else {
        	   Lg.e("片中场景广告--开始--已经汇报过,不在汇报");
           }
           
           // An empty length counts as 5. The end time is built from the absolute position: at
           // position 45 with no length it becomes 50, and notice(50) then stops the overlay.
           int itemtime = Integer.valueOf(TextUtils.isEmpty(mCurrentImage.mediaInfo.getLength())?"5":mCurrentImage.mediaInfo.getLength());
	       lengthTime = itemtime + mpCurrentPosition;
		   
	       String viewType = mCurrentImage.mediaInfo.getViewtype();
		   Lg.e("AdPosTVDListener , start() , viewType = "+viewType);
		   // A text item uses the scrolling bar and returns here, so it never creates a
		   // SudokuView.
		   if ("3".equals(viewType)) {
               isView = true;
               isTextView = true;
               String text = mCurrentImage.mediaInfo.getSource();
               if (text != null) {
                   // The bar is built once and reused by later text items; only its text changes.
                   if (textView == null && relativeLayout == null) {
                       DisplayManagers instance=DisplayManagers.getInstance();
                       instance.init(mViewGroup.getContext());
                       
                       Paint paint = new Paint();
                       // The bar is the screen width plus the text width, so the text has room to
                       // scroll fully across. Paint here uses its default text size, not the 26
                       // set below.
                       int textWidth = (int) paint.measureText(text);
                       
                       textView = new AdTextView(mViewGroup.getContext());
                       RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    		   instance.getScreenWidth() + textWidth, LayoutParams.WRAP_CONTENT);
                       textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                       
                       textView.setTextSize(26);
                       textView.setTextColor(Color.WHITE);
                       textView.setIncludeFontPadding(true);
                       textView.setGravity(Gravity.RIGHT);
                       
                       relativeLayout = new RelativeLayout(mViewGroup.getContext());
                       relativeLayout.setGravity(Gravity.RIGHT);
                       
                       relativeLayout.setBackgroundColor(Color.parseColor("#4b000000"));
                       
                       relativeLayout.setPadding(0,0,0,
                    		   DisplayManagers.dip2px(mViewGroup.getContext(), 30));
                       
                       RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    		   instance.getScreenWidth()+textWidth, LayoutParams.WRAP_CONTENT);
                       
                       relativeLayout.addView(textView, params2);
                       mViewGroup.addView(relativeLayout, textParams);
                       
                       // The bar stays hidden until text is set and scrolling has started.
                       relativeLayout.setVisibility(View.INVISIBLE);
                   }
                   if (text != null) {
                       textView.setText(text);
                       textView.startScroll();
                       relativeLayout.setVisibility(View.VISIBLE);
                       
                       return true;
                   }else {
					return false;
				}
               }else {
				return false;
			}
           }
	       
           
           // A new view is made for each overlay; the earlier one was removed by stop above.
           sudokuView = new SudokuView(mViewGroup.getContext(),
        		   mAdPosition == 10 ? mCurrentImage.width : 0,
                   mAdPosition == 10 ? mCurrentImage.height : 0,
                   mAdPosition == 10 ? mCurrentImage.position : mAdPosition, false);
   		  
 		   String innerText = mCurrentImage.mediaInfo.getInnercontent();
		   String source = mCurrentImage.mediaInfo.getSource();
		   String inurl = mCurrentImage.mediaInfo.getInnersource();
		   String innerNamePos = mCurrentImage.mediaInfo.getInnernamepos();
		   int innerMediaPos = 9;
    	   if(!TextUtils.isEmpty(mCurrentImage.mediaInfo.getInnermediapos())){
    		   innerMediaPos = Integer.valueOf(mCurrentImage.mediaInfo.getInnermediapos());
    	   }
           // setData gives every Image it builds code -1, so this branch passes the media source.
           if ((((Image) hashmap.get(mRealtime)).code) == -1) {
        	   sudokuView.setDataEmbedded(innerText, source, 0,
        			   innerMediaPos, inurl, innerNamePos, mCurrentImage.mediaInfo);
           } else {
        	   sudokuView.setDataEmbedded(innerText, (mAdPosition == 10 ? 
        			   String.valueOf(mCurrentImage.code) : source), 0, innerMediaPos, 
        			   inurl, innerNamePos,mCurrentImage.mediaInfo);
           }
           // When the view asks to be removed, this runs the full stop, including its report and
           // onAdEnd.
           sudokuView.setOnTimerTextListener(new SudokuView.TimerText() {
               @Override
               public void getCurrentTime(int currentTime) {
               }

               @Override
               public void RemoverView() {
                   stop();
               }
           });
           mViewGroup.addView(sudokuView);
           isView = true;
           return true;
       }else{
    	   return false;
       }
	}
    
    /**
     * Returns false after tearing an overlay down and true when nothing was showing, and notice
     * hands that value back to its caller.
     */
    public boolean stop() {
        if (isView){
        	Lg.d("AdPosTVDListener , stop()");
        	isView = false;
            // Dropping the bytes makes the handler skip drawing if a download finishes later.
            if (picByte != null || thread != null) {
                picByte = null;
                thread = null;
            }
            if (sudokuView != null) {
                sudokuView.StopTask();
                mViewGroup.removeView(sudokuView);
                sudokuView = null;
            }
            
            if (webView != null) {
                mViewGroup.removeView(webView);
                sudokuView = null;
            }

            // The text bar is only hidden, never removed, so the next text item can reuse it.
            if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
                if (isTextView) {
                    isTextView = false;
                    textView.stopScroll();
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }

   		    // mCurrentImage must already be set by start, since it is read here whenever isView is
   		    // true.
   		    if(!mCurrentImage.mHasReportStop){
     	       Lg.e("片中场景广告--结束--汇报");
               mReportManager.report(mCurrentImage.mediaInfo.getReportvalue(), 0, ReportManager.Stop, mReportUrl
                	, mAdPos.id.substring(0, 2));
               mCurrentImage.mHasReportStop = true;
            }else {
         	   Lg.e("片中场景广告--结束--已经汇报过,不在汇报");
            }
            mAdPosStatusListener.onAdEnd();
            return false;
        }else{
        	return true;
        }
    }

    /**
     * Tears down the SudokuView like stop, but sends no stop report, does not call onAdEnd and
     * leaves the text bar as it is.
     */
    public boolean reset() {
        if (isView) {
            if (picByte != null || thread != null) {
                picByte = null;
                thread = null;
            }
            isView = false;
            sudokuView.StopTask();
            mViewGroup.removeView(sudokuView);
            if (webView != null) {
                mViewGroup.removeView(webView);
            }
            sudokuView = null;
            return false;
        }else{
        	return true;
        }
    }

    /**
     * Handles a click on the showing overlay, choosing an action from skip type "1", "2" or "3";
     * any other type does nothing and sends no report.
     */
    public void open() {
    	Lg.e("AdPosTVDLiveListener , open()");
        if (isView && hashmap.get(mRealtime) != null) {
        	String skipType = ((Image) hashmap.get(mRealtime)).mediaInfo.getSkiptype();
    		Lg.e("AdPosTVDLiveListener , open() , skipType = " + skipType);
    		// Type 1 opens a square dialog and fills it with an image fetched on a background
    		// thread.
    		if ("1".equals(skipType)) {
                if (picByte != null || thread != null) {
                    picByte = null;
                    thread = null;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mViewGroup.getContext());
                dialog = builder.create();
                dialog.show();
                DisplayManagers.getInstance().init(mViewGroup.getContext());
                // The dialog side is 30% of the screen width; for example, a 1920-pixel screen
                // gives 576.
                int width = (int) (DisplayManagers.getInstance().getScreenWidth() * 0.3);
                Lg.e("handlerMediaInfoSkip() , width = " + width);
                dialog.getWindow().setLayout(width, width);
                imageview = new ImageView(mViewGroup.getContext());
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imageview.setLayoutParams(imageParams);
                dialog.setContentView(imageview);
                // The download uses the item's webUrl, and only an HTTP 200 response goes on to
                // set picByte and send message 1. Any IOException is printed and leaves the dialog
                // empty.
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                        	String uri = ((Image) hashmap.get(mRealtime)).webUrl;
                            URL url = new URL(uri);

                            HttpURLConnection conn = (HttpURLConnection) url
                                    .openConnection();
                            conn.setRequestMethod("GET");
                            conn.setReadTimeout(10000);
                            if (conn.getResponseCode() == 200) {
                                InputStream fis = conn.getInputStream();
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                byte[] bytes = new byte[1024];
                                int length = -1;
                                while ((length = fis.read(bytes)) != -1) {
                                    bos.write(bytes, 0, length);
                                }
                                picByte = bos.toByteArray();
                                bos.close();
                                fis.close();
                                // The bytes are stored before the message is sent, so the handler
                                // finds them when it runs on the main thread.
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
                thread = new Thread(runnable);
                thread.start();
            } else if ("2".equals(skipType)) {
             	   AlertDialog.Builder builder = new AlertDialog.Builder(mViewGroup.getContext());
                   final AlertDialog  mWebDialog = builder.create();
                   mWebDialog.show();

                   mWebDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                   
                   RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                   AdWebView adWebView = new AdWebView (mViewGroup.getContext(),lp);
                   adWebView.setJsExitListener(new JavaScriptInterface.ExitListener() {
               		   @Override
               		   public void onExit() {
               			   mWebDialog.cancel();
               		   }
                   });
                   mWebDialog.setContentView(adWebView);
                   String url = ((Image) hashmap.get(mRealtime)).webUrl;
                   Lg.e("AdPosTVDLiveListener , open() , skip WebView  url = "+ url);
                   if(url!=null&&!url.contains("http://")&&!url.contains("https://")){
                       url = "http://" + url;
               		   Lg.e("AdPosTVDLiveListener , open() , skip WebView  url = "+ url);
                   }
                   adWebView.loadUrl(url);
            } else if ("3".equals(skipType)) {
            	String packageName = ((Image) hashmap.get(mRealtime)).mediaInfo.getPkgname();
                String url = ((Image) hashmap.get(mRealtime)).mediaInfo.getUrl();
                String fileName = "";
                if(url != null){
             	   // The APK file name is characters 8 through 23 of the url's MD5 string with
             	   // ".apk" added; with no url it stays empty.
             	   fileName = MD5Util.getMD5String(url).substring(8, 24)+".apk";
                }
                String appName = ((Image) hashmap.get(mRealtime)).mediaInfo.getName();
                boolean isInstall = DeviceUtil.checkPackageExist(mViewGroup.getContext(),packageName);
            	if(isInstall){
            		Intent intent = new Intent();
            		if(!TextUtils.isEmpty(((Image) hashmap.get(mRealtime)).mediaInfo.getAction())){
                        intent.setAction(((Image) hashmap.get(mRealtime)).mediaInfo.getAction());
            		}else{
            			// With no action set, the intent falls back to the package's launch
            			// intent.
            			intent = mViewGroup.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            		}
            		
            		// Adds both extras from the apkinfo JSON. If intentMid is missing, the
            		// exception also skips fromApp, and the intent starts without extras.
            		try {
            			JSONObject jsonObject = new JSONObject(((Image) hashmap.get(mRealtime)).mediaInfo.getApkinfo());
            			String intentMid = jsonObject.getString("intentMid");
            			intent.putExtra("intentMid", intentMid);
            			String fromApp = jsonObject.getString("fromApp");
            			intent.putExtra("fromApp", fromApp);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
            		
            		 mViewGroup.getContext().startActivity(intent);
            	}else{
            		// The manager is created once with the first file name and app name, and later
            		// downloads reuse it with only the url changing.
            		if(mAPkManager == null){
            			mAPkManager = new DownloadAPkManager(mViewGroup.getContext(),fileName, appName);
            		}
            		mAPkManager.startDownload(url);
            	}
            }
    		
    		// Reports the click with flag 1 for every skip type that was handled above.
    		if("1".equals(skipType) || "2".equals(skipType) || "3".equals(skipType)){
    			//汇报
    			Lg.d("播放中浮层配了二级跳转,需要汇报,go to report");
				ReportManager.getInstance().report(((Image) hashmap.get(mRealtime)).mediaInfo.getReportvalue(), 1, ReportManager.Start, mReportUrl, mAdPos.id.substring(0, 2));
    		}
        }
    }
    
	/**
	 * Must be set before start, because start subtracts it from the player position to find the
	 * map key.
	 */
	public void setTime(int tvcAdTotallength) {
		mTVCAdAllLength = tvcAdTotallength;
	}
    
    /**
     * Called with the current playback time and returns stop's result once the end time is
     * reached, otherwise true. Example: with an end time of 50, notice(49) returns true and
     * notice(50) stops the overlay.
     */
    public boolean notice(int currentTime) {
 	   Lg.d("AdPosTVDListener , notice() , Currenttime = " + currentTime);
 	   if(isView && lengthTime != -1 && lengthTime <= currentTime){
 		  return stop();
 	   }
 	   return true;
    }
}
