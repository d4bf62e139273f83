package com.cisco.pdm.pdmdata.gtp.inspect;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.Vector;

/**
 * Describes PLMN identification mobile country code and mobile network code
 */

 
public class PlmnId extends ConfigObject {

	/** Mobile country code. **/
	@JsonProperty("mcc")	
	private String mobileCountryCode = "";

	/** Mobile network code. **/
	@JsonProperty("mnc")
	private String mobileNetworkCode = "";


	/**
	 * Create a new plmn id
	 */
	public PlmnId(String countryCode, String networkCode) {
		this.mobileCountryCode = countryCode;
		this.mobileNetworkCode = networkCode;
	}

	/** 
	 * Build the command text.
	 */
	private String describe() {
		// Gives e.g. "mcc 310 mnc 260". The delete form prefixes "no ".
		return "mcc " + mobileCountryCode + " mnc " + mobileNetworkCode;
	}


	/** 
	 * Get the PLMN Country Code
	 */

	public String getMobileCountryCode() {
        return mobileCountryCode;
    }

	/** 
	 * Get the PLMN network Code
	 */
	public String getMobileNetworkCode() {
        return mobileNetworkCode;
    }

	/**
	 * Get the country and network codes as the object key
	 */
	@Override
	public String getObjectKey() {
		// Key is the country code followed by the network code, e.g. "310260".
		return "" + mobileCountryCode + "" + mobileNetworkCode ;
	}
    

	/**
	 * Equal when both codes match.
	 */
	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof PlmnId)) {
			return false;
		}

		PlmnId tester = (PlmnId) obj;
		return ((mobileCountryCode.equals(tester.mobileCountryCode)) &&
					(mobileNetworkCode.equals(tester.mobileNetworkCode)));
	}


	/**
	 * Hash consistent with equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(mobileCountryCode, mobileNetworkCode);
	}


	/**
	 * Generate a delete command.
	 */
	@Override
	public void generateDelete(Vector results) {
		appendLine(results, "no " + describe());
	}


	/**
	 * Delta computation.
	 */
	@Override
	public void generateDelta(ConfigObject obj, Vector results) {
		// Only null or another PlmnId is accepted.
		if ((obj != null) && !(obj instanceof PlmnId)) {
			throw new IllegalArgumentException();
		}
		
		PlmnId other = (PlmnId) obj;
		// A new id, or one with either code changed, emits the full line. An unchanged one emits
		// nothing, and no delete is issued here for old codes.
		if ((obj == null) || 
			(!mobileCountryCode.equals(other.mobileCountryCode)) ||
			(!mobileNetworkCode.equals(other.mobileNetworkCode))) 
		{
			appendLine(results, describe());
		}
	}
}
