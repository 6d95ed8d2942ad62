/*
 * Negative-button handler for the upgrade dialog whose only action is dismissing it, letting the
 * player skip an optional update.
 */
package com.zalbezo.api;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final UpgradeCallback callback;
    DismissClickListener(UpgradeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
