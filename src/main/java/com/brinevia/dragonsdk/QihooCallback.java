/*
 * Adapts the generic SDK callback interface onto the Qihoo Matrix screens and the project's own
 * server. init must run first, because every later call reads mContext and mInitParam; it also
 * sets up networking and statistics, picks the screen orientation and reports the encoded device
 * id. Login opens the Matrix login screen. Its result goes through loginResultFor360, which
 * bridges the access token to the server, and parseJson turns the reply into a stored Token and a
 * login callback. Pay checks that stored token, asks the server to create an order, then parseJson
 * opens the Matrix pay screen through getPayIntent using the kept mPayParams. The stored token and
 * logout flag in SharedPrefUtil are the state shared between login, pay, logout and createRole.
 */
package com.brinevia.dragonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.brinevia.channelstatistics.ChannelStatistics;
import com.brinevia.sdk.DeviceUuidFactory;
import com.brinevia.sdk.ImpSdkCallback;
import com.brinevia.sdk.NetTool;
import com.brinevia.sdk.NetTool.Callback;
import com.brinevia.sdk.SDKCallbackListener.ImpGameQuitCallback;
import com.brinevia.sdk.SDKCallbackListener.ImpInitCallback;
import com.brinevia.sdk.SDKCallbackListener.ImpLoginCallback;
import com.brinevia.sdk.SDKCallbackListener.ImpLogoutCallback;
import com.brinevia.sdk.SDKCallbackListener.ImpPayCallback;
import com.brinevia.sdk.SDKCallbackListener.ImpUserCenterCallback;
import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;
import com.brinevia.sdk.pojo.Token;
import com.brinevia.util.json.JsonUtil;
import com.brinevia.util.other.SharedPrefUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all channel state; DragonSDK adds only singleton access and the debug flag on top of it.
 */
