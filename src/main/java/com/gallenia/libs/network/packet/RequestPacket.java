/*
 * Builds an HTTP request body from a header Packet and a body written by a subclass, and decodes
 * the server reply back into the same objects. toHttpEntity writes the body first so that its
 * length can be set in the header before the header is written. It then joins header and body into
 * one byte array. decode reads the first getCommand() bytes into the header Packet and passes the
 * rest to validate.
 */
package com.gallenia.libs.network.packet;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 请求通讯包，由包头Packet与子类写入的包体组成
 */
public abstract class RequestPacket {

    /**
     * 通讯包对象
     */
    protected Packet packet = null;
    /**
     * 通讯包编号
     */
    protected int packetId = 0x00;

    /**
     * 构造函数
     */
    public RequestPacket(Packet packet) {
        this.packetId = packet.getPacketId();
        this.packet = packet;
    }




    /**
     * 由子类实现   写入包体内容
     */
    public abstract void writeBody(PacketWriter os);

    /**
     * 校验包体数据
     *
     * @return 是否校验成功
     */
    public abstract boolean validate(byte[] buf, int offset, int length);

    /**
     * 解析服务器返回数据：先读取头部，再校验包体
     */
    public boolean decode(byte[] buf) {
        packet.read(buf, 0, packet.getCommand());
        // For example, if getCommand() returns 12 and the reply is 40 bytes, the header reads
        // bytes 0 to 11 and validate gets offset 12 and length 28.
        return validate(buf, packet.getCommand(), buf.length - packet.getCommand());
    }


    public short getPacketId() {
        return (short) packetId;
    }


    /**
     * 转化为HttpEntity
     */
    public HttpEntity toHttpEntity() {
        byte[] content = null;
        byte[] head = null;
        try {
            //body
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            PacketWriter pw = new PacketWriter(bos);
            this.writeBody(pw);
            bos.close();
            pw.close();
            content = bos.toByteArray();

            //head
            //设置包体长度
            packet.setBodyLength(content.length);
            ByteArrayOutputStream hos = new ByteArrayOutputStream();
            PacketWriter hpw = new PacketWriter(hos);
            packet.write(hpw);
            hos.close();
            hpw.close();
            head = hos.toByteArray();

        } catch (Exception e) {
            // Any write failure surfaces as an unchecked RuntimeException that wraps the cause.
            throw new RuntimeException(e);
        }

        byte[] result = new byte[head.length + content.length];
        System.arraycopy(head, 0, result, 0, head.length);
        System.arraycopy(content, 0, result, head.length, content.length);
        return new ByteArrayEntity(result);
    }

    /**
     * 返回 Packet 对象
     */
    public Packet getPacket() {
        return packet;
    }
}
