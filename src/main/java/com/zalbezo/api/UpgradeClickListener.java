package com.zalbezo.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the upgrade dialog. It opens the new build's page.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {
    final UpgradeCallback callback;
    final String url;

    UpgradeClickListener(UpgradeCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
