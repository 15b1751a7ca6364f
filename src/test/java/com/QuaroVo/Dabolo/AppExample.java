package com.QuaroVo.Dabolo;

import com.brinevia.platform.PlatformServer;
import com.brinevia.platform.Settle;
import com.brinevia.test.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric with the platform stand-in running. game() does the Unity
 * engine's part: it calls the manager as the game's scripts would and prints what the game
 * receives. demo() launches the SDK demo and prints its log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
	@Test
	public void game() throws Exception {
		PlatformServer server = PlatformServer.start(RuntimeEnvironment.getApplication());
		try {
			U9SDKManager manager = Robolectric.buildActivity(UnityPlayerNativeActivity.class)
					.setup().get().mU9SDKManager;
			manager.U9SDKMgr_GetChannelID("OnChannelID");
			manager.U9SDKMgr_Login("OnLoginSuccess", "OnLoginFailed");
			Settle.until(() -> Settle.logs("Unity").size() == 2);
			manager.U9SDKMgr_Pay("OnPaySuccess", "OnPayFailed", "com.quarovo.dabolo_6", "1", "");
			Settle.until(() -> Settle.logs("Unity").size() == 3);
			manager.U9SDKMgr_GameQuitCensus("OnGameQuit");
		} finally {
			server.stop();
		}
		for (String message : Settle.logs("Unity")) {
			System.out.println("game received: " + message);
		}
	}

	@Test
	public void demo() throws Exception {
		PlatformServer server = PlatformServer.start(RuntimeEnvironment.getApplication());
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
		} finally {
			server.stop();
		}
		for (String message : Settle.logs("DragonSDK")) {
			System.out.println("demo log: " + message);
		}
	}
}
