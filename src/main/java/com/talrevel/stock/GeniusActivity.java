package com.talrevel.stock;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.GeniusFragment;

/**
 * The screen of the find (genius) page, opened from the me tab's menu (type 15, 发现): the page
 * brings its own title bar.
 */
public class GeniusActivity extends SystemBasicActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.genius_activity);
        if (getSupportFragmentManager().findFragmentById(R.id.geniusContainer) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.geniusContainer, GeniusFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void refreshData() {
    }
}
