package com.gallenia.libs.page;

import android.os.Bundle;

/**
 * Says which page to open and how, like an Intent for pages: the page class, its arguments, and
 * what becomes of the pages already shown. A Module opens it with startPage, a page with
 * startPage or startPageForResult.
 */
public class PageNavigator {

	/** launch mode: the page is put on top of the pages already shown */
	public static final int LAUNCH_STANDARD = 0;
	/** launch mode: the pages already shown are closed first, so the page becomes the only one */
	public static final int LAUNCH_CLEAR = 1;
	/** flag: the page that opens the new one is closed, so going back skips it */
	public static final int FLAG_CLOSE_SOURCE = 1;

	final BaseFragment2 source;
	final Class<?> pageClass;
	Bundle arguments = null;
	int launchMode = LAUNCH_STANDARD;
	boolean addToBackStack = true;
	int flags = 0;
	boolean singleInstance = false;
	/** set by startPageForResult; -1 when no result is wanted */
	int requestCode = -1;

	/**
	 * @param source the page that opens the new one, or null when a module opens it
	 * @param pageClass a BaseFragment2 subclass with a public no-argument constructor
	 */
	public PageNavigator(BaseFragment2 source, Class<?> pageClass) {
		this.source = source;
		this.pageClass = pageClass;
	}

	public void setArguments(Bundle arguments) {
		this.arguments = arguments;
	}

	public void setLaunchMode(int launchMode) {
		this.launchMode = launchMode;
	}

	/**
	 * false: the page shown now is closed when the new one opens, so back does not return to it.
	 */
	public void setAddToBackStack(boolean addToBackStack) {
		this.addToBackStack = addToBackStack;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * true: when a page of this class is already shown, the pages above it are closed and it is
	 * shown again instead of a second copy.
	 */
	public void setSingleInstance(boolean singleInstance) {
		this.singleInstance = singleInstance;
	}
}
