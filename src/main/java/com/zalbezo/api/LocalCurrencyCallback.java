/*
 * Stores the region data from a local-currency reply in shared preferences without reporting to
 * any caller, so results are seen only through those stored values. A "Status" of "1" saves the
 * currency code, IP, IP geo and continent id, and "0" saves "1" as "localc". Any other status, a
 * malformed body or a transport error leaves every stored value as it was.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class LocalCurrencyCallback implements EyouCallBack {
    final GameApi owner;
    final Context context;

    LocalCurrencyCallback(GameApi owner, Context context) {
        this.owner = owner;
        this.context = context;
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
            } else if("0".equals(status)) {
                // Only "localc" gets this value; the Ip, IpGeo and ContinentId entries keep
                // whatever an earlier reply stored.
                SharedPreferencesUtils.setParam(this.context, "localc", "1");
                LogUtil.i("检测不到local失败 ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.i("获取getlocalcurrency失败" + e.getMessage());
    }
}
