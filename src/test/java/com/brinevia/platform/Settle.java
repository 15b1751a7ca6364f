package com.brinevia.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test help: server replies come from worker threads and land on the paused main looper. */
public final class Settle {
	/** Runs the main looper until the condition holds, in bounded steps. */
	public static void until(Callable<Boolean> done) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The messages logged under the tag: "Unity" is what the game received. */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
