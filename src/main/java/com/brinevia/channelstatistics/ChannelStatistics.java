/*
 * Reports game events to the platform's statistics path. init stores the secret, project, source
 * and channel id, and launch, login and createRole each hand an event name and its key/value pairs
 * to report. report builds the encoded base fields with the stored device id, appends the event's
 * pairs, and posts them through NetTool's shared instance with no callback. init must come before
 * any event, because report needs the context to look up the device id.
 */
package com.brinevia.channelstatistics;

import android.content.Context;

import com.brinevia.sdk.DeviceUuidFactory;
import com.brinevia.sdk.NetTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the game's events, each with its values, the ids given at init and the device, to the
 * SDK platform's statistics path.
 */
public class ChannelStatistics {
	/**
	 * Created on the first getInstance call, so every caller shares the fields that init set.
	 */
	private static ChannelStatistics channelStatistics = null;
	private Context mContext = null;
	private String mSecret = null;
	private String mProject = null;
	private String mSource = null;
	private String mChannelId = null;

	public static ChannelStatistics getInstance() {
		if (channelStatistics == null) {
			channelStatistics = new ChannelStatistics();
		}
		return channelStatistics;
	}

	public void init(Context context, String secret, String project, String source, String channelId) {
		mContext = context;
		mSecret = secret;
		mProject = project;
		mSource = source;
		mChannelId = channelId;
	}

	public void launch() {
		report("launch");
	}

	public void login(String uid, String status, String type, String extra) {
		report("login", "uid", uid, "status", status, "type", type, "extra", extra);
	}

	public void createRole(String uid, String server, String roleId, String roleName) {
		report("create_role", "uid", uid, "server", server, "role_id", roleId, "role_name", roleName);
	}

	/**
	 * values must alternate key and value, since encoded reads them two at a time. For example,
	 * login's eight strings become four fields, and a null value is sent empty.
	 */
	private void report(String event, String... values) {
		Map<String, String> params = NetTool.encoded(new HashMap<String, String>(), "event", event,
				"secret", mSecret, "project", mProject, "source", mSource, "channel", mChannelId,
				"device", new DeviceUuidFactory(mContext).getDeviceUuid().toString());
		// encoded adds to the same map, so an event key named like a base field, such as "source",
		// would replace the base value.
		NetTool.getInstance().request("statistics", NetTool.encoded(params, values), null);
	}
}
