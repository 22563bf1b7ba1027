// Stand-in for AgentWeb's com.just.agentweb.WebChromeClient: the page's chrome client, which also
// moves AgentWeb's progress indicator. Subclasses call super. Written from the app's call sites.
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
    /** Set when the AgentWeb that uses this client is created. */
    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (agentWeb != null) {
            agentWeb.showProgress(newProgress);
        }
    }
}
