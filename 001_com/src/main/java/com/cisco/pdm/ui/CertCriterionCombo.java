/*
 * Builds one ordered value-to-label table for a certificate matching criterion combo and hands it
 * to MappedStringConverter with a fixed converter context. The table is filled once, in a static
 * block, before any instance exists.
 */
package com.cisco.pdm.ui;

import com.jidesoft.converter.ConverterContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A converter that helps retreive internationalized DN types.
 */
class CertCriterionCombo extends MappedStringConverter {

	static final ConverterContext CONVERTER_CONTEXT =
		new ConverterContext( "CertMatchingRuleCriterion.Component" );
	
	/**
	 * The combo box value to string mapping.
	 */
	static Map<Object,String> DISPLAY_NAMES;
	static {
		// The LinkedHashMap keeps insertion order, so the empty key "-- Whole Field --" comes
		// first, then the DN attributes, then the three extra entries.
		Map<Object,String> displayNames =
			new LinkedHashMap<Object,String>();
		DISPLAY_NAMES = displayNames;
		displayNames.put( "", "-- Whole Field --" );
		// Each entry's second element is the key and its first is the label; a repeated key keeps
		// its first position but takes the later label.
		for ( String[] value : UiConstants.DN_ATTRIBUTES )
			displayNames.put( value[1], value[0] );
		displayNames.put( "uname", "Unstructured Name (UNAME)" );
		displayNames.put( "ip", "IP Address (IP)" );
		displayNames.put( "dc", "Domain Component (DC)" );
	}

	CertCriterionCombo() {
		super( DISPLAY_NAMES, CONVERTER_CONTEXT );
	}
	
}
