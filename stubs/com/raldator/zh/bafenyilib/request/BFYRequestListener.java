// Stand-in for the maker's SDK request callbacks (not served).
package com.raldator.zh.bafenyilib.request;

public interface BFYRequestListener {
    interface TimeStampResult {
        void onResult(boolean result, String timestamp);
    }

    interface GetParamsResult {
        void onResult(boolean result);
    }
}
