package com.zalbezo.gp.listener;

/**
 * Told whether the permission was granted or refused.
 */
public interface OnPermissionListener {
    void onSuccess();

    void onFail();
}
