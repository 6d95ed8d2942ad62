/*
 * Gate that asks EyouPermission to obtain permissions before the game starts. On success it starts
 * MainActivity, copying over any extras from its own launching intent, and finishes itself. On
 * failure it only logs, so this activity stays open and MainActivity is never started.
 */
package com.zalbezo.dfsg.en;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.permission.EyouPermission;
import com.zalbezo.tool.LogUtil;

public class PermissionActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d("EnglishGameSDK Permission Create");
        EyouPermission.init(this, new OnPermissionListener() {
            @Override
            public void onSuccess() {
                // runOnUiThread puts the start and finish on the main thread, whatever thread
                // reports success.
                PermissionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("EnglishGameSDK Permission Run");
                        Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
                        Bundle bundle = PermissionActivity.this.getIntent().getExtras();
                        // getExtras returns null when the launching intent has no extras, in which
                        // case nothing is copied.
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        PermissionActivity.this.startActivity(intent);
                        PermissionActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFail() {
                LogUtil.d("EnglishGameSDK Permission Failed");

            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.d("EnglishGameSDK Permission Restore");
    }


}
