// Stands in for the missing AudienceUtils of the A/B-testing SDK. A condition node is either a
// list ["and"|"or"|"not", node...] or a map {"type": "custom_tag"|"has_ppid"|"third_party", ...}.
package com.optimizely.Audiences;

import java.util.List;
import java.util.Map;

public class AudienceUtils {

    /** The list's first element or the map's "type"; null for anything else */
    public static String findOperator(Object condition) {
        if (condition instanceof List && !((List) condition).isEmpty()) {
            return String.valueOf(((List) condition).get(0));
        }
        if (condition instanceof Map) {
            Object type = ((Map) condition).get("type");
            return type == null ? null : type.toString();
        }
        return null;
    }
}
