/*
 * Models a GTP inspect match on a message ID, an ID range or a message length range, optionally
 * tagged with a message version. The fields messageId, minValue and maxValue share the UNSET_VALUE
 * sentinel: setting one form resets the other form's fields, and getMatchValue reports the single
 * ID whenever it is set, otherwise the range. Each setter acts only on a real change, then calls
 * setModified and updates the base value string or range. Behind a firewall feature check, the
 * version also changes the keyword passed to the base class.
 */
package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.inspect.GtpMatch;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.text.MessageFormat;

@JsonIgnoreProperties(
{ "objectId", "matchCode", "matchLength", "matchCount", "rangeLowerLimit", "rangeHigherLimit" })
public class GtpMessageMatch extends GtpMatch
{
	// Labels feed the versioned keyword; VERSION_NONE has an empty label and is the fallback for
	// any unknown label.
	public enum MessageVersion {
		v1("v1"),v2("v2"),VERSION_NONE("");
		private String label;

		MessageVersion(String label) {
			this.label = label;
		}
		public String getLabel() {
			return this.toString();
		}

		@Override
		public String toString() {
			return label;
		}
		/**
		 * Compares the given label with each constant's label, so "v2" yields v2 and any unmatched
		 * text yields VERSION_NONE; a null label throws NullPointerException because equals is
		 * called on it.
		 */
		public static final MessageVersion fromLabel(String label) {
			for (MessageVersion version : values()) {
				if (label.equals(version.toString())) {
					return version;
				}
			}
			return VERSION_NONE;
		}
	}

	// With v1 the pattern formats to "message v1 id".
	private static String messageFormat = "message {0} id";
	// Read once when the class is initialized, so instances created later keep the value seen at
	// that moment.
	private static boolean useLocalizedName = Firewall.getInstance().isFeatureEnabled(297);

	public static final int UNSET_VALUE = -1;
	public static final int TYPE_ID = 1;
	// Evaluates to 127 * 2 + 1 = 255.
	public static final int MAX_ID_BYTE = Byte.MAX_VALUE * 2 + 1;
	public static final int TYPE_LENGTH = 1;
	public static final int MAX_LENGTH = 65536;
	private int messageId = UNSET_VALUE;
	private int minValue = UNSET_VALUE;
	private int maxValue = UNSET_VALUE;
	private boolean isLength = false;
	MessageVersion version;

	public GtpMessageMatch(int id, boolean isNegation)
	{
		super("gtp", "message id", id + "", isNegation); 
		this.messageId = id;
	}

	public GtpMessageMatch(int minId, int maxId, boolean isNegation)
	{
		super("gtp", "message id ", minId, maxId, isNegation, 32);
		this.minValue = minId;
		this.maxValue = maxId;
	}

	public GtpMessageMatch(final MessageVersion version,int id, boolean isNegation)
	{
		super("gtp", useLocalizedName ? MessageFormat.format(messageFormat,version) : "message id", id + "", isNegation);
		this.messageId = id;
		this.version = version;
	}

	public GtpMessageMatch(final MessageVersion version,int minId, int maxId, boolean isNegation)
	{
		super("gtp", useLocalizedName ? MessageFormat.format(messageFormat,version) : "message id ", minId, maxId, isNegation, 32);
		this.minValue = minId;
		this.maxValue = maxId;
		this.version = version;
	}

	// Builds a length match whose value string reads, for 1 and 100, "min 1 max 100", and marks
	// isLength so the display name and match code switch to the length form.
	public GtpMessageMatch(int minLen, int maxLen, boolean isNegation, boolean length)
	{
		super("gtp", "message length", "min " + minLen + " max " + maxLen, isNegation);
		this.minValue = minLen;
		this.maxValue = maxLen;
		this.isLength = true;
	}

	@Override
	public String getDisplayName()
	{
		if (isLength)
			return "Message Length";
		return "Message ID";
	}

	@Override
	public int getMatchCode()
	{
		if (isLength)
			return 2;
		return 1;

	}

	@Override
	public Object getMatchValue()
	{
		// An ID of 5 gives "5"; with the ID unset and the range 10 to 20 the result is "10 - 20".
		if (messageId != UNSET_VALUE)
			return messageId + "";
		return minValue + " - " + maxValue;

	}
	
	public boolean isLength()
	{
		return isLength;
	}
	
	public int getMessageId()
	{
		return messageId;
	}

	public int getMinValue()
	{
		return minValue;
	}

	public int getMaxValue()
	{
		return maxValue;
	}

	public void setMessageId(int id)
	{
		// Moving to the single-ID form clears the range so getMatchValue and the getters agree on
		// the ID.
		if (messageId != id)
		{
			messageId = id;
			minValue = UNSET_VALUE;
			maxValue = UNSET_VALUE;
			setModified();
			setValueString(id + "");
		}
	}

	public void setValueRange(int minId, int maxId)
	{
		if (minValue != minId || maxValue != maxId)
		{
			minValue = minId;
			maxValue = maxId;
			// Clearing the ID makes getMatchValue fall through to the range text.
			messageId = UNSET_VALUE;
			setRange(minId, maxId);
			setModified();
		}
	}

	public void setLengthRange(int minLen, int maxLen)
	{
		if (minValue != minLen || maxValue != maxLen)
		{
			minValue = minLen;
			maxValue = maxLen;
			isLength = true;
			messageId = UNSET_VALUE;
			setValueString("min " + minLen + " max " + maxLen);
			setRange(minValue, maxValue);
			setModified();
		}
	}

	public MessageVersion getVersion() {
		return version;
	}

	public void setVersion(MessageVersion version) {
		// The version is replaced and the object marked modified only when it differs from the
		// current one.
		if(!equalsNullable(this.version, version)) {
			this.version = version;
			setModified();
		}
	}

	@Override
	public ObjectKind getKind()
	{
		return ObjectKind.INSPECT_TYPED_MATCH_GTP;
	}

	public boolean isVersionValid(String s) {
		if(version == MessageVersion.v1 || version == MessageVersion.v2) {
			return true;
		}
		return false;
	}
}
