// Stand-in for AgentWeb's com.just.agentweb.WebLifeCycle: passes the screen's lifecycle on to the
// web view. Written from the app's call sites.
package com.just.agentweb;

public interface WebLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}
