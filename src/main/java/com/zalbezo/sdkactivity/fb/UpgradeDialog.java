/*
 * Builds the update prompt. Builder collects the message and button listeners; create sets the
 * title and button labels from string resources. When no negative listener is given, the dialog
 * has no Later button and cannot be cancelled.
 */
package com.zalbezo.sdkactivity.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import com.zalbezo.dfsg.en.R;

/**
 * Asks the player to update. Without a negative button the update is forced and the dialog cannot
 * be cancelled.
 */
public class UpgradeDialog extends AlertDialog {

    /**
     * Package-private, so outside code obtains one through Builder.
     */
    UpgradeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private OnClickListener positive;
        private OnClickListener negative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            this.positive = listener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            this.negative = listener;
            return this;
        }

        public UpgradeDialog create() {
            UpgradeDialog dialog = new UpgradeDialog(context);
            dialog.setTitle(R.string.upgrade_title);
            dialog.setMessage(message);
            // The Update button is added even with a null listener; the dialog then closes when it
            // is pressed.
            dialog.setButton(BUTTON_POSITIVE, context.getString(R.string.upgrade_update), positive);
            if (negative != null) {
                dialog.setButton(BUTTON_NEGATIVE, context.getString(R.string.upgrade_later), negative);
            } else {
                // setCancelable(false) only blocks the back key and outside touches; pressing
                // Update still dismisses the dialog after its listener runs.
                dialog.setCancelable(false);
            }
            return dialog;
        }
    }
}
