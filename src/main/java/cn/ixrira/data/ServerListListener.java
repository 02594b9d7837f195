/*
 * Callbacks that ServerListCallback invokes during a server-list update: onCancelled when the
 * request starts, onResponse for a successful version-check reply, and onSucceeded when the
 * transfer finishes.
 */
package cn.ixrira.data;

import cn.ixrira.data.pkg.protocol.VersionCheckRequest;

public interface ServerListListener {
	public void onSucceeded();

	public void onResponse(VersionCheckRequest packet);

	public void onCancelled();
}
