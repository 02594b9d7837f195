/*
 * Checks the byte layout of outgoing frames without a network: the CRC variant, the MD5 helper,
 * the triple-DES cipher, the trade request frame and the gateway request frame. Each is rebuilt
 * independently with JDK classes and compared against the module's own helpers. The last test
 * instead starts the local servers and sends a malformed connect and an unknown function to see
 * how error replies reach callers. Trade frames depend on the static TradePacket.protocolVersion
 * and flags, which a connect changes, so the frame test sets them itself.
 */
package cn.ixrira.data;

import static cn.ixrira.data.StandIns.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.ixrira.data.crypto.ByteCipher;
import cn.ixrira.data.pkg.protocol.PacketHeader;
import cn.ixrira.data.pkg.protocol.VerifyCodeRequest;
import cn.ixrira.data.pkg.trade.Crc32;
import cn.ixrira.data.pkg.trade.LoginPacket2;
import cn.ixrira.data.pkg.trade.TradeDataPacket;
import cn.ixrira.data.pkg.trade.TradeHeader;
import cn.ixrira.data.pkg.trade.TradeManager;
import cn.ixrira.data.pkg.trade.TradePacket;

import com.gallenia.libs.crypto.Md5Hasher;
import com.gallenia.libs.network.packet.PacketWriter;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The frame rules of the trade and gateway protocols. */
@RunWith(RobolectricTestRunner.class)
public class TradeFrameTest {

    /**
     * Reference CRC-32 from java.util.zip, with the standard initial value and final XOR, used to
     * derive the value the module's variant must produce.
     */
    private static long standardCrc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    @Test
    public void crcIsCrc32StartingFromZeroWithoutFinalXor() {
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        // from zero without the final XOR = standard CRC-32 of the data XOR that of as many zeros
        assertEquals(standardCrc(data) ^ standardCrc(new byte[9]), Crc32.compute(data, 9));
        // Computing over the first 4 bytes and then updating with the remaining 5 must equal one
        // pass over all 9, so a checksum can be built in pieces.
        assertEquals(Crc32.compute(data, 9), Crc32.update(Crc32.compute(data, 4), Arrays.copyOfRange(data, 4, 9), 5));
    }

    @Test
    public void sessionKeySeedIsTheMd5OfTheRandomNumberInHex() throws Exception {
        // The well-known lowercase hex MD5 of "abc", which checks both the digest and its hex
        // formatting.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hasher.hash("abc"));
    }

