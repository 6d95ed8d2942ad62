/*
 * Makes sure READ_PHONE_STATE is held before the listener goes on. If it is already granted,
 * onSuccess runs at once and synchronously; otherwise an invisible fragment is attached to the
 * activity, asks the system, and turns the answer into onSuccess or onFail.
 */
package com.zalbezo.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.zalbezo.gp.listener.OnPermissionListener;

/**
 * The SDK needs READ_PHONE_STATE. When it is not granted yet, a headless fragment asks for it and
 * receives the answer.
 */
public class EyouPermission {
    private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;
    public static final String TAG = "eyou_permission";

    public static void init(Activity activity, OnPermissionListener listener) {
        if (activity.checkCallingOrSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            listener.onSuccess();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commit();
        // The fragment must be attached before requestPermissions, which throws
        // IllegalStateException on a fragment not yet attached to an activity.
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(new String[]{PERMISSION}, 1);
    }

    public static class RequestFragment extends Fragment {
        OnPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
    }
}
