/*
 * Drives the editor and preview modes through one shared instance that holds a preview manager, a
 * screenshot helper and, once edit mode is set up, a socket to the editor. start runs a background
 * task that reads and clears one-shot mode flags from storage, and blocks until the running mode
 * is set. setupEditMode opens the socket and registers listeners for each message type, while
 * setupPreviewMode loads stored preview data; both start background class loading and the floating
 * button. The send methods guard against a missing socket and drop Optimizely to normal mode when
 * the socket reports it has closed. setViewModule must come before initialize for a screenshot
 * helper to exist, and initialize before anything that uses the preview manager.
 */
package com.optimizely;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.Core.OptimizelyStorage;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Network.OptimizelyScreenshot;
import com.optimizely.Network.OptimizelySocket;
import com.optimizely.Network.Socket.Listeners.AssetListener;
import com.optimizely.Network.Socket.Listeners.ChangeVariationListener;
import com.optimizely.Network.Socket.Listeners.CodeBlockListener;
import com.optimizely.Network.Socket.Listeners.DeviceInfoListener;
import com.optimizely.Network.Socket.Listeners.EditorClearChangesListener;
import com.optimizely.Network.Socket.Listeners.FontsListener;
import com.optimizely.Network.Socket.Listeners.NoOpListener;
import com.optimizely.Network.Socket.Listeners.RegisterCodeBlockListener;
import com.optimizely.Network.Socket.Listeners.RegisterVariableListener;
import com.optimizely.Network.Socket.Listeners.ScreenshotListener;
import com.optimizely.Network.Socket.Listeners.StartPreviewListener;
import com.optimizely.Network.Socket.Listeners.VariableListener;
import com.optimizely.Network.Socket.Listeners.ViewListener;
import com.optimizely.Network.Socket.Listeners.ViewPropertyListener;
import com.optimizely.Network.Socket.Listeners.ViewsHierarchyListener;
import com.optimizely.Preview.OptimizelyPreview;
import com.optimizely.Preview.PreviewFloatingActionButton;
import com.optimizely.Preview.ShortLinkHandler;
import com.optimizely.View.EditGestureListener;
import com.optimizely.integration.OptimizelyClassLoaderTask;
import com.optimizely.utils.OptimizelyLogBuffer;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;

import java.io.IOException;
import java.util.Map;

/**
 * Handle the Preview and Editor
 */
public class OptimizelyEditorModule implements EditorModule {
  /**
   * Stays null until setupEditMode builds it, so each of the four socket methods below checks for
   * null first.
   */
  OptimizelySocket socket;
  /**
   * Built only by initialize, and left null when the application is missing.
   */
  OptimizelyPreview previewManager;
  /**
   * Created in initialize only when a view module was set beforehand, otherwise stays null.
   */
  OptimizelyScreenshot screenshot;

  Optimizely optimizely;
  private OptimizelyViewModule viewModule;

  private Context context;
  /**
   * Process-wide instance created lazily by sharedInstance; the two-argument constructor makes
   * separate instances that do not replace it.
   */
  static OptimizelyEditorModule sharedInstance;

  /**
   * Used by sharedInstance, so the shared instance has no context.
   */
  private OptimizelyEditorModule(Optimizely optimizely) {
    this.optimizely = optimizely;
  }

  OptimizelyEditorModule(Context context, Optimizely optimizely) {
    this(optimizely);
    this.context = context;
  }

  /**
   * Creates the instance once, then on every call registers it with the given Optimizely; a later
   * call with another Optimizely still returns the first instance, whose own optimizely field
   * keeps its original value unless setOptimizely is called.
   */
  static synchronized OptimizelyEditorModule sharedInstance(Optimizely optimizely) {
    if (sharedInstance == null) {
      sharedInstance = new OptimizelyEditorModule(optimizely);
    }

    optimizely.setEditorModule(sharedInstance);

    return sharedInstance;
  }

  private static void setSocketHost(String host) {
    OptimizelySocket.SOCKET_HOSTNAME = host;
  }

  public void setOptimizely(Optimizely optimizely) {
    this.optimizely = optimizely;
  }

  public OptimizelyViewModule getViewModule() {
    return viewModule;
  }

  @Override
  public void setViewModule(ViewModule viewModule) {
    // Any other ViewModule implementation, and null, fail this check and are ignored, leaving the
    // previous view module in place.
    if (!OptimizelyViewModule.class.isInstance(viewModule)){
      return;
    }
    this.viewModule = (OptimizelyViewModule) viewModule;
  }

  @Override
  public void initialize() {
    // Without an application nothing is built, so screenshot and previewManager stay null.
    if (optimizely.getApplication() == null) {
      return;
    }

    if (viewModule != null) {
      this.screenshot = new OptimizelyScreenshot(optimizely, this, viewModule);
    }

    this.previewManager = new OptimizelyPreview(optimizely);
  }

