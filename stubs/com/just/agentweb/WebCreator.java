// Stand-in for AgentWeb's com.just.agentweb.WebCreator: gives the web view. Written from the app's
// call sites.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
