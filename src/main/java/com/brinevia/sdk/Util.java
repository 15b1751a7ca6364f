/*
 * Holds the SDK's debug-log switch and loads the SDK's settings from a properties file in the
 * assets into an InitParam.
 */
package com.brinevia.sdk;

import android.content.Context;
import android.util.Log;

import com.brinevia.sdk.pojo.InitParam;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Util {
	/** The settings file in the app's assets. */
	private static final String INIT_PARAMS_FILE = "dragonsdk.properties";
	/**
	 * On by default; after setlog(false), every later log call prints nothing.
	 */
	private static boolean isLog = true;

	public static void setlog(boolean log) {
		isLog = log;
	}

	public static void log(String msg) {
		if (isLog) {
			// The tests read the demo's output under this same tag.
			Log.d("DragonSDK", msg);
		}
	}

	/**
	 * Reads the file as UTF-8 and copies ten keys into param. A missing key leaves its field null,
	 * a missing file makes open throw IOException, and finally closes the stream even when load
	 * fails.
	 */
	public static void loadInitParams(Context context, InitParam param) throws IOException {
		Properties p = new Properties();
		InputStream in = context.getAssets().open(INIT_PARAMS_FILE);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		param.setDwSecret(p.getProperty("dwSecret"));
		param.setDwProject(p.getProperty("dwProject"));
		param.setDwSource(p.getProperty("dwSource"));
		param.setDwChannelId(p.getProperty("dwChannelId"));
		param.setChannelMerchantId(p.getProperty("channelMerchantId"));
		param.setChannelUserId(p.getProperty("channelUserId"));
		param.setPrChannel(p.getProperty("prChannel"));
		param.setPrPayKind(p.getProperty("prPayKind"));
		param.setPbChannel(p.getProperty("pbChannel"));
		param.setServerUrl(p.getProperty("serverUrl"));
	}
}
