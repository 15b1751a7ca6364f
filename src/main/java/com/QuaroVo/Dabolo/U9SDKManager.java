/*
 * Connects the game's activity to DragonSDK: it initializes the SDK, forwards activity lifecycle
 * events, runs the login, logout, user-center, payment and quit flows, and reports role events.
 * Results go back to the game as strings through the activity's SendMessage, using method names
 * the caller passes in. U9SDKMgr_InitOnCreate registers two callbacks. The init callback fills the
 * channel fields that U9SDKMgr_GetChannelID reports. The user-center callback's logout handler
 * re-runs login with the method names saved by the last U9SDKMgr_Login. Payment amount, quantity
 * and display name come from three parallel lookups keyed by product id.
 */
package com.QuaroVo.Dabolo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brinevia.dragonsdk.DragonSDK;
import com.brinevia.dragonsdk.RoleInfo;
import com.brinevia.sdk.NetTool;
import com.brinevia.sdk.SDKCallbackListener;
import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;

import java.io.IOException;
import java.util.Date;

/**
 * The context and activity belong to each instance, but the debounce timestamps are static, so
 * every instance shares them.
 */
public class U9SDKManager {
	// Product IDs
	private static final String PRODUCT_ID_1 = "com.quarovo.dabolo_6";
	private static final String PRODUCT_ID_2 = "com.quarovo.dabolo_18";
	private static final String PRODUCT_ID_3 = "com.quarovo.dabolo_68";
	private static final String PRODUCT_ID_4 = "com.quarovo.dabolo_98";
	private static final String PRODUCT_ID_5 = "com.quarovo.dabolo_198";
	private static final String PRODUCT_ID_6 = "com.quarovo.dabolo_328";
	private static final String PRODUCT_ID_7 = "com.quarovo.dabolo_648";
	private static final String PRODUCT_ID_8 = "com.quarovo.dabolo_25";
	// Product Info
	private static final String ProductInfo_1 = "60钻石";
	/**
	 * Display names are passed as the pay product name, paired by suffix number with the
	 * PRODUCT_ID constants.
	 */
	private static final String ProductInfo_2 = "180钻石";
	private static final String ProductInfo_3 = "680钻石";
	private static final String ProductInfo_4 = "980钻石";
	private static final String ProductInfo_5 = "1980钻石";
	private static final String ProductInfo_6 = "3280钻石";
	private static final String ProductInfo_7 = "6480钻石";
	private static final String ProductInfo_8 = "月卡";

	// Function time filter
	final static int METHOD_USE_TIME_OUT = 1000;
	/**
	 * Time of the last accepted call in epoch milliseconds. Zero means never called, which lets
	 * the first login skip the time check.
	 */
	static long methodUserCenterTimeL = 0;
	static long methodUserLoginTimeL = 0;
	static long methodUserPayTimeL = 0;

	private Context mContext = null;
	private UnityPlayerNativeActivity mActivity = null;

	// channel_info
	private String ChannelID = null;
	private String SDKChannelID = null;
	private String DevicePlatform = null;
	private String UUID = null;

	/**
	 * Both references are stored only when both arguments are non-null. Otherwise both stay null,
	 * and the methods that guard on mContext only log.
	 */
	public U9SDKManager(Context context, UnityPlayerNativeActivity activity) {
		if (context != null && activity != null) {
			mContext = context;
			mActivity = activity;
		}
	}

