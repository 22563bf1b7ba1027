// Stand-in for the maker's SDK actions (not served): ad and review state from the remote
// parameters, and the feedback/agreement/privacy links, sharing and rating as plain intents.
package com.raldator.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;

public class BFYMethod {

    public static boolean isShowAdState() {
        return !"false".equals(BFYConfig.getOtherParamsForKey("showAd", "true"));
    }

    public static boolean isReviewState() {
        return "true".equals(BFYConfig.getOtherParamsForKey("review", "false"));
    }

    /** Opens the address that the parameter named after the type holds, e.g. "UrlTypePrivacy". */
    public static void openUrl(Activity activity, Enum.UrlType type) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(BFYConfig.getOtherParamsForKey(type.name(), ""))));
    }

    public static void share(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                        + " market://details?id=" + activity.getPackageName());
        start(activity, Intent.createChooser(send, null));
    }

    public static void score(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles it.
        }
    }
}
