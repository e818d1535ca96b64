/*
 * A WebView banner whose ad markup is picked by the ad_key layout attribute and which sets itself
 * up only when no licence is stored. The constructor reads the licence flag. If the flag is false,
 * init reads ad_key, enables JavaScript and popups, installs clients that push every navigation
 * and popup out to another app, and loads one of three inline HTML pages or an empty one. With a
 * licence present, the view stays an unconfigured, blank WebView. The only constructor takes an
 * AttributeSet, as layout inflation supplies.
 */
package cu.lestebang.utiletecsa.ads;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;

public class AdsterraBannerView extends WebView {

    /**
     * Default used when the attribute is absent or attrs is null; "home" selects the first HTML
     * variant.
     */
    private String adKey = "home";

    public AdsterraBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A true readLicence skips init entirely: no settings, no clients and no page load, so the
        // view shows nothing.
        if (!PreferenceManager.readLicence(context)) {
            init(attrs);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is a pooled resource, so it is recycled right after the string is
            // read; a missing attribute yields null and keeps the default key.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AdsterraBannerView);
            String key = a.getString(R.styleable.AdsterraBannerView_ad_key);
            if (key != null) {
                adKey = key;
            }
            a.recycle();
        }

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

        // Every in-page navigation is handed to an outside app as an ACTION_VIEW intent and
        // reported as handled, so the ad page is never replaced inside the view.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // ✅ For API 24+
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                return true; // consume the click, browser will not open inside WebView
            }

            // This String overload serves older platforms; like the request overload, it swallows
            // ActivityNotFoundException so a link no app can open is silently dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // ✅ For API < 24
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }
        });

        // With multiple windows enabled, a window.open from the ad reaches onCreateWindow; a child
        // WebView is returned through the WebViewTransport in resultMsg, and the child's client
        // forwards its navigations to an outside app.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Create a temporary WebView for the popup
                WebView newWebView = new WebView(view.getContext());
                WebSettings newSettings = newWebView.getSettings();
                newSettings.setJavaScriptEnabled(true);
                newSettings.setDomStorageEnabled(true);
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Open popup URL in default browser
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                        return true;
                    }
                });

                // Setting the child on the transport and sending the message completes window
                // creation; returning true reports that a window was created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        // The key is matched exactly and case-sensitively. "home" gives an iframe unit, "planes" a
        // 468 by 60 script unit and "nauta" a 300 by 250 script unit; any other key, such as
        // "Home", loads an empty page.
        String html;

        if (adKey.equals("home")) {
            // The style block removes body margins and forces every iframe to 100 percent width
            // and height; the !important rules override the inline 70 percent iframe width.
            html = "<html><head>" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                    "<style>" +
                    "body {" +
                    "  margin: 0;" +
                    "  padding: 0;" +
                    "}" +
                    "iframe {" +
                    "  width: 100% !important;" +
                    "  height: 100% !important;" +
                    "  border: none;" +
                    "}" +
                    "</style></head><body>" +
                    "<!-- BEGIN AADS AD UNIT YOUR_AADS_HOME_UNIT_ID -->\n" +
                    "\n" +
                    "<div id=\"frame\" style=\"width: 100%;margin: auto;position: relative; z-index: 99998;\">\n" +
                    "          <iframe data-aa='YOUR_AADS_HOME_UNIT_ID' src='//acceptable.a-ads.com/YOUR_AADS_HOME_UNIT_ID/?size=Adaptive'\n" +
                    "                            style='border:0; padding:0; width:70%; height:auto; overflow:hidden;display: block;margin: auto'></iframe>\n" +
                    "        </div>\n" +
                    "\n" +
                    "<!-- END AADS AD UNIT YOUR_AADS_HOME_UNIT_ID -->" +
                    "</body></html>";
        } else if (adKey.equals("planes")) {
            // The inline script assigns the global atOptions before the external script tag, and
            // scripts run in document order, so the object already exists when the external script
            // runs.
            html = "<html><head>" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                    "<style>" +
                    "body {" +
                    "  margin: 0;" +
                    "  padding: 0;" +
                    "}" +
                    "iframe {" +
                    "  width: 100% !important;" +
                    "  height: 100% !important;" +
                    "  border: none;" +
                    "}" +
                    "</style></head><body>" +
                    "<script>\n" +
                    "  atOptions = {\n" +
                    "    'key' : 'YOUR_ADSTERRA_PLANES_KEY',\n" +
                    "    'format' : 'iframe',\n" +
                    "    'height' : 60,\n" +
                    "    'width' : 468,\n" +
                    "    'params' : {}\n" +
                    "  };\n" +
                    "</script>\n" +
                    "<script src=\"https://www.highperformanceformat.com/YOUR_ADSTERRA_PLANES_KEY/invoke.js\"></script>\n" +
                    "</body></html>";
        } else if (adKey.equals("nauta")) {
            // Same structure as "planes", differing only in the key and the 300 by 250 size.
            html = "<html><head>" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                    "<style>" +
                    "body {" +
                    "  margin: 0;" +
                    "  padding: 0;" +
                    "}" +
                    "iframe {" +
                    "  width: 100% !important;" +
                    "  height: 100% !important;" +
                    "  border: none;" +
                    "}" +
                    "</style></head><body>" +
                    "<script>\n" +
                    "  atOptions = {\n" +
                    "    'key' : 'YOUR_ADSTERRA_NAUTA_KEY',\n" +
                    "    'format' : 'iframe',\n" +
                    "    'height' : 250,\n" +
                    "    'width' : 300,\n" +
                    "    'params' : {}\n" +
                    "  };\n" +
                    "</script>\n" +
                    "<script src=\"https://www.highperformanceformat.com/YOUR_ADSTERRA_NAUTA_KEY/invoke.js\"></script>\n" +
                    "</body></html>";
        } else {
            // Fallback for unknown keys: the view still loads a page, but it is blank.
            html = "<html><body></body></html>";
        }
        // The base URL gives the page an https origin, which the protocol-relative iframe src in
        // the "home" markup resolves against.
        loadDataWithBaseURL("https://example.com",html,
                "text/html", "UTF-8", null);
    }
}
