/*
 * Gives Java code the activity Unity currently records as its current one.
 */
package com.shanggame.fblx.common;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class Utils {
    public static Activity GetActivity() {
        return UnityPlayer.currentActivity;
    }
}
