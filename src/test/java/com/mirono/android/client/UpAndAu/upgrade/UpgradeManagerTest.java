/*
 * Checks that UpgradeManager.install starts the Android package installer for an apk. The test
 * reads the next started activity recorded by Robolectric's shadow of the application and checks
 * the view action, the apk MIME type, the file path and the new-task flag. The apk file is never
 * written; only the intent is examined.
 */
package com.mirono.android.client.UpAndAu.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(SdkRunner.class)
public class UpgradeManagerTest {

	@Test
	public void installOpensThePackageInstallerInANewTask() {
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(app.getCacheDir(), "ad.apk");
		UpgradeManager.GetInstance().install(app, apk);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(apk.getPath(), intent.getData().getPath());
		// The new-task flag is required because the activity is started from an Application
		// context rather than from an Activity.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
