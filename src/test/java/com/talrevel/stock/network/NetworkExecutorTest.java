package com.talrevel.stock.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.request.NetworkRequest;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkExecutorTest {

    private BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = BackendServer.start(BackendServer.settingPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void leavesTheBodyTextInTheRequest() throws Throwable {
        NetworkRequest request = new NetworkRequest(807, Collections.singletonList(new KeyValueData("type", 1)), true);

        executeInBackground(request);

        String version = JsonParser.parseString((String) request.getData()).getAsJsonObject()
                .getAsJsonObject("agreement").get("version").getAsString();
        assertEquals("1", version);
    }

    @Test
    public void throwsTheHttpFailure() {
        try {
            executeInBackground(new NetworkRequest(1, null));
            fail("no failure");
        } catch (Throwable e) {
            assertTrue(e.toString(), e instanceof IOException && e.getMessage().contains("404"));
        }
    }

    /** Callers run it off the main thread, whose looper delivers HttpRequester's answer meanwhile. */
    private static void executeInBackground(NetworkRequest request) throws Throwable {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread caller = new Thread(() -> {
            try {
                NetworkExecutor.execute(request);
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        caller.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (caller.isAlive()) {
            if (System.currentTimeMillis() > deadline) {
                fail("no answer within 5 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (failure.get() != null) {
            throw failure.get();
        }
    }
}
