/*
 * Detects repeated clicks by timing each call against one shared static timestamp, which both
 * methods read and overwrite.
 */
package com.zalvirix.sdk.utils;

public class ClickUtils {

	private static long	lastClickTime;

	public static boolean isDoubleClick() {
		final long time = System.currentTimeMillis();
		// The first call compares against 0, giving a huge gap and false; calls 300 ms apart give
		// true.
		final long timeD = time - lastClickTime;
		lastClickTime = time;
		if (0 < timeD && timeD < 500L)
			return true;
		return false;
	}

	/**
	 * 快速双击
	 */
	public static boolean isFastDoubleClick() {
		final long time = System.currentTimeMillis();
		final long timeD = time - lastClickTime;
		// Shares lastClickTime with isDoubleClick, so a gap of 1000 ms returns true here but false
		// there.
		lastClickTime = time;
		if (0 < timeD && timeD < 1800L)
			return true;
		return false;
	}
}
