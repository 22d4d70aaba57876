/*
 * Loads the native game library at application start, before any activity is created.
 */
package com.talrira.benjibananasadventuresnoncmcc;

import android.app.Application;

public class TfGameApplication extends Application {

	@Override
	public void onCreate() {
		System.loadLibrary("megjb");	//load game library
	}

}
