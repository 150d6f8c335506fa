/*
 * Full-screen dialog that opens the payment page in a WebView with JavaScript on and caching off,
 * passing the stored user token as a query parameter. Each navigation is logged and compared with
 * two fixed result addresses that differ only in scheme; a match starts MainActivity.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import code.com.handyman.R;
import code.com.handyman.activity.MainActivity;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.constants;

public class PaymentDialog extends Dialog {
    public PaymentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView webView = findViewById(R.id.wv_payment);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every opening fetch the page again instead of reusing a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl("https://pay.merchant.example/checkout.php?Authorization="+ sharedpreferences.getuserinfo(getContext()).getToken());
        // Returning the base result lets the WebView itself go on loading every address, including
        // the result page.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("shouldOverrideUrl",""+url);
                if(url.equals("https://pay.merchant.example/503.php?cause=0&explanation=Card+validated")
                        || url.equals("http://pay.merchant.example/503.php?cause=0&explanation=Card+validated"))
                {
                    // Starting MainActivity is the only reaction to the result page; the dialog
                    // itself is not dismissed here.
                    constants.startactivity(getContext(), MainActivity.class);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }
}
