/*
 * Carries a calculation's row maps and turns them, with a success flag, into a map.
 */
package kd.sit.sitbp.common.model;

import java.util.List;
import java.util.Map;

public record TaxCalContext(List<Map<String, Object>> datas) {

    public Map<String, Object> toMap(boolean success) {
        return Map.of("success", success, "datas", datas);
    }
}
