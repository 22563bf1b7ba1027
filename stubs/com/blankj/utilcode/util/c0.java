// Stand-in for blankj utilcode's Utils (1.29.0, not served; the app calls its obfuscated name):
// keeps the application and the list of its live activities for the other utilities.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class c0 {
    static Application app;
    /** Live activities, the one last created or resumed at the end. */
    static final List<Activity> activities = new ArrayList<>();

    /** Utils.init. */
    public static void b(Application application) {
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                toTop(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                toTop(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static void toTop(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            activities.add(activity);
        }
    }
}
