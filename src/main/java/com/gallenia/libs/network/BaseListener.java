package com.gallenia.libs.network;

/**
 * 网络请求基本监听器
 */
public class BaseListener {

    /**
     * 开始请求
     */
    public void onStart() {
    }

    /**
     * 请求失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    public void onError(int errorCode, String errorMessage) {
    }

    /**
     * 请求完成
     */
    public void onFinish() {
    }
}
