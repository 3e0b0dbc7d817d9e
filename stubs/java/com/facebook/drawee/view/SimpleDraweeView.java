/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the image of a PipelineDraweeController: setController downloads its URL on a new thread,
 * then, on the main looper, sets the bitmap only if no other controller replaced it in the
 * meantime, with corners rounded when the hierarchy has RoundingParams.
 */
public class SimpleDraweeView extends ImageView {

	private GenericDraweeHierarchy mHierarchy;
	private DraweeController mController;

	public SimpleDraweeView(Context context) {
		super(context);
		if (!Fresco.hasBeenInitialized()) {
			throw new NullPointerException("SimpleDraweeView was not initialized!");
		}
	}

	public void setHierarchy(GenericDraweeHierarchy hierarchy) {
		mHierarchy = hierarchy;
	}

	public DraweeController getController() {
		return mController;
	}

	/** Loads the request's image off the main thread and shows it (rounded if asked). */
	public void setController(DraweeController controller) {
		mController = controller;
		if (!(controller instanceof PipelineDraweeController)) {
			return;
		}
		final String url = ((PipelineDraweeController) controller).getImageRequest().getSourceUri().toString();
		final Handler handler = new Handler(Looper.getMainLooper());
		final DraweeController current = controller;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (b != null && mController == current) {
							setImageBitmap(round(b));
						}
					}
				});
			}
		}).start();
	}

	private Bitmap round(Bitmap b) {
		if (mHierarchy == null || mHierarchy.getRoundingParams() == null) {
			return b;
		}
		float r = mHierarchy.getRoundingParams().getCornersRadius();
		Bitmap out = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, b.getWidth(), b.getHeight()), r, r, paint);
		return out;
	}

	/**
	 * Unlike Fresco, which loads through its memory and disk caches, this stub fetches the whole
	 * URL again on every call; any failure gives null, so the view stays unchanged.
	 */
	private static Bitmap load(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] bytes = out.toByteArray();
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}
}
