/*
 * Starts AppsFlyer when the app process is created: the library is initialised with the dev key
 * and a ConversionListener, tracking is started, and an "sdk_init" event with an empty value map
 * is logged.
 */
package com.zalbezo.application;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class EGameApplication extends Application {
	private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    @Override
    public void onCreate() {
        super.onCreate();
        // If you want to use AppsFlyer tracking, please make sure you perform this step
		AppsFlyerConversionListener conversionListener = new ConversionListener(this);
		// init comes first so that startTracking and trackEvent run with this key and listener.
		AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, getApplicationContext());
		AppsFlyerLib.getInstance().startTracking(this);
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(this, "sdk_init", eventValue);
    }
}
