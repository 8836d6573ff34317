package com.rp.repai.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rp.repai.ScreenTestBase;
import com.rp.repai.util.HttpUrl;

import org.junit.Test;

/** Each failure makes DataParsing throw, so the screens' failure branches run. */
public class DataParsingTest extends ScreenTestBase {
	private final DataParsing dataParsing = new DataParsing();

	private interface Call {
		void run() throws Exception;
	}

	private static void assertThrows(String message, Call call) {
		try {
			call.run();
			fail("no exception");
		} catch (Exception e) {
			if (message != null) {
				assertEquals(message, e.getMessage());
			}
		}
	}

	@Test
	public void unknownTokenRefusedLoginAndFailedRequestThrow() {
		assertThrows("未登录", () -> dataParsing.getInfo(null, HttpUrl.infoUrl + "nobody"));
		assertThrows("手机号或密码错误", () -> dataParsing.login("13800000002", "123456"));
		assertThrows(null, () -> dataParsing.getNewAd(null, HttpUrl.HOST + "no-such-address"));
		assertThrows(null, () -> dataParsing.getProductBean("http://localhost:1/main", null));
	}
}
