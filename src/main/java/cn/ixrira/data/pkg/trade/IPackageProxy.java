package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.packet.RequestPacket;

/**
 * One trade business call (TradeManager.sendData): onSend fills the request rows, onReceive gets
 * the reply rows, and the request callbacks report start, failure and finish. The reply reaches
 * the proxy through onReceive, so onRequestSuccess does nothing here.
 */
public abstract class IPackageProxy implements RequestCallback2 {

	public abstract void onSend(TradeDataHelper data);

	public abstract void onReceive(TradeDataHelper data);

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestSuccess(RequestPacket packet) {
	}

	@Override
	public void onRequestFail(String reason) {
	}

	@Override
	public void onRequestFinish() {
	}
}
