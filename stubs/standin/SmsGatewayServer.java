/*
 * Stand-in for the broker's SMS gateway, which cannot be had. The trade module POSTs gateway frames
 * (cn.ixrira.data.pkg.protocol.EncryptedPacket) to http://host:port with Content-Type
 * application/octet-stream and takes only replies of exactly that type: a 20-byte header (short
 * 18888, short function id, int session 0, int version 1, int sequence 0, int body length) and a
 * body [CRC-32 of the rest][GBK JSON] zero-padded to 24 bytes and encrypted with ByteCipher under
 * the gateway key, which the tree holds as 24 zero bytes. A reply's header carries the length of
 * its JSON.
 *
 * 9500 makes a six-digit code for the phone, keeps it and "sends" it (prints it; the reply also
 * carries it, which debug builds fill in); 9501 checks the code and binds the phone; 9601 answers
 * the server list and its version: the bundled cn/ixrira/data/serverlist.txt, whose "sms" entry also
 * gives this server's port. State lives in memory.
 */
package standin;

import cn.ixrira.data.crypto.ByteCipher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SmsGatewayServer {

    private static final Charset GBK = Charset.forName("GBK");
    private static final byte[] KEY = new byte[24];

    private final HttpServer server;
    private final Map<String, String> codes = new HashMap<>(); // phone -> code sent and not yet used
    private final Random random = new Random();

    private SmsGatewayServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static SmsGatewayServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SmsGatewayServer gateway = new SmsGatewayServer(server);
        server.createContext("/", exchange -> TradeServer.serve(exchange, gateway::answer));
        server.start();
        return gateway;
    }

    public static void main(String[] args) throws IOException {
        SmsGatewayServer gateway = start(TradeServer.settingPort("sms"));
        System.out.println("stand-in SMS gateway on port " + gateway.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent to the phone and not yet used, as the phone's SMS inbox shows it; null if none. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    private synchronized byte[] answer(byte[] frame) throws IOException {
        ByteBuffer head = ByteBuffer.wrap(frame);
        if (frame.length < 44 || head.getShort() != 18888 || (frame.length - 20) % 24 != 0) {
            return null;
        }
        short funcId = head.getShort();
        byte[] body = Arrays.copyOfRange(frame, 20, frame.length);
        ByteCipher.decrypt(body, 0, body.length, KEY);
        if (ByteBuffer.wrap(body).getInt() != TradeServer.crc(body, 4, body.length - 4)) {
            return reply(funcId, result("-1", "数据校验失败"));
        }
        int end = body.length;
        while (end > 4 && body[end - 1] == 0) {
            end--;
        }
        JsonObject in = JsonParser.parseString(new String(body, 4, end - 4, GBK)).getAsJsonObject();
        String phone = TradeServer.str(in, "phone");
        JsonObject out;
        if (funcId == 9500) {
            if (!phone.matches("1\\d{10}")) {
                out = result("-1", "请输入正确的手机号码");
                out.addProperty("yzm", "");
            } else {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("stand-in SMS to " + phone + ": 验证码 " + code);
                out = result("0", "验证码已发送，请注意查收");
                out.addProperty("yzm", code);
            }
            out.addProperty("funcid", "9500");
        } else if (funcId == 9501) {
            String code = codes.get(phone);
            if (code == null) {
                out = result("-1", "请先获取验证码");
            } else if (!code.equals(TradeServer.str(in, "yzm"))) {
                out = result("-1", "验证码错误，请重新输入");
            } else {
                codes.remove(phone);
                out = result("0", "手机号码绑定成功");
            }
        } else if (funcId == 9601) {
            JsonObject list = TradeServer.bundledList();
            out = result("0", "");
            out.add("version", list.get("version"));
            out.add("list", list.get("list"));
        } else {
            out = result("-1", "不支持的功能号:" + funcId);
        }
        return reply(funcId, out);
    }

    private static JsonObject result(String code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result;
    }

    private static byte[] reply(short funcId, JsonObject out) {
        byte[] json = out.toString().getBytes(GBK);
        byte[] body = new byte[TradeServer.padded(json.length + 4)];
        System.arraycopy(json, 0, body, 4, json.length);
        ByteBuffer.wrap(body).putInt(TradeServer.crc(body, 4, body.length - 4));
        ByteCipher.encrypt(body, 0, body.length, KEY);
        return ByteBuffer.allocate(20 + body.length).putShort((short) 18888).putShort(funcId).putInt(0).putInt(1)
                .putInt(0).putInt(json.length).put(body).array();
    }
}
