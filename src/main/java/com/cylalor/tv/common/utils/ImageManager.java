/*
 * Wraps one xUtils bitmap loader behind an eagerly created singleton and loads images by URI into
 * views. init sets up memory and disk caching once. Every displayImage overload then uses the
 * loader without a null check, so init must have run before any display call. The listener
 * overloads adapt xUtils load callbacks to ImageListener, passing on completion and failure with
 * the URI and the container view.
 */
package com.cylalor.tv.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ImageManager {

	public interface ImageListener{
		void onLoadingStarted(String imageUri, View view);
		void onLoadingFailed(String imageUri, View view);
		void onLoadingComplete(String imageUri, View view,Bitmap bitmap);
	}
	private static ImageManager instance = new ImageManager();
	
	private ImageManager() {
	}
	
	public static ImageManager GetInstance() {
		return instance;
	}
	// xUtils
	private BitmapUtils utils = null;
	// xUtils
	public void init(Context context) {
		String cacheDir = "sdcard/tvapp/image";
		init(context, cacheDir);
	}

	/**
	 * Only the first call has any effect: later calls return early, even when they pass a
	 * different cache directory. Sizes are in bytes, so 1024 * 1024 * 6 = 6,291,456 bytes for the
	 * memory cache.
	 */
	public void init(Context context,String cacheDir) {
		if (null != utils) {
			return;
		}
		utils = new BitmapUtils(context, cacheDir, 1024 * 1024 * 6, 1024 * 1024 * 100);
		BitmapGlobalConfig globalConfig = BitmapGlobalConfig.getInstance(context, cacheDir);
		globalConfig.setMemoryCacheEnabled(true);
		globalConfig.setMemoryCacheSize(1024 * 1024 * 6);
		globalConfig.setDiskCacheEnabled(true);
		globalConfig.setThreadPoolSize(5);
		globalConfig.setDiskCacheSize(1024 * 1024 * 50);


		// RGB_565 stores two bytes per pixel instead of four, which halves the memory a decoded
		// bitmap needs but drops alpha.
		utils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	public void clearCache(){
		if (null != utils) {
			utils.clearMemoryCache();
			utils.clearDiskCache();
		}
	}
	
	public void clearMemoryCache(){
		if (null != utils) {
			utils.clearMemoryCache();
		}
	}
	
	/**
	 * With a null listener nothing is loaded at all, so use the two-argument overload instead. The
	 * callback gives the bitmap to the listener and does not put it into the view itself.
	 */
	public void displayImage(String uri,ImageView imageView,final ImageListener listener){
		if(null != listener){
			utils.display(imageView, uri, new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					listener.onLoadingComplete(uri, container, bitmap);
				}

				@Override
				public void onLoadFailed(ImageView container, String uri,
						Drawable drawable) {
					listener.onLoadingFailed(uri, container);
				}
			});
		}
	}
	
	/**
	 * The same drawable serves as both the placeholder while loading and the image shown on
	 * failure.
	 */
	public void displayImage(String uri,ImageView imageView,final ImageListener listener,Drawable drawable){
		if(null != listener){
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			config.setLoadingDrawable(drawable);
			config.setLoadFailedDrawable(drawable);
			utils.display(imageView, uri,config,  new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					listener.onLoadingComplete(uri, container, bitmap);
				}

				@Override
				public void onLoadFailed(ImageView container, String uri,
						Drawable drawable) {
					listener.onLoadingFailed(uri, container);
				}
			});
		}
	}
	
	/**
	 * Takes any View, for containers that are not an ImageView, and follows the same null-listener
	 * rule as above.
	 */
	public void displayImage(String uri,View imageView,final ImageListener listener){
		if(null != listener){
			utils.display(imageView, uri, new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					listener.onLoadingComplete(uri, container, bitmap);
				}

				@Override
				public void onLoadFailed(View container, String uri,
						Drawable drawable) {
					listener.onLoadingFailed(uri, container);
				}
			});
		}
	}
	
	public void displayImage(String uri,ImageView imageView){
		utils.display(imageView, uri);
	}
	
	public void displayImage(String uri,View imageView){
		utils.display(imageView, uri);
 	}
	
}
