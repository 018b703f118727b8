/*
 * Calculates income tax on rows held in memory by id. A method works on the rows of the parameter
 * datas: the held row where the id is held, else a copy of the given map.
 */
package kd.sit.sitcs.business.api.biz;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.sit.sitbp.common.model.TaxCalContext;
import kd.sit.sitbp.common.util.BaseResult;

/**
 * Each instance keeps its own held rows; the BaseResult methods reuse the map methods and convert
 * their outcome through wrap.
 */
public class TaxCalService {

    // The monthly withholding table: upper bound of taxable income, rate, quick deduction.
    private static final double[][] TAX_TABLE = {{3000, 0.03, 0}, {12000, 0.1, 210}, {25000, 0.2, 1410},
        {35000, 0.25, 2660}, {55000, 0.3, 4410}, {80000, 0.35, 7160}, {Double.MAX_VALUE, 0.45, 15160}};

    /**
     * Rows by id: a row enters when it passes a check in operate and leaves only through
     * deleteData.
     */
    private final Map<Object, Map<String, Object>> held = new HashMap<>();

    private List<Map<String, Object>> rows(Map<String, Object> map) {
        // An unheld row is a fresh copy on each call, so changes made to it are lost once the call
        // returns.
        return ((List<Map<String, Object>>) map.get("datas")).stream()
            .map(data -> held.getOrDefault(data.get("id"), new HashMap<>(data))).toList();
    }

    // When all rows pass the check, holds them: locked, or moved to the status given.
    private Map<String, Object> operate(Map<String, Object> map, boolean cancel, String status) {
        List<Map<String, Object>> rows = rows(map);
        Map<Object, Object> errors = new HashMap<>();
        for (Map<String, Object> row : rows) {
            // A cancel needs status calculated; otherwise a personId and a numeric income are
            // required, so a string income fails.
            if (cancel ? !"calculated".equals(row.get("status"))
                    : row.get("personId") == null || !(row.get("income") instanceof Number)) {
                errors.put(row.get("id"), cancel ? "not calculated" : "personId and income are required");
            }
        }
        // One failing row leaves every row unchanged and unheld.
        if (errors.isEmpty()) {
            for (Map<String, Object> row : rows) {
                // A pre-validation, with null status, only locks; calculate and cancel unlock and
                // set the status.
                row.putAll(status == null ? Map.of("locked", true) : Map.of("locked", false, "status", status));
                if (!cancel && status != null) {
                    // A cancel keeps the tax already stored.
                    row.put("tax", tax(row));
                }
                held.put(row.get("id"), row);
            }
        }
        return Map.of("success", errors.isEmpty(), "errors", errors, "datas", errors.isEmpty() ? rows : List.of());
    }

    private static double tax(Map<String, Object> row) {
        // Income 20000 with deduction 4000 gives taxable 20000 - 4000 - 5000 = 11000.
        double taxable = ((Number) row.get("income")).doubleValue()
            - ((Number) row.getOrDefault("deduction", 0)).doubleValue() - 5000;
        double[] bracket = TAX_TABLE[0];
        // The bound is inclusive: 11000 stops at {12000, 0.1, 210}, and the MAX_VALUE bound ends
        // the loop for any finite amount.
        for (int i = 1; bracket[0] < taxable; i++) {
            bracket = TAX_TABLE[i];
        }
        // 11000 * 0.1 - 210 = 890.00, kept to cents; a negative amount, as taxable -1000 giving
        // -30, becomes 0.
        return Math.max(0, Math.round((taxable * bracket[1] - bracket[2]) * 100) / 100.0);
    }

    public Map<String, Object> calculatePreValidate(Map<String, Object> map) {
        return operate(map, false, null);
    }

    public Map<String, Object> calculate(Map<String, Object> map) {
        return operate(map, false, "calculated");
    }

    public Map<String, Object> cancelCalculatePreValidate(Map<String, Object> map) {
        return operate(map, true, null);
    }

    public Map<String, Object> cancelCalculate(Map<String, Object> map) {
        return operate(map, true, "cancelled");
    }

    /**
     * Returns the input map itself, so terminateTaxCal reports success with the caller's rows
     * unless that map holds success false.
     */
    public Map<String, Object> releaseOpResource(Map<String, Object> map) {
        rows(map).forEach(row -> row.put("locked", false));
        return map;
    }

    public Map<String, Object> getDataStatus(Map<String, Object> map) {
        // An unheld row without status gives null.
        return Map.of("status", rows(map).stream().map(row -> row.get("status")).toList());
    }

    public Map<String, Object> getDataValue(Map<String, Object> map) {
        return Map.of("datas", rows(map));
    }

    public Map<String, Object> deleteData(Map<String, Object> map) {
        // Calculated or locked rows stay; unheld rows pass and are returned though nothing is
        // removed.
        List<Map<String, Object>> removed = rows(map).stream()
            .filter(row -> !"calculated".equals(row.get("status")) && !Boolean.TRUE.equals(row.get("locked"))).toList();
        removed.forEach(row -> held.remove(row.get("id")));
        return Map.of("datas", removed);
    }

    public Map<String, Object> updateSrcDataStatus(Map<String, Object> map) {
        // The reread below shows srcStatus only on held rows.
        rows(map).forEach(row -> row.put("srcStatus", map.get("srcStatus")));
        return getDataValue(map);
    }

    public Map<String, Object> matchCalTaxFiles(Map<String, Object> map) {
        // Each given row gets every held row of the same person, whatever its status.
        return Map.of("taxFiles", rows(map).stream().map(row -> held.values().stream()
            .filter(file -> Objects.equals(file.get("personId"), row.get("personId"))).toList()).toList());
    }

    private static BaseResult<TaxCalContext> wrap(Map<String, Object> outcome) {
        // Only an explicit false fails; the message is the errors map's text, such as {2=not
        // calculated}.
        return Boolean.FALSE.equals(outcome.get("success")) ? new BaseResult<>(null, "" + outcome.get("errors"))
            : new BaseResult<>(new TaxCalContext((List<Map<String, Object>>) outcome.get("datas")), null);
    }

    public BaseResult<TaxCalContext> taxCalValid(Map<String, Object> map) {
        return wrap(calculatePreValidate(map));
    }

    public BaseResult<TaxCalContext> taxCal(Map<String, Object> map) {
        return wrap(calculate(map));
    }

    public BaseResult<TaxCalContext> cancelTaxCal(Map<String, Object> map) {
        return wrap(cancelCalculate(map));
    }

    public BaseResult<TaxCalContext> terminateTaxCal(Map<String, Object> map) {
        return wrap(releaseOpResource(map));
    }

    public BaseResult<TaxCalContext> triggerCalculate(Map<String, Object> map) {
        return taxCal(map);
    }
}
