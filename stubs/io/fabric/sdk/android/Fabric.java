// Stands in for Fabric, which starts crash-report kits; nothing is started or reported.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
