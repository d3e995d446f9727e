/*
 * Shows a web page whose URL and title arrive as the intent extras url and title. onCreate builds
 * the views, wires Done to finish the activity, then configures and loads the WebView. The shared
 * webViewClient toggles the loading bar around each page, shows the decoded title when a page
 * finishes, and closes the screen on the close action URL. Back steps through web history before
 * leaving.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import timber.log.Timber;

/**
 * Activity class for displaying the link to website URL's.
 */
public class AdditionalWebViewActivity extends Activity {

    private WebView webView;
    private TextView title;
    private Button done;
    private LinearLayout loadingProgressBar;
    private String webViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.setSecureFlag(this);
        Utilities.setOrientation(this);

        // initViews must run first, because the listener and WebView setup read the view fields it
        // assigns.
        setContentView(R.layout.activity_additional_web_view);
        initViews();
        initClickListeners();
        initWebView();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title_text);
        done = (Button) findViewById(R.id.right_button);
        webView = (WebView) findViewById(R.id.webview);
        loadingProgressBar = (LinearLayout) findViewById(R.id.loadingProgressBar);
    }

    private void initClickListeners() {
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdditionalWebViewActivity.this.finish();
            }
        });
    }

    /**
     * Initialises the web View
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        // setAcceptThirdPartyCookies exists only from Lollipop on, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // webViewClient is a field initializer, so it is already built by the time onCreate
        // reaches here.
        webView.setWebViewClient(webViewClient);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        webViewTitle = getIntent().getStringExtra("title");
        try {
            // Decodes percent and plus escapes; for example, Energy+Tips%21 becomes Energy Tips!.
            // If decoding fails, the error is logged and the raw extra is kept.
            webViewTitle = URLDecoder.decode(webViewTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The title text is only set here, so it changes only once a page finishes loading.
            title.setText(webViewTitle);
            loadingProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("tccopenweb://action?closeExtWebView")) {
                // Calls Activity's own onBackPressed, skipping the override above, so the screen
                // closes even when the WebView still has history. Returning true keeps the WebView
                // from loading the marker URL.
                AdditionalWebViewActivity.super.onBackPressed();
                return true;
            }
            // Any other URL is left for the WebView to load in place.
            return false;
        }
    };

}
