/*
 * Hands callers a new AdController typed only as IAdController.
 */
package com.belsalio.sdk.core;

import com.belsalio.sdk.core.base.interfaces.IAdController;
import com.belsalio.sdk.core.controller.AdController;

public class VAdControllerFactory {

	/**
	 * Each call builds a separate instance; nothing is cached.
	 */
	public static IAdController getAdController(){
		return new AdController();
	}
}
