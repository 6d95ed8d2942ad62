package com.zalbezo.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbezo.dfsg.en.R;

/**
 * Lays the splash image over the whole screen and takes it away after two seconds.
 */
public class SplashView {
    private static final long DURATION_MS = 2000;

    public static void show(Activity activity) {
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.splash);
        view.setBackgroundColor(0xff203060);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.postDelayed(() -> ((ViewGroup) view.getParent()).removeView(view), DURATION_MS);
    }
}
