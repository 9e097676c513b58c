/*
 * Records tap and view goals for Android views, either reporting them to a live editor session or
 * storing them as goal data and then flushing events. setUpTouchGoal reads a view's current touch
 * listener through reflection on private View fields, wraps it in a handler for the current mode,
 * and installs the wrapper so the original listener still runs first. Both handlers record a goal
 * only on ACTION_DOWN, inside a finally block, so the goal is recorded even if the wrapped
 * listener throws. The reflected Field objects are cached in static fields shared by every
 * instance.
 */
package com.optimizely.View;

import android.view.MotionEvent;
import android.view.View;

import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.EditorModule;
import com.optimizely.LogAndEvent.Result;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoalHandler {

    private static final String LOG_TAG = "OptimizelyGoalHandler";

    private final Optimizely optimizely;
    private final OptimizelyViewModule optimizelyViewModule;
    private final EditorModule editorModule;

    /**
     * Each value string becomes the "type" entry of the message built in sendEventToEditor; only
     * MOBILE_TAP and MOBILE_VIEW are used here.
     */
    public enum Goal {
        MOBILE_TAP("tap"),
        MOBILE_VIEW("view"),
        CUSTOM_EVENT("custom");

        private final String value;

        Goal(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public GoalHandler(Optimizely optimizely, OptimizelyViewModule optimizelyViewModule, EditorModule editorModule) {
        this.optimizely = optimizely;
        this.optimizelyViewModule = optimizelyViewModule;
        this.editorModule = editorModule;
    }

    /**
     * In editor mode the id goes through stripPackage before sending, while the stored path keeps
     * the raw id.
     */
    public void handleViewGoal(String optimizelyId) {

        if (optimizely.isEditorEnabled()) {

            sendEventToEditor(Goal.MOBILE_VIEW, OptimizelyUtils.stripPackage(optimizelyId));

        } else {

            // The resolve callback ignores both resolved values, so events are flushed whatever
            // the store reported, unless isAppStoreApp is true for the current context.
            optimizely.getOptimizelyEventsManager().storeGoalDataForViewEvent(optimizelyId).then(new Result.Handler<Long>() {
                @Override
                public void onResolve(boolean b, Long aLong) {
                    if (!OptimizelyUtils.isAppStoreApp(optimizely.getCurrentContext())) {
                        Optimizely.sendEvents();
                    }
                }
            });
        }

    }

    class NormalModeTouchHandler implements View.OnTouchListener {

        private final View.OnTouchListener onTouchListener;
        private final String optimizelyId;

        /**
         * Set to the current event's hash before delegating and cleared afterwards, so a nested
         * call with the same event during delegation returns false at once, without calling the
         * wrapped listener or recording a second goal.
         */
        private int lastMotionHash;

        NormalModeTouchHandler(View.OnTouchListener listenerToWrap, String optimizelyId) {
            this.onTouchListener = listenerToWrap;
            this.optimizelyId = optimizelyId;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.hashCode() == lastMotionHash) {
                return false;
            }
            lastMotionHash = event.hashCode();

            boolean result = false;

            try {
                if (onTouchListener != null) {
                    result = onTouchListener.onTouch(v, event);
                }
            } finally {
                // Only the down action counts, so a down, move and up sequence records one goal.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                    optimizely.getOptimizelyEventsManager().storeGoalDataForTouchEvent(optimizelyId).then(new Result.Handler<Long>() {

                        @Override
                        public void onResolve(boolean b, Long aLong) {

                            if (!OptimizelyUtils.isAppStoreApp(optimizely.getCurrentContext())) {

                                Optimizely.sendEvents();
                            }
                        }
                    });
                }
            }

            // Clearing the hash keeps a later event that happens to share this hash from being
            // skipped.
            lastMotionHash = 0; // reset

            return result;
        }

        /**
         * May return null when the view had no touch listener before wrapping.
         */
        public View.OnTouchListener getWrappedListener() {
            return onTouchListener;
        }
    }

    /**
     * Mirrors NormalModeTouchHandler, but a tap goes to the editor with the unstripped id instead
     * of being stored.
     */
    class EditModeTouchHandler implements View.OnTouchListener {

        private final View.OnTouchListener onTouchListener;
        private final String optimizelyId;

        private int lastMotionHash;

        EditModeTouchHandler(View.OnTouchListener listenerToWrap, String optimizelyId) {
            this.onTouchListener = listenerToWrap;
            this.optimizelyId = optimizelyId;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.hashCode() == lastMotionHash) {
                return false;
            }
            lastMotionHash = event.hashCode();

            boolean result = false;

            try {
                if (onTouchListener != null) {
                    result = onTouchListener.onTouch(v, event);
                }
            } finally {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    sendEventToEditor(Goal.MOBILE_TAP, optimizelyId);
                }
            }

            lastMotionHash = 0; // reset

            return result;
        }
    }

    /**
     * The mode is read at call time, so a view set up before the editor is enabled keeps its
     * normal-mode wrapper.
     */
    public void setUpTouchGoal(View view, String optimizelyId) {

        if (optimizely.isEditorEnabled()) {

            wrapWithEditorListener(view, optimizelyId);

        } else {

            wrapOnTouchListener(view, optimizelyId);
        }
    }

    /**
     * Filled lazily by getOnTouchListener; the touch field stays null until both lookups succeed,
     * which makes the lookup retry on later calls.
     */
    private static Field sListenerInfoField;
    private static Field sTouchListenerField;

    private void wrapOnTouchListener(View view, String optimizelyId) {

        // Get on touch listener

        View.OnTouchListener touchListener = getOnTouchListener(view, optimizely);

        // The check matches only this mode's type, so it stops a second normal wrapper but not an
        // editor wrapper around this one.
        if (touchListener instanceof NormalModeTouchHandler) {
            return;
        }

        // touchListener may be null; the wrapper then returns false for every event but still
        // records taps.
        View.OnTouchListener eventHandlerViewOnTouchListener = new NormalModeTouchHandler(
                touchListener, optimizelyId);

        view.setOnTouchListener(eventHandlerViewOnTouchListener);
    }

    private void wrapWithEditorListener(View view, String optimizelyId) {

        View.OnTouchListener touchListener = getOnTouchListener(view, optimizely);

        if(touchListener instanceof EditModeTouchHandler) { //prevent wrapping twice
            return;
        }

        view.setOnTouchListener(new EditModeTouchHandler(touchListener, optimizelyId));

    }

    /**
     * Reads View.mListenerInfo and then its mOnTouchListener. Returns null when the lookup or the
     * read fails, or when the view holds no listener info.
     */
    static View.OnTouchListener getOnTouchListener(View view, Optimizely optimizely) {

        if (sTouchListenerField == null) {
            try {
                sListenerInfoField = View.class.getDeclaredField("mListenerInfo");
                sListenerInfoField.setAccessible(true);

                sTouchListenerField = sListenerInfoField.getType().getDeclaredField("mOnTouchListener");
                sTouchListenerField.setAccessible(true);

            } catch (Exception e) {
                optimizely.verboseLog(true, LOG_TAG, "Failure in finding on touch listener for view {%s} ", view);
                return null;
            }
        }

        try {
            Object listenerInfo = sListenerInfoField.get(view);
            if (listenerInfo == null) {
                return null;
            }
            return (View.OnTouchListener) sTouchListenerField.get(listenerInfo);
        } catch (Exception e) {
            optimizely.verboseLog(true, LOG_TAG, "Failure in finding on touch listener for view {%s} ", view);
        }

        return null;
    }

    public void sendEventToEditor (Goal goal, String optimizelyId) {

        if (optimizely.isActive() && editorModule != null) {

            // For example, MOBILE_TAP with id "btn" gives {action: "event", details: {type: "tap",
            // optimizelyId: "btn"}, additionalInfo: ["btn"]}. When the SDK is inactive or there is
            // no editor module, nothing is sent.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "event");

            Map<String, Object> details = new HashMap<String, Object>();
            details.put("type", goal.value());
            details.put("optimizelyId", optimizelyId);
            map.put("details", details);

            List<String> arr = new ArrayList<String>();
            arr.add(optimizelyId);
            map.put("additionalInfo", arr);

            editorModule.sendMap(map);
        }
    }
}
