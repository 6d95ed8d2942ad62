package com.zalbezo.tool;

import okhttp3.Call;

/**
 * Answer of one server call, delivered on the main thread.
 */
public interface EyouCallBack {
    void onResponse(String response, int id);

    void onError(Call call, Exception e, int id);
}
