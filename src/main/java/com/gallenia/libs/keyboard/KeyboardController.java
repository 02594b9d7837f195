/*
 * Shows a custom KeyboardView in place of the system soft keyboard for one EditText at a time.
 * attachTo hides the system input, records the field, takes the keyboard for the given XML id from
 * a cache or builds it, and shows the view. KeyboardActionHandler then reads editText, listener,
 * interceptor, keyboardView and currentKeyboard directly, through package access, and calls hide,
 * applyShift and showSoftInput2.
 */
package com.gallenia.libs.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyboardController {
	
	/**
	 * Holds one Keyboard per resource id; cached keyboards are reused as they are, so a shift
	 * applied earlier is still in effect when the same id is attached again.
	 */
	private Map<Integer, Keyboard> keyboards = new HashMap<Integer, Keyboard>();

	KeyboardView keyboardView = null;
	private Context context = null;
	EditText editText = null;
	KeyboardListener listener = null;
	KeyInterceptor interceptor = null;
	
	private int keyboardId = 0;
	/**
	 * Null until the first attachTo; applyShift needs it set.
	 */
	Keyboard currentKeyboard = null;
	
	
	private OnKeyboardActionListener actionListener = new KeyboardActionHandler(this);

	
	private boolean isLetter(String code) {
		// True for a label that is a single letter of the alphabet, case ignored, such as "a".
		return code.length() == 1 && "abcdefghijklmnopqrstuvwxyz".indexOf(code.toLowerCase()) > -1;
	}

	// Switches letter keys between upper and lower case, shifting their codes by 32
	final void applyShift(boolean shifted) {
		
		// Labels and codes are changed on the Keyboard's own Key objects; a caller must pass the
		// opposite of isShifted, since repeating the same state would move every letter code
		// another 32. Example: key a with code 97 becomes A with code 65.
		List<Key> keys = currentKeyboard.getKeys();
		
		if (shifted) {
			currentKeyboard.setShifted(true);
			for(Key k : keys) {
				if (k.label != null && isLetter(k.label.toString())) {
					k.label = k.label.toString().toUpperCase();
					k.codes[0] = k.codes[0]-32;
				}
			}
		} else {
			currentKeyboard.setShifted(false);
			for(Key k : keys) {
				if (k.label != null && isLetter(k.label.toString())) {
					k.label = k.label.toString().toLowerCase();
					k.codes[0] = k.codes[0]+32;
				}
			}				
		}
	}

	/**
	 * On SDK versions above 10 this needs an Activity context, because of the cast below.
	 */
	private void showKeyboard(EditText edt, int id) {
		this.keyboardId = id;
        if (Build.VERSION.SDK_INT > 10) {
    		((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                    // keep the system soft keyboard from appearing on focus
                    Class<EditText> edittextclass = EditText.class;
                    // Looked up by reflection; any failure is printed and ignored, which leaves
                    // the field able to raise the system keyboard on focus.
                    Method method = edittextclass.getMethod("setShowSoftInputOnFocus", boolean.class);
                    method.setAccessible(true);
                    method.invoke(edt, false);
            } catch (Exception e) {
                    e.printStackTrace();
            }
        }
    	
    	editText = edt;
    	
    	editText.requestFocus();
		// Puts the cursor at the end so keys insert after the existing text and the delete key has
		// a character before it.
		editText.setSelection(editText.getText().toString().length());
		
		if (keyboards.containsKey(id)) {
			currentKeyboard = keyboards.get(id);
		} else {
			currentKeyboard = new Keyboard(context, id);
			keyboards.put(id, currentKeyboard);
		}
        // Only makes the view visible; attachTo sets the keyboard on it afterwards.
        keyboardView.setVisibility(View.VISIBLE);

    }

	/**
	 * Asks the system to show its own keyboard for the last attached field, so editText must
	 * already have been set by attachTo.
	 */
	public void showSoftInput2() {
         InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);        
         inputMgr.showSoftInput(editText, 0);
	}

	public void hideSoftInput(EditText edt) {
         InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
         inputMgr.hideSoftInputFromWindow(edt.getWindowToken(), 0);
         
	}
	
	/**
	 * The system keyboard is hidden first, then showKeyboard sets currentKeyboard, and only after
	 * that is the view given the keyboard.
	 */
	public void attachTo(EditText edt, int kid) {
		hideSoftInput(edt);
		showKeyboard(edt, kid);
		keyboardView.setKeyboard(currentKeyboard);
	}
	
	/**
	 * The view starts hidden, and all of its key events go to the single KeyboardActionHandler
	 * created with this controller.
	 */
	public KeyboardController(Context context, KeyboardView keyboardView) {
		this.context = context;
		this.keyboardView = keyboardView;
		this.keyboardView.setEnabled(true);
		this.keyboardView.setVisibility(View.GONE);
		this.keyboardView.setOnKeyboardActionListener(actionListener);
	}
	
	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}

    public void setInterceptor(KeyInterceptor interceptor) {
        this.interceptor = interceptor;
    }
	
	public void setPreviewEnabled(boolean enabled) {
		keyboardView.setPreviewEnabled(enabled);
	}
	
	public int getKeyboardId() {
		return keyboardId;
	}
	
	public KeyboardView getKeyboardView() {
		return keyboardView;
	}
	
	public void hide() {
		if (keyboardView.getVisibility() == View.VISIBLE) keyboardView.setVisibility(View.GONE);
	}
	
	public EditText getEditText() {
		return editText;
	}
	
	/**
	 * Returns false before any keyboard has been attached.
	 */
	public boolean isShifted() {
		if (currentKeyboard != null) {
			return currentKeyboard.isShifted();
		}
		return false;
	}
}
