/*
 * Calls DataParsing directly and checks that each failure throws, with the backend's message where
 * one is sent.
 */
package com.rp.repai.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.rp.repai.ScreenTestBase;
import com.rp.repai.util.HttpUrl;

import org.junit.Test;

/** Each failure makes DataParsing throw, so the screens' failure branches run. */
public class DataParsingTest extends ScreenTestBase {
	private final DataParsing dataParsing = new DataParsing();

	@Test
	public void unknownTokenRefusedLoginAndFailedRequestThrow() {
		assertEquals("未登录", assertThrows(Exception.class,
				() -> dataParsing.getInfo(null, HttpUrl.infoUrl + "nobody")).getMessage());
		assertEquals("手机号或密码错误", assertThrows(Exception.class,
				() -> dataParsing.login("13800000002", "123456")).getMessage());
		assertThrows(Exception.class, () -> dataParsing.getNewAd(null, HttpUrl.HOST + "no-such-address"));
		// Port 1 on localhost is expected to refuse the connection, so this covers a transport
		// failure rather than an error answer.
		assertThrows(Exception.class, () -> dataParsing.getProductBean("http://localhost:1/main", null));
	}
}
