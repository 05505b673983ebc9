/*
 * Holds the string fields shared by a response: request time, status and result description, plus
 * a second status and description pair kept apart from the first. The class only stores and
 * returns values and does no checking or conversion.
 */
package com.zalvirix.sdk.base;

public class BaseInfo {

	private String	requestTime;
	private String	status;
	private String	resultDesc;

	/**
	 * Set and read independently of status and resultDesc; nothing here ties the two pairs
	 * together.
	 */
	private String	newStatus;
	private String	newResultDesc;

	public String getNewResultDesc() {
		return newResultDesc;
	}

	public String getNewStatus() {
		return newStatus;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public String getStatus() {
		return status;
	}

	public void setNewResultDesc(final String newResultDesc) {
		this.newResultDesc = newResultDesc;
	}

	public void setNewStatus(final String newStatus) {
		this.newStatus = newStatus;
	}

	public void setRequestTime(final String requestTime) {
		this.requestTime = requestTime;
	}

	public void setResultDesc(final String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public void setStatus(final String status) {
		this.status = status;
	}
}
