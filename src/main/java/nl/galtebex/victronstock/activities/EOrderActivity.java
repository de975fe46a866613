/*
 * Shows an e-order web page in a WebView after logging in for the user by POSTing the stored
 * credentials, optionally narrowed to a category or to a category plus SKU taken from the
 * launching intent. onCreate reads those extras, configures the WebView and calls loadEOrderPage.
 * The inner client keeps all link navigation inside the WebView, uses the refresh menu item as a
 * loading indicator, and swaps the WebView for an error view when a load fails. Tapping the error
 * view runs loadEOrderPage again with the same extras.
 */
package nl.galtebex.victronstock.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nl.galtebex.victronstock.Constants;
import nl.galtebex.victronstock.R;
import nl.galtebex.victronstock.utils.StringUtils;
import nl.galtebex.victronstock.utils.UserUtils;

public class EOrderActivity extends AppCompatActivity {

    private static final String LOG_TAG = "WebviewActivity";

    /**
     * Intent extra keys read in onCreate; either may be absent, which selects a broader query in
     * loadEOrderPage.
     */
    public static final String BUNDLE_CATEGORY = "BUNDLE_CATEGORY";
    public static final String BUNDLE_SKU = "BUNDLE_SKU";

    @InjectView(R.id.eorder_webview)
    WebView mWebView;

    @InjectView(R.id.eorder_error)
    View mViewError;

    private String mCategory;
    private String mProductSku;
    /**
     * Set in onCreateOptionsMenu, so it may still be null when the first page starts loading; the
     * client checks for that before using it.
     */
    private MenuItem mMenuItemLoading;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eorder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run after setContentView so the injected views exist, and before the WebView is
        // configured below.
        ButterKnife.inject(this);

        mCategory = getIntent().getStringExtra(BUNDLE_CATEGORY);
        mProductSku = getIntent().getStringExtra(BUNDLE_SKU);
        // With this client set, navigations stay inside this WebView instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        loadEOrderPage();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_eorder, menu);
        mMenuItemLoading = menu.findItem(R.id.action_refresh);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back steps through the WebView history first; only when there is no history does the
        // activity handle the key and close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.eorder_error)
    void onRetryClicked() {
        loadEOrderPage();
    }

    /**
     * Builds POST data from the stored credentials and the extras, then posts it to the login
     * page. With both SKU and category set, the SKU format gets five values, with the category
     * repeated; with only a category set, it gets four; otherwise it gets just the username and
     * password. An SKU without a category falls to the last case.
     */
    private void loadEOrderPage() {
        final String username = UserUtils.getUserName(this);
        final String password = UserUtils.getPassword(this);

        try {
            final String postData;

            if (StringUtils.isNoneEmpty(mProductSku, mCategory)) {
                final String category = encodeComponent(mCategory);
                postData = String.format(Constants.WEB_EORDER.POST_QUERY_SKU, encodeComponent(username), encodeComponent(password), category, category, encodeComponent(mProductSku));
            } else if (StringUtils.isNotEmpty(mCategory)){
                final String category = encodeComponent(mCategory);
                postData = String.format(Constants.WEB_EORDER.POST_QUERY_CATEGORY, encodeComponent(username), encodeComponent(password), category, category);
            } else {
                postData = String.format(Constants.WEB_EORDER.POST_QUERY, encodeComponent(username), encodeComponent(password));
            }

            mWebView.postUrl("https://eorder.shop.example/customer/login/", postData.getBytes("UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
    }

    /**
     * URL-encodes one value as UTF-8, so "a b&c" becomes "a+b%26c"; null is returned unchanged.
     */
    private static String encodeComponent(final String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    private class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            if (mMenuItemLoading != null) {
                mMenuItemLoading.setVisible(false);
            }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mWebView.setVisibility(View.VISIBLE);
            mViewError.setVisibility(View.GONE);

            if (mMenuItemLoading != null) {
                mMenuItemLoading.setVisible(true);
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mWebView.setVisibility(View.GONE);
            mViewError.setVisibility(View.VISIBLE);
        }

    }

}
