// Stand-in for AppsFlyer's tracking library: it logs what the app tracks (tag "AppsFlyer"). There
// is no attribution server here, so starting to track tells the listener that no data came.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        Log.i("AppsFlyer", "init " + devKey);
    }

    public void startTracking(Application application) {
        Log.i("AppsFlyer", "startTracking " + application.getPackageName());
        if (listener != null) {
            listener.onConversionDataFail("no attribution server");
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "trackEvent " + eventName + " " + eventValues);
    }
}
