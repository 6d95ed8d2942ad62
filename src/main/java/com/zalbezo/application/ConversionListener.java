/*
 * Writes the error to the debug log when AppsFlyer cannot deliver install conversion data.
 */
package com.zalbezo.application;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.zalbezo.tool.LogUtil;

class ConversionListener implements AppsFlyerConversionListener {
    final Context context;

    ConversionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConversionDataFail(String error) {
        LogUtil.d("AppsFlyer conversion data failed: " + error);
    }
}
