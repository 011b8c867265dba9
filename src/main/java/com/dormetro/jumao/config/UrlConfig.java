package com.dormetro.jumao.config;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Addresses of the app's web pages, served by a web server on this machine.
 */
public class UrlConfig {
    /**
     * openLink compares links with this address, so a change of its host or port changes which
     * pages stay in the web view.
     */
    public static String appUrl = "http://127.0.0.1:8080/index.html";

    public static String searchUrl = "http://127.0.0.1:8080/search.html";

    /**
     * Follows a link of a page. Only the app's own pages (the scheme, host and port of appUrl) load
     * in the web view, whose pages can call the app through JSTest; any other address opens
     * outside the app.
     */
    public static void openLink(WebView webView, String url) {
        Uri app = Uri.parse(appUrl);
        Uri link = Uri.parse(url);
        if (app.getScheme().equalsIgnoreCase(link.getScheme())
                && app.getEncodedAuthority().equalsIgnoreCase(link.getEncodedAuthority())) {
            webView.loadUrl(url);
        } else {
            try {
                webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, link));
            } catch (ActivityNotFoundException e) {
                // Nothing on the device opens this address, so the link stays unfollowed.
            }
        }
    }
}
