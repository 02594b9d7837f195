package com.talrevel.stock.activity.basic;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.talrevel.stock.R;

/**
 * A sub-page under a title bar: the title is the one the page is opened with (the request context's
 * title), or else the page's own; the bar's back button goes back.
 */
public abstract class TitledPageActivity extends SystemBasicSubActivity {

    protected int getLayoutId() {
        return R.layout.titled_page_activity;
    }

    /**
     * The title shown when the page is opened without one.
     */
    protected String getDefaultTitle() {
        return "";
    }

    @Override
    protected void setLayout() {
        setContentView(getLayoutId());
        String title = initRequest.getTitle();
        ((TextView) findViewById(R.id.pageTitle)).setText(TextUtils.isEmpty(title) ? getDefaultTitle() : title);
        findViewById(R.id.pageBackBtn).setOnClickListener(v -> goBack());
    }

    /** Shows the fragment under the title bar, in the layout's pageContent, unless one is there. */
    protected void showContent(Fragment fragment) {
        if (getSupportFragmentManager().findFragmentById(R.id.pageContent) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.pageContent, fragment).commit();
        }
    }

    @Override
    protected void refreshData() {
    }
}
