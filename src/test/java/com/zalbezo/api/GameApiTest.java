/*
 * Checks GameApi and its answer callbacks against the mock server and by feeding answers straight
 * to the callbacks. Listener calls are recorded as words in heard, and the tests compare the exact
 * sequence; stored preferences and the recorded request bodies are checked as well.
 */
package com.zalbezo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zalbezo.ServerHarness;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.listener.OnLocalListener;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameApiTest extends ServerHarness {
    private final Application app = RuntimeEnvironment.getApplication();
    private final GameApi api = new GameApi();
    /**
     * Every listener here appends to this, so one string shows both which calls happened and their
     * order.
     */
    private final StringBuilder heard = new StringBuilder();
    private final OnCheckBindPhoneListener phone = new OnCheckBindPhoneListener() {
        @Override
        public void onBound() {
            heard.append("bound ");
        }

        @Override
        public void onUnbound() {
            heard.append("unbound ");
        }

        @Override
        public void error() {
            heard.append("error ");
        }
    };

    @Test
    public void checkBindPhoneReportsBound() throws Exception {
        // status "1" with code "100" must report bound, and the form body must carry sdkuid=u7.
        answer("checkbindphone", "{\"status\":\"1\",\"code\":\"100\"}");
        api.checkBindPhone(app, "u7", phone);
        // Waits for the answer, which arrives only through the main looper.
        await(() -> heard.length() > 0);
        assertEquals("bound ", heard.toString());
        assertEquals(true, requested("/checkbindphone sdkuid=u7"));
    }

    @Test
    public void checkBindPhoneUnboundErrorAndSilentAnswers() {
        // Called directly on the test thread, with no request sent.
        CheckBindPhoneCallback callback = new CheckBindPhoneCallback(api, phone);
        callback.onResponse("{\"status\":\"0\",\"code\":\"109\"}", 0);
        callback.onResponse("{\"status\":\"0\",\"code\":\"101\"}", 0);
        callback.onResponse("{\"status\":\"1\",\"code\":\"101\"}", 0);
        callback.onResponse("not json", 0);
        // Four answers must produce exactly unbound, error, error: codes 109 and 101 with status
        // "0", then status "1" with code 101, then text that is not JSON, so one of them calls no
        // listener method.
        assertEquals("unbound error error ", heard.toString());
    }

    @Test
    public void serverErrorStatusReachesOnError() throws Exception {
        // A 500 whose body would otherwise mean bound must still end in error, since post turns
        // any non-2xx status into onError.
        answers.put("checkbindphone", new MockResponse().setResponseCode(500).setBody("{\"status\":\"1\",\"code\":\"100\"}"));
        api.checkBindPhone(app, "u7", phone);
        await(() -> heard.length() > 0);
        assertEquals("error ", heard.toString());
    }

    @Test
    public void activeInfoStoresNothingUnlessStatusOneButSetsTokenFlag() {
        // With nutoken already "1", even a rejected answer must store tokenf "1".
        SharedPreferencesUtils.setParam(app, "nutoken", "1");
        OnActiveListener listener = (fb, morePay, fbEffect, eval) -> heard.append("success");
        new ActiveInfoCallback(api, app, listener).onResponse("{\"Status\":\"0\",\"fbflag\":\"1\"}", 0);
        assertEquals("1", SharedPreferencesUtils.getParam(app, "tokenf", null));
        // Status "0" must store none of the answer's switches and must not call the listener; note
        // the capital S in "Status".
        assertNull(SharedPreferencesUtils.getParam(app, "fbflag", null));
        assertEquals("", heard.toString());
    }

    @Test
    public void localListenerFailsOnStatusZeroAndMarksLocal() {
        new LocalListenerCallback(api, app, new OnLocalListener() {
            @Override
            public void onSuccess(String continentId) {
                heard.append("success");
            }

            @Override
            public void onFaile(String mess) {
                heard.append("faile ").append(mess);
            }
        }).onResponse("{\"Status\":\"0\"}", 0);
        // A local-currency answer with Status "0" must call onFaile with "1" and store localc as
        // "1".
        assertEquals("faile 1", heard.toString());
        assertEquals("1", SharedPreferencesUtils.getParam(app, "localc", null));
    }
}
