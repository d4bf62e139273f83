package com.cisco.pdm.pdmdata.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The ProductConstants class holds the product Mdf IDs, the
 * Mdf ID and Software Type Id of the updater, and the API keys.
 */
public final class ProductConstants {

	public static Map<String, String> productIds = new HashMap<String, String>(){{
		put("ASA5505","280582808");
		put("ASA5506","284143092");
		put("ASA5508","284143092");
		put("ASA5510","279916854");     
		put("ASA5512","284143092");
		put("ASA5515","284143128"); 
		put("ASA5516", null);
		put("ASA5520","279916878");
		put("ASA5525","284143129");
		put("ASA 5525-X","284143129");
		put("ASA5540","279916880");
		put("ASA5545", "284143130"); 
		put("ASA5550","280563817");
		put("ASA5555", "284143131");
		put("ASA5580","281191384");
		put("ISA_3000_4C_RA", "286288508");
		put("ISA_3000_2C2F", "286288493");
		
	}};
	public static final String latestProductId =  "280775065";
	
	static final String baseProductId = "280775064";
	
	/**
	 * The hard coded mdf id.
	 */
	static final String mdfIdConstant = "282867084";
	/**
	 * The hard coded software type id.
	 */
	static final String softwareTypeIdConstant = "282885451";
	static String cachedValue = null;
	static String cachedToken = null;
	/**
	 * The primary API key.
	 */
	public static String primaryKey = "YOUR_PRIMARY_API_KEY";
	/**
	 * The secondary API key.
	 */
	public static String secondaryKey = "YOUR_SECONDARY_API_KEY";
}
