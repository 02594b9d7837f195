package cn.ixrira.page.trade;

import android.view.View;

/**
 * 重新加载数据点击事件
 */
class ReloadClickListener implements View.OnClickListener {
	/** 页面对象 */
	final TransferOutPage page;
	
	ReloadClickListener(TransferOutPage page)
	{
		this.page = page;
	}

	/**
	 * Delegates to the page's reload; holds no state of its own.
	 */
	@Override
	public void onClick(View v) {
		page.reloadPage();
	}
}
