package com.gallenia.libs.network.packet;

import java.io.DataOutputStream;

/**
 * 通讯包基类
 */
public abstract class Packet {

    /**
     * Public, mutable and static, so a change applies to every packet in the process.
     */
    public static int VERSION = 2;

    /**
     * 整个包体的长度
     */
    protected int bodyLength = 0;
    /**
     * 通讯包编号
     */
    protected short packetId = 0x0;

    /**
     * 构造函数
     *
     * @param packetId 通讯编号
     */
    public Packet(short packetId) {
        this.packetId = packetId;
    }

    /**
     * 得到包起始到包体之间的长度
     * 也就是头部长度
     *
     * @return 头部长度
     */
    public abstract short getCommand();

    /**
     * 设置包体长度
     *
     * @param bodyLength 包体长度
     */
    public void setBodyLength(int bodyLength) {
        // RequestPacket.toHttpEntity sets this to the encoded body size before write() runs, so
        // the header can carry it.
        this.bodyLength = bodyLength;
    }

    /**
     * 通过输出流输出包头部信息
     */
    public abstract void write(DataOutputStream pw);

    /**
     * 读取通讯包信息
     *
     * @param buf    通讯包数据
     * @param offset 开始读取位置
     * @param length 读取字节长度
     */
    public abstract void read(byte buf[], int offset, int length);

    /**
     * 得到通讯包编号
     */
    public short getPacketId() {
        return packetId;
    }

    /**
     * 得到包体长度
     */
    public int getBodyLength() {
        return bodyLength;
    }
}
