/*
 * Exposes the tax calculation operations as a facade that hands every call to one TaxCalService,
 * looked up from BizServiceFactory when the object is built. The methods from matchCalTaxFiles
 * through updateSrcDataStatus pass the parameter map straight through and return the service's map
 * unchanged. The methods from taxCalValid through triggerCalculate instead receive a BaseResult
 * wrapping a TaxCalContext and turn it into a map, so the caller always gets a map back either
 * way. The looked-up service reference is the only state the methods share.
 */
package kd.sit.sitcs.mservice;

import java.util.Map;

import kd.sit.sitbp.common.model.TaxCalContext;
import kd.sit.sitbp.common.util.BaseResult;
import kd.sit.sitbp.common.util.BizServiceFactory;
import kd.sit.sitcs.business.api.biz.TaxCalService;
import kd.sit.sitcs.mservice.api.IndividualTaxCalService;

public class IndividualTaxCalServiceImpl implements IndividualTaxCalService {

    /**
     * The lookup by string key runs once per instance, at construction, and every method below
     * uses this same reference; the cast throws at construction if the registered object is not a
     * TaxCalService.
     */
    private final TaxCalService taxCalService = (TaxCalService) BizServiceFactory.lookup("TaxCalService");

    /**
     * Pure delegation: sibling methods differ only in the service method they call, which is
     * sometimes named differently, e.g. preValidateCalculate calls calculatePreValidate.
     */
    public Map<String, Object> matchCalTaxFiles(Map<String, Object> params) {
        return taxCalService.matchCalTaxFiles(params);
    }

    public Map<String, Object> preValidateCalculate(Map<String, Object> params) {
        return taxCalService.calculatePreValidate(params);
    }

    public Map<String, Object> calculate(Map<String, Object> params) {
        return taxCalService.calculate(params);
    }

    public Map<String, Object> preValidateCancelCalculate(Map<String, Object> params) {
        return taxCalService.cancelCalculatePreValidate(params);
    }

    public Map<String, Object> cancelCalculate(Map<String, Object> params) {
        return taxCalService.cancelCalculate(params);
    }

    public Map<String, Object> releaseOpResource(Map<String, Object> params) {
        return taxCalService.releaseOpResource(params);
    }

    public Map<String, Object> getDataStatus(Map<String, Object> params) {
        return taxCalService.getDataStatus(params);
    }

    public Map<String, Object> getDataValue(Map<String, Object> params) {
        return taxCalService.getDataValue(params);
    }

    public Map<String, Object> deleteData(Map<String, Object> params) {
        return taxCalService.deleteData(params);
    }

    public Map<String, Object> updateSrcDataStatus(Map<String, Object> params) {
        return taxCalService.updateSrcDataStatus(params);
    }

    @Override
    public Map<String, Object> taxCalValid(Map<String, Object> map) {
        // On success the map is built from the unwrapped context with toMap(true); on failure the
        // wrapper itself is converted with toMap(false), so the two outcomes can have different
        // shapes.
        BaseResult<TaxCalContext> taxCalContextBaseResult = taxCalService.taxCalValid(map);
        if (taxCalContextBaseResult.isSuccess()) {
            return taxCalContextBaseResult.getData().toMap(true);
        }
        return taxCalContextBaseResult.toMap(false);
    }

    @Override
    public Map<String, Object> taxCal(Map<String, Object> map) {
        BaseResult<TaxCalContext> taxCalContextBaseResult = taxCalService.taxCal(map);
        if (taxCalContextBaseResult.isSuccess()) {
            return taxCalContextBaseResult.getData().toMap(true);
        }
        return taxCalContextBaseResult.toMap(false);
    }

    @Override
    public Map<String, Object> cancelTaxCal(Map<String, Object> map) {
        BaseResult<TaxCalContext> taxCalContextBaseResult = taxCalService.cancelTaxCal(map);
        if (taxCalContextBaseResult.isSuccess()) {
            return taxCalContextBaseResult.getData().toMap(true);
        }
        return taxCalContextBaseResult.toMap(false);
    }

    @Override
    public Map<String, Object> terminateTaxCal(Map<String, Object> map) {
        BaseResult<TaxCalContext> taxCalContextBaseResult = taxCalService.terminateTaxCal(map);
        if (taxCalContextBaseResult.isSuccess()) {
            return taxCalContextBaseResult.getData().toMap(true);
        }
        return taxCalContextBaseResult.toMap(false);
    }

    @Override
    public Map<String, Object> triggerCalculate(Map<String, Object> map) {
        BaseResult<TaxCalContext> taxCalContextBaseResult = taxCalService.triggerCalculate(map);
        if (taxCalContextBaseResult.isSuccess()) {
            return taxCalContextBaseResult.getData().toMap(true);
        }
        // Reached only when isSuccess() is false, so getData() is never read on the failure path.
        return taxCalContextBaseResult.toMap(false);
    }
}
