package cn.ixrira.data.pkg.trade;

/**
 * Posted by TradeManager.startOnlineTask to run after UserSession's online time without a request
 * or page resume (each of which posts it again): the idle session is logged out.
 */
class OnlineTask implements Runnable {
	OnlineTask(TradeManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.logout();
	}

	final TradeManager owner;
}
