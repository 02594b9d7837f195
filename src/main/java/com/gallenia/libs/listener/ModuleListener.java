/*
 * Callbacks a module listener gets: attachment to a parent Module, results by request and result
 * id, key events, resume and pause.
 */
package com.gallenia.libs.listener;

import android.os.Bundle;
import android.view.KeyEvent;

import com.gallenia.libs.module.Module;

public interface ModuleListener {
	public void onModuleAttached(Module parent);
	public void onResult(int requestId, int resultId, Bundle bundle);
	public boolean onKeyDown(int keyCode, KeyEvent event);
	public boolean onKeyUp(int keyCode, KeyEvent event);
	public void onResume();
	public void onPause();
}
