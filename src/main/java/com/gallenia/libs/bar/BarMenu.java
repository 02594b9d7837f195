/*
 * Keeps a Bar's items in insertion order; getItems returns the live list, so changes made through
 * it affect the menu.
 */
package com.gallenia.libs.bar;

import java.util.ArrayList;
import java.util.List;

public class BarMenu {
	private List<BarMenuItem> items = new ArrayList<BarMenuItem>();
	
	public BarMenu() {
		
	}
	
	public List<BarMenuItem> getItems() {
		return items;
	}
	
	public void addItems(List<BarMenuItem> items) {
		this.items.addAll(items);
	}	
	
	public void clearItems() {
		items.clear();
	}
	
}
