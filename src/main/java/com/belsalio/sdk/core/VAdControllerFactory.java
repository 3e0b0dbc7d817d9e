/*
 * Returns a new AdController behind the IAdController interface on each call, so callers never
 * share an instance.
 */
package com.belsalio.sdk.core;

import com.belsalio.sdk.core.base.interfaces.IAdController;
import com.belsalio.sdk.core.controller.v30.AdController;

public class VAdControllerFactory {
	
	public static IAdController getAdController(){
		return new AdController();
	}

}
