/*
 * Wraps one Optimizely instance and reports two version strings: the app's version, looked up
 * through OptimizelyUtils, and the SDK's version from Build.
 */
package com.optimizely.utils;

import com.optimizely.Build;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.Optimizely;

public class VersionResolver {
    private final Optimizely optimizely;

    public VersionResolver(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public String getAppVersion() {
        return OptimizelyUtils.applicationVersion(optimizely);
    }

    public String getSdkVersion() {
        return Build.sdkVersion();
    }
}
