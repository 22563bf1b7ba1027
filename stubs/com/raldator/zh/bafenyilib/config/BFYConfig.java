// Stand-in for the maker's SDK configuration (not served): the app's identity given at start-up
// and the remote parameters. The maker's server is stood for by the data file bfy_params.json in
// the app's assets, or by the file that the system property "bfy.params" names.
package com.raldator.zh.bafenyilib.config;

import android.app.Application;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class BFYConfig {
    private static Application app;
    private static String appVersionCode = "0";
    private static String lastUpdateTime = "";

    public static void setApp(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static void init(String appName, String packageName, String appId, String appSecret, String versionName,
                            String versionCode, String channel, Application application) {
        init(appName, packageName, appId, appSecret, versionName, versionCode, channel, "", application);
    }

    public static void init(String appName, String packageName, String appId, String appSecret, String versionName,
                            String versionCode, String channel, String oaid, Application application) {
        app = application;
        appVersionCode = versionCode;
    }

    private static Map<String, String> params;

    /** Reads the parameters again from their data file; false if it cannot be read. */
    public static synchronized boolean loadParams() {
        String path = System.getProperty("bfy.params");
        try (InputStream in = path != null ? new FileInputStream(path) : app.getAssets().open("bfy_params.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject json = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A nested object such as ad_config comes back as its JSON text.
                map.put(key, json.optString(key));
            }
            params = map;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized String getOtherParamsForKey(String key, String defaultValue) {
        if (params == null) {
            loadParams();
        }
        String value = params == null ? null : params.get(key);
        return value == null ? defaultValue : value;
    }

    public static String getAdServer() {
        return getOtherParamsForKey("adServer", "");
    }

    /** The newest version code the server offers; the app's own when it names none. */
    public static String getUpdateVersion() {
        String version = getOtherParamsForKey("update_version", "");
        return TextUtils.isEmpty(version) ? getAppVersionCode() : version;
    }

    public static String getAppVersionCode() {
        return appVersionCode;
    }

    /** The time stamp of the last parameters request, "" before the first. */
    public static String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public static void setLastUpdateTime(String time) {
        lastUpdateTime = time;
    }
}
