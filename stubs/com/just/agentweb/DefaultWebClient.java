// Stand-in for AgentWeb's com.just.agentweb.DefaultWebClient: only the way of opening other apps'
// links that the app names. Written from the app's call sites.
package com.just.agentweb;

public class DefaultWebClient {

    /** ASK: a link that another app handles is opened there after the user agrees. */
    public enum OpenOtherPageWays {
        ASK
    }
}
