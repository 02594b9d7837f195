/*
 * Wraps an AsyncHttpClient bound to one Context and sends RequestPacket uploads through it. The
 * constructor gives the client an SSL factory that checks servers against the system trust store.
 * upload turns the packet into a binary entity and posts it, and RequestCallback2 relays the
 * response to a TransferListener.
 */
package com.gallenia.libs.network;

import android.content.Context;

import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import com.gallenia.libs.http.AsyncHttpClient;
import com.gallenia.libs.network.packet.RequestPacket;

/**
 * 网络客户端管理类
 *
 */
public class NetworkClient {

    private Context context = null;
    private AsyncHttpClient client = null;

    public NetworkClient(Context context) {
        this.context = context;
        initClient();
    }

    /**
     * 网络客户端初始化
     */
    private void initClient() {
        try {
            if (client == null) {
                client = new AsyncHttpClient();
                // The empty KeyStore produced by load(null, null) only satisfies the Apache
                // SSLSocketFactory constructor; TlsSocketFactory checks servers with its own
                // system-backed trust manager.
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                TlsSocketFactory sf = new TlsSocketFactory(trustStore);
                sf.setHostnameVerifier(TlsSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                client.setSslFactory(sf);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so a client created before the failure may be
            // left without this SSL factory.
            e.printStackTrace();
        }
    }

    /**
     * 提供默认错误信息
     *
     * @param  errorMessage 异常信息
     * @param  errorRes 错误信息，为空时使用默认提示
     * @return 错误信息或默认提示
     */
    protected String orDefaultMessage(String errorMessage, String errorRes) {
        // Returns content when the server sent one, otherwise a fixed connectivity hint.
        if (errorRes == null) {
            errorRes = "您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式";
        }
        return errorRes;
    }

    /**
     * 得到网络客户端
     */
    public DefaultHttpClient getHttpClient() {
        return client.client;
    }


    /**
     * 数据上传
     *
     * @param url 请求服务器地址
     * @param packet 请求通讯包
     * @param listener 传输过程回调接口
     */
    public void upload(String url, RequestPacket packet, final TransferListener listener) {
        final HttpEntity entity = packet.toHttpEntity();
        client.post(context, url, entity, "application/octet-stream", new RequestCallback2(this, new String[]{"application/octet-stream"}, listener, packet, entity));
    }

    /**
     * 获取客户端
     */
    public AsyncHttpClient getClient() {
        return client;
    }
}
