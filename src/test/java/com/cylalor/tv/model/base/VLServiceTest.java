/*
 * Checks that VLService, once created, reloads today's programme guide when the clock crosses
 * 00:30 and notifies listeners registered with TimeManager. The test puts an empty guide in
 * CacheManager and sets TimeManager one second before the half hour. It then waits up to 10
 * seconds on a latch that the listener counts down, and finally expects a new guide with three
 * channels.
 */
package com.cylalor.tv.model.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.model.cache.CacheManager;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.cylalor.tv.model.time.TimeManager;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(SdkRunner.class)
public class VLServiceTest {

	@Test
	public void at0030TodaysGuideIsReloadedAndListenersTold() throws Exception {
		assertTrue(Daemons.start()); // the programme guide server
		TodayProgramInfo yesterday = new TodayProgramInfo();
		CacheManager.GetInstance().setTodayProgramInfo(yesterday);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		// 00:29:59.000 puts the clock exactly one second before 00:30.
		c.set(Calendar.MINUTE, 29);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 0);
		TimeManager.GetInstance().setCurrentTime(c.getTimeInMillis());
		final CountDownLatch told = new CountDownLatch(1);
		// The listener only counts the latch down, so await returns true once the service has
		// fired it.
		TimeManager.GetInstance().addKTListener(told::countDown);
		ServiceController<VLService> service = Robolectric.buildService(VLService.class).create();
		try {
			assertTrue(told.await(10, TimeUnit.SECONDS));
			TodayProgramInfo today = CacheManager.GetInstance().getTodayProgramInfo();
			// A different object proves the cached guide was replaced rather than refilled.
			assertNotSame(yesterday, today);
			assertEquals(3, today.getChannelList().size());
		} finally {
			service.destroy();
		}
	}
}
