package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.packet.RequestPacket;

/**
 * Success hands back the packet for reading its parsed fields; failure gets only a text reason.
 */
public interface RequestCallback2 {
	/**
	 * 请求启动时调用
	 */
	void onRequestStart();

	/**
	 * 请求完成回调，请求数据已返回
	 * 
	 * @param packet
	 *            请求协议对象
	 */
	void onRequestSuccess(RequestPacket packet);

	/**
	 * 请求完成回调，处理失败
	 * 
	 * @param reason
	 *            失败原因描述
	 */
	void onRequestFail(String reason);

	/**
	 * 请求结束时调用
	 */
	void onRequestFinish();
}
