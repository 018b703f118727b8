/*
 * Tests the service's validation, calculation, cancellation, deletion, tax-file matching and
 * source-status updates, using taxFileSize to count the tax files matched to person 7, the person
 * of every bare-value row.
 */
package kd.sit.sitcs.mservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.Test;

public class IndividualTaxCalServiceImplTest {

    /**
     * JUnit makes a new instance per test, so no state carries between tests.
     */
    private final IndividualTaxCalServiceImpl service = new IndividualTaxCalServiceImpl();

    // n stands for a row of person 7 with id n and income n.
    private static Map<String, Object> datas(Object... rows) {
        return Map.of("datas", Stream.of(rows)
            .map(row -> row instanceof Map ? row : Map.of("id", row, "personId", 7, "income", row)).toList());
    }

    private int taxFileSize() {
        return ((List<List<?>>) service.matchCalTaxFiles(datas(0)).get("taxFiles")).get(0).size();
    }

    @Test
    public void calculates() {
        // Income "x" is not a number, so the whole call fails naming only x.
        assertEquals("{x=personId and income are required}", service.taxCalValid(datas(1, "x")).get("message"));
        assertEquals(0, taxFileSize());
        Map<?, ?> deducted = Map.of("id", 1, "personId", 7, "income", 20000, "deduction", 4000);
        // Expects taxes in input order: 890, 6090, and 0.
        assertTrue(("" + service.taxCal(datas(deducted, 40000, 4000))).matches(".*tax=890.0.*tax=6090.0.*tax=0.0.*"));
    }

    @Test
    public void cancels() {
        service.calculate(datas(1));
        // Row 1 was calculated above, so only row 2 is reported.
        assertEquals("{2=not calculated}", "" + service.preValidateCancelCalculate(datas(1, 2)).get("errors"));
        service.cancelTaxCal(datas(1));
        assertEquals("{status=[cancelled]}", "" + service.getDataStatus(datas(1)));
    }

    @Test
    public void matchesTaxFilesAndDeletesReleasedRowsOnly() {
        service.triggerCalculate(datas(1));
        service.taxCalValid(datas(2));
        // Expects neither the calculated row 1 nor the validated row 2 to be deleted.
        service.deleteData(datas(1, 2));
        assertEquals(2, taxFileSize());
        service.terminateTaxCal(datas(2));
        // After termination row 2 is deleted, leaving one file.
        service.deleteData(datas(1, 2));
        assertEquals(1, taxFileSize());
    }

    @Test
    public void updatesSrcStatus() {
        service.calculate(datas(1));
        Map<String, Object> update = Map.of("datas", List.of(Map.of("id", 1)), "srcStatus", "done");
        assertTrue(("" + service.updateSrcDataStatus(update)).contains("srcStatus=done"));
    }
}
