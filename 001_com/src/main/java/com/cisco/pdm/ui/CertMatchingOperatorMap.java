/*
 * Maps the four certificate-matching operator codes to display labels and passes that shared map,
 * with a named converter context, to MappedStringConverter.
 */
package com.cisco.pdm.ui;

import com.jidesoft.converter.ConverterContext;

import java.util.LinkedHashMap;
import java.util.Map;

// Converts Operator Identifiers to Labels
class CertMatchingOperatorMap extends MappedStringConverter {
    static final ConverterContext converterContext =
            new ConverterContext("CertMatchingRuleCriterion.Operator");
    /**
     * LinkedHashMap keeps the insertion order, so the labels come back as Equals, Contains, Does
     * Not Equal, Does Not Contain.
     */
    static Map<Object, String> operatorLabels = new LinkedHashMap<Object, String>();
    static {
        operatorLabels.put("eq", "Equals");
        operatorLabels.put("co", "Contains");
        operatorLabels.put("ne", "Does Not Equal");
        operatorLabels.put("nc", "Does Not Contain");
    }

    CertMatchingOperatorMap() {
        super(operatorLabels, converterContext);
    }

}
