/*
 * Shows a web page whose URL arrives as the "protocolUrl" extra set by start. initViews reads the
 * extra, configures protocolWebView with JavaScript on and file access and zoom off, and loads the
 * page. TitleChromeClient copies page titles into the header. UrlOverrideWebViewClient keeps
 * followed links inside the same view.
 */
package com.torralor.cjh.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;

public class ProtocolActivity extends BaseActivity {
    @BindView(R.id.layoutHeadTitle)
    TextView layoutHeadTitle;
    @BindView(R.id.protocolWebView)
    WebView protocolWebView;

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initViews() {
        // If the extra is missing this is null, and the null goes straight to loadUrl.
        url = getIntent().getStringExtra("protocolUrl");
        setupWebView(url);
    }

    @Override
    protected void initData() {
    }


    public static void start(final Context context, String url) {
        final Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("protocolUrl", url);
        context.startActivity(intent);
    }

    private void setupWebView(String url) {
        WebSettings settings = protocolWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        // File access is switched off, including from file URLs, so pages loaded here cannot read
        // local files through the WebView.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        protocolWebView.setWebViewClient(new UrlOverrideWebViewClient());
        protocolWebView.setWebChromeClient(new TitleChromeClient());
        // Colour 0 is fully transparent, so the layout's background shows behind the page.
        protocolWebView.setBackgroundColor(0);
        protocolWebView.loadUrl(url);
    }

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles that are just the site's address are not shown
            if (title == null || !title.contains("portal.example")) {
                // A null title also gets here, because the check above lets null through.
                layoutHeadTitle.setText(title);
            }
        }
    }

    public class UrlOverrideWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this WebView and returns true, so links never open in an
            // outside browser app.
            view.loadUrl(url);
            return true;
        }

    }

    @OnClick({R.id.layoutHeadBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
        }
    }
}
