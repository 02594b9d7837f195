/*
 * Maps keyboard view states onto a three-child ViewFlipper: disable shows child 0, show shows
 * child 1, and enable and reset show child 2, while hide changes nothing.
 */
package cn.ixrira.page.trade;

import android.view.View;
import android.widget.ViewFlipper;

import com.gallenia.libs.keyboard.ViewStateHandler;

public class TradeViewFlipper extends ViewStateHandler
{
	public TradeViewFlipper(View view){
		super(view);
	}
	
	@Override
    public void onEnable(View view)
    {
    	((ViewFlipper) view).setDisplayedChild(2);
    }
    
	@Override
    public void onDisable(View view)
    {
    	((ViewFlipper) view).setDisplayedChild(0);
    }
    
	@Override
    public void onReset(View view)
    {
    	((ViewFlipper) view).setDisplayedChild(2);
    }

	@Override
    public void onShow(View view)
    {
    	((ViewFlipper) view).setDisplayedChild(1);
    }

	@Override
    public void onHide(View view){}
	
	public void setVisible(boolean visible){
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Children 0 and 2 take the left and right button listeners, so the wrapped view must be a
	 * ViewFlipper with at least three children.
	 */
	public void setLeftButtonListener(View.OnClickListener listener)
	{
		((ViewFlipper) view).getChildAt(0).setOnClickListener(listener);
	}
	
	public void setRightButtonListener(View.OnClickListener listener)
	{
		((ViewFlipper) view).getChildAt(2).setOnClickListener(listener);
	}
}
