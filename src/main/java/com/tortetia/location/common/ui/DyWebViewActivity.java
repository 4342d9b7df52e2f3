/*
 * Both extras are read once in onCreate, and the toolbar arrow goes back through BaseActivity.
 */
package com.tortetia.location.common.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortetia.location.R;

/**
 * Shows the page at extra "url" under a toolbar titled with extra "title".
 */
public class DyWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dywebview);
        initToolBarBack((DyToolbar) findViewById(R.id.toolbar), getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a plain WebViewClient set, links tapped in the page load inside this WebView rather
        // than being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
