/*
 * Passes the order reply body to the listener unchanged, leaving all parsing and status checks to
 * it. A transport failure is reported through onFaile without the exception or its message.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnGoogleOrderListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

class GoogleOrderCallback implements EyouCallBack {
    final GameApi owner;
    final OnGoogleOrderListener listener;

    GoogleOrderCallback(GameApi owner, OnGoogleOrderListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.i("谷歌下单接口： " + response);
        this.listener.onSuccess(response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        this.listener.onFaile();
    }
}
