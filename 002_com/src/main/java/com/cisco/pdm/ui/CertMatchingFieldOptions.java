/*
 * Supplies the certificate field choices for a matching criterion as a map from configuration
 * keywords to display labels. The LinkedHashMap keeps its four entries in insertion order, and the
 * map is passed with a named converter context to OptionList.
 */
package com.cisco.pdm.ui;

import com.jidesoft.converter.ConverterContext;

import java.util.LinkedHashMap;
import java.util.Map;

class CertMatchingFieldOptions extends OptionList
{
	static final ConverterContext FIELD_CONTEXT = new ConverterContext("CertMatchingRuleCriterion.Field");
	static Map<Object, String> FIELD_LABELS= new LinkedHashMap<Object, String>();
	
	static 
	{
		FIELD_LABELS.put("subject-name", "Subject");
		FIELD_LABELS.put("alt-subject-name", "Alternative Subject");
		FIELD_LABELS.put("issuer-name", "Issuer");
		FIELD_LABELS.put("extended-key-usage", "Extended Key Usage");
	}

	CertMatchingFieldOptions()
	{
		super(FIELD_LABELS, FIELD_CONTEXT);
	}
}
