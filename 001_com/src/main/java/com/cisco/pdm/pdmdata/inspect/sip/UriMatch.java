/*
 * Models a SIP inspection match on URI length, for either a SIP or a TEL URI chosen by the sip
 * flag. The flag feeds the JSON field name, the display value and the command text built by
 * toMatchString. It also takes part in equality and hashing on top of the base fields.
 */
package com.cisco.pdm.pdmdata.inspect.sip;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties({ "objectId", "matchCode", "matchValue", "matchCount",
		"rangeLowerLimit", "rangeHigherLimit" })
public class UriMatch extends InspectMatch {

	private static final String URI_TOKEN = "uri";
	private static final String SIP_TOKEN = "sip";
	private static final String TEL_TOKEN = "tel";

	public static final String URI_SIP_VALUE = "uri sip";
	public static final String URI_TEL_VALUE = "uri tel";
	public static final String URI_LENGTH_LABEL = "URI Length";

	// Jackson writes this value under "fieldName": "uri sip" when the flag is set and "uri tel"
	// otherwise.
	@JsonProperty("fieldName")
	public String getTrimmedFieldName() {
		if (sip)
			return URI_SIP_VALUE;
		return URI_TEL_VALUE;
	}

	// The initial true is always overwritten by the constructor's argument.
	private boolean sip = true;

	public UriMatch(boolean sip, int length, boolean neg) {
		// The length goes to the base with the fixed arguments true, 1 and 4, the same pattern
		// ContentLengthMatch uses.
		super("sip", URI_TOKEN, length, true, 1, neg, 4);
		this.sip = sip;
	}

	public String getMatchType() {
		return URI_LENGTH_LABEL;
	}

	public int getSequenceNumber() {
		return 1;
	}

	public boolean getSip() {
		return sip;
	}

	// Wraps the base value with the URI type; for example, a TEL match whose base value is 120
	// shows "Type: TEL; Length: 120".
	public Object getMatchValue() {
		return "Type: " + (sip ? "SIP" : "TEL") + "; Length: "
				+ super.getMatchValue();
	}

	// Builds the match line from polarity, field name, type token and optional second value. For
	// example, a negated TEL match whose getFieldName gives "uri" and whose getMatchValue2 gives
	// 100 yields "match not uri tel 100"; a null second value drops the trailing part.
	public String toMatchString() {
		return "match " + (isPositive() ? "" : "not ") + getFieldName()
				+ (sip ? (" " + SIP_TOKEN) : (" " + TEL_TOKEN))
				+ (getMatchValue2() != null ? (" " + getMatchValue2()) : "");
	}

	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof UriMatch))
			return false;
		return super.equals(obj) && sip == ((UriMatch) obj).sip;
	}

	// Adds 1 for SIP so the hash follows the extra flag that equals compares.
	public int hashCode() {
		return super.hashCode() + (sip ? 1 : 0);
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.INSPECT_TYPED_MATCH_SIP;
	}

	@Override
	public String getKindForCollectionEntry() {
		return ObjectType.INSPECT_TYPED_MATCH_SIP.getDisplayName();
	}

}
