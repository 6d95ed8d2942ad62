/*
 * Sends each game-server request as a form POST to the eyou_url string resource plus a path,
 * through one shared OkHttp client, and hands the answer to an EyouCallBack chosen per request.
 * The public methods only pick the path, the callback and the name, value pairs; post builds and
 * enqueues the call, and its OkHttp callback moves success or failure onto the main looper. A
 * non-2xx status and an unreadable body both end in onError. The flag methods read on/off switches
 * kept in the SDK's shared preferences, and cancelAll drops whatever is still pending.
 */
package com.zalbezo.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalbezo.dfsg.en.R;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.listener.OnGoogleOrderListener;
import com.zalbezo.gp.listener.OnLocalListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The game server's calls: form POSTs to eyou_url + path, answered on the main thread.
 */
public class GameApi {
    /**
     * One client for every request, so cancelAll through its dispatcher reaches all of them.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp answers on its own worker threads; posting through this main-looper handler means
     * every EyouCallBack method runs on the UI thread and may touch views or dialogs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void upgrade(Context context) {
        // The server decides on an update from the app's package name alone; UpgradeCallback gets
        // the context so it can act on the answer.
        post(context, "upgrade", new UpgradeCallback(this, context), "package", context.getPackageName());
    }

    public void getLocalCurrency(Context context) {
        post(context, "localcurrency", new LocalCurrencyCallback(this, context));
    }

    public void getLocalCurrency(Context context, OnLocalListener listener) {
        // Same request as the overload above, but the result goes to the given listener.
        post(context, "localcurrency", new LocalListenerCallback(this, context, listener));
    }

    public void getActiveInfo(Context context, String serverId, String roleId, String sdkuid, OnActiveListener listener) {
        // A null id is sent as an empty field, so a call made before login still reaches the
        // server with an empty sdkuid.
        post(context, "activeinfo", new ActiveInfoCallback(this, context, listener),
                "serverid", serverId, "roleid", roleId, "sdkuid", sdkuid);
    }

    public void login(Context context, String deviceId, OnLoginListener listener) {
        post(context, "login", new LoginCallback(this, context, listener), "deviceid", deviceId);
    }

    public void googleOrder(Context context, PayParam payParam, OnGoogleOrderListener listener) {
        post(context, "googleorder", new GoogleOrderCallback(this, listener), fields(payParam));
    }

    public void freePurchase(Context context, PayParam payParam, OnGoogleOrderListener listener) {
        // Same fields and callback type as googleOrder; only the path differs.
        post(context, "freepurchase", new GoogleOrderCallback(this, listener), fields(payParam));
    }

    public void checkBindPhone(Context context, String sdkuid, OnCheckBindPhoneListener listener) {
        post(context, "checkbindphone", new CheckBindPhoneCallback(this, listener), "sdkuid", sdkuid);
    }

    public boolean isFbShow(Context context) {
        return flag(context, "fbflag");
    }

    public boolean isMorePayShow(Context context) {
        return flag(context, "paymentflag");
    }

    public boolean isFbEffectShow(Context context) {
        // True if any one of the three switches is on.
        return flag(context, "fbshare") || flag(context, "fbinvite") || flag(context, "fblike");
    }

    public boolean isEvalShow(Context context) {
        return flag(context, "rateflag");
    }

    /**
     * Cancels every call still waiting for its answer.
     */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    private static boolean flag(Context context, String key) {
        // Only the exact string "1" counts as on; a missing key falls back to "0" and reads as
        // false.
        return "1".equals(SharedPreferencesUtils.getParam(context, key, "0"));
    }

    private static String[] fields(PayParam p) {
        // Names go out exactly as written, mixed case included, and in this order, e.g.
        // serverId=s1&roleid=r1&sdkuid=u7&product=gems...; a null cpNotifyUrl is sent as an empty
        // value.
        return new String[]{"serverId", p.serverId, "roleid", p.roleid, "sdkuid", p.sdkuid, "product", p.product,
                "amount", p.amount, "cpOrderId", p.cpOrderId, "googleSku", p.googleSku,
                "cpNotifyUrl", p.cpNotifyUrl, "ctext", p.ctext};
    }

    /**
     * Fields come as name, value pairs; a null value is sent empty.
     */
    private void post(Context context, String path, EyouCallBack callBack, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // The array must hold an even count; an odd one makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException before any request is made.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        }
        // The path is appended as is, so the base string must end with a slash: a base ending in
        // "/" plus "login" gives .../login.
        Request request = new Request.Builder().url(context.getString(R.string.eyou_url) + path)
                .post(form.build()).build();
        // enqueue returns at once; the answer arrives later on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The id passed to callbacks is always 0. A call dropped by cancelAll also ends
                // here, so its callback still gets onError.
                handler.post(() -> callBack.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including when string() fails.
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    // A 500 carrying a valid JSON body still goes to onError, never onResponse.
                    if (response.isSuccessful()) {
                        handler.post(() -> callBack.onResponse(text, 0));
                    } else {
                        // Reuses onFailure so the error reaches the main thread by the same single
                        // route, with the message "HTTP <code> <body>".
                        onFailure(call, new IOException("HTTP " + response.code() + " " + text));
                    }
                } catch (IOException e) {
                    // A body that cannot be read is reported like a network failure.
                    onFailure(call, e);
                }
            }
        });
    }
}
