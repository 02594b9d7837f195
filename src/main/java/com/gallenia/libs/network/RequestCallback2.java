/*
 * Turns the binary HTTP response events for one uploaded RequestPacket into TransferListener
 * calls, with NetworkClient supplying the fallback error text.
 */
package com.gallenia.libs.network;

import com.gallenia.libs.http.BinaryResponseHandler;
import com.gallenia.libs.network.packet.RequestPacket;

import org.apache.http.HttpEntity;

/**
 * Http请求回调类
 */
class RequestCallback2 extends BinaryResponseHandler {
    private final TransferListener listener;
    private final RequestPacket request;
    private final HttpEntity entity;
    final NetworkClient owner;

    RequestCallback2(NetworkClient owner, String[] allowedContentTypes, TransferListener ls, RequestPacket packet, HttpEntity e) {
        super(allowedContentTypes);
        this.owner = owner;
        this.listener = ls;
        this.request = packet;
        this.entity = e;
    }

    @Override
    public void onStart() {
        this.listener.onStart();
        // Reports the full request size right after start, before any response arrives.
        this.listener.reportProgress(this.entity.getContentLength());
    }

    @Override
    public void onFailureBody(int statusCode, Throwable error, String content) {
        this.listener.onError(statusCode, this.owner.orDefaultMessage(error.getMessage(), content));
    }

    @Override
    public void onSuccessBytes(byte[] data) {
        // A null body skips decode. A failed decode reports a message with the packet id and the
        // header Packet in place of the request.
        if (data != null && this.request.decode(data)) {
            this.listener.reportPacket(this.request);
        } else {
            this.listener.reportData("解包失败 包号:" + this.request.getPacketId(), this.request.getPacket());
        }

        // Runs after either branch and reports 0 for a null body; a 120-byte reply reports 120.
        this.listener.reportLength((long) (data == null ? 0 : data.length));
    }

    @Override
    public void onFinish() {
        this.listener.onFinish();
    }
}
