package com.brinevia.sdk.pojo;

/**
 * The platform's login token; expiry is in epoch milliseconds. JsonUtil fills it from the server's reply.
 */
public class Token {
	private String token;
	private String userId;
	private String expiry;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getExpiry() {
		return expiry;
	}
}
