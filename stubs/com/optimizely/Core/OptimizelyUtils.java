// Stands in for the missing OptimizelyUtils of the A/B-testing SDK: environment helpers, the
// crash record behind isDisabled, and the one setting that gives the back end's address.
package com.optimizely.Core;

import android.content.Context;
import android.os.Build;

import com.optimizely.Optimizely;
import com.optimizely.utils.VersionResolver;

public class OptimizelyUtils {
    /** System property holding the back end's base URL, e.g. http://127.0.0.1:8080 */
    public static final String BACKEND_PROPERTY = "optimizely.backend";
    private static final String DEFAULT_BACKEND = "https://events.mobile.optimizely.com";
    private static final String CRASHED_VERSION_KEY = "OptimizelyCrashedVersion";

    /**
     * Base URL of every endpoint the SDK uses, without a trailing slash.
     */
    public static String backend() {
        String url = System.getProperty(BACKEND_PROPERTY, DEFAULT_BACKEND);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * An app installed by a store has an installer package; a developer install has none.
     */
    public static boolean isAppStoreApp(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName()) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * True once the crash handler has recorded a crash for this app and SDK version.
     */
    public static boolean isDisabled(Optimizely optimizely, VersionResolver versionResolver) {
        String crashed = optimizely.getOptimizelyStorage(optimizely.getCurrentContext()).getString(CRASHED_VERSION_KEY, null);
        return versionKey(versionResolver).equals(crashed);
    }

    public static void recordCrash(Optimizely optimizely) {
        optimizely.getOptimizelyStorage(optimizely.getCurrentContext())
                .putString(CRASHED_VERSION_KEY, versionKey(new VersionResolver(optimizely)));
    }

    private static String versionKey(VersionResolver versionResolver) {
        return versionResolver.getAppVersion() + "/" + versionResolver.getSdkVersion();
    }

    /**
     * "com.example.app:id/button" gives "id/button".
     */
    public static String stripPackage(String optimizelyId) {
        return optimizelyId == null ? null : optimizelyId.substring(optimizelyId.indexOf(':') + 1);
    }

    public static String deviceId() {
        return Build.FINGERPRINT;
    }

    public static String androidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String applicationName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    public static String deviceModel() {
        return Build.MODEL;
    }

    public static String applicationVersion(Optimizely optimizely) {
        Context context = optimizely.getCurrentContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }
}
