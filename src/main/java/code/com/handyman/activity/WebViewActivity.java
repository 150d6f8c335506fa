/*
 * Loads the checkout page with the user's token in the query string and closes itself when the
 * page navigates to the card-validated address. The cards screen that opened it can then reload.
 */
package code.com.handyman.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import code.com.handyman.R;
import code.com.handyman.remote.ApiContract;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

/**
 * The card checkout page for the signed-in user. It closes once the page reaches the
 * card-validated address, so the cards screen that opened it reloads.
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * Matched against the end of each url the page navigates to, so the host and path in front of
     * it don't matter.
     */
    static final String CARD_VALIDATED = "503.php?cause=0&explanation=Card+validated";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        WebView webView = findViewById(R.id.wv_payment);
        // JavaScript is turned on so the checkout page can run in the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the card-validated page, since the
                // screen is closing. Every other url loads as usual.
                if (url.endsWith(CARD_VALIDATED)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(ApiContract.BASE_URL + "checkout.php?Authorization=" + sharedpreferences.getuserinfo(this).getToken());
    }
}
