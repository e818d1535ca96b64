/*
 * Shows one of two fixed web pages in a WebView when Util.isConected reports a connection, and
 * otherwise closes at once with a toast. onCreate picks the page from the TIENDA extra, enables
 * JavaScript, zoom, wide viewport, DOM storage and caching, installs SSLWebViewClient, and then
 * loads the page. onKeyDown turns the back key into WebView history navigation.
 */
package cu.lestebang.utiletecsa;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cu.lestebang.utiletecsa.util.Util;

public class ETECSAWebSitesActivity extends AppCompatActivity {

    private WebView wbETECSAW;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etecsawebs);

        wbETECSAW = findViewById(R.id.wbETECSAW);
        if (Util.isConected(this)) {
            String url;
            // The TIENDA extra defaults to true, so an intent without it opens the store page;
            // only an explicit false opens the login page.
            if (!getIntent().getBooleanExtra("TIENDA", true)) {
                url = "https://www.nauta.cu/login";
            } else {
                url = "https://tienda.etecsa.cu/visitantes/home";
            }

            WebSettings webSettings = wbETECSAW.getSettings();
            webSettings.setJavaScriptEnabled(true);

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(true);
            webSettings.setUseWideViewPort(true);

            // Other webview settings
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
            // network only when nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setSupportMultipleWindows(true);



            // The client is installed before loadUrl, so the first request already goes through
            // the SSL handling below.
            wbETECSAW.setWebViewClient(new SSLWebViewClient());
            wbETECSAW.loadUrl(url);
        } else {
            finish();
            Toast.makeText(this, R.string.web_mms_fragmentConnection, Toast.LENGTH_LONG).show();
        }
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebView webView = findViewById(R.id.wbETECSAW);

        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back steps through the WebView history first. With no history left, it
                    // finishes the activity. Either way it returns true, so the key is consumed;
                    // other keys and key-up events go to the default handling.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private static class SSLWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the certificate, so a page with any SSL error stops loading
            // instead of being shown.
            handler.cancel();
        }
    }
}
