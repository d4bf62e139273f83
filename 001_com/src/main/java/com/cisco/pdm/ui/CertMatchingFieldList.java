/*
 * Converter that maps certificate-matching field keywords such as subject-name to display labels.
 * It uses one shared insertion-ordered table, filled once in the static block and tied to a fixed
 * ConverterContext.
 */
package com.cisco.pdm.ui;

import com.jidesoft.converter.ConverterContext;

import java.util.LinkedHashMap;
import java.util.Map;

class CertMatchingFieldList extends MappedStringConverter {
  static final ConverterContext CONVERTER_CONTEXT = new ConverterContext("CertMatchingRuleCriterion.Field");
  static Map<Object, String> FIELD_LABELS = new LinkedHashMap();

  CertMatchingFieldList() {
    super(FIELD_LABELS, CONVERTER_CONTEXT);
  }

  static {
    FIELD_LABELS.put("subject-name", "Subject");

    FIELD_LABELS.put("alt-subject-name", "Alternative Subject");

    FIELD_LABELS.put("issuer-name", "Issuer");

    FIELD_LABELS.put("extended-key-usage", "Extended Key Usage");
  }
}
