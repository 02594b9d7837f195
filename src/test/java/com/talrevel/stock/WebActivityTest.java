package com.talrevel.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheRequestUrlUnderItsTitle() {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setTitle("深度详情");
        request.setUrl("https://h5.stocks.example/depth/1.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("initRequest", request);

        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://h5.stocks.example/depth/1.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("深度详情", ((TextView) activity.findViewById(R.id.pageTitle)).getText().toString());
    }
}
