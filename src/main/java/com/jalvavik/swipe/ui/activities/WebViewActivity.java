/*
 * Shows the page from the "url" extra in a WebView, under a toolbar titled with the "title" extra;
 * the up icon finishes the activity through WebViewCloseListener. Nothing is saved across
 * recreation, so each onCreate loads the URL again.
 */
package com.jalvavik.swipe.ui.activities;

import analytics.ThemeDrawables;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.jalvavik.swipe_reddit.R;

public class WebViewActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setBackgroundDrawable(ThemeDrawables.createBackground(this));
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new WebViewCloseListener(this));

        WebView webView = (WebView) findViewById(R.id.fragment_webview_webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
