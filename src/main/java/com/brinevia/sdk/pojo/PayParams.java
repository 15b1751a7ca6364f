/*
 * Carries one pay request's values as strings, with the amount in yuan. paramsCheck is its only
 * logic; it tells whether each value the request needs is present.
 */
package com.brinevia.sdk.pojo;

import android.text.TextUtils;

/**
 * A pay request: the amount is in yuan, as a string.
 */
public class PayParams {
	private String amount;
	private String realQuantity;
	private String productId;
	private String productName;
	/**
	 * Has only a setter here, and paramsCheck does not look at it.
	 */
	private String productDesc;
	private String serverId;
	private String extra;
	private String currency;
	private String rate;
	/**
	 * Is not part of paramsCheck, so a request can pass the check with no url.
	 */
	private String url;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRealQuantity() {
		return realQuantity;
	}

	public void setRealQuantity(String realQuantity) {
		this.realQuantity = realQuantity;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * False when a value that the pay request needs is missing. The rate is not required.
	 */
	public boolean paramsCheck() {
		// TextUtils.isEmpty treats null and "" alike, so an unset field and an empty one both
		// fail. Six fields are required: amount, realQuantity, productId, productName, serverId
		// and currency. extra, rate, url and productDesc may be empty.
		return !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(realQuantity)
				&& !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(productName)
				&& !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(currency);
	}
}
