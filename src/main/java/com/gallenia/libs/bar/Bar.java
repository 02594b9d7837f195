/*
 * Custom RelativeLayout that keeps a BarMenu of items, a selected index, styling values and an
 * optional BarCallback listener; items are added through the menu and cleared by reset.
 */
package com.gallenia.libs.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.List;

public class Bar extends RelativeLayout {

	protected int paddingLeft = 0;
	protected int paddingTop = 0;
	protected int paddingRight = 0;
	protected int paddingBottom = 0;
	protected int textColor = 0xFF000000;
	protected int inactiveColor = 0xFF888888;
	protected float textSize = 14;
	/**
	 * Each Bar owns one menu for its lifetime; addItems and reset only change its contents, so the
	 * object returned by getMenu stays valid.
	 */
	protected BarMenu menu = new BarMenu();
	protected int selectedIndex = 0;
	private boolean visible = true;
	protected int dividerColor = 0xFF888888;
	protected int dividerWidth = 0;
	protected int maxLines = 1;
	protected boolean animated = false;
	protected BarCallback listener = null;

	public Bar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BarMenu getMenu() {
		return menu;
	}

	public void setListener(BarCallback listener) {
		this.listener = listener;
	}	
	
	public void addItems(List<BarMenuItem> items) {
		menu.addItems(items);
	}	
	
	public void onItemsCleared() {
		
	}
	/**
	 * Empties the menu and puts the selection back on the first position, index 0.
	 */
	public void reset() {
		menu.clearItems();
		selectedIndex = 0;
	}

}
