package com.gallenia.libs.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallenia.libs.module.Module;

/**
 * A page: a screen shown inside a Module's container (not an Android Fragment). The module builds
 * it with createView, which runs readArguments, initViews, initKeyboard and initData in that
 * order. Each time the page comes on top while the module is resumed it gets onResume,
 * onPageResume and refresh; when it leaves the top, onPause and onPageStop; when it is closed,
 * onDestroy. A page may also be built outside a module (createView with a null module, e.g. for a
 * popup); it then takes its context from the inflater and cannot navigate.
 */
public class BaseFragment2 {

	private Module module = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ViewGroup container = null;
	View rootView = null;
	/** the stack that shows this page; null for a page built outside a module */
	PageStack stack = null;
	/** how this page was opened; null for a page built outside a module */
	PageNavigator navigator = null;

	/**
	 * Builds the page's views.
	 * 
	 * @param module the hosting module, or null
	 * @param inflater inflates the page's layout; its context is the page's context when module is
	 *            null
	 * @param container the parent the layout is inflated for, or null
	 * @param arguments handed to readArguments, may be null
	 * @return the page's root view, set by setContentLayout (null if the page set none)
	 */
	public View createView(Module module, LayoutInflater inflater, ViewGroup container, Bundle arguments) {
		this.module = module;
		this.context = module != null ? module : inflater.getContext();
		this.inflater = inflater;
		this.container = container;
		readArguments(arguments);
		initViews();
		initKeyboard();
		initData();
		return rootView;
	}

	/** reads the arguments given to the page; may be null */
	protected void readArguments(Bundle bundle) {
	}

	/** sets the layout and finds the views */
	protected void initViews() {
	}

	/** sets up the page's on-screen keyboard, after initViews */
	protected void initKeyboard() {
	}

	/** sets up the page's data, after initKeyboard */
	protected void initData() {
	}

	/** the page comes on top (first show, back from a page above, or the module resumes) */
	protected void onResume() {
	}

	/** runs after onResume */
	protected void onPageResume() {
	}

	/** loads the page's data; runs after onPageResume each time the page comes on top */
	protected void refresh() {
	}

	/** for a refresh that starts over: clears the inputs */
	protected void prepareRefresh() {
		resetInput();
	}

	/** clears the page's input fields */
	protected void resetInput() {
	}

	/** the page leaves the top (a page opens above it, it is closed, or the module pauses) */
	protected void onPause() {
	}

	/** runs after onPause */
	protected void onPageStop() {
	}

	/** the page is closed */
	protected void onDestroy() {
	}

	/** result of a page this one opened with startPageForResult */
	protected void onPageResult(int requestCode, int resultCode, Bundle data) {
	}

	/** inflates the page's layout; its views are then found with findView */
	protected void setContentLayout(int layoutId) {
		rootView = inflater.inflate(layoutId, container, false);
	}

	/** a view of the page's layout, or null */
	public View findView(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}

	/** the hosting module, or for a page built outside a module the inflater's context */
	public Context getPageContext() {
		return context;
	}

	/** the hosting module; null for a page built outside a module */
	public Activity getActivity() {
		return module;
	}

	protected void startActivity(Intent intent) {
		context.startActivity(intent);
	}

	/** opens a page in this page's module */
	public void startPage(PageNavigator navigator) {
		if (stack != null) {
			stack.open(navigator);
		}
	}

	/** opens a page whose finishWithResult comes back to onPageResult with requestCode */
	public void startPageForResult(PageNavigator navigator, int requestCode) {
		navigator.requestCode = requestCode;
		startPage(navigator);
	}

	/** closes this page; closing the last page finishes the module */
	public void closePage() {
		if (stack != null) {
			stack.close(this);
		}
	}

	/**
	 * Closes this page and hands the result to the page that opened it with startPageForResult;
	 * otherwise the result becomes the module's result (setResult), with data as the extras.
	 */
	public void finishWithResult(int resultCode, Bundle data) {
		if (stack == null) {
			return;
		}
		BaseFragment2 source = navigator.source;
		if (navigator.requestCode >= 0 && source != null && stack.contains(source)) {
			stack.close(this);
			source.onPageResult(navigator.requestCode, resultCode, data);
			return;
		}
		Intent intent = new Intent();
		if (data != null) {
			intent.putExtras(data);
		}
		// set before closing: closing the last page finishes the module
		module.setResult(resultCode, intent);
		stack.close(this);
	}

	/** animation of this page when it opens (0: none) */
	public int getEnterAnim() {
		return 0;
	}

	/** animation of the page below when this one opens */
	public int getExitAnim() {
		return 0;
	}

	/** animation of the page below when this one closes */
	public int getPopEnterAnim() {
		return 0;
	}

	/** animation of this page when it closes */
	public int getPopExitAnim() {
		return 0;
	}

	final void performResume() {
		onResume();
		onPageResume();
		refresh();
	}

	final void performPause() {
		onPause();
		onPageStop();
	}
}
