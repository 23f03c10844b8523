package com.telbedor.directiondistancemeter;

import android.app.Application;
import android.content.Context;

import common.AppContext;
import app.dialog.LocaleHelper;

public class Globals extends Application {

	public static Context appContext;

	@Override
	public final void onCreate() {
		super.onCreate();
		// Registered with AppContext before LocaleHelper runs on this context.
		AppContext.setContext(this);
		LocaleHelper.applyLocale(this);
	}
}
