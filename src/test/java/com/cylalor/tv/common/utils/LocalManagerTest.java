/*
 * Checks that LocalManager values outlive a new init. Before saving, the key gives the supplied
 * default "def"; after saving and calling init again with the application context, the saved
 * "2.6.1" is read back.
 */
package com.cylalor.tv.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(SdkRunner.class)
public class LocalManagerTest {

	@Test
	public void valuesSurviveANewInit() {
		Application app = RuntimeEnvironment.getApplication();
		LocalManager.GetInstance().init(app);
		assertEquals("def", LocalManager.GetInstance().getLocal("SDK_VERSION", "def"));
		LocalManager.GetInstance().saveLocal("SDK_VERSION", "2.6.1");

		LocalManager.GetInstance().init(app.getApplicationContext());
		assertEquals("2.6.1", LocalManager.GetInstance().getLocal("SDK_VERSION", "def"));
	}
}
