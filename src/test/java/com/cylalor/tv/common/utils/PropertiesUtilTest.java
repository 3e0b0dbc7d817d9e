/*
 * Checks values read from packaged properties: Config gives auth port "18080" and OEM type
 * "Standard" after init. A PropertiesUtil over mirono.properties reads "5656" for proxyport and
 * returns the caller's default when a key is absent.
 */
package com.cylalor.tv.common.utils;

import static org.junit.Assert.assertEquals;

import com.vo.sdk.Config;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(SdkRunner.class)
public class PropertiesUtilTest {

	@Test
	public void packagedPropertiesAreReadAndMissingKeyGivesDefault() {
		Config.GetInstance().init(RuntimeEnvironment.getApplication());
		assertEquals("18080", Config.GetInstance().getAUTH_PORT());
		assertEquals("Standard", Config.GetInstance().getOemType());

		PropertiesUtil props = new PropertiesUtil(RuntimeEnvironment.getApplication(), "mirono.properties");
		assertEquals("5656", props.getProperty("proxyport", "x"));
		assertEquals("x", props.getProperty("no_such_key", "x"));
	}
}
