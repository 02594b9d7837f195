/*
 * Network callback for the SMS code request. It retries on error codes 1000 and 3000 with the same
 * server rotation as RegisterCallback, but resends the code request instead. On success it fills
 * the code field directly when ConfigInfo.DEBUG is set, or otherwise starts the button countdown.
 * It then attaches the keyboard to the code field.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.pkg.protocol.VerifyCodeRequest;
import com.gallenia.libs.network.TransferListener;
import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.RequestPacket;

class SendCodeCallback extends TransferListener {
	final TradeRegisterPage owner;
	private final String mobile;

	SendCodeCallback(TradeRegisterPage tradeRegisterPage, String mobile) {
		this.owner = tradeRegisterPage;
		this.mobile = mobile;
	}

	@Override
	public void onStart() {
		owner.showLoading();
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		// on connection failures, retry with the next SMS server
		if (errorCode == 1000 || errorCode == 3000) {
			if(owner.smsRecordStore.hasSelection()){
				if(owner.smsRecordStore.hasNext()){
					ServerListManager.smsServer = owner.smsRecordStore.next();
					// requestSmsCode reads the shared smsServer, so the assignment must happen
					// before the call.
					owner.requestSmsCode(mobile);
					return;
				}
			}else{
				owner.smsRecordStore.excludeServer(ServerListManager.smsServer);
				if(owner.smsRecordStore.hasNext()){
					ServerListManager.smsServer = owner.smsRecordStore.next();
					owner.requestSmsCode(mobile);
					return;
				}
			}	
		}
		// Reached for other error codes, or when the picker has no further server.
		owner.showError(errorMsg);
	}

	@Override
	public void reportPacket(RequestPacket packet) {
		// The picker is reset on every reply, before the type check.
		owner.smsRecordStore.reset();
		if (packet instanceof VerifyCodeRequest) {
			VerifyCodeRequest tempPacket = (VerifyCodeRequest) packet;
			int errorCode = tempPacket.getCode();
			if (errorCode == 0) {
				if (ConfigInfo.DEBUG) {
					// In this branch startCountdown is not called, so the button is not disabled
					// and no tick is posted.
					owner.codeEdit.setText(tempPacket.getVerifyCode());
				} else {
					owner.startCountdown();
				}
			} else {
				owner.showError(tempPacket.getMsg());
			}
			// This runs for both zero and non-zero result codes. It attaches the code field with
			// the mobile keyboard type.
			owner.keyboardHelper.attachTo(owner.codeEdit, owner.mobileKeyboardType);
		}
	}

	@Override
	public void reportData(String msg, Packet packet) {
		// Data failures only show the message, without any retry.
		owner.showError(msg);
	}

	@Override
	public void onFinish() {
		owner.hideLoading();
	}
}
