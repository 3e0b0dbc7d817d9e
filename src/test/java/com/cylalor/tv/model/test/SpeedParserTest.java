/*
 * Parses a fixed speed-test reply with SpeedParser from an in-memory stream. Status and resultdesc
 * are copied as text, and the host list keeps only the servicepath values, in document order.
 */
package com.cylalor.tv.model.test;

import static org.junit.Assert.assertEquals;

import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(SdkRunner.class)
public class SpeedParserTest {

	@Test
	public void replyWithTwoHostsGivesBothServicePaths() throws Exception {
		// The second host lists its attributes in the other order and the third has no
		// servicepath, so the expected list has two entries.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><speed><status>0</status><resultdesc>ok</resultdesc>"
				+ "<hostlist><host name=\"a\" servicepath=\"http://a.example/t\"/><host servicepath=\"http://b.example/t\" name=\"b\"/>"
				+ "<host name=\"c\"/></hostlist></speed>";
		SpeedParser p = new SpeedParser();
		p.setInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		SpeedModel m = p.getSpeedModel();
		assertEquals("0", m.getStatus());
		assertEquals("ok", m.getResultdesc());
		assertEquals(Arrays.asList("http://a.example/t", "http://b.example/t"), m.getHostList());
	}
}
