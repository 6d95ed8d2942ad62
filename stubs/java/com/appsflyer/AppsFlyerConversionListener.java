// Stand-in for AppsFlyer's attribution listener (AppsFlyer is served by no registry here).
package com.appsflyer;

public interface AppsFlyerConversionListener {
    void onConversionDataFail(String error);
}
