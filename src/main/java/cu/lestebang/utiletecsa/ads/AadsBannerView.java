/*
 * A WebView that shows one fixed ad iframe and sends each link or popup the ad opens to another
 * app through an ACTION_VIEW intent, so nothing is browsed inside the banner. Both constructors
 * run init. init turns on JavaScript, DOM storage and multi-window support, then installs a
 * WebViewClient that intercepts navigation and a WebChromeClient that gives popups a throwaway
 * child WebView. It loads the inline HTML last, so the ad's scripts start with all settings and
 * clients already in place.
 */
package cu.lestebang.utiletecsa.ads;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AadsBannerView extends WebView {

    public AadsBannerView(Context context) {
        super(context);
        init();
    }

    /**
     * Layout inflation uses this constructor; both run the same init, so a view built in code and
     * one built from XML behave alike.
     */
    public AadsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // Allow mixed content
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // ✅ Allow JavaScript to open popup/new windows
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true); // important for popups

        // Each navigation inside the banner, such as a tap on the ad, becomes an ACTION_VIEW
        // intent so the system picks an app; returning true stops the WebView from loading the URL
        // itself, so the banner page stays in place.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // ✅ For API 24+
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                // If no activity can handle the URI, the tap is dropped silently and still
                // reported as handled.
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // no app can handle this link
                }
                return true; // consume the click, browser will not open inside WebView
            }

            // Older platforms call this String overload instead; it builds the same intent from
            // the parsed URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // ✅ For API < 24
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            }
        });

        // With multiple windows enabled, a window.open from the ad arrives here; a child WebView
        // satisfies the request, and its own client sends the child's navigations to an outside
        // app.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Create a temporary WebView for the popup
                WebView newWebView = new WebView(view.getContext());
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setDomStorageEnabled(true);
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Open popup URL in default browser
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                            // no app can handle this link
                        }
                        return true;
                    }
                });

                // resultMsg carries a WebViewTransport; setting the child on it and sending the
                // message completes window creation, and returning true reports that a window was
                // made.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        // The iframe src is protocol-relative, so its scheme comes from the base URL passed below,
        // which makes it https.
        String firstHtml =
                "<html><body><div id=\"frame\" style=\"width: 100%;margin: auto;position: relative; z-index: 99998;\">\n" +
                        "          <iframe data-aa='YOUR_AADS_UNIT_ID' src='//acceptable.a-ads.com/YOUR_AADS_UNIT_ID/?size=Adaptive'\n" +
                        "                            style='border:0; padding:0; width:70%; height:auto; overflow:hidden;display: block;margin: auto'></iframe>\n" +
                        "        </div></body></html>";
        // Loading with a base URL gives the page an https origin for the relative iframe src to
        // resolve against; no history URL is kept.
        loadDataWithBaseURL("https://example.com", firstHtml,
                "text/html", "UTF-8", null);
    }
}
