// Stand-in for Google Play billing: every purchase comes back unpaid. Only a test's own call may
// set PAID, to follow the paid path.
package com.google.play.billing;

import android.app.Activity;
import android.util.Log;

public class PlayBilling {
    public static boolean PAID = false;

    public interface PurchaseListener {
        void onPurchaseResult(String sku, boolean paid);
    }

    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        Log.i("PlayBilling", "purchase " + sku + (PAID ? " paid" : " unpaid"));
        listener.onPurchaseResult(sku, PAID);
    }
}
