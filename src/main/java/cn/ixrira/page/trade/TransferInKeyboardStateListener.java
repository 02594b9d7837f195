package cn.ixrira.page.trade;

import com.gallenia.libs.keyboard.KeyboardListener;

/**
 * Only the switch event is acted on. Enter and shift do nothing.
 */
class TransferInKeyboardStateListener implements KeyboardListener
{
	final TransferInPage page;
	TransferInKeyboardStateListener(TransferInPage page)
	{
		this.page = page;
	}

	@Override
	public void onEnter()
	{
	}

	@Override
	public void onShiftChanged()
	{
	}

	@Override
	public void onSwitch()
	{
		// toggle between the number and the letter keyboard
		if(page.keyboard.getKeyboardId() == this.page.primaryKeyboardMode)
			this.page.keyboard.attachTo(this.page.keyboard.getEditText(), this.page.secondaryKeyboardMode);
		else
			this.page.keyboard.attachTo(this.page.keyboard.getEditText(), this.page.primaryKeyboardMode);
	}
}
