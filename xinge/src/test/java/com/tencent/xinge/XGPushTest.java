/*
 * Starts the push server once for the class as the JVM's HTTP proxy, then sends each kind of push
 * through XGPush and checks the echoed result. The server copies the decoded account, account_list
 * and message parameters into its result, so the assertions read what the SDK sent. Pushes to both
 * platforms give an andriod and an ios answer, each checked on its own.
 */
package com.tencent.xinge;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.PushServer;

/**
 * Pushes through XGPush and the SDK to the push server stand-in, reached as an HTTP proxy.
 */
public class XGPushTest {
	private static final List<String> ACCOUNTS = Arrays.asList("alice", "bob");

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("http.proxyHost", "localhost");
		// Port 0 lets the server take a free port. The access ids and secrets come from the
		// classpath resource named by Contants.FILENAME.
		System.setProperty("http.proxyPort", String.valueOf(PushServer.start(0, XGPushTest.class.getResourceAsStream(Contants.FILENAME)).getAddress().getPort()));
	}

	/** The accepted push's result, after checking ret_code 0. */
	private static JSONObject result(JSONObject ret) {
		// Passing the whole answer as the message makes a failed access_id or sign check show its
		// err_msg.
		assertEquals(ret.toString(), 0, ret.getInt("ret_code"));
		return ret.getJSONObject("result");
	}

	private static void assertAndriod(JSONObject result) {
		assertEquals("Title", result.getJSONObject("message").getString("title"));
		assertEquals("Content", result.getJSONObject("message").getString("content"));
	}

	private static void assertIOS(JSONObject result) {
		assertEquals("Content", result.getJSONObject("message").getJSONObject("aps").getString("alert"));
		assertEquals("beep.wav", result.getJSONObject("message").getJSONObject("aps").getString("sound"));
	}

	@Test
	public void pushSingleAccountAndriod() {
		JSONObject result = result(XGPush.getInstance().pushSingleAccountAndriod("alice", "Title", "Content"));
		assertEquals("alice", result.getString("account"));
		assertAndriod(result);
	}

	@Test
	public void pushSingleAccountIOS() {
		JSONObject result = result(XGPush.getInstance().pushSingleAccountIOS("alice", "Content"));
		assertEquals("alice", result.getString("account"));
		assertIOS(result);
	}

	@Test
	public void pushAccountList() {
		JSONObject ret = XGPush.getInstance().pushAccountList(ACCOUNTS, "Title", "Content");
		JSONObject andriod = result(ret.getJSONObject("andriod"));
		JSONObject ios = result(ret.getJSONObject("ios"));
		// The server parses account_list back from its JSON text, so order and contents must match
		// exactly.
		assertEquals(ACCOUNTS, andriod.getJSONArray("account_list").toList());
		assertEquals(ACCOUNTS, ios.getJSONArray("account_list").toList());
		assertAndriod(andriod);
		assertIOS(ios);
	}

	@Test
	public void pushAllDevice() {
		JSONObject ret = XGPush.getInstance().pushAllDevice("Title", "Content");
		assertAndriod(result(ret.getJSONObject("andriod")));
		assertIOS(result(ret.getJSONObject("ios")));
	}
}
