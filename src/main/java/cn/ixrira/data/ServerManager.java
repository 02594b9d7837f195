/*
 * A singleton that prepares the servers used by the trade module. loadServerList makes
 * ServerListManager load and pick servers, then startDownloadServerList either reloads locally
 * (when DEBUG and INNERTEST are both true) or sends a 9601 version-check packet to the first
 * gateway URL. The packet carries the session's mobile, and ServerListCallback receives the reply.
 * run picks a random sms and trade server and starts a NetTestThread for each trade address.
 * nettest times a plain HTTP connect to one host.
 */
package cn.ixrira.data;

import android.content.Context;
import android.os.Handler;

import com.gallenia.libs.keyboard.ServerEntry;
import com.gallenia.libs.network.ClientManager;
import com.gallenia.libs.network.NetworkClient;
import cn.ixrira.data.pkg.protocol.PacketHeader;
import cn.ixrira.data.pkg.protocol.VersionCheckRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ServerManager implements Runnable {

	private static ServerManager mInstance = null;

	private NetworkClient mHttpClient = null;

	private ServerManager() {
	}

	/**
	 * Creates the singleton on first call. Every call replaces its stored context with the
	 * argument.
	 */
	public static ServerManager getInstance(Context pContext) {
		if (mInstance == null)
			mInstance = new ServerManager();
		mInstance.setContext(pContext);
		return mInstance;
	}

	/**
	 * Example results: connecting in 120 ms gives 120; connecting after more than 5000 ms gives
	 * Integer.MAX_VALUE. Failing before 5000 ms gives Long.MAX_VALUE, which ranks as worse than
	 * Integer.MAX_VALUE.
	 */
	public static long nettest(String host) {
		String url = "http://" + host;
		long t = System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) (new URL(url)).openConnection();
			conn.setDoInput(false);
			conn.setDoOutput(false);
			conn.setRequestMethod("POST");
			conn.setReadTimeout(5100);
			conn.setConnectTimeout(5100);
			conn.connect();
			long lenght = System.currentTimeMillis() - t;
			if (lenght > 5000) {
				return Integer.MAX_VALUE;
			}
			return lenght;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			conn.disconnect();
		}

		// 连接失败：快速失败与超时失败返回不同的值
		if (System.currentTimeMillis() - t < 5000) {
			return Long.MAX_VALUE;
		}
		return Integer.MAX_VALUE;
	}

	Context mContext = null;
	int mServerIndex = 0;
	ConcurrentHashMap<String, Long> mMapTimes = new ConcurrentHashMap<String, Long>();

	int MSG_NETTEST = 0;

	Handler mHandler = new NetTestHandler(this);

	/**
	 * Fetched once and cached. If ClientManager throws, this stays null and requestServerList
	 * returns without sending anything.
	 */
	private NetworkClient getHttpClient() {
		if (mHttpClient == null) {
			try {
				ClientManager cm = ClientManager.getInstance();
				mHttpClient = cm.getClient(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mHttpClient;
	}

	final void requestServerList(String host) {
		// 获取请求数据
		NetworkClient client = getHttpClient();
		if (client == null) {
			return;
		}
		
		UserSession session = UserSession.getInstance();
		
		VersionCheckRequest senddata = new VersionCheckRequest(
				new PacketHeader((short) 9601));

		// The request type is 9601, and the phone comes from the UserSession singleton.
		senddata.setPhone(session.getClientMobile());
		
		// 异步执行请求
		client.upload(host, senddata, new ServerListCallback(this));
	}

	private void setContext(Context pContext) {
		mContext = pContext;
	}

	@Override
	public void run() {
		ServerListManager mgr = ServerListManager.getInstance();
		
		// 初始化短信服务器
		List<ServerEntry> sms = mgr.getServersByType("sms");
		if (sms != null && sms.size() > 0) {
			// Math.random is in [0,1), so casting the product to int gives an index from 0 to
			// size-1. Example: size 3 and 0.7 give 2.1, so index 2.
			ServerListManager.smsServer = sms.get((int) (sms.size() * Math
					.random()));
		}
		
		// 检测并初始化交易服务器
		List<ServerEntry> trades = mgr.getServersByType("trade");
		if (trades != null && trades.size() > 0) {
			for (int i = 0; i < trades.size(); i++) {
				ServerEntry ent = trades.get(i);
				// One timing thread is started per trade address. The random pick below happens at
				// once, without waiting for these threads.
				NetTestThread w = new NetTestThread(this, ent.getAddress());
				w.start();
			}
			
			ServerListManager.tradeServer = trades.get((int) (trades.size() * Math
					.random()));	
		}
			
	}

	/**
	 * Where the trade module starts: loads the saved or bundled server list (serverlist*.txt),
	 * picks the sms and trade servers from it, then asks the gateway for a newer list (9601).
	 */
	public void loadServerList() {
		ServerListManager mgr = ServerListManager.getInstance();
		mgr.loadServerList(mContext);
		mgr.pickRandomServers();
		startDownloadServerList();
	}

	public void startDownloadServerList() {
		// When DEBUG and INNERTEST are both true, the list is reloaded locally and the listener is
		// notified without any network request. Otherwise mServerIndex resets to 0 and the first
		// gateway URL is asked.
		if (ConfigInfo.DEBUG && ConfigInfo.INNERTEST) {
			ServerListManager mgr = ServerListManager.getInstance();
			mgr.loadServerList(mContext);
			mgr.pickRandomServers();
			if (mUpdateServerListListener != null) {
				mUpdateServerListListener.onSucceeded();
			}
			if (mUpdateServerListListener != null) {
				mUpdateServerListListener.onCancelled();
			}
		} else {
			mServerIndex = 0;
			requestServerList(ConfigInfo.getServerList()[mServerIndex]);
		}
	}

	/**
	 * Optional listener, and null is allowed: each notification first checks it for null.
	 */
	ServerListListener mUpdateServerListListener = null;

	public void setOnUpdateServerListListener(ServerListListener listener) {
		this.mUpdateServerListListener = listener;
	}
}
