/*
 * Keeps one TCP socket to a server, writes request packets and matches incoming bytes to them.
 * connect() hands the socket setup to ConnectTask, which then starts run() on its own thread as
 * the read loop. sendRequest() adds a packet to pendingRequests and writes it on a single writer
 * thread. run() offers each chunk it reads to the pending packets and reports the first one that
 * decodes it. Heartbeats run on the Handler's thread after setHeartbeatInterval, and close() stops
 * the loop, the heartbeat and the socket.
 */
package com.gallenia.libs.socket;

import android.os.Handler;

import com.gallenia.libs.network.packet.RequestPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public class SocketClient implements Runnable {
	/**
	 * Set by ConnectTask; while null, sendRequest reports error 1000 and send() returns false.
	 */
	Socket socket = null;
	protected int port = 0;
	protected String host = "";
	/**
	 * Read timeout in milliseconds given to setSoTimeout: 30000 is 30 seconds.
	 */
	protected int timeout = 30000;
	protected boolean running = false;

	protected SocketCallback callback = null;
	protected SocketListener listener = null;

	/**
	 * Packets written and not yet answered; run() removes the first one that decodes a chunk, and
	 * a failed write removes its packet.
	 */
	private List<RequestPacket> pendingRequests = Collections.synchronizedList(new ArrayList<RequestPacket>());

	RequestProvider requestProvider = null;

	/**
	 * Bound to the Looper of the thread that builds the client, so heartbeat posts run there.
	 */
	Handler handler = new Handler();

	/**
	 * Socket writes run here, one at a time and in the order they were asked for, never on the
	 * caller's thread (a heartbeat or a page's request comes from the main thread).
	 */
	private final ExecutorService writer = Executors.newSingleThreadExecutor();

	/**
	 * Milliseconds between heartbeats; replaced by setHeartbeatInterval.
	 */
	int heartbeatInterval = 30 * 1000;

	private Runnable heartbeatTask = new HeartbeatTask(SocketClient.this);

	/**
	 * Runs on the writer thread. On success it reports onStart and the byte count; on IOException
	 * it reports error 1000 and onFinish, and the false result makes the caller drop the pending
	 * packet.
	 */
	private boolean send(byte[] bytes) {
		if (bytes == null) {
			return false;
		}
		if (socket == null) {
			return false;
		}
		try {
			OutputStream os = socket.getOutputStream();
			os.write(bytes);
			os.flush();
			if (callback != null) {
				callback.onStart();
				callback.reportLength(bytes.length);
			}
		} catch (IOException e) {
			if (callback != null) {
				callback.onError(1000, "IOException:" + e.getMessage());
				callback.onFinish();
			}
			e.printStackTrace();
			return false;
		} 

		return true;
	}

	/**
	 * 取消心跳定时任务
	 */
	private void cancelHeartbeat() {
		handler.removeCallbacks(heartbeatTask);
	}

	/**
	 * Stops the read loop, drops pending packets and the heartbeat, closes the socket and tells
	 * the listener; run() also calls it after a read error.
	 */
	public void close() {
		running = false;
		pendingRequests.clear();

		cancelHeartbeat();
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listener != null) {
			listener.onDisconnected();
		}
	}

	/**
	 * 设置心跳包发送间隔
	 * @param seconds 秒
	 */
	public void setHeartbeatInterval(int seconds) {
		// For example, 15 seconds becomes 15000 ms; the earlier schedule is removed first, so
		// repeated calls do not stack heartbeat chains.
		this.heartbeatInterval = seconds * 1000; //转为毫秒

		cancelHeartbeat();

		handler.postDelayed(heartbeatTask, this.heartbeatInterval);
	}

	/**
	 * @param requestProvider 心跳包数据提供者
	 */
	public void setRequestProvider(RequestProvider requestProvider) {
		this.requestProvider = requestProvider;
	}

	public void setListener(SocketListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置回调对象
	 * @param callbackObj 回调对象
	 */
	public void setCallback(SocketCallback callbackObj) {
		this.callback = callbackObj;
	}

	/**
	 * 发送报文
	 * @param packet
	 */
	public void sendRequest(RequestPacket packet) {
		if (socket == null) {
			if (callback != null) {
				callback.onError(1000, "Socket未连接");
				callback.onFinish();
			}
			return;
		}

		try {
			// toHttpEntity() must return a ByteArrayEntity. The packet is registered before the
			// write and kept as pending only when the write succeeded.
			final byte[] bytes = EntityUtils.toByteArray((ByteArrayEntity) packet.toHttpEntity());
			pendingRequests.add(packet);
			writer.execute(() -> {
				if (!send(bytes)) {
					pendingRequests.remove(packet);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onError(7000, "请求出错，请检查您的参数后重试 IOException:" + e.getMessage());
				callback.onFinish();
			}
		}
	}

	/**
	 * 通过端口和主机连接服务器
	 * @param host 主机地址
	 * @param port 端口
	 */
	public void connect(final String host, final int port) {
		// Returns at once when already connected; otherwise the result arrives later through the
		// listener or the callback.
		if (isConnected()) {
			return;
		}
		Thread thread = new Thread(new ConnectTask(SocketClient.this, port, host));
		thread.start();
	}

	public boolean isConnected() {
		return (socket != null && socket.isConnected() && !socket.isClosed());
	}

	@Override
	public void run() {
		// Each pass reads only the bytes already available, so a pass with none reads nothing and
		// loops again.
		while (running) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				InputStream is = socket.getInputStream();
				int len = is.available();
				if (len > 0) {
					byte[] buffer = new byte[len];
					if ((len = is.read(buffer, 0, buffer.length)) != -1) {
						bos.write(buffer, 0, len);
					}
					buffer = bos.toByteArray();
					RequestPacket matched = null;
					// Iterating a synchronizedList must hold its lock, or an add from sendRequest
					// during the loop could break it.
					synchronized (pendingRequests) {
						int size = pendingRequests.size();
						for (int i = 0; i < size; i++) {
							RequestPacket packet = pendingRequests.get(i);
							// Only the first packet whose decode accepts the bytes is matched; if
							// none does, the bytes are not kept.
							if (packet.decode(buffer)) {
								matched = packet;
								break;
							}
						}
					}

					if (matched != null) {
						if (callback != null) {
							callback.reportPacket(matched);
							callback.reportProgress(buffer.length);
							callback.onFinish();
						}
						pendingRequests.remove(matched);
					}
				}
				bos.close();
			} catch (IOException e) {
				// Any read IOException reports 6000 and closes the client, which clears running
				// and ends this loop.
				if (callback != null) {
					callback.onError(6000, "IOException:" + e.getMessage());
					callback.onFinish();
				}
				e.printStackTrace();
				close();
			}
		}
	}
}
