/*
 * A demo screen that builds three buttons in code and drives an SDK singleton through them:
 * startup init, login, the user center and a fixed test payment. Callbacks for init, the user
 * center and payment are registered on the singleton in onCreate, and the init callback is set
 * before init is called. Every lifecycle override after onCreate passes the event to the matching
 * SDK hook before calling super. The back key starts the SDK quit flow, and the activity finishes
 * only when that flow reports success.
 */
package com.brinevia.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinevia.dragonsdk.DragonSDK;
import com.brinevia.dragonsdk.RoleInfo;
import com.brinevia.sdk.DeviceUuidFactory;
import com.brinevia.sdk.SDKCallbackListener;
import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;

import java.io.IOException;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The buttons are built in code with no layout resource, and a LinearLayout's default
		// horizontal orientation puts all three in one row.
		Button login = new Button(this);
		login.setText("登录");
		Button usercenter = new Button(this);
		usercenter.setText("个人中心");
		Button pay = new Button(this);
		pay.setText("充值");
		LinearLayout ll = new LinearLayout(this);
		ll.addView(login);
		ll.addView(usercenter);
		ll.addView(pay);
		setContentView(ll);

		DragonSDK.getInstance().openDebug();

		// initParam is filled by Util.loadInitParams from this context and then handed to init. If
		// loading throws IOException, init is skipped and only an error is logged.
		final InitParam initParam = new InitParam();

		DragonSDK.getInstance().setInitCallback(
				new SDKCallbackListener.ImpInitCallback() {

					public void onFinished(String channel, String sub_channel,
							String plat, String uuid) {
						Util.log("渠道平台:" + channel + "平台子渠道" + sub_channel
								+ "设备平台" + plat + "设备唯一号" + uuid);
					}
				});

		try {
			Util.loadInitParams(this, initParam);
			DragonSDK.getInstance().init(this, initParam);
		} catch (IOException e) {
			Log.e("load failed", "load init params error");
		}

		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DragonSDK.getInstance().login(
						new SDKCallbackListener.ImpLoginCallback() {

							public void onError(Throwable throwable) {

							}

							// Logs the token and uid, then a composite string in the form
							// uid_0_deviceUuid_token. For example, uid "42" and token "t" give
							// "42_0_" followed by the device UUID, then "_t".
							public void onSuccess(String token, String uid) {
								Util.log(token.concat(" | ").concat(uid));

								Util.log(uid.concat("_0_")
										.concat(new DeviceUuidFactory(
												MainActivity.this).getDeviceUuid()
												.toString()).concat("_").concat(token));
							}

							public void onFailure(String msg) {
								Util.log(msg);
							}
						});

			}
		});

		// All three user-center handlers are empty, so a logout, failure or bind event leaves this
		// screen unchanged.
		DragonSDK.getInstance().setUserCenterCallback(
				new SDKCallbackListener.ImpUserCenterCallback() {
					public void onLogout() {
					}

					public void onFailed() {
					}

					public void onBindUser() {
					}
				});

		usercenter.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				DragonSDK.getInstance().usercenter();
			}
		});

		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap sends the same fixed order. Amount, quantity and rate are all passed
				// as strings, not numbers.
				PayParams payParams = new PayParams();
				payParams.setAmount("1.00");
				payParams.setProductId("001");
				payParams.setProductName("商品名称");
				payParams.setServerId("1");
				payParams.setExtra("201405220312210000005370_20031");
				payParams.setCurrency("rmb");
				payParams.setRealQuantity("1.00");
				payParams.setRate("10");
				DragonSDK.getInstance().pay(payParams);
			}
		});

		// Payment results arrive through this callback rather than from pay() itself. A failure
		// logs the message and the order number joined by " | ".
		DragonSDK.getInstance().setPayCallback(
				new SDKCallbackListener.ImpPayCallback() {
					@Override
					public void onSuccess(String orderNo) {
						Util.log(orderNo);
					}

					@Override
					public void onFailure(String msg, String orderNo) {
						Util.log(msg.concat(" | ").concat(orderNo));
					}
				});

		// This runs after every callback is registered and after init has been attempted.
		DragonSDK.getInstance().initTrueOnCreate(this);

		// 角色信息
		RoleInfo roleInfo = new RoleInfo();
		// Role data is reported once per creation using fixed values. The level is the string "17"
		// and extend is empty.
		roleInfo.setServerId("服务器id");
		roleInfo.setServerName("服务器名称");
		roleInfo.setRoleName("角色名称");
		roleInfo.setRoleId("roleId");
		roleInfo.setRoleLevel("17");
		roleInfo.setExtend("");
		DragonSDK.getInstance().levelUp(roleInfo);

	}

	/**
	 * gameQuit starts only on ACTION_DOWN, so one press opens one quit flow. onSuccess finishes
	 * the activity whatever type it receives, and onCancel leaves it running.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				DragonSDK.getInstance().gameQuit(this,
						new SDKCallbackListener.ImpGameQuitCallback() {
							@Override
							public void onSuccess(int type) {
								finish();
							}

							@Override
							public void onCancel() {
							}
						});
				break;

			default:
				break;
			}
		}

		// The back key is kept from the default handling, so only the quit dialog can end the demo.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The SDK hook is called before super here and in each override below.
	 */
	protected void onStart() {
		DragonSDK.getInstance().initTrueOnStart(this);
		super.onStart();
	}

	protected void onPause() {
		DragonSDK.getInstance().initTrueOnPause(this);
		super.onPause();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DragonSDK.getInstance().initTrueOnActivityResult(requestCode,
				resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onRestart() {
		DragonSDK.getInstance().initTrueOnRestart(this);
		super.onRestart();
	}

	protected void onDestroy() {
		DragonSDK.getInstance().initTrueOnDestroy(this);
		super.onDestroy();
	}

	protected void onResume() {
		DragonSDK.getInstance().initTrueOnResume(this);
		super.onResume();
	}

	protected void onStop() {
		DragonSDK.getInstance().initTrueOnStop(this);
		super.onStop();
	}

	protected void onNewIntent(Intent intent) {
		DragonSDK.getInstance().initTrueOnNewIntent(intent);
		super.onNewIntent(intent);
	}

}
