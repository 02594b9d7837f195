/*
 * Turns key presses from a KeyboardView into edits of the EditText held by its KeyboardController.
 * onKey first offers each code to the controller's interceptor. It then handles the done, cancel,
 * delete, shift and mode-change keys, two cursor-moving codes, a switch back to the system
 * keyboard, and a set of codes that append fixed digit strings. Any other code is inserted as one
 * character at the cursor, and the remaining listener callbacks do nothing.
 */
package com.gallenia.libs.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.widget.EditText;

class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
	final KeyboardController owner;

	KeyboardActionHandler(KeyboardController owner) {
		this.owner = owner;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
        // A true return from the interceptor consumes the key, so none of the handling below runs
        // for it.
        if (owner.interceptor != null && owner.interceptor.intercept(owner.editText, primaryCode)) {
            return;
        }

		Editable editable = owner.editText.getText();
		EditText edit = owner.editText;
		int start = edit.getSelectionStart();

		if (primaryCode == Keyboard.KEYCODE_DONE) {
			if (owner.listener !=null ) {
				owner.listener.onEnter();
			}
			
		} else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
			owner.hide();
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Removes only the character just before the cursor; at position 0 nothing is deleted.
            if (editable != null && editable.length() > 0) {
                if (start > 0) {
                	editable.delete(start - 1, start);
                }
            }
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			// Toggles relative to the current state so applyShift's 32-point code change
			// alternates, then sets the keyboard on the view again so the new labels are drawn.
			owner.applyShift(!owner.isShifted());
			owner.keyboardView.setKeyboard(owner.currentKeyboard);
			if (owner.listener != null) {
				owner.listener.onShiftChanged();
			}
		} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
			if (owner.listener != null) {
				owner.listener.onSwitch();
			}
        } else if (primaryCode == 57419) {
            // move cursor left
            if (start > 0) {
                edit.setSelection(start - 1);
            }

        } else if (primaryCode == 57421) {
            // move cursor right
            if (start < owner.editText.length()) {
                edit.setSelection(start + 1);
            }
        } else if (primaryCode == 10000) {
            // switch back to the system soft keyboard
			owner.hide();
			owner.showSoftInput2();
		} else if (primaryCode == 57600) {
			// the following keys append fixed code prefixes
			owner.editText.append("600");
		} else if (primaryCode == 57601) {
			owner.editText.append("601");
		} else if (primaryCode == 57000) {
			owner.editText.append("000");
		} else if (primaryCode == 57002) {
			owner.editText.append("002");
        } else if (primaryCode == 57300) {
            owner.editText.append("300");
        } else if (primaryCode == 57603) {
            owner.editText.append("603");
		} else if (primaryCode == 57020) {
			owner.editText.append("02");
		} else if (primaryCode == 57030) {
			owner.editText.append("03");
		} else if (primaryCode == 57040) {
			owner.editText.append("04");
		} else {
			// The code is used as a character value: 97 inserts a, and after shift lowers it by
			// 32, 65 inserts A.
			editable.insert(start, Character.toString((char) primaryCode));
		}
	}

	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onText(CharSequence text) {

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeUp() {

	}
}
