// Stands in for the missing OptimizelySDKVerifier of the A/B-testing SDK: tells the back end
// (/verify) on each start that the SDK is installed in this app.
package com.optimizely.utils;

import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.Optimizely;

import org.json.JSONObject;

public class OptimizelySDKVerifier {
    public static void verifySDKInstallation(final String projectId, final String sdkVersion, final Optimizely optimizely) {
        OptimizelyThreadPoolExecutor.instance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject installation = new JSONObject();
                    installation.put("project_id", projectId);
                    installation.put("sdk_version", sdkVersion);
                    installation.put("app", OptimizelyUtils.applicationName(optimizely.getCurrentContext()));
                    optimizely.getDownloader().post("/verify", installation.toString());
                } catch (Exception e) {
                    optimizely.verboseLog(false, "OptimizelySDKVerifier", "Verification not sent: %s", String.valueOf(e));
                }
            }
        });
    }
}
