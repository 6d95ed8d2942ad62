/*
 * Runs a mock game server for each test on the fixed port that eyou_url points at, started before
 * the test and shut down after it. Its dispatcher records each request as path plus form body and
 * answers from the answers map by path without the leading slash, or with 404. Because GameApi
 * delivers results through the main looper, await idles that looper in a loop until a condition
 * holds or five seconds pass. logged searches Robolectric's captured log for a tag and text.
 */
package com.zalbezo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

/**
 * The game server on localhost:8080 (the app's eyou_url): answers by path, 404 for the rest.
 */
public abstract class ServerHarness {
    /**
     * Concurrent, because the dispatcher reads it on the server's thread while the test writes it.
     */
    protected final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /** Each request as "path form-body". */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body buffer is consumed here, so this is the only place it can be read.
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                // A request to "/login" looks up "login"; a path with no entry gets the 404.
                MockResponse answer = answers.get(request.getPath().substring(1));
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        // A fixed port, so it has to match the app's eyou_url and be free while the test runs.
        server.start(8080);
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    protected void answer(String path, String body) {
        // MockResponse defaults to status 200, so this answer counts as a success.
        answers.put(path, new MockResponse().setBody(body));
    }

    protected boolean requested(String part) {
        // A plain substring match: "/login" matches any recorded login request, whatever its body.
        return requests.stream().anyMatch(request -> request.contains(part));
    }

    /** Runs the main looper until done holds, five seconds at the most. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Runs the main-thread tasks GameApi has posted so far; without this no callback would
            // ever fire.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test once the deadline passes with the condition still false.
        assertTrue(done.getAsBoolean());
    }

    protected static boolean logged(String tag, String part) {
        // ShadowLog holds every android.util.Log call made during the test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(part));
    }
}
