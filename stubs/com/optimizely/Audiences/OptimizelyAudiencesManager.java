// Stands in for the missing OptimizelyAudiencesManager of the A/B-testing SDK: whether this user
// is in an audience of the data file ({"name": .., "conditions": node}).
package com.optimizely.Audiences;

import com.optimizely.Optimizely;

import java.util.Map;

public class OptimizelyAudiencesManager {
    private final Optimizely optimizely;
    private final DimensionsEvaluatorFactory evaluatorFactory;

    public OptimizelyAudiencesManager(Optimizely optimizely, DimensionsEvaluatorFactory evaluatorFactory) {
        this.optimizely = optimizely;
        this.evaluatorFactory = evaluatorFactory;
    }

    public boolean checkUserForAudience(String audienceId, Map audiences) {
        Object audience = audiences == null ? null : audiences.get(audienceId);
        if (!(audience instanceof Map)) {
            return false;
        }
        Object conditions = ((Map) audience).get("conditions");
        try {
            return evaluatorFactory.get(AudienceUtils.findOperator(conditions)).evaluate(conditions);
        } catch (RuntimeException e) {
            optimizely.verboseLog(true, "OptimizelyAudiencesManager", "Audience %s does not evaluate: %s", audienceId, String.valueOf(e));
            return false;
        }
    }
}