  @Override
  public void start() {
    // The task runs on the shared pool and get blocks the caller until it ends, so runningMode is
    // settled when start returns; if the task fails the mode keeps its earlier value.
    SetupModeFlagsTask task = new SetupModeFlagsTask();
    task.executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

    try {
      task.get();
    } catch (Exception e) {
      optimizely.verboseLog(true, "Optimizely Logging", "Error running async task setupModeFlags. " +
          "This means we wont get into edit or preview mode. Error: " + e.getLocalizedMessage());
    }

  }

  @Override
  public String getVariationId(OptimizelyExperiment optlyExperiment) {
    // Looks the variation up by experiment id; needs initialize to have built the preview manager.
    return getPreviewManager().getVariationForExperiment(optlyExperiment.getExperimentId());
  }

  @Override
  public boolean canActivateExperiment(OptimizelyExperiment optlyExperiment) {
    return previewManager.canActivateExperiment(optlyExperiment);
  }

  @Override
  public boolean sendMap(Map<String, Object> map) {
    // Returning false tells the caller nothing was sent.
    if (socket == null) {
      optimizely.verboseLog(true, "Optimizely Logging",
        "Tried to send message when the socket is not ready. Check your network " +
          "connection and try entering edit mode again.");
      return false;
    }

    // A NullPointerException from the socket is treated like a missing socket, while an
    // IllegalStateException is read as the socket having closed for inactivity and ends the
    // session by switching to normal mode and stopping Optimizely; the method yields false only in
    // the two null cases.
    try {
      socket.sendMap(map);
    } catch (NullPointerException npe) {
      optimizely.verboseLog(true, "Optimizely Logging", "Tried to send message when the socket is not ready. " +
          "Check your network connection and try entering edit mode again.");
      return false;
    } catch (IllegalStateException ise) {
      optimizely.verboseLog(true, "Optimizely Logging", "Socket closed due to inactivity. Restart your app and" +
          "re-enter edit mode when you're ready to continue editing.");
      optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
      optimizely.stopOptimizely();
    }

    return true;
  }

  @Override
  public boolean sendObjectImmediate(JsonObject rootJson) {
    // Same guard and failure handling as sendMap, but the object goes to the socket's immediate
    // send.
    if (socket == null) {
      optimizely.verboseLog(true, "Optimizely Logging",
        "Tried to send message when the socket is not ready. Check your network " +
          "connection and try entering edit mode again.");
      return false;
    }

    try {
      socket.sendObjectImmediate(rootJson);
    } catch (NullPointerException npe) {
      optimizely.verboseLog(true, "Optimizely Logging",
        "Tried to send message when the socket is not ready. Check your network " +
          "connection and try entering edit mode again.");
      return false;
    } catch (IllegalStateException ise) {
      optimizely.verboseLog(true, "Optimizely Logging", "Socket closed due to inactivity. Restart your app and" +
        "re-enter edit mode when you're ready to continue editing.");
      optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
      optimizely.stopOptimizely();
    }
    return true;
  }

  @Override
  public void socketBatchBegin() {
    // Unlike socketBatchEnd, beginning a batch is not wrapped in a try, so any exception from
    // batchBegin reaches the caller.
    if (socket == null) {
      optimizely.verboseLog(true, "Optimizely Logging", "Tried to send message on null socket");
      return;
    }
    socket.batchBegin();
  }

  @Override
  public void socketBatchEnd() {
    if (socket == null) {
      optimizely.verboseLog(true, "Optimizely Logging",
          "Tried to send message when the socket is not ready. Check your network " +
              "connection and try entering edit mode again.");
      return;
    }

    // An IOException is only logged and leaves the mode unchanged, whereas an
    // IllegalStateException ends the session as in sendMap.
    try {
      socket.batchEnd();
    } catch (IOException e) {
      optimizely.verboseLog(true, "Optimizely Logging", "Error sending messages " + e.getLocalizedMessage());
    } catch (NullPointerException npe) {
      optimizely.verboseLog(true, "Optimizely Logging", "Tried to send message when the socket is not ready. " +
          "Check your network connection and try entering edit mode again.");
    } catch (IllegalStateException ise) {
      optimizely.verboseLog(true, "Optimizely Logging", "Socket closed due to inactivity. Restart your app and" +
          "re-enter edit mode when you're ready to continue editing.");
      optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
      optimizely.stopOptimizely();
    }
  }