public abstract class QihooCallback implements ImpSdkCallback {
    /*** 程序上下文 */
    protected Context mContext = null;
    /*** 登陆回调监听 */
    protected ImpLoginCallback mLoginCallback = null;
    /*** 个人用户中心登录回调 */
    protected ImpUserCenterCallback mUserCenterCallback = null;
    /*** 支付请求支付回调 */
    protected ImpPayCallback mPayCallback = null;
    /*** 退出账号登录 */
    protected ImpLogoutCallback mLogoutCallback = null;
    protected ImpInitCallback mInitCallback = null;
    /**
     * Expiry string of the last successful login token, set in parseJson; "0" until then.
     */
    protected String TOKEN_TIME = "0";
    /**
     * Kept by pay so getPayIntent can read amount, rate, product and notify URL when the server's
     * order reply arrives later.
     */
    protected PayParams mPayParams = null;
    protected InitParam mInitParam = null;
	private RoleInfo roleInfo = null;
	protected String appName = "";
	/**
	 * True means landscape. Every Matrix intent built here passes it as screen_orientation, so it
	 * must be settled in init before any screen opens.
	 */
	protected boolean is_screen_orientation_landscape = true;
	@Override
	public ImpSdkCallback init(Context context, InitParam initParam) {
		// Both fields are assigned before anything else because setAppName and the network setup
		// below read them.
		mInitParam = initParam;
		mContext = context;
		// 初始化网络工具
		NetTool.getInstance().init(context, mInitParam);
		// 初始化数据统计
		ChannelStatistics.getInstance().init(
				context,
				mInitParam.getDwSecret(),
				mInitParam.getDwProject(),
				mInitParam.getDwSource(),
				mInitParam.getDwChannelId()
				);
		ChannelStatistics.getInstance().launch();
		
		//获取应用程序名称
		setAppName();
		// 渠道商户号为1时竖屏显示
		if(mInitParam.getChannelMerchantId().equals("1")){
			is_screen_orientation_landscape = false;
		}
		// If URL-encoding fails, the empty string is what gets reported as the device id.
		String uuidsStr = "";
		try {
			uuidsStr = NetTool.passportEncodeUtf8(new DeviceUuidFactory(context).getDeviceUuid().toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The init callback only fires when setInitCallback ran before init; otherwise the result
		// is just logged.
		if (mInitCallback != null) {
			mInitCallback.onFinished(
					initParam.getDwSource(), 
					initParam.getDwChannelId(), 
					"android", uuidsStr);
		} else {
			Util.log("初始化回调未设置！");
		}
		return this;
	}

	@Override
	public void login(ImpLoginCallback loginCallback) {
		mLoginCallback = loginCallback;
		// The function code depends only on the logout flag that logout sets; getIntent places it
		// in the bundle as function_code.
		int intentType = 0;
		// 曾经退出登录则不读取缓存的Token
		if (SharedPrefUtil.getHadCheckLogout(mContext)) {
			intentType = 258;
		} else {
			intentType = 257;
		}
		// The result goes through loginResultFor360, then bridging, then parseJson, which calls
		// mLoginCallback.onSuccess.
		Matrix.invokeActivity(mContext, getIntent(intentType),
				new IDispatcherCallback() {
					@Override
					public void onFinished(String data) {
						loginResultFor360(data);
					}
				});
	}

	@Override
	public void usercenter() {
		// Needs setUserCenterCallback first; this channel always answers the user center with a
		// failure.
		mUserCenterCallback.onFailed();
	}
	
	@Override
	public void pay(PayParams payParams) {
		// Checks run in order: usable params, then a stored token, then its expiry. Each failure
		// only toasts, and no pay callback runs.
		if (payParams == null || !payParams.paramsCheck()) {
			NetTool.getInstance().showToast("支付参数有误!无法支付!");
			return;
		}
		Token token = SharedPrefUtil.getUserToken(mContext);
		if (token == null) {
			NetTool.getInstance().showToast("登录已失效，请您重新登录后支付!");
			return;
		}
		// 判断token时效性
		Date date = new Date();
		// Expiry is compared as epoch milliseconds against now, so an expiry of 1000 with a
		// current time of 2000 rejects the payment. A non-numeric expiry makes Long.valueOf throw
		// NumberFormatException.
		if (date.getTime() > Long.valueOf(token.getExpiry())) {
			NetTool.getInstance().showToast("登录已失效，请您重新登录后支付!");
			return;
		}
		// The channel user id is stored as the pay URL, and getPayIntent later sends it as
		// notify_uri.
		payParams.setUrl(mInitParam.getChannelUserId());
		mPayParams = payParams;
		// Creates the order on the server. The reply goes to parseJson with hasToken false, which
		// opens the Matrix pay screen.
		NetTool.getInstance().recharge(
				token.getToken(), 
				mInitParam.getPrChannel(),
				token.getUserId(), 
				payParams.getAmount(),
				payParams.getRealQuantity(),
				mInitParam.getPrPayKind(), 
				payParams.getProductId(), 
				payParams.getProductName(),
				payParams.getServerId(), 
				payParams.getExtra(), "",
				payParams.getCurrency(), 
				DragonSDK.ISDEBUG ? "1" : "0", 
				payParams.getRate(),
				new Callback() {
					@Override
					public void doBack(String string) {
						parseJson(string, false);
					}
				});
	}

	@Override
	public void logout(ImpLogoutCallback logoutCallback) {
		// 此处是用来设置是否非第一次登录。
		// 如果为false则为第一次登录游戏，登录需要默认读取缓存的Token
		// 如果此处设为true则为曾经退出登录，登陆不需默认读取缓存的Token
		SharedPrefUtil.clearUserToken(mContext);
		// With the token cleared and this flag set, pay refuses until a new login, and login picks
		// the other function code.
		SharedPrefUtil.setHadCheckLogout(mContext, true);
		mLogoutCallback = logoutCallback;
		//退出登录
		mLogoutCallback.onLogout();
	}

	@Override
	public void gameQuit(Context context, final ImpGameQuitCallback gameQuitCallback) {
		Bundle bundle = new Bundle();
		//这里表示是横屏还是竖屏显示   true  横屏  false 竖屏
		bundle.putBoolean("screen_orientation", is_screen_orientation_landscape);
		// The quit screen uses its own function code but the same orientation flag as the other
		// Matrix intents.
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				try {
					JSONObject json = new JSONObject(data);
					// 退出框返回码
					int which = json.getInt("which");
					// Codes 0 and 1 both cancel, and 2 reports success with 1. Any other value
					// fires no callback. A reply without "which" throws and is only printed.
					switch (which) {
					case 0:
						gameQuitCallback.onCancel();
						break;
					case 1:
						gameQuitCallback.onCancel();
						break;
					case 2:
						gameQuitCallback.onSuccess(1);
						break;
					default:
						break;
					}
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 开发者调用的创建角色方法
	 * <br>这个需要你在判断用户已经登陆的时候调用 
	 * @param server 服务器的唯一标识
	 * @param uid 用户id
	 * @param roleId 角色id
	 * @param roleName 角色姓名
	 * @param serverName 所在的服务器名称
	 */
	@Override
	public void createRole(String server,String uid,String roleId, String roleName, String serverName) {
		// Needs a logged-in user: the stored token's user id is what statistics receives, not the
		// uid argument.
		Token token = SharedPrefUtil.getUserToken(mContext);
		ChannelStatistics.getInstance().createRole(token.getUserId(), server, roleId, roleName);
	}

	@Override
	public void enterGame(String serverId, String serverName) {
	}
	
	public void setUserCenterCallback(ImpUserCenterCallback userCenterCallback) {
		mUserCenterCallback = userCenterCallback;
	}

	public void setPayCallback(ImpPayCallback payCallback) {
		mPayCallback = payCallback;
	}
	
	@Override
	public void setInitCallback(ImpInitCallback initCallback) {
		mInitCallback = initCallback;
	}
	/***
	 * 获取应用程序名 方法
	 */
	public void setAppName() {
		// Looks up app_name by resource name in the host package; getPayIntent shows it to the
		// user. The lookup throws if no such string resource exists.
		appName = mContext.getResources().getString(
				mContext.getResources().getIdentifier("app_name", "string", mContext.getPackageName()));
	}
	
	@Override
	public void showIconAfterLogined(boolean show) {
		Intent intent = getIntent(2053);
		Matrix.execute(mContext, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
			}
		});
	}
	@Override
	public void setLogoInitLocation(int location) {
	}
	/***
	 * 周期执行函数 必要接入
	 * @param context
	 */
	public void initTrueOnCreate(Context context,InitParam initParam) {
		// Matrix.init needs an Activity, so passing any other Context throws ClassCastException.
		// Call it from the host activity's onCreate.
		Matrix.init((Activity) context);
	}
	public void initTrueOnCreate(Context context) {
		Matrix.init((Activity) context);
	}
	public void initTrueOnStart(Context context) {
	}
	public void initTrueOnResume(Context context) {
	}
	public void initTrueOnPause(Context context) {
	}
	public void initTrueOnStop(Context context) {
	}
	public void initTrueOnRestart(Context context) {
	}
	public void initTrueOnDestroy(Context context) {
		// Counterpart of initTrueOnCreate, to be called from the host activity's onDestroy.
		Matrix.destroy(context);
	}
	public void initTrueOnActivityResult(int requestCode, int resultCode,Intent data) {
	}
	public void initTrueOnNewIntent(Intent intent) {
	}
	/**
	 * Shared handler for server replies: hasToken is true for the login bridging reply and false
	 * for the recharge reply. Any code other than 0 shows the server message and fails the login or
	 * pay callback; so does a reply that cannot be read.
	 */
	private void parseJson(String jsonStr, boolean hasToken) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				Util.log(jsonObject.getString("data"));
				// A non-empty redirect is opened in a viewer and then the process exits, so
				// neither the login nor the pay callback runs.
				if (jsonObject.getJSONObject("data").has("redirect")) {
					String redirect = jsonObject.getJSONObject("data").getString(
							"redirect");
					if (!TextUtils.isEmpty(redirect)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(redirect);
						intent.setData(content_url);
						mContext.startActivity(intent);
						System.exit(0);
					}
				}
				// Login path: the token is reported to statistics, then stored before the callback
				// fires, so pay and createRole can read it at once.
				if (hasToken) {// 获取token数据
					JsonUtil jsonUtil = new JsonUtil();
					Token mToken = jsonUtil.parserJson(
							jsonObject.getString("data"), Token.class);
					// 登录统计
					ChannelStatistics.getInstance().login(mToken.getUserId(), "0", "2", "");
					TOKEN_TIME = mToken.getExpiry();
					SharedPrefUtil.setUserToken(mContext, mToken);
					mLoginCallback.onSuccess(mToken.getToken(),mToken.getUserId());// 登陆成功回调
				} else {// 支付回调
					// Pay path: the order number and the third-party user id and token build the
					// pay screen. Any missing key throws and ends in the catch below as a pay
					// failure.
					String orderNo = jsonObject.getJSONObject("data").getString(
							"order_sn");
					jsonObject.getJSONObject("data").getString("e3");
					String uid = jsonObject.getJSONObject("data").getString(
							"third_userid");
					String token = jsonObject.getJSONObject("data").getString(
							"third_token");
					Intent intent = getPayIntent(orderNo, uid,token);
					Matrix.invokeActivity(mContext, intent,
							new IDispatcherCallback() {
								@Override
								public void onFinished(String data) {
									// error_code 0 is paid; any other hands on the screen's message.
									try {
										JSONObject result = new JSONObject(data);
										if (result.optInt("error_code", -1) == 0) {
											mPayCallback.onSuccess(orderNo);
										} else {
											mPayCallback.onFailure(result.optString("error_msg"), orderNo);
										}
									} catch (JSONException e) {
										// An unreadable pay-screen result is only printed, and no
										// pay callback runs.
										e.printStackTrace();
									}
								}
							});
				}
			} else {
				// A reply without a message key also lands in the catch below.
				String message = jsonObject.getString("message");
				NetTool.getInstance().showToast(message);
				if (hasToken) {
					mLoginCallback.onFailure(message);
				} else {
					mPayCallback.onFailure(message, "");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (hasToken) {
				mLoginCallback.onError(e);
			} else {
				mPayCallback.onFailure(e.toString(), "");
			}
		}
	}

	private void loginResultFor360(String data) {
		// Empty data from the login screen is ignored, and no login callback fires.
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonRes = new JSONObject(data);
				// error_code 0 登录成功 -1 取消登录 其他登录失败
				int errorCode = jsonRes.optInt("error_code");
				String dataString = jsonRes.optString("data");
				JSONObject dataJsonObj;

				switch (errorCode) {
				case 0: {
					try {
						dataJsonObj = new JSONObject(dataString);
						String accessToken = dataJsonObj
								.optString("access_token");
						// optLong gives 0 when expires_in is absent, and "0" is then sent.
						Long expiresIn = dataJsonObj.optLong("expires_in");
						if (accessToken != null) {
							Map<String, String> params = NetTool
									.getInstance().productParams();
							try {
								// The token and expiry go URL-encoded under the keys t and ex. If
								// encoding fails, the key is left out and bridging still runs.
								params.put("t",
										NetTool.passportEncodeUtf8(accessToken));
								params.put(
										"ex",
										NetTool.passportEncodeUtf8(String
												.valueOf(expiresIn)));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// The server exchanges the Qihoo access token for its own; the reply
							// returns through parseJson with hasToken true.
							NetTool.getInstance().bridging(
									mInitParam.getPbChannel(),
									params, new Callback() {
										@Override
										public void doBack(String string) {
											parseJson(string, true);
										}
									});
						} else {
							mLoginCallback.onFailure("登录失败");
						}
					} catch (JSONException e) {
						// A malformed data field is only printed, and no login callback fires.
						e.printStackTrace();
					}
				}
					break;
				case -1: {
					mLoginCallback.onFailure("用户取消登录");
				}
					break;
				default: {
					// Any other code fails the login with the raw data text and also toasts it
					// when it is non-empty.
					mLoginCallback.onFailure(dataString);
					if (!TextUtils.isEmpty(dataString))
						Toast.makeText(mContext, dataString, Toast.LENGTH_SHORT)
								.show();
				}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private Intent getIntent(int funCode) {
		Bundle bundle = new Bundle();
		// Shared by login and the floating-icon call: same orientation, transparent background,
		// code response type, and the caller's function code.
		bundle.putBoolean("screen_orientation", is_screen_orientation_landscape);
		bundle.putBoolean("login_bg_transparent", true);// 设置是否透明
		bundle.putString("response_type", "code");// 应用协议授权
		bundle.putInt("function_code", funCode);// 功能标识码
		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	private Intent getPayIntent(String orderNo, String uid, String token) {
		// Needs a stored token, whose user id is sent as both the app user name and the app user
		// id.
		Token mToken = SharedPrefUtil.getUserToken(mContext);
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", is_screen_orientation_landscape);
		bundle.putString("access_token", token);
		bundle.putString("qihoo_user_id", uid);
		// 金额单位转换为分
		float m = Float.valueOf(mPayParams.getAmount()) * 100;
		bundle.putString("amount", String.valueOf((int) m)); 
		bundle.putString("rate", mPayParams.getRate());
		bundle.putString("product_name", mPayParams.getProductName());
		bundle.putString("product_id", mPayParams.getProductId());// 商品ID
		bundle.putString("notify_uri", mPayParams.getUrl());
		bundle.putString("app_user_name", mToken.getUserId());// 应用用户名
		bundle.putString("app_name", appName);// 应用名称字符串，主要用来向用户展示
		bundle.putString("app_user_id", mToken.getUserId());
		// 自定义字段，由订单号加后缀组成
		bundle.putString("app_ext_1",  orderNo + "_1");
		bundle.putString("app_order_id", orderNo);
		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		// Put straight into the extras after the bundle, so these keys sit beside the bundle's
		// entries.
		intent.putExtra("function_code", 1025);
		intent.putExtra("login_bg_transparent", true);
		return intent;
	}

	/**
	 * Only keeps and logs the role; nothing here sends it on.
	 */
	public void levelUp(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
		Util.log("serverId:"+roleInfo.getServerId()+"\nServerName:"+roleInfo.getServerName()+"\nRoleId:"+roleInfo.getRoleId()+"\nRoleName:"+roleInfo.getRoleName()+"\nRoleLevel:"+roleInfo.getRoleLevel());
	}
}
