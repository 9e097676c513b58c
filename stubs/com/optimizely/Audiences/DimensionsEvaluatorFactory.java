// Stands in for the missing DimensionsEvaluatorFactory of the A/B-testing SDK: the evaluator for
// each operator of a condition tree (see AudienceUtils); an unknown one never matches.
package com.optimizely.Audiences;

import com.optimizely.Optimizely;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DimensionsEvaluatorFactory {
    private final Optimizely optimizely;

    public DimensionsEvaluatorFactory(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public DimensionsEvaluator get(String operator) {
        if ("and".equals(operator) || "or".equals(operator)) {
            return new ListEvaluator("and".equals(operator));
        }
        if ("not".equals(operator)) {
            return new NotDimensionsEvaluator(this);
        }
        if ("custom_tag".equals(operator)) {
            return new CustomTagEvaluator(optimizely);
        }
        if ("has_ppid".equals(operator)) {
            return new HasPPIDEvaluator(optimizely);
        }
        if ("third_party".equals(operator)) {
            final ThirdPartyEvaluator thirdParty = new ThirdPartyEvaluator(optimizely);
            return new DimensionsEvaluator<Map>() {
                @Override
                public boolean evaluate(Map condition) {
                    return thirdParty.evaluate(new JSONObject(condition));
                }
            };
        }
        return new DimensionsEvaluator<Object>() {
            @Override
            public boolean evaluate(Object condition) {
                return false;
            }
        };
    }

    /** ["and", node...] matches when all nodes do, ["or", node...] when one does */
    private class ListEvaluator implements DimensionsEvaluator<List> {
        private final boolean all;

        ListEvaluator(boolean all) {
            this.all = all;
        }

        @Override
        public boolean evaluate(List condition) {
            for (Object node : condition.subList(1, condition.size())) {
                if (get(AudienceUtils.findOperator(node)).evaluate(node) != all) {
                    return !all;
                }
            }
            return all;
        }
    }
}