    @Test
    public void cipherIsTripleDesOverWholeBlocksInPlace() throws Exception {
        byte[] key = new byte[24];
        ByteCipher.prepareKey(key);
        byte[] receiveKey = new byte[24];
        ByteCipher.initKey(receiveKey);
        // The send-side and receive-side key routines must not fill the same 24 bytes.
        assertFalse(Arrays.equals(key, receiveKey));

        byte[] plain = "forty-eight bytes of the body, in two blocks....".getBytes(StandardCharsets.US_ASCII);
        byte[] data = new byte[4 + 48];
        System.arraycopy(plain, 0, data, 4, 48);
        // Only bytes 4 to 51 change. 48 bytes is six whole 8-byte DES blocks, so matching
        // DESede/ECB/NoPadding over the plain text shows the cipher works block by block, in
        // place, at an offset.
        ByteCipher.encrypt(data, 4, 48, key);
        Cipher des = Cipher.getInstance("DESede/ECB/NoPadding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        assertArrayEquals(des.doFinal(plain), Arrays.copyOfRange(data, 4, 52));
        ByteCipher.decrypt(data, 4, 48, key);
        assertArrayEquals(plain, Arrays.copyOfRange(data, 4, 52));
    }

    @Test
    public void tradeRequestFrameCarriesHeaderFieldsChecksumsAndPaddedBody() throws Exception {
        // The header's protocol type follows this static field, which a connect elsewhere leaves
        // at 4 with flags 1. It is reset here so the assertions see the pre-connect layout.
        TradePacket.protocolVersion = 2; // as before a connect: the body under the send key
        TradePacket.flags = 0;
        TradeDataPacket packet = new TradeDataPacket(new TradePacket((short) 3229));
        packet.setAccountIndex((byte) 9);
        packet.setProxy(new StandIns.Proxy("bank_code", "0102"));
        // Reading the HTTP entity gives exactly the bytes that would be posted.
        byte[] frame = EntityUtils.toByteArray(packet.toHttpEntity());

        // Read big-endian: an 8-byte marker, a 4-byte total length, a 2-byte zero, then the 72
        // encrypted header bytes at offset 14 and the encrypted body from offset 86.
        ByteBuffer outer = ByteBuffer.wrap(frame);
        assertEquals("HTCOMSH\0", new String(frame, 0, 8, StandardCharsets.US_ASCII));
        outer.position(8);
        assertEquals(frame.length, outer.getInt());
        assertEquals(0, outer.getShort());

        byte[] key = new byte[24];
        ByteCipher.prepareKey(key);
        byte[] head = Arrays.copyOfRange(frame, 14, 86);
        ByteCipher.decrypt(head, 0, 72, key);
        TradeHeader header = new TradeHeader((short) 0);
        header.read(head, 0, 72);
        assertEquals(2, header.protocolType);
        assertEquals(0x4A, header.msgType);
        assertEquals(9, header.accountIndex);
        assertEquals(3229, header.functionId);
        assertEquals(-999, header.encryptMode);
        // paddedLength is bodyLength2 rounded up to a multiple of 24. For example, a 100-byte body
        // pads to 120, and 86 plus 120 is the whole frame length.
        assertEquals(0, header.paddedLength % 24);
        assertTrue(header.paddedLength - header.bodyLength2 < 24 && header.paddedLength >= header.bodyLength2);
        assertEquals(86 + header.paddedLength, frame.length);
        int headerCrc = header.headerChecksum;
        header.headerChecksum = 0;
        // The header checksum is taken over the reversed header bytes with its own field zeroed.
        // Masking with 0xffffffffL compares the signed int as the unsigned value Crc32 returns.
        assertEquals(Crc32.compute(header.toReversedBytes(), 72), headerCrc & 0xffffffffL);

        byte[] body = Arrays.copyOfRange(frame, 86, frame.length);
        ByteCipher.decrypt(body, 0, body.length, key);
        // The body checksum covers only the real bytes, not the zero padding after them.
        assertEquals(Crc32.compute(body, header.bodyLength2), header.bodyChecksum & 0xffffffffL);
        for (int i = header.bodyLength2; i < body.length; i++) {
            assertEquals(0, body[i]);
        }
        JSONObject json = new JSONObject(new String(body, 0, header.bodyLength2, "GB2312"));
        assertEquals("bank_code", json.getJSONArray("head").getString(0));
        assertEquals("0102", json.getJSONArray("data").getJSONArray(0).getString(0));
        // begin_pos_str is 0 because the Proxy's startPosition was left at its default.
        assertEquals("0", json.getString("begin_pos_str"));
        assertTrue(json.has("client_id") && json.has("trade_pwd")); // credentials above 3001
    }

    @Test
    public void gatewayFrameIsCrcThenJsonPaddedTo24UnderTheGatewayKey() throws Exception {
        VerifyCodeRequest request = new VerifyCodeRequest(new PacketHeader((short) 9500));
        ConfigInfo.getInstance().load(RuntimeEnvironment.getApplication());
        request.setPhone("13800138000");
        byte[] frame = EntityUtils.toByteArray(request.toHttpEntity());
        // Gateway layout, read big-endian: a 2-byte marker, the 2-byte function id, and at offset
        // 16 the 4-byte length of the body that starts at byte 20.
        ByteBuffer head = ByteBuffer.wrap(frame);
        assertEquals(18888, head.getShort());
        assertEquals(9500, head.getShort());
        head.position(16);
        int bodyLength = head.getInt();
        assertEquals(frame.length - 20, bodyLength);
        assertEquals(0, bodyLength % 24);

        byte[] body = Arrays.copyOfRange(frame, 20, frame.length);
        ByteCipher.decrypt(body, 0, body.length, new byte[24]);
        // After decryption, the first 4 bytes are the CRC of everything after them, padding
        // included. The rest is GBK JSON followed by zero bytes.
        assertEquals(Crc32.compute(Arrays.copyOfRange(body, 4, body.length), body.length - 4),
                ByteBuffer.wrap(body).getInt() & 0xffffffffL);
        String json = new String(body, 4, body.length - 4, "GBK").replace("\0", "");
        assertEquals("13800138000", new JSONObject(json).getString("phone"));
        // The removed zeros are padding, so fewer than 24 characters remain beyond the JSON.
        assertTrue(body.length - 4 - json.length() < 24);
    }

    @Test
    public void errorRepliesReachTheCallerAsMessages() throws Exception {
        StandIns standIns = new StandIns();
        try {
            TradeManager manager = standIns.startModule();
            // a message reply to a binary call: a length-prefixed GB2312 string
            StandIns.Request connect = new StandIns.Request();
            // The empty beforeWrite leaves part of the 1017 request out, so the server answers
            // with a text message instead of a binary connect reply.
            manager.sendPackage(new LoginPacket2(new TradePacket((short) 1017)) {
                @Override
                public void beforeWrite(PacketWriter writer) {
                    // no device block
                }
            }, connect);
            await(() -> connect.finished);
            // The same message reaches both the reply packet and a toast.
            assertEquals("连接请求格式错误", ((LoginPacket2) connect.packet).getMessage());
            assertEquals("连接请求格式错误", ShadowToast.getTextOfLatestToast());

            // a message reply to a JSON call: {msg, extend_data}, handed to the proxy
            StandIns.Proxy unknown = new StandIns.Proxy();
            // The server does not support 2999. Its reply carries code -1, the server's text and
            // no rows, and it still reaches the proxy's onReceive.
            manager.sendData((short) 2999, unknown);
            await(() -> unknown.finished);
            assertEquals(-1, unknown.reply.getResponseCode());
            assertEquals("不支持的功能号:2999", unknown.reply.getResponseMsg());
            assertEquals(0, unknown.reply.getRowCount());
        } finally {
            // Stopping in finally releases the ports even when an assertion fails.
            standIns.stop();
        }
    }
}
