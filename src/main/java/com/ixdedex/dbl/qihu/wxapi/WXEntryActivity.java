/*
 * Short-lived activity that tags its incoming intent with a function code, hands it to
 * Matrix.execute and closes. An intent whose extras cannot be read just finishes.
 */
package com.ixdedex.dbl.qihu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class WXEntryActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		//当悬浮范文显示的时候，点击微信，新进来的activity只是做授权验证用，需额外处理一下才能调用。
		Intent intent = getIntent();
		try{
			intent.getStringExtra("try");
		}catch(Throwable e) {
			finish();
			return;
		}
		intent.putExtra("function_code", 2070);
		Matrix.execute(this, intent, null);
		finish();
	}
}
