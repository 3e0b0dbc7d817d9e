/*
 * Per-slot ad driver. setData gives it an AdPos, notifyAd feeds it the play position, and a status
 * listener receives start and end.
 */
package com.belsalio.sdk.core.base.interfaces;

import com.belsalio.sdk.core.base.AdPos;

public interface IAdPosListener {
	public void setData(AdPos ap);

	public void notifyAd(int playPos);

	public void release();

	public void setAdPosStatusListener(IAdPosStatusListener listener);

	public interface IAdPosStatusListener {
		public void onAdStart();

		public void onAdEnd();
	}

}
