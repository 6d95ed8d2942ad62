/*
 * Makes the same preference updates as the plain local-currency callback and also reports the
 * outcome to an OnLocalListener. Each reply or transport error ends in one listener call:
 * onSuccess with the continent id for "Status" "1", and onFaile otherwise.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.gp.listener.OnLocalListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class LocalListenerCallback implements EyouCallBack {
    final GameApi owner;
    final Context context;
    final OnLocalListener listener;

    LocalListenerCallback(GameApi owner, Context context, OnLocalListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.i("货币类型接口： " + response);

        try {
            JSONObject json = new JSONObject(response);
            String status = json.optString("Status");
            if("1".equals(status)) {
                String code = json.optString("Code");
                String ip = json.optString("Ip");
                String ipGeo = json.optString("IpGeo");
                String continentId = json.optString("ContinentId");
                SharedPreferencesUtils.setParam(this.context, "localc", code );
                SharedPreferencesUtils.setParam(this.context, "Ip", ip);
                SharedPreferencesUtils.setParam(this.context, "IpGeo", ipGeo);
                SharedPreferencesUtils.setParam(this.context, "ContinentId", continentId);
                // The id may be "" when the key is absent; EnglishGameSDK treats an empty id as an
                // error and sends no Unity callback.
                listener.onSuccess(continentId);
            } else if("0".equals(status)) {
                SharedPreferencesUtils.setParam(this.context, "localc", "1");
                LogUtil.i("检测不到local失败 ");
                // A "0" status reaches the listener as the string "1", not as the status itself.
                listener.onFaile("1");
            } else {
                // Other statuses pass through as they are; for example, "2" gives onFaile("2") and
                // a missing status gives onFaile("").
                listener.onFaile(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFaile(e.getMessage());
        }

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.i("获取getlocalcurrency失败" + e.getMessage());
        listener.onFaile(e.getMessage());
    }
}
