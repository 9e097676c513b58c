// Stands in for the missing OptimizelyExperiment of the A/B-testing SDK: an experiment of the
// data file (read with Gson) with its variations and the variation chosen for this user.
package com.optimizely.JSON;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OptimizelyExperiment {
    public static final String STATE_PENDING = "ExperimentStatePending";
    public static final String STATE_RUNNING = "ExperimentStateRunning";

    private String id;
    private String status;
    private boolean manual;
    private List<String> audiences;
    private List<Variation> variations;

    private transient Variation activeVariation;
    private transient String state = STATE_PENDING;

    public static class Variation {
        private String id;
        private int traffic;
        private Map<String, JsonElement> variables;
        private Map<String, String> codeBlocks;

        public String getVariationId() {
            return id;
        }

        /** Share of users, in 1/10000 */
        public int getTraffic() {
            return traffic;
        }

        public JsonElement getVariable(String key) {
            return variables == null ? null : variables.get(key);
        }

        public String getCodeBlockBranch(String blockName) {
            return codeBlocks == null ? null : codeBlocks.get(blockName);
        }
    }

    public String getExperimentId() {
        return id;
    }

    /** Whether the data file marks the experiment as running */
    public boolean isActive() {
        return "running".equals(status);
    }

    public boolean isManual() {
        return manual;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Variation getActiveVariation() {
        return activeVariation;
    }

    public void setActiveVariation(Variation activeVariation) {
        this.activeVariation = activeVariation;
    }

    public List<String> getAudiences() {
        return audiences == null ? Collections.<String>emptyList() : audiences;
    }

    public List<Variation> getVariations() {
        return variations == null ? Collections.<Variation>emptyList() : variations;
    }
}
