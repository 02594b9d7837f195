/*
 * Base class for reacting to show, hide, enable, disable and reset of one view. Each no-argument
 * method passes the view given at construction to the abstract overload that a subclass
 * implements.
 */
package com.gallenia.libs.keyboard;

import android.view.View;

public abstract class ViewStateHandler {
	protected View view = null;    
	
	public ViewStateHandler(View view) {
		this.view = view;
	}
    
    public void onShow() {
    	onShow(view);
    }

    public abstract void onShow(View view);
    
    public void onHide() {
    	onHide(view);
    }

    public abstract void onHide(View view);
   

    public void onEnable() {
    	onEnable(view);
    }
    
    public abstract void onEnable(View view);
    
    
    public void onDisable() {
    	onDisable(view);
    }

    public abstract void onDisable(View view);
       
    public void onReset() {
    	onReset(view);
    }

    public abstract void onReset(View view);
           
}
