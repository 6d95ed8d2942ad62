/*
 * Entry point the game calls: sdkInitialize builds the single instance with a fresh GameApi and at
 * once fires the upgrade and local-currency requests, and getInstance returns null until it has
 * run. Login reuses the uid stored in shared preferences or asks the server; payment first posts
 * an order and starts Google Play billing only when the server answers status "1". The page
 * methods open the eyou_url site with query parameters, track forwards an event to AppsFlyer, and
 * onDestroy cancels pending requests.
 */
package com.zalbezo.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.google.play.billing.PlayBilling;
import com.zalbezo.api.GameApi;
import com.zalbezo.dfsg.en.R;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnGoogleOrderListener;
import com.zalbezo.gp.listener.OnLocalListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game SDK: one instance, made by sdkInitialize with the game's activity.
 */
public class EyouSDK {
    /**
     * Each sdkInitialize call replaces this; it stays null before the first one.
     */
    private static EyouSDK instance;
    /**
     * Kept from sdkInitialize; openCustomerService has no activity parameter and uses this one.
     */
    private final Activity activity;
    private final GameApi gameApi;

    private EyouSDK(Activity activity, GameApi gameApi) {
        this.activity = activity;
        this.gameApi = gameApi;
    }

    public static void sdkInitialize(Activity activity) {
        instance = new EyouSDK(activity, new GameApi());
        // Both requests are asynchronous, so sdkInitialize returns before either answer arrives.
        instance.gameApi.upgrade(activity);
        instance.gameApi.getLocalCurrency(activity);
    }

    public static EyouSDK getInstance() {
        return instance;
    }

    public void setAutoLoginStauts(Context context, boolean autoLogin) {
        // Storing "0" forces the next login through the server even while a uid is stored.
        SharedPreferencesUtils.setParam(context, "autologin", autoLogin ? "1" : "0");
    }

    /**
     * With auto-login on (the default) a stored uid logs in at once; otherwise the server is asked
     * with the device's ANDROID_ID.
     */
    public void login(Activity activity, OnLoginListener listener) {
        String sdkuid = SharedPreferencesUtils.getParam(activity, "sdkuid", "");
        // An unset autologin counts as on: with sdkuid "u7" stored the listener gets "u7" at once
        // and no request is made; with no uid, or "" stored, the server is asked.
        if (SharedPreferencesUtils.getParam(activity, "autologin", "1").equals("1") && !sdkuid.isEmpty()) {
            listener.onLoginSuccessful(sdkuid);
        } else {
            gameApi.login(activity, Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID), listener);
        }
    }

    public void initEyouServiceInfo(Activity activity, String serverid, String roleid, String sdkuid,
                                    OnActiveListener listener) {
        gameApi.getActiveInfo(activity, serverid, roleid, sdkuid, listener);
    }

    /**
     * Orders on the server first; only an accepted order goes on to Google Play billing.
     */
    public void eyouPay(Activity activity, PayParam payParam) {
        gameApi.googleOrder(activity, payParam, new OnGoogleOrderListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Status must be exactly "1"; a missing status reads as "" and is treated as a
                    // refusal, and no purchase starts.
                    if (!new JSONObject(response).optString("status").equals("1")) {
                        LogUtil.d("google order refused: " + response);
                        return;
                    }
                } catch (JSONException e) {
                    LogUtil.d("google order unreadable: " + response);
                    return;
                }
                // Only the billing outcome is logged; nothing is reported back to the game from
                // here.
                PlayBilling.purchase(activity, payParam.googleSku,
                        (sku, paid) -> LogUtil.d("google pay " + sku + (paid ? " paid" : " not paid")));
            }

            @Override
            public void onFaile() {
                LogUtil.d("google order failed");
            }
        });
    }

    public void freePurchase(Activity activity, PayParam payParam) {
        gameApi.freePurchase(activity, payParam, new OnGoogleOrderListener() {
            @Override
            public void onSuccess(String response) {
                // The free purchase's answer is only logged, whatever its status.
                LogUtil.d("free purchase: " + response);
            }

            @Override
            public void onFaile() {
                LogUtil.d("free purchase failed");
            }
        });
    }

    public void morePay(Activity activity, String serverid, String roleid, String sdkuid, String ctext) {
        openPage(activity, "morepay", "serverid", serverid, "roleid", roleid, "sdkuid", sdkuid, "ctext", ctext);
    }

    public void startForGift(Activity activity, String serverid, String roleid, String sdkuid) {
        openPage(activity, "gift", "serverid", serverid, "roleid", roleid, "sdkuid", sdkuid);
    }

    public void openCustomerService(String serverid, String roleid, String sdkuid) {
        openPage(activity, "service", "serverid", serverid, "roleid", roleid, "sdkuid", sdkuid);
    }

    public void goGooglePlay(Activity activity, String packname) {
        // If no app handles market: links, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname)));
    }

    public void ContinentId(Activity activity, OnLocalListener listener) {
        // Repeats the local-currency request made at init, this time reporting to the listener.
        gameApi.getLocalCurrency(activity, listener);
    }

    public void track(Activity activity, String serverid, String roleid, String sdkuid, String level, String event) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("serverid", serverid);
        values.put("roleid", roleid);
        values.put("sdkuid", sdkuid);
        values.put("level", level);
        // The event name is the caller's string; the four values go along as its parameters.
        AppsFlyerLib.getInstance().trackEvent(activity, event, values);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("EyouSDK onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onResume() {
        LogUtil.d("EyouSDK onResume");
    }

    public void onDestroy() {
        // Pending calls end in onFailure, so their callbacks still run onError on the main thread.
        gameApi.cancelAll();
    }

    /**
     * Opens a page of the game server with the given name, value pairs as its query.
     */
    private static void openPage(Activity activity, String page, String... query) {
        // Parameters are appended encoded and in the given order: page "gift" with serverid s1,
        // roleid r1, sdkuid u7 gives .../gift?serverid=s1&roleid=r1&sdkuid=u7.
        Uri.Builder uri = Uri.parse(activity.getString(R.string.eyou_url) + page).buildUpon();
        // The query array must hold an even count, or query[i + 1] throws.
        for (int i = 0; i < query.length; i += 2) {
            uri.appendQueryParameter(query[i], query[i + 1]);
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }
}
