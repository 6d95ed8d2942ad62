package com.zalbezo.gp.listener;

/**
 * Receives the four display switches once an active-info answer is accepted.
 */
public interface OnActiveListener {
    void onSuccess(boolean isFbShow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow);
}
