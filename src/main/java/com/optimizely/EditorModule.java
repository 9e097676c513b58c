package com.optimizely;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.JSON.OptimizelyExperiment;

import java.util.Map;

/**
 * An interface that defines the functionality of the Optimizely Editor.
 */
public interface EditorModule {
  void initialize();

  void start();

  String getVariationId(OptimizelyExperiment optlyExperiment);

  boolean canActivateExperiment(OptimizelyExperiment optlyExperiment);

  /** Sends a serialized map to the Optimizely editor for rendering */
  boolean sendMap(Map<String, Object> map);

  /** Sends a serialized object directly to the Optimizely editor for rendering */
  boolean sendObjectImmediate(JsonObject object);

  /**
   * Calls made between socketBatchBegin and socketBatchEnd are grouped; OptimizelyEditorModule
   * hands both straight to the socket.
   */
  void socketBatchBegin();

  void socketBatchEnd();

  void setupEditMode();

  void setupPreviewMode();

  /** Sends a screenshot of the current screen to the optimizely editor. */
  void sendScreenShotToEditor();

  void enableGesture(View view);

  void onActivityCreated(Activity activity);

  void onActivityResumed(Activity activity);

  /**
   * Implementations may ignore a view module of a type they do not handle.
   */
  void setViewModule(ViewModule viewModule);

  void onActivityPaused(Activity activity);
}
