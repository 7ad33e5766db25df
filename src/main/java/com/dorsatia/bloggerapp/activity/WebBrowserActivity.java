/*
 * Loads one page, whose address comes from an intent extra, in a WebView with JavaScript enabled,
 * and shows a progress bar while a page loads. onCreate reads the address first, then binds the
 * views, then configures and loads the WebView; initWebView needs both mUrl and mWebView, so that
 * order must be kept. Back steps through the WebView's history before leaving the screen. The menu
 * shows forward only when the WebView has a page to go forward to, and it is rebuilt each time a
 * page finishes. The menu can also pass the current address to NavigationUtil.openUrl.
 */
package com.dorsatia.bloggerapp.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorsatia.bloggerapp.B9Manager;
import com.dorsatia.bloggerapp.R;
import com.dorsatia.bloggerapp.util.NavigationUtil;

/**
 * Web view component to display a webpage and go back/forward
 */
public class WebBrowserActivity extends ActivityBase {

    /**
     * Read once in initData from the intent extra; null when the intent carries no such extra.
     */
    private String mUrl;
    private WebView mWebView;
    private ProgressBar mProgress;

    @Override
    protected boolean hasNavigation() {
        return true;
    }

    @Override
    protected boolean isChildActivity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webbrowser);

        initData();
        initUI();
        initWebView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webbrowser_menu, menu);

        // With no WebView yet, or no forward history, the forward item is hidden.
        if (mWebView != null && mWebView.canGoForward()) {
            menu.findItem(R.id.item_forward).setVisible(true);
        } else {
            menu.findItem(R.id.item_forward).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not listed below return false, telling the caller this screen did not handle that
        // item.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.item_open:
                B9Manager.getAnalyticsService().sendEvent("WebBrowser", "open_in_browser", mWebView.getUrl(), 1);
                NavigationUtil.openUrl(this, mWebView.getUrl());
                break;
            case R.id.item_forward:
                // The analytics label records whether forward was possible, and the move happens
                // only then, since the item can be stale until the menu is rebuilt.
                B9Manager.getAnalyticsService().sendEvent("WebBrowser", "forward", "can go: " + mWebView.canGoForward(), 1);
                if (mWebView.canGoForward())
                    mWebView.goForward();
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /**
     * Get url
     */
    @Override
    protected void initData() {
        mUrl = getIntent().getStringExtra("bloggerapp.extra.webbrowser.url");
    }

    /**
     * Load web page and set all the correct options
     */
    private void initWebView() {
        mWebView.loadUrl(mUrl);
        // Overview mode with a wide viewport scales a page laid out for a wide screen down to fit
        // the view's width.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // This client shows and hides the progress bar and rebuilds the menu as pages load.
        mWebView.setWebViewClient(new B9WebViewClient());
    }

    @Override
    protected void initUI() {
        mProgress = (ProgressBar) findViewById(R.id.webbrowser_progress);
        mWebView = (WebView) findViewById(R.id.webbrowser_webview);
    }

    @Override
    public void onBackPressed() {
        // Walks back through the pages opened in this WebView; only with no history left does back
        // close the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Custom web view client
     */
    private class B9WebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hides the bar on a load error as well as when a page finishes, so it does not stay
            // up.
            mProgress.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgress.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            // Rebuilding the menu runs onCreateOptionsMenu again, which shows forward only if the
            // history now allows it.
            invalidateOptionsMenu();
        }
    }

}
