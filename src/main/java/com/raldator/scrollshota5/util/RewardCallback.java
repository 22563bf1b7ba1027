/*
 * Receives a reward ad's outcome and a notice when it appears.
 */
package com.raldator.scrollshota5.util;

public interface RewardCallback {
    void onResult(boolean success);
    void onShown();
}
