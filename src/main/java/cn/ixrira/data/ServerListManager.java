/*
 * Keeps the parsed server list, grouped by server type, and holds the chosen sms and trade servers
 * in static fields. loadServerList takes the JSON from saved preferences in release builds, or
 * from a bundled resource in debug builds or when nothing is saved. It passes that JSON to
 * parseServerList, which records the version and rebuilds the type map. pickRandomServers and
 * nextTradeServer choose servers from that map, and saveServerList writes the last parsed JSON
 * back to preferences. One lazily created instance is shared by ServerListCallback and
 * NetTestHandler.
 */
package cn.ixrira.data;

import android.content.Context;

import com.gallenia.libs.keyboard.ServerEntry;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.preferences.PrefsHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerListManager {

	/**
	 * Static, so callers read these without the instance. pickRandomServers sets both;
	 * NetTestHandler also sets tradeServer.
	 */
	public static ServerEntry smsServer;
	public static ServerEntry tradeServer;
	private static ServerListManager instance = null;
	private final String keyServerList = "key_serverlist";
	private final String keyTradeUrl = "key_url_trade";
	private final String keySmsUrl = "key_url_sms";
	/**
	 * Zero until a list is parsed; ServerListCallback compares a reply's version against this
	 * value.
	 */
	private int version = 0;
	private String serverListJson = "";
	private Map<String, List<ServerEntry>> serverMap = new HashMap<String, List<ServerEntry>>();

	public static ServerListManager getInstance() {
		if (instance == null) {
			instance = new ServerListManager();
		}
		return instance;
	}

	private ServerListManager() {
	}

	/**
	 * Debug builds read a test resource, and pick the inner-test variant when INNERTEST is also
	 * set.
	 */
	private String getServerListFileName() {
		String filename = "serverlist.txt";
		if (ConfigInfo.DEBUG) {
			if (ConfigInfo.INNERTEST) {
				filename = "serverlist_innertest.txt";
			} else {
				filename = "serverlist_test.txt";
			}
		}
		return filename;
	}

	/**
	 * Reads the named resource from the directory of this class's package; the context argument is
	 * not used. Lines are joined without separators, which is harmless for JSON. Any exception is
	 * printed, including a missing resource that yields a null stream, and whatever was read
	 * before it is returned, possibly an empty string.
	 */
	protected String readServerFile(Context context, String filename) {
		StringBuffer buffer = new StringBuffer();
		String line = "";
		InputStream is = null;
		try {
			// Builds the resource path from this class's package, e.g.
			// cn.ixrira.data.ServerListManager gives /cn/ixrira/data.
			String add = "/" + ServerListManager.class.getName().replace('.', '/');
			add = add.substring(0, add.lastIndexOf("/"));
			is = ServerListManager.class.getResourceAsStream(add + "/" + filename);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader bf = new BufferedReader(isr);
			while ((line = bf.readLine()) != null) {
				buffer.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return buffer.toString();
	}

	public void saveServerList(Context context) {
		PrefsHelper prefsHelper = new PrefsHelper(context, "db_serverinfo");
		prefsHelper.writeString(keyServerList, serverListJson);
	}

	/**
	 * Null or empty input leaves all state unchanged. The version and stored JSON are set and the
	 * map is cleared before "list" is read. A missing list therefore leaves an empty map, while a
	 * malformed single entry is skipped and the other entries are kept.
	 */
	public void parseServerList(String svrlist) {
		Tracer.V("DEV", "解析站点:" + svrlist);
		if (svrlist == null || svrlist.length() == 0)
			return;

		try {
			JSONObject root = new JSONObject(svrlist);
			String vc = root.getString("version");
			int servervc = Integer.parseInt(vc);
			this.version = servervc;
			serverListJson = root.toString();
			serverMap.clear();

			JSONArray array = root.getJSONArray("list");
			int size = array.length();
			for (int i = 0; i < size; i++) {
				try {
					JSONObject serverObj = array.getJSONObject(i);
					String server = serverObj.getString("server");
					String type = serverObj.getString("type");
					String name = serverObj.getString("name");
					String net = serverObj.getString("net");

					// Groups entries by their type field and creates each type's list on first
					// use, so entries within a type keep their JSON order.
					List<ServerEntry> list;
					if (serverMap.containsKey(type)) {
						list = serverMap.get(type);
					} else {
						list = new ArrayList<ServerEntry>();
						serverMap.put(type, list);
					}
					list.add(new ServerEntry(name, server, net, type));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Never returns null: an unknown type gets a new empty list, which is also stored in the map.
	 */
	public List<ServerEntry> getServersByType(String type) {
		List<ServerEntry> list = serverMap.get(type);
		if (list == null) {
			list = new ArrayList<ServerEntry>();
			serverMap.put(type, list);
		}
		return list;
	}

	/**
	 * The two types are picked independently, and a type with no servers keeps its previous static
	 * value. The index falls in 0 to size-1; for example, size 3 and a random value of 0.7 give
	 * index 2.
	 */
	public void pickRandomServers() {
		List<ServerEntry> list;
		int index;
		int size;
		{
			list = getServersByType("sms");
			if (list != null && list.size() > 0) {
				size = list.size();
				index = (int) (Math.random() * size);
				smsServer = list.get(index);
			}
		}

		{
			list = getServersByType("trade");
			if (list != null && list.size() > 0) {
				size = list.size();
				index = (int) (Math.random() * size);
				tradeServer = list.get(index);
			}
		}
	}

	public int getVersion() {
		return version;
	}

	public void loadServerList(Context context) {
		PrefsHelper prefsHelper = new PrefsHelper(context, "db_serverinfo");
		// Release builds prefer the saved copy and fall back to the bundled file. Debug builds
		// always use the bundled file and ignore saved data.
		if (!ConfigInfo.DEBUG) {
			serverListJson = prefsHelper.readString(keyServerList, serverListJson);
			if (serverListJson == null || serverListJson.length() == 0) {
				serverListJson = readServerFile(context, getServerListFileName());
			}
		} else {
			serverListJson = readServerFile(context, getServerListFileName());
		}
		parseServerList(serverListJson);
	}

	/**
	 * Returns the trade server after the current one and wraps to the first: with three servers
	 * and tradeServer at index 2, it returns index 0. If tradeServer is not in the list, or is
	 * null, it returns the first entry; an empty list returns tradeServer itself. The result is
	 * not assigned to tradeServer.
	 */
	public ServerEntry nextTradeServer() {
		List<ServerEntry> list = getServersByType("trade");
		ServerEntry entry = tradeServer;
		if (list != null && list.size() > 0) {
			int size = list.size() - 1;
			int index = list.indexOf(tradeServer);
			if (index >= 0) {
				if (++index > size) {
					entry = list.get(0);
				} else {
					entry = list.get(index);
				}
			} else {
				entry = list.get(0);
			}
		}
		return entry;
	}
}
