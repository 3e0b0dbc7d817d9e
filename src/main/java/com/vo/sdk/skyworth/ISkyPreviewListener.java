/*
 * Callback reporting whether a program is previewable and its preview duration.
 */
package com.vo.sdk.skyworth;

public interface ISkyPreviewListener {

	/**
	 * 通知节目是否可预览以及可预览的时长。
	 **/
	void isPreview(boolean ishavePreview, int previewTime);
}
