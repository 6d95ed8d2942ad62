/*
 * Unity host activity that shows the splash view and starts the English SDK bridge on creation. It
 * then forwards activity results, resume and destroy to EyouSDK, each after the superclass has
 * run.
 */
package com.zalbezo.dfsg.en;

import android.content.Intent;
import android.os.Bundle;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.splash.SplashView;
import com.zalbezo.tool.LogUtil;
import com.shanggame.fblx.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        SplashView.show(this);
        LogUtil.d("EnglishGameSDK SDK MainActivity");
        EnglishGameSDK.EnglishSDKInit(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, leaving EyouSDK to pick out its
        // own.
        EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EyouSDK.getInstance().onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EyouSDK.getInstance().onResume();
    }

}
