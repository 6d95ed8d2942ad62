/*
 * Static bridge between the Unity game and the Eyou SDK. Every method but the init method posts
 * its work to the UI thread of Utils.GetActivity(), calls EyouSDK with curActivity and the cached
 * Sdkuid, and reports back through UnitySendMessage to "MainControl" as a JSON object.
 * EnglishSDKInit must run first because it sets curActivity. Login should succeed before the
 * role-based calls, since until then they send the default Sdkuid "000000". Most callbacks carry
 * code 0 as soon as the SDK call returns, so they mark that an action started, not its outcome.
 */
package com.zalbezo.dfsg.en;

import android.app.Activity;
import android.util.Log;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnLocalListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.tool.LogUtil;
import com.shanggame.fblx.common.Utils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class EnglishGameSDK {
    public static final String TAG = "EnglishGameSDK";
    /**
     * Set only by EnglishSDKInit; until then it is null, and EnglishSDKGoogleShop, which calls
     * getPackageName on it, would throw.
     */
    private static Activity curActivity= null;
    /**
     * These four flags stay false until EnglishSDKService receives onSuccess, which overwrites all
     * of them together.
     */
    public static boolean FbShow = false;
    public static boolean MorePayShow = false;
    public static boolean FbEffectShow = false;
    public static boolean EvalShow = false;
    /**
     * Replaced on each successful login and otherwise kept, so a failed login or an account change
     * leaves the previous uid in place.
     */
    private static String Sdkuid = "000000";



    /**
     * Runs on the calling thread rather than being posted to the UI thread, and reports code 0
     * right after sdkInitialize returns.
     */
    public static void EnglishSDKInit(Activity PActivity)
    {
        curActivity = PActivity;
        EyouSDK.sdkInitialize(curActivity);
        LogUtil.d("EnglishGameSDK SDK Init");
        UnityCallback("EnglishSDKInit_Callback", 0, "");
    }

    /**
     * Only switches auto-login off; it sends no Unity callback and does not clear Sdkuid.
     */
    public static void EnglishSDKChangeAccount()
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EyouSDK.getInstance().setAutoLoginStauts(curActivity, false);
                LogUtil.d("EnglishGameSDK SDK ChangeAccount");
            }
        });

    }

    public static void EnglishSDKLogin()
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EyouSDK.getInstance().login(curActivity, new OnLoginListener() {
                    @Override
                    public void onLoginSuccessful(String sdkuid) {
                        LogUtil.d("EnglishGameSDK SDK Login Succ " + sdkuid);

                        // Stored before the Unity callback, so calls Unity makes in reaction to it
                        // already use the new uid.
                        Sdkuid = sdkuid;

                        UnityCallback("EnglishSDKLogin_Callback", 0, sdkuid);
                    }

                    @Override
                    public void onLoginFailed(String result) {
                        LogUtil.d("EnglishGameSDK SDK Login Failed");
                        // A failed login reports code -1 with the SDK's result text as msg.
                        UnityCallback("EnglishSDKLogin_Callback", -1, result);
                    }});
            }
        });

    }

    public static void EnglishSDKService(String Serverid, String Roleid)
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unity hears back only when onSuccess fires; no other outcome of this request
                // produces a callback.
                EyouSDK.getInstance().initEyouServiceInfo(curActivity , Serverid, Roleid, Sdkuid, new OnActiveListener() {
                    @Override
                    public void onSuccess(boolean isFbShow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow) {
                        LogUtil.d("isFBshow :" + isFbShow + "＋ isMorePayShow :" + isMorePayShow + " isFbEffectShow :" + isFbEffectShow + " isEvalShow :" + isEvalShow);
                        FbShow = isFbShow;
                        MorePayShow = isMorePayShow;
                        FbEffectShow = isFbEffectShow;
                        EvalShow = isEvalShow;
                        // Built by hand instead of through UnityCallback because the four flags
                        // travel beside callbackType, code and msg; an exception here is only
                        // logged.
                        try
                        {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("callbackType", "EnglishSDKService_Callback");
                            jsonObj.put("code", 0);
                            jsonObj.put("msg", "");
                            jsonObj.put("FbShow", isFbShow);
                            jsonObj.put("MorePayShow", isMorePayShow);
                            jsonObj.put("FbEffectShow", isFbEffectShow);
                            jsonObj.put("EvalShow", isEvalShow);

                            UnityPlayer.UnitySendMessage("MainControl", "OnEnglishCallback", jsonObj.toString());
                        }
                        catch (Throwable ex)
                        {
                            ex.printStackTrace();
                            Log.e(TAG, ex.getMessage(), ex);
                        }

                    }
                });
            }
        });

    }

    public static void EnglishSDKGooglePay(String Serverid, String Roleid, String product, String amount, String cpOrderId, String googleSku, String ctext)
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayParam pp = new PayParam();
                pp.serverId = Serverid;
                pp.roleid = Roleid;
                pp.sdkuid = Sdkuid;
                pp.product = product;
                pp.amount = amount;
                pp.cpOrderId = cpOrderId;
                pp.googleSku = googleSku;
                pp.ctext = ctext;

                EyouSDK.getInstance().eyouPay(curActivity , pp);

                LogUtil.d("EnglishGameSDK SDK Google Pay");
                // Sent as soon as eyouPay returns; no result of the purchase itself is passed to
                // Unity here.
                UnityCallback("EnglishSDKGooglePay_Callback", 0, "");
            }
        });

    }

    public static void EnglishSDKOtherPay(String Serverid, String Roleid)
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EyouSDK.getInstance().morePay(curActivity , Serverid, Roleid, Sdkuid, "");

                LogUtil.d("EnglishGameSDK SDK Other Pay");
                UnityCallback("EnglishSDKOtherPay_Callback", 0, "");
            }
        });

    }

    public static void EnglishSDKFackBookPage(String Serverid, String Roleid)
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EyouSDK.getInstance().startForGift(curActivity , Serverid, Roleid, Sdkuid);

                LogUtil.d("EnglishGameSDK SDK Fackbook Page");
                UnityCallback("EnglishSDKFackBookPage_Callback", 0, "");
            }
        });

    }

    public static void EnglishSDKGoogleShop()
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String packname= curActivity.getPackageName();//获取包名
                EyouSDK.getInstance().goGooglePlay(curActivity, packname);//传入activity对象
                LogUtil.d("EnglishGameSDK SDK Google Shop");
                UnityCallback("EnglishSDKGoogleShop_Callback", 0, "");

            }
        });

    }

    public static void EnglishSDKKeFu(String Serverid, String Roleid)
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Roleid-游戏内角色ID,Serverid-游戏区服ID
                EyouSDK.getInstance().openCustomerService(Serverid, Roleid, Sdkuid);

                LogUtil.d("EnglishGameSDK SDK KeFu");
                UnityCallback("EnglishSDKKeFu_Callback", 0, "");
            }
        });

    }

    public static void EnglishSDKContentId()
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EyouSDK.getInstance().ContinentId(curActivity, new OnLocalListener() {
                    @Override
                    public void onSuccess(String ContinentId) {
                        // A null or empty id and any failure are only logged, so Unity gets no
                        // callback; for example, a reply without ContinentId gives "" and nothing
                        // is sent.
                        if (ContinentId != null && !ContinentId.isEmpty()) {
                            UnityCallback("EnglishSDKContentId_Callback", 0, ContinentId);
                        } else {
                            LogUtil.d("EnglishGameSDK continentId error: " + ContinentId);
                        }
                    }

                    @Override
                    public void onFaile(String mess) {
                        LogUtil.d("EnglishGameSDK continentId onFaile: " + mess);
                    }
                });
            }
        });

    }

    public static void EnglishSDKTrack(String Serverid, String Roleid, String Level, String event)
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tracking sends no Unity callback of its own.
                EyouSDK.getInstance().track(curActivity, Serverid, Roleid, Sdkuid, Level, event);
            }
        });

    }

    public static void EnglishSDKZeroReward(String Serverid, String Roleid, String product, String amount, String cpOrderId, String googleSku)
    {
        Utils.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayParam pp = new PayParam();
                pp.serverId = Serverid;
                pp.roleid = Roleid;
                pp.sdkuid = Sdkuid;
                pp.product = product;
                pp.amount = amount;
                pp.googleSku = googleSku;
                pp.cpOrderId = cpOrderId;
                // Zero-reward purchases go out with an empty notify URL and ctext, unlike
                // EnglishSDKGooglePay, which passes ctext through.
                pp.cpNotifyUrl ="";
                pp.ctext ="";

                EyouSDK.getInstance().freePurchase(curActivity ,  pp);

                // Reported under the Google Pay callback type, so Unity cannot tell this from a
                // paid purchase by type alone.
                UnityCallback("EnglishSDKGooglePay_Callback", 0, "");
            }

        });

    }

    /**
     * Sends callbackType, code and msg as one JSON string; for example,
     * ("EnglishSDKLogin_Callback", -1, "x") gives
     * {"callbackType":"EnglishSDKLogin_Callback","code":-1,"msg":"x"}. A null msg drops the msg
     * key, since org.json's put removes a name given null. Throwable is caught, so a failed send
     * is only logged and never escapes into the UI-thread runnables that call this.
     */
    public static void UnityCallback(String callbackType, int code, String msg)
    {
        try
        {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("callbackType", callbackType);
            jsonObj.put("code", code);
            jsonObj.put("msg", msg);
            UnityPlayer.UnitySendMessage("MainControl", "OnEnglishCallback", jsonObj.toString());
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage(), ex);
        }
    }
}
