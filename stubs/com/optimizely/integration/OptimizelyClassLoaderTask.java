// Stands in for the missing OptimizelyClassLoaderTask of the A/B-testing SDK: finds the optional
// view and editor modules by class name and plugins named in the app's manifest, and registers them.
package com.optimizely.integration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.optimizely.Optimizely;

import java.lang.reflect.Method;

public class OptimizelyClassLoaderTask extends AsyncTask<Void, Void, Void> {
    private static final String COMPONENT = "OptimizelyClassLoaderTask";
    /** Manifest <meta-data android:name="plugin class name" android:value="OptimizelyPlugin"/> */
    private static final String PLUGIN_META_DATA_VALUE = "OptimizelyPlugin";

    private final Optimizely optimizely;
    private boolean viewModule;
    private boolean editorModule;
    private boolean plugins;

    public OptimizelyClassLoaderTask(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public OptimizelyClassLoaderTask loadViewModule(boolean load) {
        viewModule = load;
        return this;
    }

    public OptimizelyClassLoaderTask loadEditorModule(boolean load) {
        editorModule = load;
        return this;
    }

    public OptimizelyClassLoaderTask loadPlugins(boolean load) {
        plugins = load;
        return this;
    }

    // Fields are found for the remote editor, which cannot be had, so none are looked for.
    public OptimizelyClassLoaderTask loadFields(boolean load) {
        return this;
    }

    /**
     * Registers here rather than in onPostExecute: the caller waits for this to finish.
     */
    @Override
    protected Void doInBackground(Void... params) {
        if (viewModule) {
            registerModule("com.optimizely.OptimizelyViewModule");
        }
        if (editorModule) {
            registerModule("com.optimizely.OptimizelyEditorModule");
        }
        if (plugins) {
            registerPlugins();
        }
        return null;
    }

    /** The module's package-private static sharedInstance(Optimizely) registers it */
    private void registerModule(String className) {
        try {
            Method sharedInstance = Class.forName(className).getDeclaredMethod("sharedInstance", Optimizely.class);
            sharedInstance.setAccessible(true);
            sharedInstance.invoke(null, optimizely);
        } catch (Exception e) {
            optimizely.verboseLog(false, COMPONENT, "Module %s not loaded: %s", className, String.valueOf(e));
        }
    }

    private void registerPlugins() {
        Context context = optimizely.getCurrentContext();
        Bundle metaData;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            return;
        }
        if (metaData == null) {
            return;
        }
        for (String className : metaData.keySet()) {
            if (!PLUGIN_META_DATA_VALUE.equals(metaData.get(className))) {
                continue;
            }
            try {
                Optimizely.registerPlugin((OptimizelyPlugin) Class.forName(className).newInstance());
            } catch (Exception e) {
                optimizely.verboseLog(true, COMPONENT, "Plugin %s not loaded: %s", className, String.valueOf(e));
            }
        }
    }
}
