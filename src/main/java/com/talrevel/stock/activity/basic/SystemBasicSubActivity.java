package com.talrevel.stock.activity.basic;

/**
 * Base of the sub-pages, which go back to the screen that opened them.
 */
public abstract class SystemBasicSubActivity extends SystemBasicActivity {

    @Override
    public void onBackPressed() {
        goBack();
    }
}
