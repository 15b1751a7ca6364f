/*
 * Is the contract a channel adapter implements. init takes the context and settings and returns an
 * adapter. login, logout and gameQuit answer through the listener types in SDKCallbackListener,
 * and the init listener is supplied separately through setInitCallback. pay, usercenter and the
 * census calls return nothing.
 */
package com.brinevia.sdk;

import android.content.Context;

import com.brinevia.sdk.SDKCallbackListener.ImpGameQuitCallback;
import com.brinevia.sdk.SDKCallbackListener.ImpInitCallback;
import com.brinevia.sdk.SDKCallbackListener.ImpLoginCallback;
import com.brinevia.sdk.SDKCallbackListener.ImpLogoutCallback;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;

/**
 * What a channel adapter of the SDK offers the game.
 */
public interface ImpSdkCallback {
	/**
	 * Returns an ImpSdkCallback, so a caller can chain further calls on the result.
	 */
	ImpSdkCallback init(Context context, InitParam initParam);

	void login(ImpLoginCallback loginCallback);

	void usercenter();

	void pay(PayParams payParams);

	void logout(ImpLogoutCallback logoutCallback);

	void gameQuit(Context context, ImpGameQuitCallback gameQuitCallback);

	void createRole(String server, String uid, String roleId, String roleName, String serverName);

	void enterGame(String serverId, String serverName);

	void setInitCallback(ImpInitCallback initCallback);

	void showIconAfterLogined(boolean show);

	void setLogoInitLocation(int location);
}
