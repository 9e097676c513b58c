package com.optimizely;

import android.app.Activity;
import android.view.View;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * An interface that defines the view manipulation functionality of the optimizely editor
 */
public interface ViewModule {
  void trackViewGoal(String viewId);

  void setEditorModule(EditorModule editorModule);

  void initialize(OkHttpClient httpClient);

  /**
   * Set the optimizely id to a view
   *
   * @param id An identifier for distinguishing this from other views
   * @param view The view being tagged
   */
  void setOptimizelyId(String id, View view);

  /**
   * Fills goalExperimentMap, keyed by the goal id as a string, with the ids of the goal's
   * experiments that are present in experimentMap.
   */
  void loadGoals(List<OptimizelyGoal> goals, Map<String, OptimizelyExperiment> experimentMap,
      Map<String, Set<String>> goalExperimentMap);

  Activity getForegroundActivity();

  void stopViewModule();

  boolean isAssetCached(Map asset);

  void prepareAssets(Map asset);
}
