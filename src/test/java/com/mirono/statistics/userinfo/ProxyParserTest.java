/*
 * Gives ProxyParser an indented info XML and checks that parser() fills every Proxy field. Leading
 * spaces and the newlines between tags must not lose or alter any value. Each of the seven fields
 * has a distinct value, so a field read from the wrong tag would fail.
 */
package com.mirono.statistics.userinfo;

import static org.junit.Assert.assertEquals;

import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SdkRunner.class)
public class ProxyParserTest {

	@Test
	public void indentedInfoKeepsEveryValue() {
		ProxyParser parser = new ProxyParser("<info>\n  <version>2.0.1</version>\n  <build_time>2026-12-12</build_time>\n"
				+ "  <vlive_version>1.1</vlive_version>\n  <p2plive_version>1.2</p2plive_version>\n"
				+ "  <vooletv_version>1.3</vooletv_version>\n  <m3u8_version>1.4</m3u8_version>\n"
				+ "  <vbr_version>1.5</vbr_version>\n</info>\n");
		parser.parser();
		Proxy p = parser.getProxy();
		assertEquals("2.0.1", p.getVersion());
		assertEquals("2026-12-12", p.getBuildTime());
		assertEquals("1.1", p.getVliveVersion());
		assertEquals("1.2", p.getP2pliveVersion());
		assertEquals("1.3", p.getVooletvVersion());
		assertEquals("1.4", p.getM3u8Version());
		assertEquals("1.5", p.getVbrVersion());
	}
}
