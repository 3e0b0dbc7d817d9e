/*
 * Checks how ErrorManager chooses error text once init has fetched the service's table. A code
 * found in that table uses the served text and code. A code missing from it falls back to the
 * local table. A served row with empty text keeps the local text but shows the served code. The
 * second test reads the recorded /gene_ecode/query request to check that the oem id passed to init
 * is sent in the oeminfo parameter.
 */
package com.mirono.epg.corelib.model.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirono.android.client.UpAndAu.Recorded;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;

@RunWith(SdkRunner.class)
public class ErrorManagerTest {

	@Test
	public void textFromTheServiceElseFromTheLocalTable() {
		assertTrue(Daemons.start());
		ErrorManager em = ErrorManager.GetInstance();
		// init takes the oem id first and must return true before any lookup is made.
		assertTrue(em.init("1", "", null));
		ErrorInfo served = em.getErrorMsg(ErrorManager.ERROR_NET_FAIL);
		assertEquals("0301200001", served.getErrorCode());
		assertEquals("Network unavailable (server text). Please check the cable or Wi-Fi.\n错误码：0301200001",
				served.getErroeMessageAndCode());
		assertEquals("10000001", served.getQq());
		// not in the service's table
		ErrorInfo local = em.getErrorMsg(ErrorManager.ERROR_GET_PROGRAMA);
		assertEquals("栏目列表获取失败，请重试。\n错误码：" + ErrorManager.ERROR_GET_PROGRAMA, local.getErroeMessageAndCode());
		// served code with an empty text: the local text with the served code
		assertEquals("代理启动失败，请重试。\n错误码：0391100009",
				em.getErrorMsg(ErrorManager.ERROR_START_PROXY).getErroeMessageAndCode());
		// an app code's row for a given other code, else the app code's plain row
		assertEquals("0394100404", em.getErrorMsg(ErrorManager.ERROR_PLAYER, "0000100404", "").getErrorCode());
		assertEquals("0394100001", em.getErrorMsg(ErrorManager.ERROR_PLAYER, "0000100500", "").getErrorCode());
	}

	@Test
	public void tableIsAskedForTheCallersOem() throws Exception {
		assertTrue(Daemons.start());
		assertTrue(ErrorManager.GetInstance().init("27", "", ""));
		String asked = Recorded.get("/gene_ecode/query");
		// The oeminfo value is URL-encoded JSON, so the expected prefix is encoded the same way
		// before the contains check.
		assertTrue(asked, asked.contains("oeminfo=" + URLEncoder.encode("[{\"oemInfo\":\"27\",", "UTF-8")));
	}
}
