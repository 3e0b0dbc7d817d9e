/*
 * Set up with a context, the host player, its UI controller and an AdRegister, then released when
 * done.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

import com.belsalio.sdk.core.base.AdRegister;

public interface IAdPlayerController {

	void init(Context context,
			  IAdPlayer player,
			  IAdPlayerUIController uiController,
			  AdRegister ar);

	void release();

}
