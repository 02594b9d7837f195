/*
 * Received trade packet made of a 14-byte HeaderPacket followed by an encrypted TradeHeader and a
 * body. read checks the marker, then decrypts, parses and CRC-checks the body header and records
 * the server time and sequence. It then decrypts the body in place according to protocolType and
 * checks the body CRC, throwing IllegalStateException on either mismatch. Static fields hold
 * process-wide state: the login reply and keys from LoginPacket2.parseRaw, the outgoing sequence
 * counter, and the last received time and sequence.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.crypto.ByteCipher;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.packet.Packet;

import java.io.DataOutputStream;

/**
 * 交易数据包：包头加包体
 */
public class TradePacket extends Packet {

    /**
     * 合成登录时用到 开始
     * *****************************************************************
     */

    //包类型
    public static byte msgType;

    //包子类型
    public static byte msgSubType;

    //包头版本号
    public static byte protocolVersion = 2;

    /**
     * flags through payload are filled by LoginPacket2.parseRaw from the login reply; checksumSeed
     * is 4 bytes, and each other array takes the length sent just before it.
     */
    public static byte flags;

    public static byte[] checksumSeed;

    public static byte[] body;

    public static byte[] signature;

    public static byte[] payload;

    //密钥
    public static byte[] timeKey;

    //动态密码
    public static byte[] keyIv;

    /**
     * 合成登录时用到 结束
     *
     * *****************************************************************
     */

    /**
     * 服务器传回的时间
     */
    private static long serverTime;

    /**
     * 用于记录请求包的序列号
     */
    private static int seqCounter = 0;

    /**
     * 接受包的序列号
     */
    private static long lastRecvSeq = 0;

    /**
     * 包头
     */
    public HeaderPacket headerPkg;

    /**
     * 包体
     */
    public TradeHeader bodyPkg;

    private final int startMarker = 0x2001;

    private final int endMarker = 0x3000;

    /**
     * The command passed in becomes the body header's function id, which getPacketId later returns
     * as a short.
     */
    public TradePacket(short command) {
        super(command);
        headerPkg = new HeaderPacket((short) 0);
        bodyPkg = new TradeHeader((short) 0);
        bodyPkg.functionId = command;
    }

    /**
     * 分配密钥空间
     *
     * @return 返回24字节密钥数组
     */
    public static byte[] newKeyBuffer() {
        // Each call returns a new zeroed 24-byte buffer, which is passed to ByteCipher.initKey
        // before use.
        byte[] encKey = new byte[24];
        return encKey;
    }


    /**
     * 返回一个新的交易序列号
     */
    public static synchronized int nextSeq() {
        // Pre-increment, so the first id after a reset is 1; synchronized so concurrent callers
        // get distinct ids.
        return ++seqCounter;
    }


    public static void resetSeq() {
        seqCounter = 0;
    }

    /**
     * serverTime and lastRecvSeq are set only by read after a header CRC passes; the reset methods
     * return them to 0.
     */
    public static long getLastRecvSeq() {
        return lastRecvSeq;
    }

    public static void resetLastRecvSeq() {
        lastRecvSeq = 0;
    }

    public static void resetServerTime() {
        serverTime = 0;
    }

    public static long getServerTime() {
        return serverTime;
    }


    @Override
    public short getCommand() {
        // Sum of the 14-byte header and the body header length, which is where the body starts;
        // read uses it to find the bytes to decrypt and check.
        return (short) (headerPkg.getCommand() + bodyPkg.getCommand());
    }

    @Override
    public void write(DataOutputStream dout) {
    }

