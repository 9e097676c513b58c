/*
 * Holds the view-side helpers for the editor, namely views, assets, fonts and an id manager, in
 * one instance per process made through sharedInstance. The id manager exists from construction,
 * while views, assets and the fonts manager are built only by initialize and only when an
 * application is present, so the methods that use them need initialize to have run.
 * setEditorModule should come before initialize, because views and assets receive the editor
 * module at that point. loadGoals rewrites goal element ids and fills the goal-to-experiment map
 * the caller supplies.
 */
package com.optimizely;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.optimizely.Assets.OptimizelyAssets;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.View.ActiveChangesStack;
import com.optimizely.View.GoalHandler;
import com.optimizely.View.OptimizelyViews;
import com.optimizely.View.idmanager.OptimizelyIdManager;
import com.optimizely.fonts.OptimizelyFontAnalyzer;
import com.optimizely.fonts.OptimizelyFontsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * Handler for manipulating views in the editor
 */
public class OptimizelyViewModule implements ViewModule {
  OptimizelyViews views;
  OptimizelyAssets assets;
  OptimizelyIdManager idManager;
  OptimizelyFontsManager fontsManager;

  Optimizely optimizely;

  Context context;
  private EditorModule editorModule;
  static OptimizelyViewModule sharedInstance;

  public void setOptimizely(Optimizely optimizely) {
    this.optimizely = optimizely;
  }

  private OptimizelyViewModule(Optimizely optimizely) {
    this.optimizely = optimizely;
    // Built at construction, unlike the other helpers, so setOptimizelyId works before initialize.
    idManager = new OptimizelyIdManager(optimizely, this);
  }

  OptimizelyViewModule(Context context, Optimizely optimizely) {
    this(optimizely);
    this.context = context;
  }

  /**
   * Creates the instance once and registers it with the given Optimizely on every call, as the
   * editor module does.
   */
  static synchronized OptimizelyViewModule sharedInstance(Optimizely optimizely) {
    if (sharedInstance == null) {
      sharedInstance = new OptimizelyViewModule(optimizely);
    }

    optimizely.setViewModule(sharedInstance);

    return sharedInstance;
  }

  @Override
  public void trackViewGoal(String viewId) {
    // A null id is ignored; any other id needs views to be initialized.
    if (viewId == null) {
      return;
    }

    views.getGoalHandler().handleViewGoal(viewId);
  }

  @Override
  public void setEditorModule(EditorModule editorModule) {
    this.editorModule = editorModule;
  }

  @Override
  public void initialize(OkHttpClient httpClient) {
    // Without an application nothing is built and views, assets and fontsManager stay null.
    if (this.optimizely.getApplication() == null) {
      return;
    }

    // Set up views implementation
    views = new OptimizelyViews(
      this.optimizely.getApplication(), this.optimizely, this, editorModule, new GoalHandler(this.optimizely, this, editorModule), new ActiveChangesStack(this));
    // Views and assets receive the editorModule field as it is now; a later setEditorModule does
    // not change the reference passed here.
    assets = new OptimizelyAssets(this.optimizely, this, editorModule, httpClient);

    // Takes the editor module from Optimizely, not from this module's field.
    fontsManager = new OptimizelyFontsManager(this.optimizely, this.optimizely.getEditorModule(),
        new OptimizelyFontAnalyzer(this.optimizely));
  }

  // Deal with optimizely ids
  @Override
  public void setOptimizelyId(String id, View view) {
    if (idManager != null) {
      idManager.setOptimizelyId(id, view);
    }
  }

  @Override
  public Activity getForegroundActivity() {
    // Needs initialize to have built views.
    return getViews().getCurrentActivity();
  }

  @Override
  public void stopViewModule() {
    views.stop();
  }

  @Override
  public boolean isAssetCached(Map asset) {
    return assets.isAssetCached(asset);
  }

  @Override
  public void prepareAssets(Map asset) {
    assets.prepareAsset(asset);
  }

  /**
   * Map each goal id to those of its experiment ids that are in the given experiment map,
   * stripping package names from the element ids of tap and view goals
   */
  @Override
  public void loadGoals(final List<OptimizelyGoal> goals,
      final Map<String, OptimizelyExperiment> experimentMap,
      final Map<String, Set<String>> goalExperimentMap) {
    final OptimizelyIdManager idManager = getIdManager();

    for (OptimizelyGoal goal : goals) {
      // A fresh set per goal, so goals never share experiment sets.
      Set<String> goalExperimentSet = new HashSet<>();

      List<String> experimentIds = goal.getExperimentIds();

      // Make sure we have experiment ids and element ids
      if (experimentIds == null || goal.getElementIds() == null) {
        continue;
      }

      // For tap and view goals, we need to strip out the package name
      if (GoalHandler.Goal.MOBILE_TAP.value().equals(goal.getType())) {
        final List<String> strippedElementIds = new ArrayList<>(goal.getElementIds().size());
        for (String elementId : goal.getElementIds()) {
          strippedElementIds.add(idManager.stripPackageNameFromOptimizelyId(elementId));
        }

        // The goal object is changed in place, so the caller's goal list sees the stripped ids.
        goal.setElementIds(strippedElementIds);
      } else if (GoalHandler.Goal.MOBILE_VIEW.value().equals(goal.getType())) {
        final List<String> strippedElementIds = new ArrayList<>(goal.getElementIds().size());
        for (String elementId : goal.getElementIds()) {
          strippedElementIds.add(OptimizelyUtils.stripPackage(elementId));
        }

        goal.setElementIds(strippedElementIds);
      }

      // Associate the current goal (by id) with any known experiments
      for (String experimentId : experimentIds) {
        // Experiment ids missing from experimentMap are dropped; for ids a and b with only a
        // known, the set is {a}, and a goal with no known experiments still maps to an empty set.
        if (experimentMap.containsKey(experimentId)) {
          goalExperimentSet.add(experimentId);
        }
      }

      final Long entityId = goal.getId();
      // Goals without an id are left out, and a repeated id overwrites the earlier entry.
      if (entityId != null) {
        goalExperimentMap.put(entityId.toString(), goalExperimentSet);
      }
    }
  }

  public OptimizelyFontsManager getFontsManager() {
    return fontsManager;
  }

  public OptimizelyViews getViews() {
    return views;
  }

  public OptimizelyIdManager getIdManager() {
    return idManager;
  }

  public OptimizelyAssets getAssets() {
    return assets;
  }
}
