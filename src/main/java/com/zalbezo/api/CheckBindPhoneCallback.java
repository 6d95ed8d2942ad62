/*
 * Turns the reply to a bind-phone check into one of three listener calls: bound, unbound or error.
 * Unlike the other callbacks it reads lowercase "status" and "code" keys. The listener must not be
 * null, because it is called without a check.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class CheckBindPhoneCallback implements EyouCallBack {
    final GameApi owner;
    final OnCheckBindPhoneListener listener;

    CheckBindPhoneCallback(GameApi owner, OnCheckBindPhoneListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d("checkbindphone response:" + response);

        try {
            JSONObject json = new JSONObject(response);
            String status = json.optString("status");
            String code = json.optString("code");
            // Status "1" with any code other than "100" calls no listener.
            if(status.equals("1")) {
                if(code.equals("100")) {
                    this.listener.onBound();
                }
            } else {
                // Any status other than "1", including a missing one read as "", counts as unbound
                // only with code "109"; for example, status "0" with code "200" gives error().
                if(code.equals("109")) {
                    this.listener.onUnbound();
                } else {
                    this.listener.error();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.listener.error();
        }

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        this.listener.error();
    }
}
