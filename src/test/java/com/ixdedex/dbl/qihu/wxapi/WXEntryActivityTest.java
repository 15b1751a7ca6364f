/*
 * Checks that creating WXEntryActivity with a command-type extra puts function code 2070 on its
 * intent, hands that intent to the Matrix stub, and finishes the activity.
 */
package com.ixdedex.dbl.qihu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brinevia.platform.Settle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	@Test
	public void handsIntentToChannelAndFinishes() {
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra("_wxapi_command_type", 1)).create().get();
		assertEquals(2070, activity.getIntent().getIntExtra("function_code", 0));
		// The Matrix stub logs "function_code" and the code under its tag whether it is called
		// through invokeActivity or execute.
		assertTrue(Settle.logs("Matrix").contains("function_code 2070"));
		assertTrue(activity.isFinishing());
	}
}
