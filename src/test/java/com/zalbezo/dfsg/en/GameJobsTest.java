/*
 * Drives the whole game app through MainActivity, PermissionActivity and the static EnglishGameSDK
 * calls against the mock server. Outcomes are seen from outside: JSON messages logged under the
 * tag Unity with callbackType, code and msg, lines logged under the AppsFlyer, PlayBilling and
 * EyouSDK tags, the activities started, the shared preferences, and the requests the server
 * recorded. Most tests create MainActivity first, since that sets the SDK up.
 */
package com.zalbezo.dfsg.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.ServerHarness;
import com.zalbezo.permission.EyouPermission;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends ServerHarness {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity main() {
        // setup() runs the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Logs in with a stored uid, so the calls after it carry that uid. */
    private void loggedIn() {
        // autologin is unset and so counts as on, so the login below answers with "u7" without any
        // request.
        SharedPreferencesUtils.setParam(app, "sdkuid", "u7");
        main();
        EnglishGameSDK.EnglishSDKLogin();
    }

    private static boolean heard(String type, int code, String msg) {
        // Matches the start of the Unity message, e.g. type X, code 0, msg u7 gives
        // {"callbackType":"X","code":0,"msg":"u7" with no closing brace, so further fields may
        // follow.
        return logged("Unity", "{\"callbackType\":\"" + type + "\",\"code\":" + code + ",\"msg\":\"" + msg + "\"");
    }

    private String pref(String key) {
        // null for an unset key, so an absent setting differs from an empty one.
        return SharedPreferencesUtils.getParam(app, key, null);
    }

    private void assertOpened(String uri) {
        // Takes the next started activity from Robolectric's queue; each call consumes one.
        assertEquals(uri, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void appStartTracksSdkInit() {
        // No activity is created here; Robolectric creates the application before each test, so
        // application startup alone must log the sdk_init event.
        assertTrue(logged("AppsFlyer", "trackEvent sdk_init"));
    }

    @Test
    public void grantedPermissionStartsMainWithLaunchExtras() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission already held, PermissionActivity must start MainActivity at once,
        // pass its push extra on, and finish itself.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class).putExtra("push", "gift")).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gift", next.getStringExtra("push"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionScreenAsksAndStaysWhenRefused() {
        // Without the permission, a request fragment must be attached under EyouPermission.TAG and
        // a permission request intent started.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        EyouPermission.RequestFragment ask = (EyouPermission.RequestFragment)
                screen.getFragmentManager().findFragmentByTag(EyouPermission.TAG);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        // A refusal must start nothing and keep the screen open, so the player can be asked again.
        ask.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // A later grant must start MainActivity.
        ask.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsSplashThenInitsSdk() {
        ViewGroup content = main().findViewById(android.R.id.content);
        // Two children: the content view plus the splash image laid over it, while the init
        // callback has already been logged with code 0.
        assertEquals(2, content.getChildCount());
        assertTrue(heard("EnglishSDKInit_Callback", 0, ""));
        // After the two-second splash delay the image must be gone, leaving one child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void sdkInitShowsOptionalUpgradeAndStoresSwitchesAndCurrency() throws Exception {
        // isUpdate "0" must give an optional dialog with a Later button, showing uprDesc as its
        // message.
        answer("upgrade", "{\"Status\":\"1\",\"switch\":\"1\",\"isUpdate\":\"0\",\"uprDesc\":\"New maps\","
                + "\"urlBuildid\":\"https://localhost/new\",\"isShowFloat\":\"1\",\"isLoginBtn\":\"0\"}");
        answer("localcurrency", "{\"Status\":\"1\",\"Code\":\"USD\",\"IpGeo\":\"US\",\"ContinentId\":\"NA\"}");
        main();
        // Waits for both answers, since they arrive in no fixed order.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "NA".equals(pref("ContinentId")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New maps", shadowOf(dialog).getMessage());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals("1", pref("isShowFloat"));
        // localc must hold the answer's Code field, and the upgrade request must carry the app's
        // package name.
        assertEquals("USD", pref("localc"));
        assertTrue(requested("/upgrade package=com.zalbezo.dfsg.en"));
    }

    @Test
    public void forcedUpgradeHasNoLaterAndUpdateOpensTheBuild() throws Exception {
        // isUpdate "1" must give a forced dialog: not cancellable and without a visible Later
        // button.
        answer("upgrade", "{\"Status\":\"1\",\"switch\":\"1\",\"isUpdate\":\"1\",\"urlBuildid\":\"https://localhost/new\"}");
        main();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button click is handled through a posted message, so the looper must run before the
        // started activity can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing Update must open urlBuildid.
        assertOpened("https://localhost/new");
    }

    @Test
    public void noUpgradeDialogWhenSwitchIsOff() throws Exception {
        answer("upgrade", "{\"Status\":\"1\",\"switch\":\"0\",\"isShowFloat\":\"1\"}");
        main();
        // Waiting for isShowFloat proves the answer was handled before checking that no dialog
        // appeared.
        await(() -> "1".equals(pref("isShowFloat")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loginSendsServerFailureThenUid() throws Exception {
        // A status "0" answer must reach Unity with code -1 and the server's msg.
        answer("login", "{\"status\":\"0\",\"msg\":\"banned\"}");
        main();
        EnglishGameSDK.EnglishSDKLogin();
        await(() -> heard("EnglishSDKLogin_Callback", -1, "banned"));
        // Since the failure stored no uid, the second login goes to the server again and must
        // report and store u7.
        answer("login", "{\"status\":\"1\",\"sdkuid\":\"u7\"}");
        EnglishGameSDK.EnglishSDKLogin();
        await(() -> heard("EnglishSDKLogin_Callback", 0, "u7"));
        assertEquals("u7", pref("sdkuid"));
    }

    @Test
    public void autoLoginReusesStoredUidUntilAccountChanged() throws Exception {
        answer("login", "{\"status\":\"1\",\"sdkuid\":\"u8\"}");
        // The stored u7 must be reported with no login request sent, although the server would
        // answer u8.
        loggedIn();
        assertTrue(heard("EnglishSDKLogin_Callback", 0, "u7"));
        assertFalse(requested("/login"));
        // Changing account must turn auto-login off, so the next login asks the server and gets
        // u8.
        EnglishGameSDK.EnglishSDKChangeAccount();
        EnglishGameSDK.EnglishSDKLogin();
        await(() -> heard("EnglishSDKLogin_Callback", 0, "u8"));
    }

    @Test
    public void serviceFlagsReachUnity() throws Exception {
        // Invite "1" alone must make FbEffectShow true while the other switches follow their own
        // flags.
        answer("activeinfo", "{\"Status\":\"1\",\"fbflag\":\"1\",\"paymentflag\":\"0\",\"Invite\":\"1\",\"rateflag\":\"0\"}");
        main();
        EnglishGameSDK.EnglishSDKService("s1", "r1");
        await(() -> logged("Unity", "\"FbShow\":true,\"MorePayShow\":false,\"FbEffectShow\":true,\"EvalShow\":false"));
        // No login has happened, so the request carries an empty sdkuid.
        assertTrue(requested("/activeinfo serverid=s1&roleid=r1&sdkuid="));
    }

    @Test
    public void googlePayOrdersThenBills() throws Exception {
        answer("googleorder", "{\"status\":\"1\"}");
        loggedIn();
        EnglishGameSDK.EnglishSDKGooglePay("s1", "r1", "gems", "0.99", "cp1", "sku1", "vip");
        // The pay callback must reach Unity with code 0 at once, before the order is answered.
        assertTrue(heard("EnglishSDKGooglePay_Callback", 0, ""));
        // Once the order is accepted, billing must be tried for sku1; here it ends unpaid.
        await(() -> logged("PlayBilling", "purchase sku1 unpaid"));
        // All nine fields in their fixed order, with the unset cpNotifyUrl sent empty.
        assertTrue(requested("/googleorder serverId=s1&roleid=r1&sdkuid=u7&product=gems&amount=0.99&cpOrderId=cp1&googleSku=sku1&cpNotifyUrl=&ctext=vip"));
    }

    @Test
    public void refusedGoogleOrderBuysNothing() throws Exception {
        answer("googleorder", "{\"status\":\"0\"}");
        main();
        EnglishGameSDK.EnglishSDKGooglePay("s1", "r1", "gems", "0.99", "cp1", "sku1", "vip");
        await(() -> logged("EyouSDK", "google order refused"));
        // A status "0" order must be logged as refused and must never start billing.
        assertFalse(logged("PlayBilling", "purchase"));
    }

    @Test
    public void otherPayOpensMorePayPage() {
        loggedIn();
        EnglishGameSDK.EnglishSDKOtherPay("s1", "r1");
        assertTrue(heard("EnglishSDKOtherPay_Callback", 0, ""));
        // The morepay page must carry the server, role and stored uid, plus an empty ctext.
        assertOpened("http://localhost:8080/morepay?serverid=s1&roleid=r1&sdkuid=u7&ctext=");
    }

    @Test
    public void facebookPageOpensGiftPage() {
        loggedIn();
        EnglishGameSDK.EnglishSDKFackBookPage("s1", "r1");
        assertTrue(heard("EnglishSDKFackBookPage_Callback", 0, ""));
        // The Facebook page call must open the gift page with server, role and stored uid.
        assertOpened("http://localhost:8080/gift?serverid=s1&roleid=r1&sdkuid=u7");
    }

    @Test
    public void googleShopOpensStorePage() {
        main();
        EnglishGameSDK.EnglishSDKGoogleShop();
        assertTrue(heard("EnglishSDKGoogleShop_Callback", 0, ""));
        // The store page must be the market link for the app's own package.
        assertOpened("market://details?id=com.zalbezo.dfsg.en");
    }

    @Test
    public void keFuOpensCustomerServicePage() {
        loggedIn();
        EnglishGameSDK.EnglishSDKKeFu("s1", "r1");
        assertTrue(heard("EnglishSDKKeFu_Callback", 0, ""));
        // The customer-service call must open the service page with server, role and stored uid.
        assertOpened("http://localhost:8080/service?serverid=s1&roleid=r1&sdkuid=u7");
    }

    @Test
    public void continentIdReachesUnity() throws Exception {
        answer("localcurrency", "{\"Status\":\"1\",\"ContinentId\":\"EU\"}");
        main();
        EnglishGameSDK.EnglishSDKContentId();
        // The continent id from the answer must reach Unity as msg with code 0.
        await(() -> heard("EnglishSDKContentId_Callback", 0, "EU"));
    }

    @Test
    public void emptyContinentIdSendsNoUnityMessage() throws Exception {
        answer("localcurrency", "{\"Status\":\"1\",\"ContinentId\":\"\"}");
        main();
        EnglishGameSDK.EnglishSDKContentId();
        // An empty ContinentId must only be logged as an error and send Unity nothing.
        await(() -> logged("EyouSDK", "continentId error"));
        assertFalse(logged("Unity", "EnglishSDKContentId_Callback"));
    }

    @Test
    public void trackSendsAppsFlyerEvent() {
        main();
        EnglishGameSDK.EnglishSDKTrack("s1", "r1", "5", "level_up");
        // The event name and its level value must both reach AppsFlyer.
        assertTrue(logged("AppsFlyer", "trackEvent level_up"));
        assertTrue(logged("AppsFlyer", "level=5"));
    }

    @Test
    public void zeroRewardPostsFreePurchase() throws Exception {
        answer("freepurchase", "{\"status\":\"1\",\"msg\":\"sent\"}");
        main();
        EnglishGameSDK.EnglishSDKZeroReward("s1", "r1", "gift", "0", "cp2", "sku0");
        // A zero-priced reward must report through the Google Pay callback with code 0 at once,
        // then post to freepurchase and log the server's answer.
        assertTrue(heard("EnglishSDKGooglePay_Callback", 0, ""));
        await(() -> logged("EyouSDK", "free purchase: {\"status\":\"1\",\"msg\":\"sent\"}"));
        assertTrue(requested("/freepurchase serverId=s1&roleid=r1"));
    }
}
