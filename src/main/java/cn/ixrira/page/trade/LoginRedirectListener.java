/*
 * Drives the login request by showing and hiding loading around it, reporting failures as an
 * alert, and routing the user on success according to the page's funcId. Only a LoginPacket
 * response counts as success, and only while the session is logged in for loginType2; anything
 * else is ignored.
 */
package cn.ixrira.page.trade;

import android.content.Intent;
import android.os.Bundle;

import cn.ixrira.TradeModule;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.trade.LoginPacket;
import cn.ixrira.data.pkg.trade.RequestCallback2;
import com.gallenia.libs.page.PageNavigator;
import com.gallenia.libs.network.packet.RequestPacket;

class LoginRedirectListener implements RequestCallback2
{
	LoginRedirectListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onRequestStart() {
		page.showLoading();
	}

	@Override
	public void onRequestSuccess(RequestPacket respPacket) 
	{
		if( !(respPacket instanceof LoginPacket) || !UserSession.getInstance().isLoggedIn(page.loginType2) )
		{
			return;
		}
		
		Bundle bundle;
		// funcId 20006 opens AccountVerifyActivity and 20009 opens PwdMenuActivity, each with
		// key_logintype, and both return early, leaving this page open. Any other funcId is
		// returned as result 999, and then the page closes.
		if( page.funcId != null )
		{
			PageNavigator navigator;
			if( page.funcId.equals("20006") ){
			    navigator = new PageNavigator(page, AccountVerifyActivity.class);
			    bundle = new Bundle();
			    bundle.putInt("key_logintype", page.loginType2);
			    navigator.setArguments(bundle);
				// Flag 1 is set on the navigator only when the page is hosted in a TradeModule
				// activity.
				if( page.getActivity() instanceof TradeModule ) 
				    navigator.setFlags(1);
				page.startPage(navigator);
				return;
			}
			else if( page.funcId.equals("20009") ) {
			    navigator = new PageNavigator(page, PwdMenuActivity.class);
			    bundle = new Bundle();
			    bundle.putInt("key_logintype", page.loginType2);
			    navigator.setArguments(bundle);
				if( page.getActivity() instanceof TradeModule ) 
				    navigator.setFlags(1);
				page.startPage(navigator);
				return;
			}
			else {
				bundle = new Bundle();
				bundle.putString("data", page.funcId);
				// Here the login type goes under "logintype", not the "key_logintype" used for the
				// two activities above.
				bundle.putInt("logintype", page.loginType2);
				bundle.putString("key_goodscode", page.goodsCode);
				// Inside a TradeModule the result is set on the activity directly; otherwise
				// finishWithResult delivers the bundle.
				if( page.getActivity() instanceof TradeModule )  {
					Intent intent;
					intent = new Intent();
					intent.putExtras(bundle);
					page.getActivity().setResult(999, intent);
				}
				else {
					page.finishWithResult(999, bundle);
				}
			}
		}
		else
		{
			// Without a funcId, the 999 result carries no data in a TradeModule and only the login
			// type otherwise.
			if( page.getActivity() instanceof TradeModule )
			{
				page.getActivity().setResult(999);
			}
			else {
				bundle = new Bundle();
				bundle.putInt("logintype", page.loginType2);
				page.finishWithResult(999, bundle);
			}
		}
		page.closePage();
	}

	@Override
	public void onRequestFail(String message) {
		page.showError(message);
	}

	@Override
	public void onRequestFinish() {
		page.hideLoading();
	}

}
