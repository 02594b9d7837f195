/*
 * Tests HttpRequester against a local BackendServer that is started before each test and stopped
 * after it. The tests cover four paths: a typed answer parsed into a class, the raw body text, an
 * HTTP error or refused connection reaching the error callback, and the variant without an error
 * handler. Answers arrive asynchronously, so every test polls with waitFor, which also drains the
 * Robolectric main looper so callbacks posted there can run. A test that stops the server sets the
 * field to null so teardown skips it, and RxJavaPlugins is reset because one test installs a
 * global error handler.
 */
package com.talrevel.stock.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrevel.stock.data.entity.KeyValueData;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    /** The shape of the 519 answer (the app's EntranceData). */
    static class Entrance {
        DkInfo dkInfo;

        static class DkInfo {
            /**
             * Read by the typed test, which expects 2 for a token listed under "dkBuyers" on the
             * server.
             */
            int status;
        }
    }

    /**
     * Started fresh for each test; null once a test has stopped it itself.
     */
    private BackendServer server;

    @Before
    public void startServer() throws IOException {
        // HttpRequester reads its base URL from server.properties, so the stand-in listens there.
        server = BackendServer.start(BackendServer.settingPort());
    }

    @After
    public void stopServer() {
        // Two tests stop the server and null this field, so teardown must not stop it a second
        // time.
        if (server != null) {
            server.stop();
        }
        // The last test installs a global RxJava error handler; without this reset it would stay
        // active in later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void typedAnswerIsParsedAndDeliveredOnTheMainThread() {
        AtomicReference<Entrance> answer = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // The typed test's assertion of status 2 rests on this token being registered under
        // "dkBuyers" before the request is made.
        server.put("dkBuyers", Collections.singletonList("dk-buyer-token"));
        List<KeyValueData> params = Arrays.asList(new KeyValueData("userToken", "dk-buyer-token"),
                new KeyValueData("innercode", ""));
        // Any error fails the test with the error's text, so a broken request shows why instead of
        // timing out in waitFor.
        HttpRequester.request(519, params, Entrance.class, entrance -> {
            thread.set(Thread.currentThread());
            answer.set(entrance);
        }, e -> fail(e.toString()));

        waitFor(() -> answer.get() != null);
        assertEquals(2, answer.get().dkInfo.status);
        // Comparing with the main looper's thread proves the callback was posted to the main
        // thread rather than run on the network thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void rawFormDeliversTheBodyText() {
        AtomicReference<Object> body = new AtomicReference<>();
        // This overload takes no result class, so the body arrives as an Object, which is cast to
        // String and parsed below.
        List params = new ArrayList();
        params.add(new KeyValueData("type", 1));
        HttpRequester.request(807, params, body::set, e -> fail(e.toString()));

        waitFor(() -> body.get() != null);
        JsonObject agreement = JsonParser.parseString((String) body.get()).getAsJsonObject().getAsJsonObject("agreement");
        assertEquals("1", agreement.get("version").getAsString());
    }

    @Test
    public void httpErrorAndUnreachableServerReachOnError() {
        AtomicReference<Throwable> notFound = new AtomicReference<>();
        // Request number 1 is expected to get an HTTP 404, and the error's message must carry that
        // status code.
        HttpRequester.request(1, null, Entrance.class, entrance -> fail("answered"), notFound::set);
        waitFor(() -> notFound.get() != null);
        assertTrue(notFound.get().getMessage(), notFound.get().getMessage().contains("404"));

        // Stopping the server makes the next request's connection fail. Nulling the field keeps
        // teardown from stopping it again.
        server.stop();
        server = null;
        AtomicReference<Throwable> refused = new AtomicReference<>();
        HttpRequester.request(799, null, body -> fail("answered"), refused::set);
        waitFor(() -> refused.get() != null);
        // The refused connection must reach onError as a ConnectException itself, not wrapped in
        // another exception.
        assertTrue(refused.get().toString(), refused.get() instanceof ConnectException);
    }

    @Test
    public void requestNoErrorHandlerSwallowsTheFailure() {
        server.stop();
        server = null;
        AtomicReference<Throwable> unhandled = new AtomicReference<>();
        // Records anything RxJava routes to its global handler, so the test can prove nothing
        // escaped there.
        RxJavaPlugins.setErrorHandler(unhandled::set);
        AtomicReference<Entrance> answer = new AtomicReference<>();

        Disposable request = HttpRequester.requestNoErrorHandler(519, null, Entrance.class, answer::set);
        // With the server down the request fails. Its Disposable becoming disposed marks the end
        // of the stream, after which no answer and no global error may have arrived.
        waitFor(request::isDisposed);
        assertNull(answer.get());
        assertNull(unhandled.get());
    }

    private static void waitFor(BooleanSupplier done) {
        // The whole wait is bounded at 5 seconds, so a request that never answers fails the test
        // instead of hanging it.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("no answer within 5 s");
            }
            // Under Robolectric, tasks posted to the main looper run only when it is idled, so
            // main-thread callbacks would never fire without this call.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep gives the background network thread time to progress between
                // polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
