package com.zalbezo.gp.listener;

/**
 * Receives a continent id from the local-currency request, or a failure message.
 */
public interface OnLocalListener {
    void onSuccess(String continentId);

    void onFaile(String mess);
}
