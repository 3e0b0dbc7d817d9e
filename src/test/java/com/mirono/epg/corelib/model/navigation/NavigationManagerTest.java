/*
 * Tests how NavigationManager loads categories. A second main category call is served from the
 * stored file. A broken stored category XML is replaced by a fresh fetch. A children level without
 * 3D support narrows the main categories to kids only. recorded() counts the requests the local
 * server logged for a path, so a test can tell a network call from a local read. tearDown clears
 * the LevelManager listener so the children filter does not carry over into other tests.
 */
package com.mirono.epg.corelib.model.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.LevelManager;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(SdkRunner.class)
public class NavigationManagerTest {

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
	}

	@After
	public void tearDown() {
		LevelManager.GetInstance().setLevelManagerListener(null);
		Daemons.stop();
	}

	/** Requests the platform stand-in recorded under path that contain text. */
	public static int recorded(String path, String text) throws Exception {
		InputStream in = new URL("http://127.0.0.1:18090/stub/recorded?path=" + path).openStream();
		Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String all = sc.hasNext() ? sc.next() : "";
		in.close();
		int n = 0;
		for (String line : all.split("\n")) {
			n += !line.isEmpty() && line.contains(text) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void localFileServesTheSecondCall() throws Exception {
		int before = recorded("/epg/paylist", "ctype=2");
		FilmClassInfo first = NavigationManager.GetInstance().getMainCategoryList(true);
		FilmClassInfo second = NavigationManager.GetInstance().getMainCategoryList(true);
		assertEquals(4, first.getFilmList().size());
		assertEquals("电视剧", second.getFilmList().get(1).getFilmClassName());
		// Only one request with ctype=2 was made for two calls, so the second call was answered
		// from local storage.
		assertEquals(before + 1, recorded("/epg/paylist", "ctype=2"));
	}

	@Test
	public void corruptStoredCategoryIsFetchedAgain() throws Exception {
		FilmClass movies = NavigationManager.GetInstance().getMainCategoryList(true).getFilmList().get(0);
		FilmClassInfo stored = NavigationManager.GetInstance().getCategoryListByUrl(movies.getChannelCode(), movies.getFilmClassUrl());
		// The category list is stored under files/xml/category in a file named after the channel
		// code.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "xml/category/" + movies.getChannelCode() + ".xml");
		assertTrue(file.isFile());
		FileOutputStream out = new FileOutputStream(file);
		// The XML is cut off in the middle of an element, so parsing the stored file fails.
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><FilmClassList Status=\"0\"><FilmCl".getBytes("UTF-8"));
		out.close();
		FilmClassInfo again = NavigationManager.GetInstance().getCategoryListByUrl(movies.getChannelCode(), movies.getFilmClassUrl());
		// The list fetched again matches the one read before the file was damaged.
		assertEquals(stored.getFilmList().size(), again.getFilmList().size());
		assertEquals(stored.getFilmList().get(0).getFilmClassName(), again.getFilmList().get(0).getFilmClassName());
	}

	@Test
	public void childrenWithout3DGetOnlyChildrensCategories() {
		// This listener reports no 3D support and the children level, and returns interface
		// version 4.0.
		LevelManager.GetInstance().setLevelManagerListener(new LevelManager.LevelManagerListener() {
			public boolean getSupport3D() {
				return false;
			}

			public LevelManager.Level getLevel() {
				return LevelManager.Level.LEVEL_CHILDREN;
			}

			public String getInterfaceVersionCode() {
				return "4.0";
			}
		});
		FilmClassInfo info = NavigationManager.GetInstance().getMainCategoryList(true);
		// Of the four main categories, only kids remains.
		assertEquals(1, info.getFilmList().size());
		assertEquals("kids", info.getFilmList().get(0).getChannelCode());
	}
}
