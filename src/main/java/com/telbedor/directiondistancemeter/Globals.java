/*
 * On application start, keeps the application instance in static fields for global access, passes
 * it to AppContext, then applies the locale through LocaleHelper.
 */
package com.telbedor.directiondistancemeter;

import android.app.Application;
import android.content.Context;

import app.dialog.AppContext;
import app.dialog.LocaleHelper;

public class Globals extends Application {

	public static Context appContext;
	public static Context sContext;
	public static Context context;
	public static Globals appInstance;

	@Override
	public final void onCreate() {
		super.onCreate();
		appInstance = this;
		appContext = this;
		context = this;
		AppContext.setContext(this);
		LocaleHelper.applyLocale(this);
	}
}