	public void U9SDKMgr_InitOnCreate() {
		if (mContext == null)
			return;

		Util.setlog(true);
		InitParam param = new InitParam();
		try {
			// Fills param from the context. If an IOException occurs, initialization still goes
			// ahead with whatever param already holds.
			Util.loadInitParams(mContext, param);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// set initialization callback
		DragonSDK.getInstance().setInitCallback(
				new SDKCallbackListener.ImpInitCallback() {

					@Override
					public void onFinished(String channel, String sub_channel,
							String platform, String uuid) {
						Util.log("SetInitCallback.onFinishedchannel=" + channel
								+ "sub_channel=" + sub_channel + "uuid=" + uuid);

						// get channel info
						SDKChannelID = channel;
						// These four fields stay null until the init callback fires, so
						// U9SDKMgr_GetChannelID can only succeed after SDK init has finished.
						ChannelID = sub_channel;
						DevicePlatform = platform;
						UUID = uuid;
					}

				});
		// The callback is registered before initTrueOnCreate and init so that their result is
		// captured.
		DragonSDK.getInstance().initTrueOnCreate(mContext, param);

		// init needs an Activity, so a context that is not an Activity throws ClassCastException
		// at this cast.
		DragonSDK.getInstance().init((Activity) mContext, param);

		// Set UserCenter CallBack
		U9SDKMgr_SetUserCenter();
	}

	/**
	 * These are kept so the user-center logout handler can start a new login that reports to the
	 * same game methods.
	 */
	String mSucmethod_Login = null;
	String mFailmethod_Login = null;

	public void U9SDKMgr_Login(final String sucmethod, final String failmethod) {
		mSucmethod_Login = sucmethod;
		mFailmethod_Login = failmethod;
		// For example, a call at 5000 ms is accepted. A call at 5600 ms is dropped because 600 <
		// 1000. A call at 6100 ms passes, assuming no re-stamp moved the mark.
		if (methodUserLoginTimeL == 0 // 首次
				|| new Date().getTime() - methodUserLoginTimeL >= METHOD_USE_TIME_OUT) // 非首次，需要
																						// 判断是否超时
		{
			// The stamp is taken now, so calls made before the posted runnable runs are dropped too.
			methodUserLoginTimeL = new Date().getTime();
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					DragonSDK.getInstance().login(
							new SDKCallbackListener.ImpLoginCallback() {

								@Override
								public void onSuccess(String token, String uid) {
									Log.d("U9SDKMgr", "U9SDKMgr_Login Success !");
									// For uid 42 and token abc, the game receives
									// "u9_account|42|abc".
									String login_message = "u9_account" + "|"
											+ uid + "|" + token;
									if (mActivity != null
											&& sucmethod != null) {
										mActivity.SendMessage(sucmethod,
												login_message);
									} else {
										Log.e("U9SDKMgr", "mActivity or sucmethod is null !");
									}
								}

								@Override
								public void onFailure(String msg) {
									if (mActivity != null
											&& failmethod != null) {
										mActivity.SendMessage(failmethod, msg);
									} else {
										Log.e("U9SDKMgr", "mActivity or failmethod is null !");
									}
								}

								@Override
								public void onError(Throwable throwable) {
									// Errors go through onFailure, so the game sees the
									// throwable's text on its fail method, like any other login
									// failure.
									Log.e("login failed", throwable.toString());
									onFailure(throwable.toString());
								}
							});
					// The stamp is taken again once the SDK login has actually been issued, so the
					// one-second window counts from that point.
					methodUserLoginTimeL = new Date().getTime();
				}
			});
		}
	}

	public void U9SDKMgr_SetUserCenter() {
		// U9SDKMgr_SetUserCenter=>setUserCenterCallback
		DragonSDK.getInstance().setUserCenterCallback(
				new SDKCallbackListener.ImpUserCenterCallback() {
					// 切换账号接口

					@Override
					public void onFailed() {
						// The SDK reports a failed user-center action, and only a toast is shown.
						NetTool.getInstance().showToast("该功能暂未开放！");
					}

					@Override
					public void onLogout() {
						Util.log("浮标的回调");
						if (mActivity != null) {
							mActivity.SDKOnLogout(mActivity);
						}
						// After a logout from the user center, the player is sent straight back to
						// login. If U9SDKMgr_Login never ran, both names are null, and the login
						// callbacks only log an error.
						U9SDKMgr_Login(mSucmethod_Login, mFailmethod_Login);
					}

					@Override
					public void onBindUser() {

					}

				});
	}

	public void U9SDKMgr_UserCenter() {
		// The SDK call is posted to the UI thread, so this method returns before the user center
		// opens.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Util.log("U9SDKMgr_UserCenter=>usercenter");
				DragonSDK.getInstance().usercenter();
			}
		});
	}

	/**
	 * The sucmethod argument is not used; the game only hears about logout through SDKOnLogout.
	 */
	public void U9SDKMgr_Logout(final String sucmethod) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Util.log("U9SDKMgr_Logout=>logout");
				DragonSDK.getInstance().logout(
						new SDKCallbackListener.ImpLogoutCallback() {
							@Override
							public void onLogout() {
							}

							@Override
							public void onError(Throwable throwable) {
							}
						});
				// The activity is told about the logout right after the request is issued, not
				// from the logout callback, whose handlers are empty.
				if (mActivity != null) {
					mActivity.SDKOnLogout(mActivity);
				}
			}
		});
	}

	public void U9SDKMgr_Pay(final String sucmethod, final String failmethod,
			String product_id, String server_id, String extra) {
		final PayParams params = new PayParams();
		// An unknown product id yields empty strings for amount, name and quantity. A null id
		// throws NullPointerException at the first equals call.
		params.setAmount(GetMoneyAmount(product_id));
		params.setProductId(product_id);
		params.setProductName(GetProductInfo(product_id));
		params.setServerId(server_id);
		params.setExtra(extra);
		params.setCurrency("rmb");
		// extension
		params.setRealQuantity(GetRealQuantity(product_id));
		params.setProductDesc("");
		params.setUrl("");

		Util.log("productId=" + product_id + "productName="
				+ GetProductInfo(product_id));

		// The pay callback is replaced on every call, so results always go to the method names of
		// the latest payment. The order id is not forwarded; the game receives fixed text.
		DragonSDK.getInstance().setPayCallback(
				new SDKCallbackListener.ImpPayCallback() {

					@Override
					public void onFailure(String code, String message) {
						Util.log("PayCallback=>onFailure()");
						Log.e("U9SDKMgr", "U9SDKMgr_Pay Failed !");
						if(mActivity != null && failmethod != null)
						{
							mActivity.SendMessage(failmethod, "payment failed !");
						}
						else
						{
							Log.e("U9SDKMgr", "mActivity or failmethod is null !");
						}
					}

					@Override
					public void onSuccess(String orderId) {
						Util.log("PayCallback=>onSuccess()");
						Log.d("U9SDKMgr", "U9SDKMgr_Pay Succeed !");
						if(mActivity != null && sucmethod != null)
						{
							mActivity.SendMessage(sucmethod, "payment succeed !");
						}
						else
						{
							Log.e("U9SDKMgr", "mActivity or sucmethod is null !");
						}
					}
				});
		DragonSDK.getInstance().pay(params);
	}

	/**
	 * The method only logs; no SDK call is made.
	 */
	public void U9SDKMgr_BindPhone() {
		Util.log("======调用U9SDKMgr_BindPhone======");
	}

	public void U9SDKMgr_GameQuit() {
		Util.log("======调用U9SDKMgr_GameQuit==>gameQuit====");
		if(mContext != null)
		{
			// Both quit callbacks are empty, so the game gets no result from this path.
			// U9SDKMgr_GameQuitCensus is the variant that reports back.
			DragonSDK.getInstance().gameQuit(mContext,
					new SDKCallbackListener.ImpGameQuitCallback() {
						@Override
						public void onCancel() {

						}

						@Override
						public void onSuccess(int type) {

						}
					});
		}
		else
		{
			System.out.println("mContext is null on U9SDKMgr_GameQuit !");
		}
	}

	/**
	 * This and the following lifecycle methods each forward one activity event to the matching SDK
	 * initTrue call when a context is held.
	 */
	public void U9SDKMgr_onStart() {
		if(mContext != null)
		{
			DragonSDK.getInstance().initTrueOnStart(mContext);
		}
		else
		{
			System.out.println("mContext is null on U9SDKMgr_onStart !");
		}		
	}

	public void U9SDKMgr_onResume() {
		if(mContext != null)
		{
			DragonSDK.getInstance().initTrueOnResume(mContext);
		}
		else
		{
			System.out.println("mContext is null on U9SDKMgr_onResume !");
		}
	}

	public void U9SDKMgr_onPause() {
		if(mContext != null)
		{
			DragonSDK.getInstance().initTrueOnPause(mContext);
		}
		else
		{
			System.out.println("mContext is null on U9SDKMgr_onPause !");
		}
	}

	public void U9SDKMgr_onStop() {
		if(mContext != null)
		{
			DragonSDK.getInstance().initTrueOnStop(mContext);
		}
		else
		{
			System.out.println("mContext is null on U9SDKMgr_onStop !");
		}
	}

	public void U9SDKMgr_onRestart() {
		if(mContext != null)
		{
			DragonSDK.getInstance().initTrueOnRestart(mContext);
		}
		else
		{
			System.out.println("mContext is null on U9SDKMgr_onRestart !");
		}
	}

	public void U9SDKMgr_onDestroy() {
		if(mContext != null)
		{
			DragonSDK.getInstance().initTrueOnDestroy(mContext);
		}
		else
		{
			System.out.println("mContext is null on U9SDKMgr_onDestroy !");
		}
	}

	public void U9SDKMgr_onNewIntent(Intent intent) {
		// The guard is on the intent itself, since initTrueOnNewIntent takes no context.
		if(intent != null)
		{
			DragonSDK.getInstance().initTrueOnNewIntent(intent);
		}
		else
		{
			System.out.println("mContext is null on U9SDKMgr_onNewIntent !");
		}
	}

	public void U9SDKMgr_onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mContext != null)
		{
			// Only mContext is checked; data is passed on as given, including null.
			DragonSDK.getInstance().initTrueOnActivityResult(requestCode, resultCode, data);
		}
		else
		{
			System.out.println("mContext is null on U9SDKMgr_onActivityResult !");
		}
	}

	public void U9SDKMgr_EnterGameCensus(String serverid, String serverName,
			String roleId, String roleName, String roleLevel, String extra) {
		Util.log("======调用enterGame======");
		Util.log("serverid=" + serverid + "\nroleId=" + roleId + "\nroleName="
				+ roleName + "\nserverName=" + serverName + "\nroleLevel="
				+ roleLevel);
		// The RoleInfo is filled completely, but enterGame receives only its server id and server
		// name.
		RoleInfo mr = new RoleInfo();
		mr.setServerId(serverid);
		mr.setServerName(serverName);
		mr.setRoleId(roleId);
		mr.setRoleName(roleName);
		mr.setRoleLevel(roleLevel);
		mr.setExtend(extra);

		DragonSDK.getInstance().enterGame(mr.getServerId(), mr.getServerName());
	}

	public void U9SDKMgr_CreateRoleCensus(String serverid, String serverName,
			String roleId, String roleName, String roleLevel, String extra) {
		Util.log("======调用CreateRole======");
		Util.log("serverid=" + serverid + "\nroleId=" + roleId + "\nroleName="
				+ roleName + "\nserverName=" + serverName + "\nroleLevel="
				+ roleLevel);
		RoleInfo mr = new RoleInfo();
		mr.setServerId(serverid);
		mr.setServerName(serverName);
		mr.setRoleId(roleId);
		mr.setRoleName(roleName);
		mr.setRoleLevel(roleLevel);
		mr.setExtend(extra);

		// An empty string is passed in the second position; the role level and extra argument are
		// not sent.
		DragonSDK.getInstance().createRole(mr.getServerId(), "", mr.getRoleId(),
				mr.getRoleName(), mr.getServerName());
	}

	public void U9SDKMgr_LevelUpCensus(String serverid, String serverName,
			String roleId, String roleName, String roleLevel, String extra) {
		Util.log("======调用levelUp======");
		Util.log("serverid=" + serverid + "\nroleId=" + roleId + "\nroleName="
				+ roleName + "\nserverName=" + serverName + "\nroleLevel="
				+ roleLevel);
		RoleInfo mr = new RoleInfo();
		mr.setServerId(serverid);
		mr.setServerName(serverName);
		mr.setRoleId(roleId);
		mr.setRoleName(roleName);
		mr.setRoleLevel(roleLevel);
		mr.setExtend(extra);

		// levelUp is the only census call that receives the whole RoleInfo, including the level
		// and the extend value.
		DragonSDK.getInstance().levelUp(mr);
	}

	// 退出游戏数据上报
	public void U9SDKMgr_GameQuitCensus(final String sucmethod) {
		Util.log("======调用U9SDKMgr_GameQuitCensus===>gameQuit===");
		DragonSDK.getInstance().gameQuit(mContext,
				new SDKCallbackListener.ImpGameQuitCallback() {
					@Override
					public void onCancel() {

					}

					@Override
					public void onSuccess(int type) {
						Log.e("U9SDKMgr", "type = " + type);
						// The quit type reaches the game as its decimal string, so type 1 arrives
						// as "1".
						mActivity.SendMessage(sucmethod,
								String.valueOf(type));
					}
				});
	}

	// Get Channel ID
	public void U9SDKMgr_GetChannelID(String sucmethod) {
		// All four channel fields must be set, and they only are after the init callback has
		// fired.
		if (SDKChannelID != null && ChannelID != null
				&& DevicePlatform != null && UUID != null && mActivity != null) {
			String channelInfo = SDKChannelID + "|" + ChannelID + "|"
					+ DevicePlatform + "|" + UUID;
			// Unlike the other replies, this one uses the three-argument SendMessage with an
			// explicit "Main Camera" target.
			mActivity.SendMessage("Main Camera", sucmethod, channelInfo);
		} else {
			Log.e("U9SDKMgr", "U9SDKMgr_GetChannelID Failed ChannelID = null");
		}
	}

	// After Logout
	public void U9SDKMgr_LogoutReply() {
		if (mActivity != null) {
			// The game always receives the same fixed method name and the fixed payload "nothing".
			mActivity.SendMessage("JCC_OnLogoutReplay", "nothing");
		}
	}

	// Get related product info
	private static String GetMoneyAmount(String productId) {
		// The price is a decimal string, for example "com.quarovo.dabolo_98" gives "98.0".
		String amount = "";
		if (productId.equals(PRODUCT_ID_1)) {
			amount = "6.0";
		} else if (productId.equals(PRODUCT_ID_2)) {
			amount = "18.0";
		} else if (productId.equals(PRODUCT_ID_3)) {
			amount = "68.0";
		} else if (productId.equals(PRODUCT_ID_4)) {
			amount = "98.0";
		} else if (productId.equals(PRODUCT_ID_5)) {
			amount = "198.0";
		} else if (productId.equals(PRODUCT_ID_6)) {
			amount = "328.0";
		} else if (productId.equals(PRODUCT_ID_7)) {
			amount = "648.0";
		} else if (productId.equals(PRODUCT_ID_8)) {
			amount = "25.0";
		}

		return amount;
	}

	// Get related product info
	private static String GetRealQuantity(String productId) {
		// The quantity usually equals the number in the matching ProductInfo name. The exception
		// is "com.quarovo.dabolo_25", which gives "250" while its name is ProductInfo_8.
		String realQuantity = "";
		if (productId.equals(PRODUCT_ID_1)) {
			realQuantity = "60";
		} else if (productId.equals(PRODUCT_ID_2)) {
			realQuantity = "180";
		} else if (productId.equals(PRODUCT_ID_3)) {
			realQuantity = "680";
		} else if (productId.equals(PRODUCT_ID_4)) {
			realQuantity = "980";
		} else if (productId.equals(PRODUCT_ID_5)) {
			realQuantity = "1980";
		} else if (productId.equals(PRODUCT_ID_6)) {
			realQuantity = "3280";
		} else if (productId.equals(PRODUCT_ID_7)) {
			realQuantity = "6480";
		} else if (productId.equals(PRODUCT_ID_8)) {
			realQuantity = "250";
		}

		return realQuantity;
	}

	// Get related product info
	private static String GetProductInfo(String productId) {
		// Any unmatched id falls through to an empty name, the same fallback the other two lookups
		// use.
		String productInfo = "";
		if (productId.equals(PRODUCT_ID_1)) {
			productInfo = ProductInfo_1;
		} else if (productId.equals(PRODUCT_ID_2)) {
			productInfo = ProductInfo_2;
		} else if (productId.equals(PRODUCT_ID_3)) {
			productInfo = ProductInfo_3;
		} else if (productId.equals(PRODUCT_ID_4)) {
			productInfo = ProductInfo_4;
		} else if (productId.equals(PRODUCT_ID_5)) {
			productInfo = ProductInfo_5;
		} else if (productId.equals(PRODUCT_ID_6)) {
			productInfo = ProductInfo_6;
		} else if (productId.equals(PRODUCT_ID_7)) {
			productInfo = ProductInfo_7;
		} else if (productId.equals(PRODUCT_ID_8)) {
			productInfo = ProductInfo_8;
		}

		return productInfo;
	}
}
