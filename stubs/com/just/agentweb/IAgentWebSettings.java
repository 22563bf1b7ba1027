// Stand-in for AgentWeb's com.just.agentweb.IAgentWebSettings: gives the web view's settings.
// Written from the app's call sites.
package com.just.agentweb;

import android.webkit.WebSettings;

public interface IAgentWebSettings {
    WebSettings getWebSettings();
}
