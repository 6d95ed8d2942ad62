/*
 * Interprets the login answer on the main thread: status "1" saves the sdkuid and turns auto-login
 * on before telling the listener, any other status passes the server's msg to onLoginFailed, and
 * unparseable JSON or a transport error passes the exception message instead.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status "1" stores the uid and turns auto-login on. Anything else reaches onLoginFailed.
 */
class LoginCallback implements EyouCallBack {
    final GameApi owner;
    final Context context;
    final OnLoginListener listener;

    LoginCallback(GameApi owner, Context context, OnLoginListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d("login response:" + response);

        try {
            JSONObject json = new JSONObject(response);
            // optString gives "" for a missing status, so an answer without one counts as a
            // failure.
            if (json.optString("status").equals("1")) {
                // A missing sdkuid is stored as "", which makes EyouSDK.login ask the server again
                // next time.
                String sdkuid = json.optString("sdkuid");
                SharedPreferencesUtils.setParam(this.context, "sdkuid", sdkuid);
                SharedPreferencesUtils.setParam(this.context, "autologin", "1");
                // The preferences are written first, so code run from the listener already sees
                // the new uid.
                this.listener.onLoginSuccessful(sdkuid);
            } else {
                this.listener.onLoginFailed(json.optString("msg"));
            }
        } catch (JSONException e) {
            this.listener.onLoginFailed(e.getMessage());
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        this.listener.onLoginFailed(e.getMessage());
    }
}
