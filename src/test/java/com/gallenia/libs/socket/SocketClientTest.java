/*
 * Drives a socket client against a loopback server thread and records every listener and callback
 * event in one shared log. The peer reads two length-prefixed request frames, then answers the
 * second before the first. The test checks that each reply is reported with an onFinish after it,
 * and that close ends with a disconnect. Two latches gate the test thread: one waits for the
 * connection, the other for both onFinish calls. A second case sends with no connection and
 * expects error 1000 followed by finish.
 */
package com.gallenia.libs.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gallenia.libs.network.NetworkClientTest;
import com.gallenia.libs.network.NetworkClientTest.TextRequest;
import com.gallenia.libs.network.packet.RequestPacket;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames as in NetworkClientTest: int body length, then the body. */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    /**
     * Thread-safe list, since callbacks may add to it from threads other than the test thread that
     * reads it at the end.
     */
    private final List<String> log = new CopyOnWriteArrayList<String>();
    private final CountDownLatch connected = new CountDownLatch(1);
    /**
     * Counted down once per onFinish; two requests give two finishes.
     */
    private final CountDownLatch replies = new CountDownLatch(2);

    private SocketClient client() {
        SocketClient client = new SocketClient();
        client.setListener(new SocketListener() {
            public void onConnected(String host, int port) {
                connected.countDown();
            }

            public void onDisconnected() {
                log.add("disconnected");
            }
        });
        client.setCallback(new SocketCallback() {
            public void reportPacket(RequestPacket response) {
                log.add(((TextRequest) response).reply);
            }

            public void onError(int code, String msg) {
                log.add("error " + code);
            }

            public void onFinish() {
                log.add("finish");
                replies.countDown();
            }
        });
        return client;
    }

    @Test
    public void repliesAreMatchedToTheirPendingRequests() throws Exception {
        // Port 0 lets the system pick a free port, read back via getLocalPort; backlog 1 and the
        // loopback address keep it to this one client.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread peer = new Thread(() -> {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                String[] texts = new String[2];
                for (int i = 0; i < 2; i++) {
                    // Each request frame is a big-endian int length followed by that many body
                    // bytes.
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    texts[i] = new String(body);
                }
                // answers the second request first, once the client has kept it as pending (it does so
                // after the write); the client reads each arrival as one reply
                Thread.sleep(1000);
                OutputStream out = s.getOutputStream();
                out.write(NetworkClientTest.frame("re:" + texts[1]));
                Thread.sleep(1000);
                out.write(NetworkClientTest.frame("re:" + texts[0]));
                // Holds the connection open past the test's own close, so the disconnect is not
                // caused by the peer hanging up first.
                Thread.sleep(5000);
            } catch (Exception ignored) {
            }
        });
        peer.start();

        SocketClient client = client();
        client.connect("127.0.0.1", server.getLocalPort());
        assertTrue(connected.await(20, TimeUnit.SECONDS));
        assertTrue(client.isConnected());
        client.sendRequest(new TextRequest("a"));
        client.sendRequest(new TextRequest("b"));
        assertTrue(replies.await(20, TimeUnit.SECONDS));
        client.close();

        // Replies arrive b then a, each followed by its finish; disconnected comes last, from
        // close.
        assertEquals("[re:b, finish, re:a, finish, disconnected]", log.toString());
        assertFalse(client.isConnected());
        server.close();
    }

    @Test
    public void sendingBeforeConnectReports1000() {
        // No connect was called, so the send fails at once with code 1000 and still ends with
        // finish.
        client().sendRequest(new TextRequest("a"));
        assertEquals("[error 1000, finish]", log.toString());
    }
}
