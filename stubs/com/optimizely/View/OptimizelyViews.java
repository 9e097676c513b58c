// Stands in for the missing OptimizelyViews of the A/B-testing SDK: follows the app's activities
// (the current one, and whether the app is in the foreground). Visual changes are not stood in.
package com.optimizely.View;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;

public class OptimizelyViews implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private final GoalHandler goalHandler;
    private Activity currentActivity;
    private int startedActivities;

    public OptimizelyViews(Application application, Optimizely optimizely, OptimizelyViewModule viewModule,
                           EditorModule editorModule, GoalHandler goalHandler, ActiveChangesStack activeChangesStack) {
        this.application = application;
        this.goalHandler = goalHandler;
        application.registerActivityLifecycleCallbacks(this);
    }

    public GoalHandler getGoalHandler() {
        return goalHandler;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void stop() {
        application.unregisterActivityLifecycleCallbacks(this);
        currentActivity = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            Optimizely.setAppInForeground(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            Optimizely.setAppInForeground(false);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