    @Override
    public void read(byte[] data, int offset, int len) {
        String msg = "";
        // The header is read from the first 14 bytes, a length taken from headerPkg.getCommand()
        // rather than from len.
        headerPkg.read(data, offset, headerPkg.getCommand());


        if (headerPkg.isMagicValid()) {
            // The body header is copied out before decryption, so this first decrypt does not
            // touch data.
            byte[] encbody = new byte[bodyPkg.getCommand()];
            System.arraycopy(data, offset + headerPkg.getCommand(),
                    encbody, 0, bodyPkg.getCommand());

            //动态密钥 位数组
            byte[] encKey;
            // A fresh key buffer is prepared for every packet, and the body header is decrypted
            // with it.
            encKey = newKeyBuffer();
            //生成密钥
            ByteCipher.initKey(encKey);
            //解密包体头
            ByteCipher.decrypt(encbody, 0, bodyPkg.getCommand(), encKey);

            //解析包体头数据
            bodyPkg.read(encbody, 0, bodyPkg.getCommand());
            //获取已有校验值
            int headerChecksum = bodyPkg.headerChecksum;
            //校验值清零后重新计算
            bodyPkg.headerChecksum = 0;
            //新建校验值 获取逆转后的包头数组
            int chksum = (Long.valueOf(Crc32.compute(bodyPkg.toReversedBytes(), bodyPkg.getCommand()))).intValue();


            // The saved checksum is compared with a CRC taken over the reversed header bytes with
            // the checksum field zeroed, so the field must be cleared before computing; on a match
            // it is restored.
            if (headerChecksum == chksum) {
                //校验和 数据设置
                bodyPkg.headerChecksum = chksum;
                //获取交易时间
                serverTime = bodyPkg.timestamp;
                //接受包的序列号 给类的成员变量
                lastRecvSeq = bodyPkg.requestId;
                // serverTime and lastRecvSeq change only once the header CRC has passed, so a
                // corrupt header never moves them.
                msg = "包头CRC校验成功!";
                Tracer.V("ZYL", msg);
                byte packetFlag = bodyPkg.flag;
                /*
                 * 判断是否压缩
                 */
                switch (bodyPkg.compressType) {
                    case 0:// 不压缩
                        break;
                    case 1:// 压缩
                        short extraLen = bodyPkg.extraLength;
                        break;
                }

                /*
                 * 判断是否加密
                 */
                switch (bodyPkg.protocolType) {
                    // Types not listed here, such as 0, leave the body as received.
                    case 0:// 不加密
                        break;
                    // Type 2 decrypts with a new buffer prepared like the header key, and type 4
                    // uses keyIv from the login parse; both decrypt paddedLength bytes of data in
                    // place, starting at offset + getCommand().
                    case 2:// 使用新生成的密钥解密
                        encbody = newKeyBuffer();
                        ByteCipher.initKey(encbody);
                        ByteCipher.decrypt(data, offset + getCommand(),
                                bodyPkg.paddedLength, encbody);
                        break;
                    case 4:// 使用动态密钥解密
                        ByteCipher.decrypt(data, offset + getCommand(), bodyPkg.paddedLength, keyIv);
                        break;
                }

                /*
                 * 包体CRC校验
                 */
                int bodyCRC = bodyPkg.bodyChecksum;
                // The body CRC covers bodyLength2 bytes from the same start, after any decryption
                // above, so decryption must come first.
                byte[] bodyBytes = new byte[bodyPkg.bodyLength2];
                System.arraycopy(data, offset + getCommand(), bodyBytes,
                        0, bodyBytes.length);
                if (bodyCRC == (Long.valueOf(Crc32.compute(bodyBytes, bodyBytes.length))).intValue()) {
                    msg = "包体CRC校验成功!";
                } else {
                    msg = "包体CRC校验失败!";
                    Tracer.V("ZYL", msg);
                    // A body mismatch throws, so read never returns normally with a body that
                    // failed the check.
                    throw new IllegalStateException(msg);
                }

            } else {
                msg = "包头CRC校验失败!";
                Tracer.V("ZYL", msg);
                throw new IllegalStateException(msg);
            }
        } else {
            // An unrecognised marker only logs: nothing is thrown, and the body header fields keep
            // their previous values.
            msg = "未识别示例通用包头!";
        }
        Tracer.V("ZYL", msg);
    }

    @Override
    public short getPacketId() {
        return (short) bodyPkg.functionId;
    }

}
