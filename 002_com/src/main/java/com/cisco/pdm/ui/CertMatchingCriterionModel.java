/*
 * Builds a fixed, ordered map from certificate field keys to display labels and passes it, with a
 * named ConverterContext, to MappedValueConverter so that a criterion key is shown as its label.
 */
package com.cisco.pdm.ui;

import com.jidesoft.converter.ConverterContext;

import java.util.LinkedHashMap;
import java.util.Map;

class CertMatchingCriterionModel extends MappedValueConverter {
   static final ConverterContext converterContext = new ConverterContext("CertMatchingRuleCriterion.Component");
   static Map<Object, String> fieldLabels = new LinkedHashMap();

   static {
      // LinkedHashMap keeps insertion order, so the empty-key whole-field entry comes first, then
      // each dnFields row, then the three extra fields; a repeated key keeps its first position
      // but takes the later label.
      fieldLabels.put("", "-- Whole Field --");
      String[][] attributes = UiFonts.dnFields;
      int count = attributes.length;

      for(int index = 0; index < count; ++index) {
         String[] fieldName = attributes[index];
         // Each dnFields row is read as label at index 0 and key at index 1.
         fieldLabels.put(fieldName[1], fieldName[0]);
      }

      fieldLabels.put("uname", "Unstructured Name (UNAME)");
      fieldLabels.put("ip", "IP Address (IP)");
      fieldLabels.put("dc", "Domain Component (DC)");
   }

   CertMatchingCriterionModel() {
      super(fieldLabels, converterContext);
   }
}