  @Override
  public void setupEditMode() {
    // Each call builds a new socket and replaces any earlier one held in the field.
    PreviewFloatingActionButton.start(optimizely, viewModule, this);
    socket = new OptimizelySocket(optimizely.apiToken, OptimizelyUtils.deviceId(), optimizely);
    // Several listeners are registered under getAll, in the order they are added here.
    socket.addListener("getAll", new DeviceInfoListener(optimizely, this));

    //This is a toggle for view based experimentation only.
    if (optimizely.isVisualExperimentsEnabled()) {
      socket.addListener("getAll", new EditorClearChangesListener(optimizely, this, viewModule));
      socket.addListener("getAll", new ViewsHierarchyListener(optimizely, viewModule, this));
      // The getAll screenshot listener is added only when a screenshot helper exists.
      if (screenshot != null) {
        socket.addListener("getAll", new ScreenshotListener(screenshot));
      }
      socket.addListener("getView", new ViewListener(optimizely, viewModule, this));
      socket.addListener("setViewProperty", new ViewPropertyListener(optimizely, viewModule));
      socket.addListener("getScreenshot", new ScreenshotListener(screenshot));
      socket.addListener("highlightView", new NoOpListener());
      socket.addListener("getAll", new AssetListener(this, viewModule));
      socket.addListener("getAll", new FontsListener(viewModule));
    }

    // These listeners for clearing changes, variation switches, code blocks, variables and preview
    // start are added whether or not visual experiments are enabled.
    socket.addListener("clearChanges", new EditorClearChangesListener(optimizely, this, viewModule));
    socket.addListener("changeVariation",
      new ChangeVariationListener(optimizely, viewModule, optimizely.codeBlocks, optimizely.variables));
    socket.addListener("getAll", new CodeBlockListener(optimizely.codeBlocks));
    socket.addListener("getAll", new VariableListener(optimizely.variables));
    socket.addListener("setCodeTest", new RegisterCodeBlockListener(optimizely.codeBlocks, optimizely));
    socket.addListener("setVariable", new RegisterVariableListener(optimizely.variables, optimizely));
    socket.addListener("startPreview", new StartPreviewListener(optimizely, this));
    // Started only after every listener is registered.
    socket.startSocket();

    // Loads fields and plugins in the background without waiting for them.
    new OptimizelyClassLoaderTask(optimizely)
        .loadFields(true)
        .loadPlugins(true)
        .executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

    optimizely.integrationEventsDispatcher.sendOptimizelyEditorEnabled();
  }

  @Override
  public void setupPreviewMode() {
    // Verbose logging stays on even if loading the preview data fails below.
    optimizely.verboseLogging = true;

    // On failure the mode reverts to normal and no class loading, button or log buffer reset takes
    // place.
    if (!getPreviewManager().loadPreviewData()) {
      optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
      optimizely.verboseLog(true, "Optimizely Logging", "Failed to load preview data");
      return;
    }

    new OptimizelyClassLoaderTask(optimizely)
        .loadPlugins(true)
        .loadFields(true)
        .executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

    PreviewFloatingActionButton.start(optimizely, viewModule, this);

    // Start a fresh log buffer so logs from an earlier session are not kept
    optimizely.logBuffer = new OptimizelyLogBuffer();

    // Logs one line per previewed experiment, with key and value taken from the preview manager's
    // readable map.
    for (Map.Entry experiment: getPreviewManager().getHumanReadableExperimentsToVariations().entrySet()) {
      optimizely.verboseLog("Optimizely Logging", "Previewing Experiment %s with Variation %s", experiment.getKey(), experiment.getValue());
    }
  }

  @Override
  public void sendScreenShotToEditor() {
    // Needs a screenshot helper, which exists only if initialize ran with a view module set.
    screenshot.sendScreenShotToEditor();
  }

  @Override
  public void enableGesture(View view) {
    EditGestureListener.wrap(view, optimizely, this, viewModule);
  }

  @Override
  public void onActivityCreated(Activity activity) {
    // The launching intent is handled on creation and again on each resume.
    ShortLinkHandler.handleStartActivityIntent(activity.getIntent(), optimizely, this);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    ShortLinkHandler.handleStartActivityIntent(activity.getIntent(), optimizely, this);
    // The button is shown on every resume and hidden on every pause of an activity.
    PreviewFloatingActionButton.show(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    PreviewFloatingActionButton.hide(activity);
  }

  /**
   * The edit flag is checked before the preview flag, so if both were stored as true the mode ends
   * as PREVIEW; each flag is reset to false as it is read, so it applies to one start only.
   */
  private class SetupModeFlagsTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
      // Storage is taken for Optimizely's current context at the time the task runs.
      OptimizelyStorage optimizelyStorage = optimizely.getOptimizelyStorage(optimizely.getCurrentContext());

      if (optimizelyStorage.getBoolean("OptimizelyEditMode", false)) {
        optimizelyStorage.putBoolean("OptimizelyEditMode", false);
        optimizely.runningMode = Optimizely.OptimizelyRunningMode.EDIT;
      }

      if (optimizelyStorage.getBoolean("OptimizelyPreviewMode", false)) {
        optimizelyStorage.putBoolean("OptimizelyPreviewMode", false);
        optimizely.runningMode = Optimizely.OptimizelyRunningMode.PREVIEW;
      }

      return null;
    }
  }

  public OptimizelyPreview getPreviewManager() {
    return previewManager;
  }

  public OptimizelySocket getSocket() {
    return socket;
  }

  public OptimizelyScreenshot getScreenshot(){
    return screenshot;
  }
}
