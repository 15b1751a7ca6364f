package com.brinevia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brinevia.sdk.pojo.InitParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The client of the SDK platform's server. Each request is a form post to a path under the server
 * address from the settings, made off the main thread. Replies are JSON, {"code":0,"data":{...}}
 * or a non-zero code with a message, and reach their callback on the main thread.
 */
public class NetTool {
	public interface Callback {
		void doBack(String string);
	}

	private static final int TIMEOUT = 10000;
	private static NetTool netTool = null;
	private Context mContext = null;
	private InitParam mInitParam = null;

	public static NetTool getInstance() {
		if (netTool == null) {
			netTool = new NetTool();
		}
		return netTool;
	}

	public void init(Context context, InitParam initParam) {
		mContext = context.getApplicationContext();
		mInitParam = initParam;
	}

	public void showToast(final String msg) {
		onMain(new Runnable() {
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static String passportEncodeUtf8(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}

	/** Adds the pairs to params, each value encoded by passportEncodeUtf8; a null is sent empty. */
	public static Map<String, String> encoded(Map<String, String> params, String... pairs) {
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				params.put(pairs[i], passportEncodeUtf8(pairs[i + 1] == null ? "" : pairs[i + 1]));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return params;
	}

	/** A new map of the fields that identify the product and the device to the platform. */
	public Map<String, String> productParams() {
		return encoded(new HashMap<String, String>(), "project", mInitParam.getDwProject(),
				"source", mInitParam.getDwSource(), "channel", mInitParam.getDwChannelId(),
				"platform", "android",
				"device", new DeviceUuidFactory(mContext).getDeviceUuid().toString());
	}

	/** Trades the channel's login token in params for the platform's: the reply's data is the Token. */
	public void bridging(String channel, Map<String, String> params, Callback callback) {
		request("bridging", encoded(params, "pb_channel", channel), callback);
	}

	/** Opens an order: the reply's data has order_sn, e3, third_userid and third_token. */
	public void recharge(String token, String channel, String userId, String amount,
			String realQuantity, String payKind, String productId, String productName,
			String serverId, String extra, String extra2, String currency, String debug,
			String rate, Callback callback) {
		request("recharge", encoded(productParams(), "token", token, "pr_channel", channel,
				"user_id", userId, "amount", amount, "real_quantity", realQuantity,
				"pay_kind", payKind, "product_id", productId, "product_name", productName,
				"server_id", serverId, "extra", extra, "extra2", extra2, "currency", currency,
				"debug", debug, "rate", rate), callback);
	}

	/**
	 * Posts the encoded params to the path under the server address; the reply goes to the
	 * callback, when there is one. A failed request shows a toast.
	 */
	public void request(final String path, final Map<String, String> params, final Callback callback) {
		new Thread(new Runnable() {
			public void run() {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
							.append(e.getValue());
				}
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							mInitParam.getServerUrl() + path).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						reply.write(buffer, 0, n);
					}
					in.close();
					final String string = reply.toString("UTF-8");
					if (callback != null) {
						onMain(new Runnable() {
							public void run() {
								callback.doBack(string);
							}
						});
					}
				} catch (IOException e) {
					Util.log(path + " failed: " + e);
					showToast("网络连接失败，请稍后重试");
				}
			}
		}).start();
	}

	private static void onMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
