package com.cisco.pdm.pdmdata.gtp.inspect;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.text.MessageFormat;

/**
 *   types of matches for class maps of type INSPECT with protocol GTP
 *   GtpMessageMatch provides access to all the parameters in match <TYPE> config eg. match message id <Range-Start> <Range-End>
 */
@JsonIgnoreProperties({"objectId", "matchCode","matchLength", "matchCount", "rangeLowerLimit", "rangeHigherLimit"})
public class GtpMessageMatch extends InspectMatch {

	/** Label format for message ids with a version, used when the firewall feature is enabled. **/
    private static String MESSAGE_LABEL_FORMAT = "message {0} id";
    // Read once when the class loads, so later changes to the feature state are not seen by any
    // constructor.
    private static boolean useFormattedLabel = 
        Firewall.getInstance().isFeatureEnabled(297);

    /** No single value set. **/
    static public final int NONE = -1;
    
    /** Minimum message id. **/
    static public final int MIN_VALUE = 1;
    
    /** Maximum acceptable value. **/
    static public final int MAX_VALUE = 255;

    /** Minimum length. **/
    static public final int MIN_LENGTH_ID = 1;
    
    /** Maximum length. **/
    static public final int MAX_LENGTH = 65536;
        
    // message id
    private int messageId = NONE;

    // range
    private int messageIdLow = NONE;
    private int messageIdHigh = NONE;
    private boolean isLengthMatch = false;

    // version
    MessageVersion version;

	/** 
     * GTP message versions.
     */

    public enum MessageVersion {
        v1("v1"),
        v2("v2"),
        /**
         * VERSION_NONE has an empty label and is the fallback of fromLabel.
         */
        VERSION_NONE("");

        private String label;

        MessageVersion (String label) {
            this.label = label;
        }

        /**
         * Returns the label, e.g. "v1", not the constant name.
         */
        public String getLabel() { return this.toString(); }
        @Override
        public String toString() { return this.label; }

        public static final MessageVersion fromLabel(String findLabel) {
            for (MessageVersion i : MessageVersion.values()) {
                // Matching is exact and case-sensitive, so "V1" gives VERSION_NONE. A null
                // findLabel throws NullPointerException.
                if (findLabel.equals(i.toString())) { return i; }
            }
            return VERSION_NONE;
        }
    }

	/**
	 *   Constructs GtpMessageMatch class to handle single value for message id
	 */
	public GtpMessageMatch(int messageId, boolean matchResult) {
        super("gtp", "message id", ""+messageId, matchResult);
         this.messageId = messageId;
    }

	/**
	 *   Constructs GtpMessageMatch class to handle range of values for message id
	 */
    public GtpMessageMatch(int messageIdLow, int messageIdHigh, boolean matchResult) {
        // The range form passes "message id " with a trailing space, unlike the single-value form.
        super("gtp", "message id ", messageIdLow, messageIdHigh, matchResult, 0x20);
   		this.messageIdLow = messageIdLow;
        this.messageIdHigh = messageIdHigh;
    }

	/**
	 *   Constructs GtpMessageMatch class to handle single value for message id
	 */
	public GtpMessageMatch(MessageVersion v, int messageId, boolean matchResult) {
        // With the feature on, the label embeds the version's toString, e.g. "message v2 id".
        // Otherwise it is plain "message id".
        super("gtp", useFormattedLabel ? MessageFormat.format(MESSAGE_LABEL_FORMAT, v) : "message id", 
            "" + messageId, matchResult);
         this.messageId = messageId;
         this.version = v;
    }

	/**
	 *   Constructs GtpMessageMatch class to handle range of values for message id
	 */
    public GtpMessageMatch(MessageVersion v, int messageIdLow, int messageIdHigh, boolean matchResult) {
        super("gtp", useFormattedLabel ? MessageFormat.format(MESSAGE_LABEL_FORMAT, v) : "message id ",  
            messageIdLow, messageIdHigh, matchResult, 0x20);
   		this.messageIdLow = messageIdLow;
        this.messageIdHigh = messageIdHigh;
        this.version = v;
    }

    /**
    * Range for message length match type
    */
    public GtpMessageMatch(int messageIdLow, int messageIdHigh, boolean matchResult, boolean isLengthMatch) {
        // This constructor always makes a length match, whatever the last argument, with value
        // text e.g. "min 10 max 200".
        super("gtp", "message length", "min " + messageIdLow + " max " + messageIdHigh, matchResult);
        this.messageIdLow = messageIdLow;
        this.messageIdHigh = messageIdHigh;
        this.isLengthMatch = true;
    }

    /**
     * Match description.
     */  
    @Override
    public String getMatchType() { 
        // A length match reports "Message Length" and sequence 2. An id match reports "Message ID"
        // and sequence 1.
        if (isLengthMatch == true) {
            return "Message Length";
        } else {
            return "Message ID";
        }
    }
    
    @Override
    public int getSequenceNumber() { 
        if (isLengthMatch == true) {
            return 2;
        } else {
            return 1;
        }
    }
    
    @Override
    public Object getMatchValue() {
        // A length match also lands in the range branch because messageId stays NONE, e.g. "10 -
        // 200".
        if (messageId != NONE) 
            return ""+messageId; 
        else
            return messageIdLow + " - " + messageIdHigh;
    }
    
    public boolean isLengthMatch() { return isLengthMatch; }
    
    /** Access methods. **/
    public int getMessageId() {
        return messageId;
    }
    
    public int getMessageIdLow() {
        return messageIdLow;
    }
    
    public int getMessageIdHigh() {
        return messageIdHigh;
    }
    
    public void setMessageId(int messageId) {
        // Setting a single id clears the range. isLengthMatch is left unchanged.
        if (this.messageId != messageId) {
	       this.messageId = messageId;
	       messageIdLow = NONE;
	       messageIdHigh = NONE;
            setModified();
	  		setMatchValue("" + messageId);
        }
    }
    
    public void setMessageIdRange(int low, int high) {
    	// Setting an id range clears the single id. isLengthMatch is left unchanged.
    	if ((messageIdLow != low) || (messageIdHigh != high)) {
    	   messageIdLow = low;
    	   messageIdHigh = high;
    	   messageId = NONE;
    	   setRange(low, high);
            setModified();
    	}
    }
    
    public void setLengthRange(int low, int high) {
        // Setting a length range forces a length match and rewrites the value text, e.g. "min 10
        // max 200".
        if ((messageIdLow != low) || (messageIdHigh != high)) {
           messageIdLow = low;
           messageIdHigh = high;
           isLengthMatch = true;
           messageId = NONE;
           setMatchValue("min " + messageIdLow + " max " + messageIdHigh);
           setRange(low, high);
            setModified();
        }
    }

    // version
    public MessageVersion getVersion() { return version; }

    public void setVersion(MessageVersion v) {
        // The object is marked modified only when the version actually changes.
        if (!bothEqual(this.version, v)) {
            this.version = v;
            setModified();
        }
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_GTP;
    }

    public boolean isValidVersion(String v) {
        // The result depends only on this match's version: true for v1 or v2, false for
        // VERSION_NONE. The argument is not examined.
        if (this.version != MessageVersion.v1 && this.version != MessageVersion.v2) {
            return false;
        }
        return true;
    }
}
