/*
 * Tests NetworkClient.upload against a local JDK HttpServer on a free port. TextPacket's header is
 * a 4-byte int holding the body length. frame builds the same layout for the replies. TextRequest
 * accepts only the reply "re:" + its text, with a matching length. Recorder logs which
 * TransferListener callback ran. upload pumps the main looper until onFinish or a 10 s deadline.
 * Each server path produces one outcome: an echo, a gzip reply, a reply that does not match, a
 * wrong content type, a hangup and an HTTP 500.
 */
package com.gallenia.libs.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.PacketWriter;
import com.gallenia.libs.network.packet.RequestPacket;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    /** Header: int body length. Body: the text. */
    public static class TextPacket extends Packet {
        public TextPacket() {
            super((short) 7);
        }

        public short getCommand() {
            return 4;
        }

        public void write(DataOutputStream pw) {
            try {
                // DataOutputStream writes the int big-endian, the same byte order frame uses.
                pw.writeInt(bodyLength);
            } catch (IOException e) {
                // Wrapped because write declares no checked exception.
                throw new RuntimeException(e);
            }
        }

        public void read(byte[] buf, int offset, int length) {
            // ByteBuffer defaults to big-endian, so this reads back what writeInt and frame put in
            // the first 4 bytes.
            bodyLength = ByteBuffer.wrap(buf, offset, length).getInt();
        }
    }

    /** Sends its text and accepts only the reply "re:" + text, framed like the request. */
    public static class TextRequest extends RequestPacket {
        final String text;
        public String reply;

        public TextRequest(String text) {
            super(new TextPacket());
            this.text = text;
        }

        public void writeBody(PacketWriter os) {
            try {
                os.write(text.getBytes("UTF-8"));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public boolean validate(byte[] buf, int offset, int length) {
            String body = new String(buf, offset, length);
            // Checks the length against the header's value as well as the text, so a reply of the
            // right length with other text is refused.
            if (length != packet.getBodyLength() || !body.equals("re:" + text)) {
                return false;
            }
            // Set only when the reply is accepted, so a refused reply leaves it null.
            reply = body;
            return true;
        }
    }

    public static byte[] frame(String text) {
        byte[] b = text.getBytes();
        // For example, frame("ping") is 8 bytes: 0, 0, 0, 4, then p, i, n, g.
        return ByteBuffer.allocate(4 + b.length).putInt(b.length).put(b).array();
    }

    /** Logs the callbacks; done once onFinish has run. */
    static class Recorder extends TransferListener {
        final StringBuilder log = new StringBuilder();
        RequestPacket packet;
        /**
         * volatile because onFinish may run on another thread while upload's loop reads it.
         */
        volatile boolean finished;

        public void onError(int code, String msg) {
            log.append("error ").append(code).append(' ');
        }

        public void reportPacket(RequestPacket response) {
            packet = response;
            log.append("packet ");
        }

        public void reportData(String dump, Packet p) {
            log.append("data ");
        }

        public void onFinish() {
            finished = true;
        }
    }

    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read by the test thread.
     */
    private volatile byte[] received;
    /**
     * Atomic because the hangup handler can run on several server threads across retries.
     */
    private final AtomicInteger hangups = new AtomicInteger();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            received = readAll(ex.getRequestBody());
            // Drops the 4-byte header, so the reply is "re:" + the body as sent.
            String text = new String(received, 4, received.length - 4);
            reply(ex, 200, "application/octet-stream", frame("re:" + text), false);
        });
        // The body is gzipped, with a Content-Encoding header, so the client must inflate it
        // before validate accepts it.
        server.createContext("/gzip", ex -> reply(ex, 200, "application/octet-stream", frame("re:zip"), true));
        // A well-formed frame whose text matches no request in these tests.
        server.createContext("/other", ex -> reply(ex, 200, "application/octet-stream", frame("re:other"), false));
        // A valid frame under a text/plain content type.
        server.createContext("/text", ex -> reply(ex, 200, "text/plain", frame("x"), false));
        // reads the request, then hangs up without a reply: every retry fails the same way
        server.createContext("/hangup", ex -> {
            hangups.incrementAndGet();
            readAll(ex.getRequestBody());
            // Closes the exchange without sending headers, so no reply is ever sent.
            ex.close();
        });
        server.createContext("/fail", ex -> reply(ex, 500, "application/octet-stream", frame("x"), false));
        server.start();
        // Reads back the port the OS chose.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body, boolean gzip)
            throws IOException {
        // Drains the request before replying, so the client's upload finishes before the response
        // arrives.
        readAll(ex.getRequestBody());
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
                z.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // A fixed length equal to the body, which after gzip is the compressed size.
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Recorder upload(String url, RequestPacket packet) throws InterruptedException {
        Recorder recorder = new Recorder();
        new NetworkClient(RuntimeEnvironment.getApplication()).upload(url, packet, recorder);
        // If the deadline passes, the recorder comes back unfinished and the log assertions fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (!recorder.finished && System.currentTimeMillis() < deadline) {
            // Listener callbacks arrive through the main looper, so it is idled on each pass, with
            // a short sleep to let the network thread run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return recorder;
    }

    @Test
    public void uploadPostsPacketBytesAndReportsDecodedReply() throws Exception {
        TextRequest request = new TextRequest("ping");
        Recorder recorder = upload(base + "/echo", request);
        assertEquals("packet ", recorder.log.toString());
        // The packet reported is the request object itself, with its reply filled in by validate.
        assertSame(request, recorder.packet);
        assertEquals("re:ping", request.reply);
        // header carries the body length, then the body follows
        assertEquals(Arrays.toString(frame("ping")), Arrays.toString(received));
    }

    @Test
    public void gzipReplyIsInflatedAndAnUnmatchedReplyGoesToReportData() throws Exception {
        assertEquals("packet ", upload(base + "/gzip", new TextRequest("zip")).log.toString());
        // A reply that validate refuses is reported through reportData rather than as an error.
        assertEquals("data ", upload(base + "/other", new TextRequest("a")).log.toString());
    }

    @Test
    public void failuresReportTheirErrorCodes() throws Exception {
        // Binds a port and closes it at once, leaving a port with nothing listening, so the
        // connect is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        // a refused connect is a SocketException, which SendRequestTask reports at once as 2000
        assertEquals("error 2000 ", upload("http://127.0.0.1:" + port + "/", new TextRequest("a")).log.toString());
        // A hangup on every try ends in error 1000 once all retries are used up.
        assertEquals("error 1000 ", upload(base + "/hangup", new TextRequest("a")).log.toString());
        // RetryHandler(5) allows 6 tries inside HttpClient, and SendRequestTask runs it 6 times
        assertEquals(36, hangups.get());
        // A 200 reply with a non-binary content type is reported as 5000.
        assertEquals("error 5000 ", upload(base + "/text", new TextRequest("a")).log.toString());
        // An HTTP 500 status is reported as 6000.
        assertEquals("error 6000 ", upload(base + "/fail", new TextRequest("a")).log.toString());
    }
}
