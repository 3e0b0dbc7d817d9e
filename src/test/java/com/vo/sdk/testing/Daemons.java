package com.vo.sdk.testing;

import android.content.Context;

import com.brivirel.BriviRel;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.vo.sdk.Config;
import com.vo.sdk.base.ConfigAuth;
import com.vo.sdk.base.ConfigProxy;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for every area: starts the auth daemon stand-in (which runs the platform stand-in
 * on 127.0.0.1:18090) and the proxy daemon stand-in the way BaseStandard.doInit does, through
 * AuthManager and ProxyManager bound to ConfigAuth/ConfigProxy and mirono.properties. Call
 * start() from @Before (Robolectric's application must exist). The first start in a test JVM,
 * and every restart(), stops whatever daemons run and installs fresh files, as doInit does on a
 * new SDK version; later starts reuse the running daemons (platform data stored so far stays).
 * The daemons are killed when the test JVM ends.
 */
public class Daemons {

	/**
	 * A system property rather than a static field, so every class loader in the JVM sees the
	 * flag, Robolectric sandboxes included.
	 */
	private static final String STARTED = "vplay.test.daemons";

	/** Auth and proxy up (reused when already running); true when both answer. */
	public static boolean start() {
		// On the first start in this JVM, restart sets the flag, registers the kill hook and
		// installs fresh files.
		if (System.getProperty(STARTED) == null) {
			return restart();
		}
		bind();
		return AuthManager.GetInstance().startAuth() && ProxyManager.GetInstance().startProxy();
	}

	/** Stops running daemons, deletes their files, installs and starts them afresh. */
	public static boolean restart() {
		if (System.getProperty(STARTED) == null) {
			System.setProperty(STARTED, "1");
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				BriviRel.killExe("videodaemon");
				BriviRel.killExe("authdaemon");
			}));
		}
		bind();
		// Each daemon is stopped before its files are deleted.
		AuthManager.GetInstance().exitAuth();
		AuthManager.GetInstance().deleteAuthFiles();
		ProxyManager.GetInstance().exitProxy();
		ProxyManager.GetInstance().deleteProxyFiles();
		// If auth fails, the proxy is not started.
		return AuthManager.GetInstance().startAuth() && ProxyManager.GetInstance().startProxy();
	}

	/** Stops both daemons as VPlay.release does (proxy first). */
	public static void stop() {
		bind();
		ProxyManager.GetInstance().exitProxy();
		AuthManager.GetInstance().exitAuth();
	}

	/** Config and both managers bound to the test application, as initApp does. */
	private static void bind() {
		Context context = RuntimeEnvironment.getApplication();
		Config.GetInstance().init(context);
		AuthManager.GetInstance().init(new ConfigAuth(), context, true);
		ProxyManager.GetInstance().init(new ConfigProxy(), context);
	}
}
