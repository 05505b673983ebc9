/*
 * Holds an integer status, a description, a payment URL and start and end times. The times stay as
 * raw strings and are never parsed or checked. toString prints every field, including nulls as
 * "null".
 */
package com.zalvirix.sdk.model;

public class ProductModel {

	/**
	 * Defaults to 0 until set.
	 */
	private int		status;
	private String	desc;
	private String	payUrl;
	private String	startTime;
	private String	endTime;

	@Override
	public String toString() {
		return "ProductModel{" +
				"status=" + this.status +
				", desc='" + this.desc + '\'' +
				", payUrl='" + this.payUrl + '\'' +
				", startTime='" + this.startTime + '\'' +
				", endTime='" + this.endTime + '\'' +
				'}';
	}

	public String getDesc() {
		return this.desc;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public String getPayUrl() {
		return this.payUrl;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public int getStatus() {
		return this.status;
	}

	public void setDesc(final String desc) {
		this.desc = desc;
	}

	public void setEndTime(final String endTime) {
		this.endTime = endTime;
	}

	public void setPayUrl(final String payUrl) {
		this.payUrl = payUrl;
	}

	public void setStartTime(final String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(final int status) {
		this.status = status;
	}
}
