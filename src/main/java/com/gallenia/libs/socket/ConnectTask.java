/*
 * Opens the client's socket on the thread that SocketClient.connect starts, then starts the
 * client's read loop on another thread and notifies its listener. Failures become callback errors:
 * 4000 for an unknown host, 2000 for other I/O errors.
 */
package com.gallenia.libs.socket;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

class ConnectTask implements Runnable {
	final SocketClient client;
	private final int port;
	private final String host;

	ConnectTask(SocketClient client, int port,
			String host) {
		this.client = client;
		this.port = port;
		this.host = host;
	}

	@Override
	public void run() {
		// Host and port are stored before connecting, so they hold the target even when the
		// connect fails.
		this.client.port = this.port;
		this.client.host = this.host;
		try {
			this.client.socket = new Socket(this.host, this.port);
			this.client.socket
					.setSoTimeout(this.client.timeout);
			this.client.running = true;
			// running must be true before this thread starts, or SocketClient.run() would leave
			// its loop at once.
			new Thread(this.client).start();
			if (this.client.listener != null) {
				this.client.listener.onConnected(this.client.host,
						this.client.port);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();

			if (this.client.callback != null) {
				this.client.callback.onError(4000,
						"连接服务器出错，不能识别主机 UnknownHostException:" + e.getMessage());
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (this.client.callback != null) {
				this.client.callback.onError(2000,
						"您的网络好像不通畅，请确认后重试 IOException:" + e.getMessage());
			}
		}
	}
}
