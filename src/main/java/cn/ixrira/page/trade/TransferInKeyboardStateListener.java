package cn.ixrira.page.trade;

import com.gallenia.libs.keyboard.KeyboardListener;

/**
 * Only the switch event is acted on. The shown and hidden events do nothing.
 */
class TransferInKeyboardStateListener implements KeyboardListener
{
	final TransferInPage page;
	TransferInKeyboardStateListener(TransferInPage page)
	{
		this.page = page;
	}

	@Override
	public void onKeyboardShown()
	{
	}

	@Override
	public void onKeyboardHidden()
	{
	}

	@Override
	public void onSwitchKeyboard()
	{
		// toggle between the number and the letter keyboard
		if(page.keyboard.getKeyboardId() == this.page.primaryKeyboardMode)
			this.page.keyboard.attachTo(this.page.keyboard.getEditText(), this.page.secondaryKeyboardMode);
		else
			this.page.keyboard.attachTo(this.page.keyboard.getEditText(), this.page.primaryKeyboardMode);
	}
}
