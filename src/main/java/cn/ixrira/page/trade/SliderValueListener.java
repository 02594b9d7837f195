/*
 * Forwards every slider value change to the page's time and risk display.
 */
package cn.ixrira.page.trade;

class SliderValueListener implements ValueListener {
	final TimeoutSetPage page;

	SliderValueListener(TimeoutSetPage page) {
		this.page = page;
	}

	public void onValueChanged(int value) {
		page.updateTime(value);
	}
}
