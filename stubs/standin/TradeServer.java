/*
 * Stand-in for the broker's trade server, which cannot be had. The trade module (cn.ixrira.data:
 * TradeManager, TradeBaseProtocol) POSTs binary frames to http://host:port with Content-Type
 * application/octet-stream and takes only replies of exactly that type. A frame is a 14-byte outer
 * header ("HTCOMSH\0", int total length, short status), a 72-byte inner header encrypted with
 * ByteCipher.prepareKey's key (replies: initKey's key) and a body padded to 24 bytes: plain
 * (protocol type 0), encrypted with the same key (2), or with the body key derived from a session
 * key that the client RSA-encrypts with this server's public key and appends (4).
 *
 * It serves 1017 (connect: answers the RSA key pair it makes at start), 3001 and 3061 (login),
 * 3003 (change password), 3229 (bank list), 3225 (bank balance), 3023 (transfer in and out) and
 * 3221 (transfer records, paged and filtered by date). Accounts, banks and records live in memory,
 * loaded at start from stubs/standin/trade-data.json (a path relative to the project root); the
 * port is the one of the "trade" entry of the bundled server list cn/ixrira/data/serverlist.txt.
 */
package standin;

import cn.ixrira.data.crypto.ByteCipher;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class TradeServer {

    private static final String DATA_FILE = "stubs/standin/trade-data.json";
    static final Charset GB2312 = Charset.forName("GB2312");
    private static final String[] SEC_HEAD = {"client_id", "sec_account_name", "market_code", "market_name",
            "sec_account", "fund_account", "sec_account_type", "main_account_flag", "seat_no", "stockholder_rigth", "usable"};
    private static final String[] BANK_HEAD = {"bank_code", "bank_name", "bank_account", "currency", "currency_name",
            "fund_account", "chk_bkpwd_in", "chk_fundpwd_in", "chk_bkpwd_out", "chk_fundpwd_out", "chk_bkpwd_qry",
            "chk_fundpwd_qry", "3rd_transable"};
    private static final String[] RECORD_HEAD = {"serial_no", "occur_date", "occur_time", "business_name", "bank_code",
            "bank_name", "currency_name", "transfer_balance", "note"};

    private final HttpServer server;
    private final JsonObject data;
    private final KeyPair rsa;
    private final Set<String> loggedIn = new HashSet<>(); // client ids with a session
    private long replySeq = 0;
    private int serial = 200000;

    private TradeServer(HttpServer server, JsonObject data, KeyPair rsa) {
        this.server = server;
        this.data = data;
        this.rsa = rsa;
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static TradeServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        KeyPair rsa;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024); // the client sends only a 128-byte RSA segment
            rsa = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        TradeServer trade = new TradeServer(server, data, rsa);
        server.createContext("/", exchange -> serve(exchange, trade::answer));
        server.start();
        return trade;
    }

    /** The bundled server list, the app's setting for the sms and trade servers. */
    static JsonObject bundledList() throws IOException {
        try (InputStream in = TradeServer.class.getResourceAsStream("/cn/ixrira/data/serverlist.txt")) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** The port of the first entry of this type ("sms" or "trade") in the bundled server list. */
    public static int settingPort(String type) throws IOException {
        for (JsonElement entry : bundledList().getAsJsonArray("list")) {
            if (type.equals(entry.getAsJsonObject().get("type").getAsString())) {
                String server = entry.getAsJsonObject().get("server").getAsString();
                return Integer.parseInt(server.substring(server.indexOf(':') + 1));
            }
        }
        throw new IOException("no " + type + " server in serverlist.txt");
    }

    public static void main(String[] args) throws IOException {
        TradeServer trade = start(settingPort("trade"));
        System.out.println("stand-in trade server on port " + trade.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers a frame, or null for what is not one. */
    interface FrameAnswerer {
        byte[] answer(byte[] frame) throws IOException;
    }

    /** Answers a POSTed frame with an octet-stream reply (this server's and the SMS gateway's); no frame is 400. */
    static void serve(HttpExchange exchange, FrameAnswerer answerer) throws IOException {
        byte[] request;
        try (InputStream in = exchange.getRequestBody()) {
            request = readAll(in);
        }
        byte[] reply = answerer.answer(request);
        if (reply == null) { // not a frame
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The 72-byte inner header; the byte-swapped form (little-endian) is what its CRC covers. */
    static class Header {
        byte version = 1, protocolType, compressType;
        int bodyLength, paddedLength;
        short extraLength;
        byte flag;
        int sequence;
        long timestamp;
        int sessionId;
        long requestId;
        byte keyType = 1, msgType, reserved, accountIndex;
        int functionId, encryptMode, headerChecksum, bodyChecksum;

        static Header read(byte[] b) {
            ByteBuffer in = ByteBuffer.wrap(b);
            Header h = new Header();
            h.version = in.get();
            h.protocolType = in.get();
            h.compressType = in.get();
            h.bodyLength = in.getInt();
            h.paddedLength = in.getInt();
            h.extraLength = in.getShort();
            h.flag = in.get();
            h.sequence = in.getInt();
            h.timestamp = in.getLong();
            h.sessionId = in.getInt();
            h.requestId = in.getLong();
            h.keyType = in.get();
            h.msgType = in.get();
            h.reserved = in.get();
            h.accountIndex = in.get();
            h.functionId = in.getInt();
            h.encryptMode = in.getInt();
            h.headerChecksum = in.getInt();
            h.bodyChecksum = in.getInt();
            return h;
        }

        byte[] bytes(ByteOrder order) {
            ByteBuffer out = ByteBuffer.allocate(72).order(order);
            out.put(version).put(protocolType).put(compressType).putInt(bodyLength).putInt(paddedLength)
                    .putShort(extraLength).put(flag).putInt(sequence).putLong(timestamp).putInt(sessionId)
                    .putLong(requestId).put(keyType).put(msgType).put(reserved).put(accountIndex)
                    .putInt(functionId).putInt(encryptMode).putInt(headerChecksum).putInt(bodyChecksum);
            return out.array(); // the last 14 bytes stay zero
        }
    }

    /** The CRC-32 of the protocol: polynomial 0xEDB88320, starting from 0, no final XOR. */
    static int crc(byte[] b, int offset, int length) {
        int c = 0;
        for (int i = offset; i < offset + length; i++) {
            c ^= b[i] & 0xff;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xEDB88320 : c >>> 1;
            }
        }
        return c;
    }

    static int padded(int length) {
        return (length + 23) / 24 * 24;
    }

    static byte[] key(boolean send) {
        byte[] key = new byte[24];
        if (send) {
            ByteCipher.prepareKey(key);
        } else {
            ByteCipher.initKey(key);
        }
        return key;
    }

    /** Reads one request frame and builds the reply frame; null when it is not a trade frame. */
    private synchronized byte[] answer(byte[] frame) {
        if (frame.length < 86 || !"HTCOMSH".equals(new String(frame, 0, 7, StandardCharsets.US_ASCII))) {
            return null;
        }
        byte[] head = Arrays.copyOfRange(frame, 14, 86);
        ByteCipher.decrypt(head, 0, 72, key(true));
        Header request = Header.read(head);
        // The header CRC is not held against the request: the client computes it over the checksum
        // field as it stands, so a frame re-sent after a failover carries a CRC over the old one.
        if (86 + (request.protocolType == 0 ? request.bodyLength : request.paddedLength + request.extraLength)
                > frame.length || request.bodyLength > request.paddedLength) {
            return null;
        }
        byte replyType = request.protocolType;
        byte[] replyKey = key(false);
        byte[] body = Arrays.copyOfRange(frame, 86, 86 + request.paddedLength);
        if (request.protocolType == 4 && request.extraLength > 0) {
            byte[] sessionKey = rsaDecrypt(Arrays.copyOfRange(frame, 86 + request.paddedLength,
                    86 + request.paddedLength + request.extraLength));
            if (sessionKey == null) {
                return reply(request, (byte) 2, replyKey, -1, json(error("会话密钥无法解开，请重新连接")));
            }
            replyKey = bodyKey(sessionKey);
            ByteCipher.decrypt(body, 0, body.length, replyKey);
        } else if (request.protocolType != 0) {
            replyType = 2;
            ByteCipher.decrypt(body, 0, body.length, key(true));
        }
        body = Arrays.copyOf(body, request.bodyLength);
        if (body.length > 0 && crc(body, 0, body.length) != request.bodyChecksum) {
            return reply(request, replyType, replyKey, -1, json(error("包体校验失败")));
        }
        if (request.functionId == 1017) {
            return connect(request, body);
        }
        JsonObject in;
        try {
            in = JsonParser.parseString(new String(body, GB2312)).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(request, replyType, replyKey, -1, json(error("请求包体不是JSON")));
        }
        JsonObject out = business(request.functionId, in);
        if (out == null) {
            return reply(request, replyType, replyKey, -1, json(error("不支持的功能号:" + request.functionId)));
        }
        return reply(request, replyType, replyKey, 0, json(out));
    }

    private static JsonObject error(String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("msg", msg);
        error.addProperty("extend_data", "");
        return error;
    }

    private static byte[] json(JsonObject object) {
        return object.toString().getBytes(GB2312);
    }

    private byte[] reply(Header request, byte protocolType, byte[] key, int encryptMode, byte[] body) {
        return reply(request, protocolType, key, encryptMode, body, (byte) 0x4A);
    }

    private byte[] reply(Header request, byte protocolType, byte[] key, int encryptMode, byte[] body, byte msgType) {
        Header h = new Header();
        h.protocolType = protocolType;
        h.bodyLength = body.length;
        h.paddedLength = padded(body.length);
        h.timestamp = System.currentTimeMillis() / 1000;
        h.sessionId = request.sessionId; // the client matches its reply on this and the function id
        h.requestId = ++replySeq;
        h.msgType = msgType;
        h.accountIndex = request.accountIndex;
        h.functionId = request.functionId;
        h.encryptMode = encryptMode;
        h.bodyChecksum = crc(body, 0, body.length);
        h.headerChecksum = crc(h.bytes(ByteOrder.LITTLE_ENDIAN), 0, 72);
        byte[] head = h.bytes(ByteOrder.BIG_ENDIAN);
        ByteCipher.encrypt(head, 0, 72, key(false));
        byte[] padded = Arrays.copyOf(body, h.paddedLength);
        if (protocolType != 0) {
            ByteCipher.encrypt(padded, 0, padded.length, key);
        }
        ByteBuffer out = ByteBuffer.allocate(86 + padded.length);
        out.put("HTCOMSH\0".getBytes(StandardCharsets.US_ASCII)).putInt(86 + padded.length).putShort((short) 0);
        return out.put(head).put(padded).array();
    }

    /** RSA without a padding scheme, then PKCS#1 v1.5 unpadding when the block has it. */
    private byte[] rsaDecrypt(byte[] block) {
        RSAPrivateKey key = (RSAPrivateKey) rsa.getPrivate();
        byte[] m = new BigInteger(1, block).modPow(key.getPrivateExponent(), key.getModulus()).toByteArray();
        byte[] plain = new byte[128];
        if (m.length > 128) {
            return null;
        }
        System.arraycopy(m, 0, plain, 128 - m.length, m.length);
        if (plain[0] == 0 && plain[1] == 2) {
            for (int i = 2; i < 128; i++) {
                if (plain[i] == 0) {
                    plain = Arrays.copyOfRange(plain, i + 1, 128);
                    break;
                }
            }
        } else {
            plain = Arrays.copyOfRange(plain, 128 - 24, 128);
        }
        return plain.length == 24 ? plain : null;
    }

    /** The body key both sides derive from the 24 hex characters of the session key. */
    static byte[] bodyKey(byte[] sessionKey) {
        byte[] raw = new byte[24];
        int n = 0;
        for (; n < 24 && n * 2 < 23; n++) {
            raw[n] = (byte) ((hexValue(sessionKey[n * 2]) << 4) + hexValue(sessionKey[n * 2 + 1]));
        }
        byte[] key = sessionKey.clone();
        for (int i = 1, j = n - 1; i < n; i += 2, j--) {
            key[i - 1] = (byte) (~raw[i - 1] ^ raw[i]);
            key[i] = (byte) (raw[j] ^ raw[i - 1]);
        }
        for (int i = 13, j = 1; i < n * 2; i += 2) {
            key[i - 1] = (byte) (raw[j - 1] ^ raw[j]);
            j++;
            key[i] = (byte) (raw[j - 2] ^ raw[j]);
        }
        return key;
    }

    private static int hexValue(byte c) {
        return (byte) (c >= 'A' ? c - 'A' + 10 : c - '0');
    }

    /** 1017: the binary body names the device and the typed account; the reply carries the RSA key. */
    private byte[] connect(Header request, byte[] body) {
        if (body.length < 183) { // int, int, 32, int, int, 8, 32, 16, 16, 24, 32, byte, 3 shorts
            byte[] msg = "连接请求格式错误".getBytes(GB2312);
            byte[] prefixed = ByteBuffer.allocate(2 + msg.length).putShort((short) msg.length).put(msg).array();
            return reply(request, (byte) 2, key(false), -1, prefixed, (byte) 0x42);
        }
        RSAPublicKey key = (RSAPublicKey) rsa.getPublic();
        byte[] modulus = key.getModulus().toString(16).toUpperCase().getBytes(StandardCharsets.US_ASCII);
        byte[] exponent = key.getPublicExponent().toString(16).toUpperCase().getBytes(StandardCharsets.US_ASCII);
        byte[] seed = new byte[4];
        new Random().nextBytes(seed);
        ByteBuffer out = ByteBuffer.allocate(8 + 8 + modulus.length + exponent.length);
        out.put((byte) 1).put((byte) 0) // message type and subtype
                .put((byte) 4) // protocol type of the JSON requests to come: body key
                .put((byte) 1) // flags: append the RSA-encrypted session key
                .put(seed).putShort((short) 0).putShort((short) 0)
                .putShort((short) modulus.length).put(modulus).putShort((short) exponent.length).put(exponent);
        return reply(request, (byte) 2, key(false), 0, out.array(), (byte) 0x42);
    }

    private JsonObject business(int functionId, JsonObject in) {
        switch (functionId) {
            case 3001:
            case 3061:
                return login(in);
            case 3003:
            case 3023:
            case 3221:
            case 3225:
            case 3229:
                JsonObject account = find("client_id", str(in, "client_id"));
                if (account == null || !loggedIn.contains(str(in, "client_id"))) {
                    return table(functionId, "-1", "您未登录或会话已失效，请重新登录", null, null, false, 0);
                }
                Map<String, String> row = firstRow(in);
                if (functionId == 3003) {
                    return changePassword(account, row);
                } else if (functionId == 3023) {
                    return transfer(account, row);
                } else if (functionId == 3221) {
                    return records(account, row, str(in, "begin_pos_str"));
                } else if (functionId == 3225) {
                    return bankBalance(account, row);
                }
                return bankList(account);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject in) {
        String loginAccount = str(in, "login_account");
        JsonObject account = find("login_account", loginAccount);
        JsonObject out = new JsonObject();
        out.addProperty("login_account", loginAccount);
        if (account == null || !str(account, "account_type").equals(str(in, "account_type"))) {
            out.addProperty("code", "-1");
            out.addProperty("msg", "账号不存在");
            return out;
        }
        if (!str(account, "auth_pwd").equals(str(in, "auty_pwd")) || !str(account, "trade_pwd").equals(str(in, "trade_pwd"))) {
            out.addProperty("code", "-1");
            out.addProperty("msg", str(account, "auth_pwd").equals(str(in, "auty_pwd")) ? "交易密码错误" : "通讯密码错误");
            return out;
        }
        loggedIn.add(str(account, "client_id"));
        out.addProperty("code", "0");
        out.addProperty("msg", "登录成功");
        for (String key : new String[]{"branch_no", "client_id", "client_name", "id_no", "id_type", "id_type_name",
                "main_fund_account", "login_str"}) {
            out.addProperty(key, str(account, key));
        }
        List<String[]> rows = new ArrayList<>();
        for (JsonElement element : account.getAsJsonArray("sec_accounts")) {
            JsonObject sec = element.getAsJsonObject().deepCopy();
            sec.addProperty("client_id", str(account, "client_id"));
            sec.addProperty("fund_account", str(account, "main_fund_account"));
            rows.add(cells(sec, SEC_HEAD));
        }
        out.add("head", array(SEC_HEAD));
        out.add("data", rows(rows));
        return out;
    }

    private JsonObject changePassword(JsonObject account, Map<String, String> row) {
        String field = "T".equals(row.get("pwd_type")) ? "trade_pwd"
                : "C".equals(row.get("pwd_type")) ? "fund_pwd" : "A".equals(row.get("pwd_type")) ? "auth_pwd" : null;
        if (field == null) {
            return table(3003, "-1", "密码类型错误", null, null, false, 0);
        }
        if (!str(account, field).equals(row.get("org_pwd"))) {
            return table(3003, "-1", "原密码错误", null, null, false, 0);
        }
        String newPwd = row.get("new_pwd");
        if (newPwd == null || newPwd.isEmpty()) {
            return table(3003, "-1", "新密码不能为空", null, null, false, 0);
        }
        account.addProperty(field, newPwd);
        return table(3003, "0", "密码修改成功", null, null, false, 0);
    }

    private JsonObject bankList(JsonObject account) {
        List<String[]> rows = new ArrayList<>();
        for (JsonElement element : account.getAsJsonArray("banks")) {
            JsonObject bank = element.getAsJsonObject().deepCopy();
            bank.addProperty("fund_account", str(account, "main_fund_account"));
            bank.addProperty("3rd_transable", str(account, "fund_balance"));
            rows.add(cells(bank, BANK_HEAD));
        }
        return table(3229, "0", "查询成功", BANK_HEAD, rows, false, rows.size());
    }

    /** Why this use (in, out, qry) of the bank is refused: no such bank, or a password its flags ask for; else null. */
    private static String checkBank(JsonObject account, JsonObject bank, Map<String, String> row, String use) {
        if (bank == null) {
            return "银行账号不存在";
        }
        if ("1".equals(str(bank, "chk_bkpwd_" + use)) && !str(bank, "bank_pwd").equals(row.get("bank_pwd"))) {
            return "银行密码错误";
        }
        if ("1".equals(str(bank, "chk_fundpwd_" + use)) && !str(account, "fund_pwd").equals(row.get("fund_pwd"))) {
            return "资金密码错误";
        }
        return null;
    }

    private static JsonObject bank(JsonObject account, Map<String, String> row) {
        for (JsonElement element : account.getAsJsonArray("banks")) {
            JsonObject bank = element.getAsJsonObject();
            if (str(bank, "bank_code").equals(row.get("bank_code"))
                    && str(bank, "bank_account").equals(row.get("bank_account"))) {
                return bank;
            }
        }
        return null;
    }

    private JsonObject bankBalance(JsonObject account, Map<String, String> row) {
        JsonObject bank = bank(account, row);
        String refused = checkBank(account, bank, row, "qry");
        if (refused != null) {
            return table(3225, "-1", refused, null, null, false, 0);
        }
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{str(bank, "balance")});
        return table(3225, "0", str(bank, "bank_name") + "余额:" + str(bank, "balance") + "元",
                new String[]{"bank_balance"}, rows, false, 1);
    }

    private JsonObject transfer(JsonObject account, Map<String, String> row) {
        boolean in = "I".equals(row.get("transfer_type"));
        if (!in && !"O".equals(row.get("transfer_type"))) {
            return table(3023, "-1", "转账类型错误", null, null, false, 0);
        }
        JsonObject bank = bank(account, row);
        String refused = checkBank(account, bank, row, in ? "in" : "out");
        if (refused != null) {
            return table(3023, "-1", refused, null, null, false, 0);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(row.get("transfer_balance")).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return table(3023, "-1", "转账金额无效", null, null, false, 0);
        }
        BigDecimal bankBalance = new BigDecimal(str(bank, "balance"));
        BigDecimal fundBalance = new BigDecimal(str(account, "fund_balance"));
        if (amount.signum() <= 0) {
            return table(3023, "-1", "转账金额必须大于0", null, null, false, 0);
        }
        if ((in ? bankBalance : fundBalance).compareTo(amount) < 0) {
            return table(3023, "-1", in ? "银行余额不足" : "可转资金不足", null, null, false, 0);
        }
        bank.addProperty("balance", (in ? bankBalance.subtract(amount) : bankBalance.add(amount)).toPlainString());
        account.addProperty("fund_balance", (in ? fundBalance.add(amount) : fundBalance.subtract(amount)).toPlainString());
        String serialNo = String.valueOf(++serial);
        Date now = new Date();
        JsonObject record = new JsonObject();
        record.addProperty("serial_no", serialNo);
        record.addProperty("occur_date", new SimpleDateFormat("yyyyMMdd").format(now));
        record.addProperty("occur_time", new SimpleDateFormat("HHmmss").format(now));
        record.addProperty("business_name", in ? "银行转证券" : "证券转银行");
        record.addProperty("bank_code", str(bank, "bank_code"));
        record.addProperty("bank_name", str(bank, "bank_name"));
        record.addProperty("currency_name", str(bank, "currency_name"));
        record.addProperty("transfer_balance", amount.toPlainString());
        record.addProperty("note", "成功");
        account.getAsJsonArray("transfers").add(record);
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{serialNo});
        return table(3023, "0", "转账申请已提交，委托号:" + serialNo, new String[]{"entrust_no"}, rows, false, 1);
    }

    /** Newest first, within [start_date, end_date] (yyyyMMdd), one page from begin_pos_str. */
    private JsonObject records(JsonObject account, Map<String, String> row, String beginPos) {
        String start = row.getOrDefault("start_date", "");
        String end = row.getOrDefault("end_date", "");
        List<String[]> matching = new ArrayList<>();
        for (JsonElement element : account.getAsJsonArray("transfers")) {
            JsonObject record = element.getAsJsonObject();
            String date = str(record, "occur_date");
            if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                matching.add(0, cells(record, RECORD_HEAD));
            }
        }
        int from;
        try {
            from = Math.max(0, Integer.parseInt(beginPos));
        } catch (NumberFormatException e) {
            from = 0;
        }
        int to = Math.min(matching.size(), from + data.get("record_page_size").getAsInt());
        List<String[]> page = from < to ? matching.subList(from, to) : new ArrayList<String[]>();
        return table(3221, "0", "查询成功", RECORD_HEAD, page, to < matching.size(), matching.size());
    }

    private static JsonObject table(int funcId, String code, String msg, String[] head, List<String[]> rows,
                                    boolean left, int total) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.addProperty("isleft", left ? "1" : "0");
        out.addProperty("funcid", String.valueOf(funcId));
        out.add("head", array(head == null ? new String[0] : head));
        out.add("data", rows(rows == null ? new ArrayList<String[]>() : rows));
        out.addProperty("rows", String.valueOf(total));
        return out;
    }

    /** The request's first data row by its head, or empty. */
    private static Map<String, String> firstRow(JsonObject in) {
        Map<String, String> row = new HashMap<>();
        if (in.has("head") && in.has("data") && in.getAsJsonArray("data").size() > 0) {
            JsonArray head = in.getAsJsonArray("head");
            JsonArray cells = in.getAsJsonArray("data").get(0).getAsJsonArray();
            for (int i = 0; i < head.size() && i < cells.size(); i++) {
                row.put(head.get(i).getAsString(), cells.get(i).isJsonNull() ? "" : cells.get(i).getAsString());
            }
        }
        return row;
    }

    private JsonObject find(String key, String value) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            if (str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String[] cells(JsonObject object, String[] head) {
        String[] cells = new String[head.length];
        for (int i = 0; i < head.length; i++) {
            cells[i] = str(object, head[i]);
        }
        return cells;
    }

    private static JsonArray array(String[] values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static JsonArray rows(List<String[]> rows) {
        JsonArray array = new JsonArray();
        for (String[] row : rows) {
            array.add(array(row));
        }
        return array;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
