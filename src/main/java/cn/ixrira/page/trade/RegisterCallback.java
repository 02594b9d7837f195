/*
 * Network callback for submitting the phone and SMS code. It shows the loading indicator while the
 * request runs. On error codes 1000 or 3000 it moves the shared SMS server to the next candidate
 * from the page's picker and resubmits the same phone and code. A success reply stores the phone
 * in the user session, then either opens the trade login page, sets a result on the host module,
 * or closes the page. Other failures only show a message.
 */
package cn.ixrira.page.trade;

import android.content.Context;
import android.os.Bundle;

import cn.ixrira.TradeModule;
import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.protocol.SmsCodeRequest;
import com.gallenia.libs.page.PageNavigator;
import com.gallenia.libs.network.TransferListener;
import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.RequestPacket;

class RegisterCallback extends TransferListener {
	final TradeRegisterPage owner;
	private final String mobile;
	private final String code;

	RegisterCallback(TradeRegisterPage ownerPage, String mobilePhone, String codeVerify) {
		this.owner = ownerPage;
		this.mobile = mobilePhone;
		this.code = codeVerify;
	}

	@Override
	public void onStart() {
		owner.showLoading();
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		// on connection failures, retry with the next SMS server
		if (errorCode == 1000 || errorCode == 3000) {
			// There are two cases. With a selection, the picker simply advances. Without one, the
			// current shared smsServer is first passed to excludeServer before advancing.
			if(owner.smsRecordStore.hasSelection()){
				if(owner.smsRecordStore.hasNext()){
					ServerListManager.smsServer = owner.smsRecordStore.next();
					// submitRegister reads ServerListManager.smsServer, so the assignment above
					// must come first. Each resubmit creates a new RegisterCallback, so retries go
					// on until hasNext is false.
					owner.submitRegister(code, mobile);
					return;
				}
			}else{
				owner.smsRecordStore.excludeServer(ServerListManager.smsServer);
				if(owner.smsRecordStore.hasNext()){
					ServerListManager.smsServer = owner.smsRecordStore.next();
					owner.submitRegister(code, mobile);
					return;
				}
			}	
		}
		// This is reached for any other error code, or when no further server is left.
		owner.showError(errorMsg);
	}

	@Override
	public void reportPacket(RequestPacket packet) {
		// The picker is reset on every reply, before the packet type or the result code is
		// checked.
		owner.smsRecordStore.reset();
		if (packet instanceof SmsCodeRequest) {

			SmsCodeRequest smsCodePacket = (SmsCodeRequest) packet;
			int errorCode = smsCodePacket.getCode();
			// Zero means success; any other code shows the message carried in the packet.
			if (errorCode == 0) {
				// mobile is the value captured when the request was sent, not the field's current
				// text.
				UserSession.getInstance().setClientMobile(mobile);
				UserSession.getInstance().saveAll(owner.getPageContext());

				Context context = owner.getPageContext();
				// Outcomes: inside a TradeModule with isSingle false, open TradeLoginPage; inside
				// a TradeModule with isSingle true, set result 999 and then close; elsewhere with
				// a funcId, open TradeLoginPage for result 1000; elsewhere without one, just
				// close.
				if (context instanceof TradeModule) {
					if(!owner.isSingle){
						PageNavigator n = new PageNavigator(owner, TradeLoginPage.class);
						Bundle bundle = new Bundle();
						// funcId is optional on this path but is required on the else-if path
						// below.
						if(owner.funcId != null){
							bundle.putString("key_funcid", owner.funcId);
						}
						bundle.putInt("key_logintype", owner.loginType3);
						n.setArguments(bundle);					
						n.setLaunchMode(1);
						owner.startPage(n);
						// Returning skips the closePage call below.
						return;
					}else{
						((TradeModule) context).setResult(999);
					}
				} else if (owner.funcId != null) {
					PageNavigator navi = new PageNavigator(owner, TradeLoginPage.class);
					Bundle bundle = new Bundle();
					bundle.putString("key_funcid", owner.funcId);
					bundle.putInt("key_logintype", owner.loginType3);
					navi.setArguments(bundle);
					owner.startPageForResult(navi, 1000);
					return;
				}

				// Reached on the isSingle path after setResult, and outside a TradeModule when
				// funcId is null.
				owner.closePage();

			} else {
				owner.showError(smsCodePacket.getMsg());
			}
		}
	}

	@Override
	public void reportData(String errorMsg, Packet packet) {
		// Data-level failures only show the message; they never rotate servers or retry.
		owner.showError(errorMsg);
	}

	@Override
	public void onFinish() {
		// Pairs with showLoading in onStart.
		owner.hideLoading();
	}
}
