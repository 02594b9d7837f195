package com.talrevel.stock;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.TitledPageActivity;
import com.talrevel.stock.data.manager.UserManager;

/**
 * The settings, opened from the "me" tab with the invitation to share (the request context's
 * title, content and url): a row that shares it, and, when a user is signed in, log out.
 */
public class SettingsActivity extends TitledPageActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity;
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        // The context's title is the invitation's, not the page's.
        ((TextView) findViewById(R.id.pageTitle)).setText(R.string.page_title_settings);
        ((TextView) findViewById(R.id.settingsShareTitle)).setText(initRequest.getTitle());
        ((TextView) findViewById(R.id.settingsShareDesc)).setText(initRequest.getContent());
        findViewById(R.id.settingsShare).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, initRequest.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, initRequest.getContent() + "\n" + initRequest.getUrl());
            startActivity(Intent.createChooser(send, initRequest.getTitle()));
        });
        View logout = findViewById(R.id.settingsLogout);
        logout.setVisibility(UserManager.isLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(v -> {
            UserManager.logout(this);
            finish();
        });
    }
}
