/*
 * Receives the logged-in sdkuid, or why the login failed.
 */
package com.zalbezo.gp.listener;

public interface OnLoginListener {
    void onLoginSuccessful(String sdkuid);

    void onLoginFailed(String result);
}
