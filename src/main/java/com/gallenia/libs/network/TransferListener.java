package com.gallenia.libs.network;

import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.RequestPacket;

/**
 * 数据传输过程回调接口
 */
public class TransferListener extends BaseListener {

    /**
     * 报告响应的数据量
     *
     * @param length 响应的数据量
     */
    public void reportLength(long length) {
    }

    /**
     * 返回解包成功的通讯包
     *
     * @param response 已解析服务器响应的请求通讯包
     */
    public void reportPacket(RequestPacket response) {
    }

    /**
     * 解包失败时回调
     *
     * @param responseDump 失败信息
     * @param responseObj  通讯包对象
     */
    public void reportData(String responseDump, Packet responseObj) {
    }


    /**
     * 报告传输数据的总长度
     *
     * @param contentLength 所传输数据的总长度
     */
    public void reportProgress(long contentLength) {
    }
}
