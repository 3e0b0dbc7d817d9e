/*
 * A single-line TextView that ends overflowing text with an ellipsis until setMarquee(true)
 * switches it to endless marquee scrolling. isFocused always returns true because TextView
 * animates a marquee only while it reports focus.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
		init(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setSingleLine(true);
		// Construction starts in the ellipsis mode.
		setMarquee(false);
	}
/**
 * 方便用来滚动字符的方法
 * @param isMarquee
 */
	public void setMarquee(boolean isMarquee) {
		if (isMarquee) {

			setHorizontallyScrolling(true);  //方法来让内容在同一行进行左右滚动
			setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// -1 repeats the marquee without limit.
			setMarqueeRepeatLimit(-1);       //重复次数
		} else {
			setEllipsize(TextUtils.TruncateAt.END);
		}
	}
/**
 * 让TextView总是具有焦点
 */
	public boolean isFocused() {
		return true;
	}
}
