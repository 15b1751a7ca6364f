/*
 * Stand-in for the store channel's SDK (not served by any registry): the answer of its screens.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
