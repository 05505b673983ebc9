/*
 * Integer codes labelling the live (100), back (200) and timeshift (300) states.
 */
package com.cylalor.tv.view.base;

public interface ViewConst {

	int BACK_STATE = 200;
	int LIVE_STATE = 100;
	int TIMESHIFT_STATE = 300;

}
