/*
 * Abstract base for modules that do network work. It lazily obtains a NetworkClient, keeps
 * ViewStateHandler objects keyed by request id, and declares empty hook methods that subclasses
 * override. Two package-private Handlers built with this module, NettingHttpHandler and
 * NettingSocketHandler, read the listeners map directly and call those hooks for HTTP and socket
 * task messages. On destroy it unregisters its receiver, runs the parent teardown and cancels this
 * module's requests. applyProxy points the HTTP client's default route at the system proxy or
 * clears it.
 */
package com.gallenia.libs.module;

import android.net.Proxy;
import android.os.Bundle;
import android.os.Handler;

import com.gallenia.libs.keyboard.ViewStateHandler;
import com.gallenia.libs.network.ClientManager;
import com.gallenia.libs.network.NetworkClient;
import com.gallenia.libs.network.packet.RequestPacket;
import com.gallenia.libs.network.model.HttpModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public abstract class NettingModule extends Module {
	/**
	 * Filled in by getNetworkClient() on first use; the field itself is never read elsewhere in
	 * this class.
	 */
	private NetworkClient networkClient = null;

	/** 模块的广播接收器，销毁时注销 */
	private NettingReceiver receiver = null;

	boolean paused = false;

	/** 以请求ID为键的视图状态处理对象 */
	Map<String, ViewStateHandler> listeners = new HashMap<String, ViewStateHandler>(); 

	/**
	 * Asks ClientManager for this module's client only while none is cached; if the manager
	 * returns null, the next call asks again.
	 */
	protected NetworkClient getNetworkClient() {
		if (this.networkClient == null) {
			this.networkClient = ClientManager.getInstance().getClient(this);
		}
		return this.networkClient;
	}

	/**
	 * 网络状态变化
	 * @param isNetworkValid 是否有有效的网络
	 * @param stateReasons 网络状态
	 */
	protected abstract void onNetworkStateChanged(boolean isNetworkValid,
			int stateReasons);

	/** 
	 * 处理Socket异步任务开始的操作
	 * @param requestPacket 数据包封装对象
	 */
	protected void onRequestStarted(RequestPacket requestPacket) {
	}

	/**
	 * 处理Socket异步任务完成后的操作
	 * @param requestPacket 数据包封装对象
	 */
	protected void onRequestDone(RequestPacket requestPacket) {
	}

	/**
	 * 处理Socket异步任务失败后的操作
	 * @param requestPacket 数据包封装对象
	 * @param message 错误提示信息
	 */
	protected void onRequestError(RequestPacket requestPacket, String message) {
	}

	/**
	 * 处理Socket异步任务完成后的操作
	 * @param requestPacket 数据包封装对象
	 */
	protected void onRequestFinished(RequestPacket requestPacket) {
	}

	/**
	 * 处理Socket异步任务失败后的操作
	 * @param requestPacket 数据包封装对象
	 * @param message 错误提示信息
	 */
	protected void onRequestFailed(RequestPacket requestPacket, String message) {
	}

	/**
	 * 处理Socket报文接收流，应用的流量统计
	 * @param size 接收的长度
	 * @param requestPacket 数据包封装对象
	 */
	protected void onReceiveTraffic(long size, RequestPacket requestPacket) {
	};

	/**
	 * 处理Socket报文接收流，应用的流量统计
	 * @param size 发送的长度
	 * @param requestPacket 数据包封装对象
	 */
	protected void onSendTraffic(long size, RequestPacket requestPacket) {
	};

	/** 用于HTTP的处理对象，主要响应于异步任务的结果处理 */
	private Handler httpHandler = new NettingHttpHandler(this);

	/** 用于Socket的处理对象，主要响应于Socket异步任务的结果处理 */
	private Handler socketHandler = new NettingSocketHandler(this);

	/**
	 * 处理HTTP异步任务完成后的操作
	 * @param httpModel 网络请求对象
	 */
	protected void onHttpFinished(HttpModel httpModel) {
	}

	/**
	 * Empty hook, called for HTTP code 3 before the view state handler's onHide; subclasses
	 * override it to react to cancellation.
	 */
	protected void onHttpCancelled(HttpModel httpModel) {
	}

	/**
	 * 处理HTTP异步任务的更新
	 * @param httpModel 网络请求对象
	 * @param bundle 附带的数据
	 */
	protected void onHttpUpdated(HttpModel httpModel, Bundle bundle) {
	}

	/**
	 * 处理HTTP异步任务失败后的操作
	 * @param httpModel 网络请求对象
	 * @param string 失败信息描述
	 */
	protected void onHttpFailed(HttpModel httpModel, String string) {
	}

	@Override
	protected void onDestroy() {
		// Any exception from unregistering is swallowed, so teardown still reaches
		// super.onDestroy() and the request cancel.
		try {
			if (this.receiver != null)
				unregisterReceiver(this.receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
		// If no client was fetched before, getNetworkClient() obtains one here just to cancel
		// requests on it.
		NetworkClient networkClient = getNetworkClient();
		if (networkClient != null) {
			// Asks the underlying client to cancel requests tied to this module, passing true.
			networkClient.getClient().cancelRequests(this, true);
		}
	}

	/**
	 * apply为false且存在系统代理时设置HTTP代理，否则清除代理
	 */
	private void applyProxy(boolean apply) {
		try {
			// A null HTTP client becomes a RuntimeException that the catch below prints, so the
			// method then changes nothing.
			DefaultHttpClient httpClient = getNetworkClient().getHttpClient();
			if (httpClient == null) {
				throw new RuntimeException(
						"YMHttpClient.setHttpProxy httpClient is null.");
			}
			// Proxy.getDefaultHost() gives null when no system proxy is set, which leads to the
			// else branch.
			String hostName = Proxy.getDefaultHost();
			int portNum = Proxy.getDefaultPort();
			HttpParams params = httpClient.getParams();
			if (params != null) {
				// With host set and apply false, the default route goes through HttpHost(host,
				// port); with apply true or no host, the parameter is set to null.
				if ((hostName != null) && !apply) {
					params.setParameter("http.route.default-proxy",
							new HttpHost(hostName, portNum));
				} else {
					params.setParameter("http.route.default-proxy", null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
