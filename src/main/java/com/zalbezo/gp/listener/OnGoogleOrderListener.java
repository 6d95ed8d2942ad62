package com.zalbezo.gp.listener;

/**
 * Gets the raw server answer to an order, or a failure.
 */
public interface OnGoogleOrderListener {
    void onSuccess(String response);

    void onFaile();
}
