/*
 * Drives the game activity's U9SDKManager as the game's scripts would, against a PlatformServer
 * started before each test and stopped after it. Results are checked three ways. The first is the
 * messages the game received, read from the "Unity" log in the form Receiver.Method(arg). The
 * second is the requests the server recorded, and the third is the function_code of the activities
 * the SDK started. Server replies arrive on worker threads, so tests wait with Settle.until before
 * asserting on them.
 */
package com.QuaroVo.Dabolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brinevia.platform.PlatformServer;
import com.brinevia.platform.Settle;
import com.brinevia.sdk.DeviceUuidFactory;
import com.brinevia.sdk.pojo.Token;
import com.brinevia.util.other.SharedPrefUtil;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs, driven through U9SDKManager as the game's scripts drive it. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	private PlatformServer server;
	private ActivityController<UnityPlayerNativeActivity> controller;
	private UnityPlayerNativeActivity activity;
	private U9SDKManager manager;

	@Before
	public void startGame() throws Exception {
		server = PlatformServer.start(RuntimeEnvironment.getApplication());
		// Zeroing this before setup lets the first login through. loginCancelledThenThrottled
		// shows that a second login made right after a first one starts no screen.
		U9SDKManager.methodUserLoginTimeL = 0;
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		activity = controller.get();
		manager = activity.mU9SDKManager;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Matches the whole message text, for example "Main Camera.OnLogin(...)", not a part of it.
	 */
	private boolean received(String message) {
		return Settle.logs("Unity").contains(message);
	}

	/**
	 * Is true only when one single recorded request contains every part; parts spread over several
	 * requests do not count. It iterates a copy taken by toArray.
	 */
	private boolean reported(String... parts) {
		for (String request : server.requests.toArray(new String[0])) {
			boolean all = true;
			for (String part : parts) {
				all &= request.contains(part);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	/**
	 * getNextStartedActivity consumes the intent, so two calls see two different starts. The
	 * result is 0 when nothing was started or the intent has no function_code.
	 */
	private int nextFunctionCode() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? 0 : intent.getIntExtra("function_code", 0);
	}

	/**
	 * Waits until the token is stored, then clears the throttle time so that a further login in
	 * the same test is not blocked.
	 */
	private Token login() throws Exception {
		manager.U9SDKMgr_Login("OnLogin", "OnLoginFail");
		Settle.until(() -> SharedPrefUtil.getUserToken(activity) != null);
		U9SDKManager.methodUserLoginTimeL = 0;
		return SharedPrefUtil.getUserToken(activity);
	}

	@Test
	public void initReportsChannelInfo() throws Exception {
		// A manager built without U9SDKMgr_InitOnCreate sends the game nothing. The empty log also
		// shows that setup itself sent the game no message.
		new U9SDKManager(activity, activity).U9SDKMgr_GetChannelID("OnChannel");
		assertTrue(Settle.logs("Unity").isEmpty());

		manager.U9SDKMgr_GetChannelID("OnChannel");
		String uuid = new DeviceUuidFactory(activity).getDeviceUuid().toString();
		// The answer is four fields joined by "|", the last one being the device uuid that
		// DeviceUuidFactory keeps in preferences.
		assertTrue(received("Main Camera.OnChannel(qihu|360|android|" + uuid + ")"));
		// The launch event is posted from a worker thread, so the test waits for it before
		// checking its fields.
		Settle.until(() -> reported("/statistics", "event=launch"));
		assertTrue(reported("/statistics", "event=launch", "project=game01", "channel=360", uuid));
	}

	@Test
	public void loginSendsAccountToGame() throws Exception {
		Token token = login();
		// 257 is the function_code of the screen the first login opens; after a logout, the next
		// login opens 258 instead.
		assertEquals(257, nextFunctionCode());
		// The game gets u9_account, the user id and the token joined by "|", the same values
		// stored in preferences.
		assertTrue(received("Main Camera.OnLogin(u9_account|" + token.getUserId() + "|"
				+ token.getToken() + ")"));
		Settle.until(() -> reported("event=login"));
		assertTrue(reported("/statistics", "event=login", "uid=" + token.getUserId()));
	}

	@Test
	public void loginCancelledThenThrottled() throws Exception {
		// With error_code -1 answered for the next 257 request, the login fails with the cancel
		// message at once; no wait is needed before the assert.
		Matrix.answerNext(257, "{\"error_code\":-1}");
		manager.U9SDKMgr_Login("OnLogin", "OnLoginFail");
		assertTrue(received("Main Camera.OnLoginFail(用户取消登录)"));
		assertEquals(257, nextFunctionCode());

		// The throttle time was not cleared after the cancelled login, so this second login starts
		// no screen, and nextFunctionCode returns 0.
		manager.U9SDKMgr_Login("OnLogin", "OnLoginFail");
		assertEquals(0, nextFunctionCode());
	}

	@Test
	public void loginRefusedByPlatformTellsGame() throws Exception {
		// An error_code of 0 with an empty access_token gets past the login screen. The failure
		// then arrives asynchronously at OnLoginFail, so the test waits for it.
		Matrix.answerNext(257, "{\"error_code\":0,\"data\":{\"access_token\":\"\",\"expires_in\":3600}}");
		manager.U9SDKMgr_Login("OnLogin", "OnLoginFail");
		Settle.until(() -> received("Main Camera.OnLoginFail(请求有误)"));
		assertTrue(received("Main Camera.OnLoginFail(请求有误)"));
	}

	@Test
	public void payOpensOrderAndReportsResult() throws Exception {
		login();
		// For dabolo_68 the recharge post carries amount 68.0 and real_quantity 680, and the pay
		// screen gets amount 6800, 100 times the yuan amount. Without a queued answer, the payment
		// then fails.
		manager.U9SDKMgr_Pay("OnPay", "OnPayFail", "com.quarovo.dabolo_68", "s1", "ext");
		Settle.until(() -> received("Main Camera.OnPayFail(payment failed !)"));
		assertTrue(received("Main Camera.OnPayFail(payment failed !)"));
		assertTrue(reported("/recharge", "amount=68.0", "real_quantity=680"));
		Intent payScreen = shadowOf(activity).getNextStartedActivity();
		assertEquals(1025, payScreen.getIntExtra("function_code", 0));
		assertEquals("6800", payScreen.getStringExtra("amount"));
		assertEquals("680钻石", payScreen.getStringExtra("product_name"));

		// Answering error_code 0 for the next 1025 request makes this second payment succeed.
		Matrix.answerNext(1025, "{\"error_code\":0}");
		manager.U9SDKMgr_Pay("OnPay", "OnPayFail", "com.quarovo.dabolo_25", "s1", "ext");
		Settle.until(() -> received("Main Camera.OnPay(payment succeed !)"));
		assertTrue(received("Main Camera.OnPay(payment succeed !)"));
	}

	@Test
	public void payRefusals() throws Exception {
		// Before any login there is no stored token, so pay stops with the expired-login toast.
		// The toast is posted to the main looper, so it is idled first.
		manager.U9SDKMgr_Pay("OnPay", "OnPayFail", "com.quarovo.dabolo_6", "s1", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录已失效，请您重新登录后支付!", ShadowToast.getTextOfLatestToast());

		login();
		// An unknown product id is refused with a toast, even when a token is stored.
		manager.U9SDKMgr_Pay("OnPay", "OnPayFail", "unknown", "s1", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付参数有误!无法支付!", ShadowToast.getTextOfLatestToast());

		// After the server restarts, the token stored by the earlier login is answered as invalid.
		// The toast shows, and the game is also told the payment failed.
		server.stop();
		server = PlatformServer.start(activity);
		manager.U9SDKMgr_Pay("OnPay", "OnPayFail", "com.quarovo.dabolo_6", "s1", "");
		Settle.until(() -> "令牌无效或已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("令牌无效或已过期", ShadowToast.getTextOfLatestToast());
		assertTrue(received("Main Camera.OnPayFail(payment failed !)"));
	}

	@Test
	public void userCenterIsNotOpen() {
		// The user center only shows a toast that the feature is not open; no message goes to the
		// game.
		manager.U9SDKMgr_UserCenter();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("该功能暂未开放！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutTellsGameAndNextLoginAsks258() throws Exception {
		login();
		// Logout clears the stored token at once and sends JCC_OnLogout. The game's reply,
		// U9SDKMgr_LogoutReply, sends JCC_OnLogoutReplay back.
		manager.U9SDKMgr_Logout("OnLogout");
		assertNull(SharedPrefUtil.getUserToken(activity));
		assertTrue(received("Main Camera.JCC_OnLogout(nothing)"));
		manager.U9SDKMgr_LogoutReply();
		assertTrue(received("Main Camera.JCC_OnLogoutReplay(nothing)"));

		login();
		// After a logout, the next login opens function 258 instead of 257.
		assertEquals(258, nextFunctionCode());
	}

	@Test
	public void quitDialogAndQuitCensus() {
		// Quit opens the 2050 dialog, after which the quit census sends 1 to the receiver it is
		// given.
		manager.U9SDKMgr_GameQuit();
		assertEquals(2050, nextFunctionCode());
		manager.U9SDKMgr_GameQuitCensus("OnQuit");
		assertTrue(received("Main Camera.OnQuit(1)"));

		// Once "which" 0 is set as the next 2050 answer, the census no longer sends 1.
		Matrix.answerNext(2050, "{\"which\":0}");
		manager.U9SDKMgr_GameQuitCensus("OnQuitCancel");
		assertFalse(received("Main Camera.OnQuitCancel(1)"));
	}

	@Test
	public void censusReportsRole() throws Exception {
		Token token = login();
		// The arguments are server id, server name, role id, role name, level and extra. The
		// report adds the uid of the stored token.
		manager.U9SDKMgr_CreateRoleCensus("s1", "一区", "r7", "龙", "1", "");
		Settle.until(() -> reported("event=create_role"));
		assertTrue(reported("/statistics", "event=create_role", "uid=" + token.getUserId(),
				"server=s1", "role_id=r7"));
		manager.U9SDKMgr_EnterGameCensus("s1", "一区", "r7", "龙", "1", "");
		manager.U9SDKMgr_LevelUpCensus("s1", "一区", "r7", "龙", "2", "");
		// The level-up census logs its five values one per line; here the level is 2.
		assertTrue(Settle.logs("DragonSDK").contains(
				"serverId:s1\nServerName:一区\nRoleId:r7\nRoleName:龙\nRoleLevel:2"));
	}

	@Test
	public void lifecycleReachesSdkAndDestroyEndsMatrix() {
		// Activity setup inits Matrix first, and destroy must reach Matrix through the manager's
		// onDestroy.
		assertEquals("init", Settle.logs("Matrix").get(0));
		controller.newIntent(new Intent("game.intent"));
		activity.onActivityResult(1, 0, new Intent());
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		assertTrue(Settle.logs("Matrix").contains("destroy"));
	}
}
