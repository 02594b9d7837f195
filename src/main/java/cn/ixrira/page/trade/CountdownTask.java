/*
 * One tick of the code-button countdown: it decrements the shared counter, shows it, and reposts
 * itself each second until the count goes below zero.
 */
package cn.ixrira.page.trade;

class CountdownTask implements Runnable {
	final TradeRegisterPage owner;

	CountdownTask(TradeRegisterPage tradeRegisterPage) {
		this.owner = tradeRegisterPage;
	}

	@Override
	public void run() {
		owner.countdown--;
		if (owner.countdown < 0) {
			// The tick that takes the count from 0 to -1 ends the countdown: resetButton cancels
			// any pending tick and restores the label.
			owner.resetButton();
		} else {
			owner.getCodeButton.setText(String.valueOf(owner.buttonText) + "(" + owner.countdown + "\'\')");
			owner.handler2.postDelayed(owner.countdownTask, 1000);
		}
	}
}
