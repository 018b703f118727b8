/*
 * Declares map-in, map-out entry points to validate, run, cancel, terminate and trigger an
 * individual income tax calculation.
 */
package kd.sit.sitcs.mservice.api;

import java.util.Map;

public interface IndividualTaxCalService {

    Map<String, Object> taxCalValid(Map<String, Object> map);

    Map<String, Object> taxCal(Map<String, Object> map);

    Map<String, Object> cancelTaxCal(Map<String, Object> map);

    Map<String, Object> terminateTaxCal(Map<String, Object> map);

    Map<String, Object> triggerCalculate(Map<String, Object> map);
}
