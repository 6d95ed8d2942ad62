/*
 * Handles the reply to an activity-info request. The JSON body is parsed, and when its "Status" is
 * "1" nine feature flags are copied into shared preferences. The owning GameApi's four display
 * checks are then evaluated and handed to the listener, so the flags are always stored before
 * those checks run. The listener is not called for any other status, for a malformed body, or for
 * a transport error, which is ignored entirely.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveInfoCallback implements EyouCallBack {
    final GameApi owner;
    final Context context;
    final OnActiveListener listener;

    ActiveInfoCallback(GameApi owner, Context context,
                       OnActiveListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d("getActiveinfo response:" + response);
        // This runs before parsing, so "tokenf" becomes "1" whenever "nutoken" reads "1" (default
        // "0"), even if the body turns out not to be JSON.
        if(SharedPreferencesUtils.getParam(this.context, "nutoken", "0").equals("1")) {
            SharedPreferencesUtils.setParam(this.context, "tokenf", "1");
        }

        try {
            JSONObject json = new JSONObject(response);
            // optString yields "" for an absent key, so a missing flag is stored below as an empty
            // string rather than skipped.
            String status = json.optString("Status");
            String share = json.optString("Share");
            String invite = json.optString("Invite");
            String like = json.optString("Like");
            String cnPaymentFlag = json.optString("cnpaymentflag");
            String rateFlag = json.optString("rateflag");
            String paymentFlag = json.optString("paymentflag");
            String actFreeBuy = json.optString("act_free_buy");
            String afReportTopup = json.optString("af_report_topup");
            String fbFlag = json.optString("fbflag");

            if (status.equals("1")) {
                SharedPreferencesUtils.setParam(this.context, "fbshare", share);
                SharedPreferencesUtils.setParam(this.context, "fbinvite", invite);
                SharedPreferencesUtils.setParam(this.context, "fblike", like);
                SharedPreferencesUtils.setParam(this.context, "cnpaymentflag", cnPaymentFlag);
                SharedPreferencesUtils.setParam(this.context, "rateflag", rateFlag);
                SharedPreferencesUtils.setParam(this.context, "paymentflag", paymentFlag);
                SharedPreferencesUtils.setParam(this.context, "fbflag", fbFlag);
                SharedPreferencesUtils.setParam(this.context, "af_report_topup", afReportTopup);
                SharedPreferencesUtils.setParam(this.context, "freebuyflag", actFreeBuy);
                // A null listener still gets all nine flags stored; only the notification is
                // skipped.
                if (null != listener) {
                    listener.onSuccess( owner.isFbShow(this.context), owner.isMorePayShow(this.context), owner.isFbEffectShow(this.context), owner.isEvalShow(this.context) );
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
