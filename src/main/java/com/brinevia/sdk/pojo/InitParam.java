/*
 * Is a plain holder of the SDK's ten settings strings, each with a getter and a setter.
 * Util.loadInitParams fills it from the assets file. NetTool reads project, source and channel id
 * for productParams, and uses serverUrl as the prefix of every request path.
 */
package com.brinevia.sdk.pojo;

/**
 * The SDK's settings, read from the app's assets by Util.loadInitParams.
 */
public class InitParam {
	private String dwSecret;
	/**
	 * dwProject, dwSource and dwChannelId are posted as project, source and channel by
	 * NetTool.productParams.
	 */
	private String dwProject;
	private String dwSource;
	private String dwChannelId;
	private String channelMerchantId;
	private String channelUserId;
	private String prChannel;
	private String prPayKind;
	private String pbChannel;
	/**
	 * NetTool joins this straight to the path, as serverUrl + path, with no separator. So a value
	 * ending in "/" plus "recharge" gives ".../recharge", while a value without the slash runs the
	 * two together.
	 */
	private String serverUrl;

	public String getDwSecret() {
		return dwSecret;
	}

	public void setDwSecret(String dwSecret) {
		this.dwSecret = dwSecret;
	}

	public String getDwProject() {
		return dwProject;
	}

	public void setDwProject(String dwProject) {
		this.dwProject = dwProject;
	}

	public String getDwSource() {
		return dwSource;
	}

	public void setDwSource(String dwSource) {
		this.dwSource = dwSource;
	}

	public String getDwChannelId() {
		return dwChannelId;
	}

	public void setDwChannelId(String dwChannelId) {
		this.dwChannelId = dwChannelId;
	}

	public String getChannelMerchantId() {
		return channelMerchantId;
	}

	public void setChannelMerchantId(String channelMerchantId) {
		this.channelMerchantId = channelMerchantId;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public String getPrChannel() {
		return prChannel;
	}

	public void setPrChannel(String prChannel) {
		this.prChannel = prChannel;
	}

	public String getPrPayKind() {
		return prPayKind;
	}

	public void setPrPayKind(String prPayKind) {
		this.prPayKind = prPayKind;
	}

	public String getPbChannel() {
		return pbChannel;
	}

	public void setPbChannel(String pbChannel) {
		this.pbChannel = pbChannel;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
