package com.gallenia.libs.keyboard;

import android.widget.EditText;

/**
 * Sees each key before KeyboardActionHandler; returning true consumes it.
 */
public interface KeyInterceptor {
	public boolean intercept(EditText editText, int primaryCode);
}
