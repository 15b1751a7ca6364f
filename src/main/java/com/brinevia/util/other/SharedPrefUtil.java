/*
 * Keeps two SDK values in the private "dragonsdk" preferences file: a logout-check flag and the
 * login Token stored as JSON text. setUserToken writes the token's three fields as one JSON
 * object. getUserToken reads that object back through JsonUtil, which fills Token's fields by
 * matching names. clearUserToken removes it, and getUserToken then returns null.
 */
package com.brinevia.util.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevia.sdk.pojo.Token;
import com.brinevia.util.json.JsonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's state in the app's SharedPreferences.
 */
public class SharedPrefUtil {
	private static final String PREFS_FILE = "dragonsdk";
	private static final String HAD_CHECK_LOGOUT = "HadCheckLogout";
	private static final String USER_TOKEN = "UserToken";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	public static boolean getHadCheckLogout(Context context) {
		// Is false until setHadCheckLogout has stored a value.
		return prefs(context).getBoolean(HAD_CHECK_LOGOUT, false);
	}

	public static void setHadCheckLogout(Context context, boolean hadCheckLogout) {
		// commit writes synchronously, so a read right after this sees the new flag.
		prefs(context).edit().putBoolean(HAD_CHECK_LOGOUT, hadCheckLogout).commit();
	}

	/** The stored token, or null when none is stored. */
	public static Token getUserToken(Context context) {
		String json = prefs(context).getString(USER_TOKEN, null);
		return json == null ? null : new JsonUtil().parserJson(json, Token.class);
	}

	public static void setUserToken(Context context, Token token) {
		Map<String, String> values = new HashMap<String, String>();
		// These keys must match Token's field names, because JsonUtil copies each JSON key onto
		// the field of the same name.
		values.put("token", token.getToken());
		values.put("userId", token.getUserId());
		values.put("expiry", token.getExpiry());
		prefs(context).edit().putString(USER_TOKEN, new JSONObject(values).toString()).commit();
	}

	public static void clearUserToken(Context context) {
		// After this, getUserToken returns null, which is how the tests see a logout.
		prefs(context).edit().remove(USER_TOKEN).commit();
	}
}
