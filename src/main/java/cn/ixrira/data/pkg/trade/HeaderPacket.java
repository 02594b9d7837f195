/*
 * Fixed 14-byte leading block of a trade packet: an 8-byte zero-padded marker, a 4-byte session id
 * and a 2-byte status, written by write and parsed back by read. getCommand returns this length,
 * and TradePacket uses it to know how many bytes to hand to read and where its encrypted header
 * starts.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.packet.Packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 交易数据包的包头描述
 */
public class HeaderPacket extends Packet {

    //包头标识
    private final String magicWord = "HTCOMSH";

    /**
     * 包头标识字节
     */
    public byte[] magic = new byte[8];

    public int sessionId;

    public short status;

    public HeaderPacket(short lenOrCount) {
        super(lenOrCount);
    }


    //将字符串写入定长字节数组
    private byte[] toFixedBytes(String s, int fixedLen) {
        // Copies the string's default-charset bytes into a zeroed array of fixedLen, so shorter
        // strings are padded with zeros; a string longer than fixedLen makes arraycopy throw.
        byte[] temp = new byte[fixedLen];
        byte[] magic = s.getBytes();
        System.arraycopy(magic, 0, temp, 0, magic.length);
        return temp;
    }


    @Override
    public short getCommand() {
        // Returns the block size, 8 + 4 + 2 = 14 bytes, rather than a command code.
        return 14;
    }

    @Override
    public void write(DataOutputStream dout) {

        try {
            dout.write(toFixedBytes(magicWord, 8));
            dout.writeInt(sessionId);
            dout.writeShort((short) status);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void read(byte[] data, int offset, int len) {

        ByteArrayInputStream bais = new ByteArrayInputStream(data, offset, len);
        DataInputStream dis = new DataInputStream(bais);

        try {
            // read fills at most the 8 marker bytes; on an IOException the fields keep their
            // previous values and the error is only printed.
            dis.read(magic);
            sessionId = dis.readInt();
            status = dis.readShort();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isMagicValid() {
        // Only the first 7 bytes are compared because the marker has 7 characters and write pads
        // it to 8 with a zero.
        return magicWord.equals(new String(magic, 0, 7));
    }
}
