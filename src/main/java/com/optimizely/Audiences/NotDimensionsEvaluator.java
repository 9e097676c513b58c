/*
 * Negates a nested condition. The condition is a two-element list, and its second element is run
 * through the evaluator that the factory returns for that element's operator.
 */
package com.optimizely.Audiences;

import java.util.List;

public class NotDimensionsEvaluator implements DimensionsEvaluator {

    private DimensionsEvaluatorFactory dimensionsEvaluatorFactory;

    public NotDimensionsEvaluator(DimensionsEvaluatorFactory dimensionsEvaluatorFactory) {
        this.dimensionsEvaluatorFactory = dimensionsEvaluatorFactory;
    }

    @Override
    public boolean evaluate(Object condition) {
        if (!(condition instanceof List)) { return false; }

        List list = (List) condition;
        boolean not = false;
        // A non-list, or a list of any other size, yields false rather than true.
        if (list.size() == 2) {
            not = this.reverseOfCondition(list.get(1));
        }

        return not;
    }


    private boolean reverseOfCondition(Object condition) {
        String operator = AudienceUtils.findOperator(condition);
        DimensionsEvaluator dimensionsEvaluator = this.dimensionsEvaluatorFactory.get(operator);
        // Inverts the nested evaluator's result.
        return !dimensionsEvaluator.evaluate(condition);
    }
}
