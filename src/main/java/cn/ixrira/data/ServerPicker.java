/*
 * Walks a copy of a server list in round-robin order from a random starting position, visiting
 * each available server once per round. The constructor only fills the servers list, so
 * excludeServer or reset must run before next to build the available list. hasNext and next then
 * step forward and wrap at the end until the walk returns to its starting index.
 */
package cn.ixrira.data;

import com.gallenia.libs.keyboard.ServerEntry;

import java.util.ArrayList;
import java.util.List;

public class ServerPicker {
	
	private List<ServerEntry> servers = new ArrayList<ServerEntry>();
	private int currentIndex = -1;
	private int firstIndex = -1;
	private List<ServerEntry> available = new ArrayList<ServerEntry>();
	
	private int availableCount() {
		return available.size();
	}

	public ServerPicker(List<ServerEntry> serverList) {
		setServers(serverList);
	}

	/**
	 * Compares by reference, not equals, and a null argument makes every server available. It also
	 * restarts the walk.
	 */
	public void excludeServer(ServerEntry server) {
		this.currentIndex = -1;
		this.firstIndex = -1;
		available.clear();
		if (server != null) {
			for (int index = 0; index < servers.size(); index++) {
				ServerEntry temp = servers.get(index);
				if (server != temp) {
					available.add(temp);
				}
			}
		} else {
			available.addAll(servers);
		}
	}

	public void setServers(List<ServerEntry> serverList) {
		servers.clear();
		if (serverList != null) {
			servers.addAll(serverList);
		}
	}

	public boolean hasSelection() {
		return currentIndex != -1;
	}

	/**
	 * Matches next: before the first pick it is true when any server is available. After that it
	 * is false once the next step would land on the starting index.
	 */
	public boolean hasNext() {
		if (this.availableCount() == 0) {
			return false;
		}
		if (this.currentIndex == -1) {
			return true;
		} else {
			int nextIndex = this.currentIndex + 1;
			if (nextIndex >= this.availableCount()) {
				nextIndex = 0;
			}
			if (this.firstIndex != nextIndex) {
				return true;
			}
			return false;
		}
	}

	/**
	 * With three available servers and a random start of 1, successive calls return index 1, then
	 * 2, then 0, and then null on returning to 1.
	 */
	public ServerEntry next() {
		ServerEntry entry;
		if (this.currentIndex == -1) {
			this.currentIndex = (int) (Math.random() * this.availableCount());
			this.firstIndex = this.currentIndex;
			entry = available.get(this.currentIndex);
			return entry;
		} else {
			this.currentIndex++;
			if (this.currentIndex >= this.availableCount()) {
				this.currentIndex = 0;
			}
			if (this.firstIndex == this.currentIndex) {
				return null;
			}
			entry = available.get(this.currentIndex);
			return entry;
		}
	}

	public void reset() {
		this.excludeServer(null);
	}
}
