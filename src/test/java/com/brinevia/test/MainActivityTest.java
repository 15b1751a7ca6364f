/*
 * Runs the SDK demo MainActivity against a PlatformServer started before each test. Its three
 * buttons, for login, user center and pay, are taken in order from the first child of the content
 * view. Tests read what the demo printed in the DragonSDK log, what the SDK opened from the
 * started activities, and what was posted from the server's recorded requests.
 */
package com.brinevia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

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
import org.robolectric.shadows.ShadowToast;

/** The SDK demo: its start, its three buttons and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private PlatformServer server;
	private MainActivity activity;
	private LinearLayout buttons;

	@Before
	public void startDemo() throws Exception {
		server = PlatformServer.start(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The demo's LinearLayout sits directly in the content view, and child order is button
		// order, which the helpers rely on.
		buttons = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Login finishes on a worker thread, so this waits until the token is stored before returning
	 * it.
	 */
	private Token login() throws Exception {
		buttons.getChildAt(0).performClick();
		Settle.until(() -> SharedPrefUtil.getUserToken(activity) != null);
		return SharedPrefUtil.getUserToken(activity);
	}

	@Test
	public void startShowsButtonsInitsAndLogsLevelUp() {
		assertEquals(3, buttons.getChildCount());
		assertEquals("登录", ((Button) buttons.getChildAt(0)).getText().toString());
		assertEquals("个人中心", ((Button) buttons.getChildAt(1)).getText().toString());
		assertEquals("充值", ((Button) buttons.getChildAt(2)).getText().toString());
		String uuid = new DeviceUuidFactory(activity).getDeviceUuid().toString();
		// At start, the demo logs the init answer, ending with the device uuid, and a level-up
		// census with level 17.
		assertTrue(Settle.logs("DragonSDK").contains("渠道平台:qihu平台子渠道360设备平台android设备唯一号" + uuid));
		assertTrue(Settle.logs("DragonSDK").contains(
				"serverId:服务器id\nServerName:服务器名称\nRoleId:roleId\nRoleName:角色名称\nRoleLevel:17"));
	}

	@Test
	public void loginButtonLogsTokenAndUid() throws Exception {
		Token token = login();
		String uuid = new DeviceUuidFactory(activity).getDeviceUuid().toString();
		// The demo logs the token and uid joined by " | ", then the uid, 0, the device uuid and
		// the token joined by "_".
		assertTrue(Settle.logs("DragonSDK").contains(token.getToken() + " | " + token.getUserId()));
		assertTrue(Settle.logs("DragonSDK").contains(
				token.getUserId() + "_0_" + uuid + "_" + token.getToken()));
	}

	@Test
	public void userCenterButtonAnswersThroughDemoCallback() {
		// Unlike the game's user center, the demo's path shows no toast at all.
		buttons.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payButtonOpensOrderAndLogsUnpaid() throws Exception {
		login();
		buttons.getChildAt(2).performClick();
		// The order is opened on the server before the pay screen starts, so the test waits until
		// the next started activity is 1025.
		Settle.until(() -> shadowOf(activity).peekNextStartedActivity().getIntExtra("function_code", 0) == 1025);
		Intent payScreen = shadowOf(activity).getNextStartedActivity();
		// The demo pays amount 100 for product 001. An unfinished payment is logged with the pay
		// screen's app_order_id.
		assertEquals("100", payScreen.getStringExtra("amount"));
		assertEquals("001", payScreen.getStringExtra("product_id"));
		assertTrue(server.requests.toString().contains("product_id=001"));
		assertTrue(Settle.logs("DragonSDK").contains(
				"用户未完成支付 | " + payScreen.getStringExtra("app_order_id")));
	}

	@Test
	public void backOpensQuitDialogAndOnlyItsQuitLeaves() {
		// The first back press opens the 2050 dialog, and the activity keeps running after the
		// "which" 0 answer.
		Matrix.answerNext(2050, "{\"which\":0}");
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(2050, shadowOf(activity).getNextStartedActivity().getIntExtra("function_code", 0));
		assertFalse(activity.isFinishing());

		// The next back key's down event alone finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
