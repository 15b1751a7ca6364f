package com.QuaroVo.Dabolo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: it shows the engine's player view, starts the SDK through U9SDKManager,
 * forwards its lifecycle to it, and passes the SDK's answers to the game's scripts.
 */
public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;
	/** The game's scripts reach the SDK through this manager. */
	public U9SDKManager mU9SDKManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mU9SDKManager = new U9SDKManager(this, this);
		mU9SDKManager.U9SDKMgr_InitOnCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mU9SDKManager.U9SDKMgr_onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mU9SDKManager.U9SDKMgr_onResume();
	}

	@Override
	protected void onPause() {
		mU9SDKManager.U9SDKMgr_onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		mU9SDKManager.U9SDKMgr_onStop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mU9SDKManager.U9SDKMgr_onRestart();
	}

	@Override
	protected void onDestroy() {
		mU9SDKManager.U9SDKMgr_onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mU9SDKManager.U9SDKMgr_onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mU9SDKManager.U9SDKMgr_onActivityResult(requestCode, resultCode, data);
	}

	/** Sends the message to the game's "Main Camera". */
	public void SendMessage(String method, String msg) {
		SendMessage("Main Camera", method, msg);
	}

	public void SendMessage(String receiver, String method, String msg) {
		UnityPlayer.UnitySendMessage(receiver, method, msg);
	}

	/** Tells the game that the account logged out; it answers through U9SDKMgr_LogoutReply. */
	public void SDKOnLogout(Activity activity) {
		SendMessage("JCC_OnLogout", "nothing");
	}
}
