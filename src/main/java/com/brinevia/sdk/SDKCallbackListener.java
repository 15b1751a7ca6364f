/*
 * Groups the interfaces through which the SDK answers the game. Init reports channel, sub-channel,
 * platform and device uuid. Login, logout and pay split success from failure or error. Quit tells
 * a cancel apart from success with an int type, and the user center reports failure, logout or
 * binding.
 */
package com.brinevia.sdk;

/**
 * The callbacks through which the SDK answers the game.
 */
public class SDKCallbackListener {
	public interface ImpInitCallback {
		void onFinished(String channel, String sub_channel, String platform, String uuid);
	}

	public interface ImpLoginCallback {
		void onSuccess(String token, String uid);

		void onFailure(String msg);

		void onError(Throwable throwable);
	}

	public interface ImpUserCenterCallback {
		void onFailed();

		void onLogout();

		void onBindUser();
	}

	public interface ImpLogoutCallback {
		void onLogout();

		void onError(Throwable throwable);
	}

	public interface ImpPayCallback {
		void onSuccess(String orderNo);

		void onFailure(String msg, String orderNo);
	}

	public interface ImpGameQuitCallback {
		void onCancel();

		void onSuccess(int type);
	}
}
