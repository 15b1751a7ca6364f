/*
 * Stand-in for the store channel's SDK (not served by any registry): its entry point. Its screens
 * are not rebuilt: invokeActivity starts the intent, as the real one opens its screen, and answers
 * by the intent's function_code: sign-in (257, 258) succeeds with a new channel token, pay (1025)
 * answers unpaid, the quit dialog (2050) answers quit. execute starts nothing. Each call is logged
 * (tag "Matrix"). Only a test sets another answer, with answerNext.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Matrix {
	private static final Map<Integer, String> nextAnswers = new HashMap<Integer, String>();

	public static void init(Activity activity) {
		Log.i("Matrix", "init");
	}

	public static void destroy(Context context) {
		Log.i("Matrix", "destroy");
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		callback.onFinished(answer(intent));
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		String answer = answer(intent);
		if (callback != null) {
			callback.onFinished(answer);
		}
	}

	/** Sets the answer to the next call with this function code. */
	public static void answerNext(int functionCode, String data) {
		nextAnswers.put(functionCode, data);
	}

	private static String answer(Intent intent) {
		int functionCode = intent.getIntExtra("function_code", 0);
		Log.i("Matrix", "function_code " + functionCode);
		String next = nextAnswers.remove(functionCode);
		if (next != null) {
			return next;
		}
		switch (functionCode) {
		case 257:
		case 258:
			return "{\"error_code\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID()
					+ "\",\"expires_in\":3600}}";
		case 1025:
			return "{\"error_code\":1,\"error_msg\":\"用户未完成支付\"}";
		case 2050:
			return "{\"which\":2}";
		default:
			return "{\"error_code\":0}";
		}
	}
}
