package com.gallenia.libs.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.gallenia.libs.page.PageNavigator;
import com.gallenia.libs.page.PageStack;

/**
 * An Activity that hosts pages (BaseFragment2). onCreate runs receiveData(getIntent()), then
 * initData, then initModule, which sets the layout and opens the first page with startPage. The
 * top page follows the module's resume and pause; the back key closes it, and closing the last
 * page finishes the module.
 */
public abstract class Module extends Activity {

	private PageStack pages = null;

	/** reads the starting intent's extras */
	public abstract void receiveData(Intent data);

	public abstract void initData();

	/** sets the layout and opens the first page */
	public abstract void initModule();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveData(getIntent());
		initData();
		initModule();
	}

	/**
	 * Opens a page in the container view. The module has one page container: the one given on the
	 * first call.
	 */
	public void startPage(int containerId, PageNavigator navigator) {
		if (pages == null) {
			pages = new PageStack(this, (ViewGroup) findViewById(containerId));
		}
		pages.open(navigator);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pages != null) {
			pages.resume();
		}
	}

	@Override
	protected void onPause() {
		if (pages != null) {
			pages.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (pages != null) {
			pages.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (pages == null || !pages.back()) {
			super.onBackPressed();
		}
	}
}
