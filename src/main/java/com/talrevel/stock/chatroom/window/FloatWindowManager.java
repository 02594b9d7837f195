package com.talrevel.stock.chatroom.window;

import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * The small floating window a live video keeps playing in after its room is left. Nothing in the
 * app opens one (the live room screens are not part of it), so none is ever showing and dismiss
 * has nothing to close.
 */
public class FloatWindowManager {

    public static boolean isShowing() {
        return false;
    }

    /** Closes the floating window over the activity, if one is open. */
    public static void dismiss(SystemBasicActivity activity) {
    }
}
