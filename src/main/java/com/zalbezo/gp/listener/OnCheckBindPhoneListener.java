package com.zalbezo.gp.listener;

/**
 * Reports a phone-binding check as bound, unbound or failed.
 */
public interface OnCheckBindPhoneListener {
    void onBound();

    void onUnbound();

    void error();
}
