/*
 * Holds a status code and a play URL, with a toString that prints both for logging.
 */
package com.zalvirix.sdk.model;

public class PlayModel {

	/**
	 * Starts at 0 until setStatus is called.
	 */
	private int		status		= 0;
	private String	playUrl;

	@Override
	public String toString() {
		return "PlayModel{" +
				"status=" + this.status +
				", playUrl='" + this.playUrl + '\'' +
				'}';
	}

	public String getPlayUrl() {
		return this.playUrl;
	}

	public int getStatus() {
		return this.status;
	}

	public void setPlayUrl(final String playUrl) {
		this.playUrl = playUrl;
	}

	public void setStatus(final int status) {
		this.status = status;
	}
}
