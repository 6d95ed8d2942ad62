/*
 * Applies the reply to an upgrade check. Four UI flags are stored in shared preferences for every
 * parsed reply, and an UpgradeDialog is shown only when both "Status" and "switch" are "1". The
 * dialog shows "uprDesc", and its positive button gets an UpgradeClickListener with the
 * "urlBuildid" value. A malformed body is printed and the body logged; a transport error is only
 * logged.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.sdkactivity.fb.UpgradeDialog;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class UpgradeCallback implements EyouCallBack {
    final GameApi owner;
    final Context context;


    UpgradeCallback(GameApi owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject json = new JSONObject(response);
            String status = json.optString("Status");
            String desc = json.optString("uprDesc");
            String urlBuildId = json.optString("urlBuildid");
            String upgradeSwitch = json.optString("switch");
            String isUpdate = json.optString("isUpdate");
            String isShowFloat = json.optString("isShowFloat");
            String isShowContact = json.optString("isShowContact");
            String isLoginBtn = json.optString("isLoginBtn");
            // These writes happen before the status check, so even a failed status overwrites the
            // stored flags, with "" for any absent key.
            SharedPreferencesUtils.setParam(this.context, "isLoginBtn", isLoginBtn);
            SharedPreferencesUtils.setParam(this.context, "isShowFloat", isShowFloat);
            SharedPreferencesUtils.setParam(this.context, "isShowContact", isShowContact);
            String googleloginflag = json.optString("googleloginflag");
            SharedPreferencesUtils.setParam(this.context, "googleloginflag", googleloginflag);
            // Example: Status "1" with switch "0" stores the flags but shows no dialog.
            if(status.equals("1") && upgradeSwitch.equals("1")) {
                UpgradeDialog.Builder builder = new UpgradeDialog.Builder(this.context);
                builder.setMessage(desc);
                builder.setPositiveButton(new UpgradeClickListener(this, urlBuildId));
                // only optional updates can be dismissed
                if(isUpdate.equals("0")) {
                    builder.setNegativeButton(new DismissClickListener(this));
                }

                builder.create().show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.d("response" + response);
    }



    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.d("UpGradeGame error" + e);
    }
}
