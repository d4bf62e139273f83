package com.cisco.pdm.pdmdata.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * MessageClassParam is the message class match of the M3UA inspect map.
 */
public class MessageClassParam extends InspectMatch {

    /** Constantly marks minimum allowed value of Class Id/Message Id field */
    public static final int MIN_ID = 0;

    public static final int ID_ONE = 1;
    public static final int ID_FOUR = 4;
    public static final int ID_SIX = 6;

    /**
     * The only class ids treated as valid.
     */
    public static final String[] VALID_IDS = new String[]{"0", "1", "2", "3", "4", "9"};
    
    /** Constantly marks default value of Class Id/Message Id field */
    public final String DEFAULT_ID = "0";

    private String messageClass = "0";
    String messageId;

    public static final String TYPE_NAME = "Class ID";

    public MessageClassParam(String messageClass, String messageId, boolean isInspect) {
        // messageId must not be null. A blank id leaves only the class, e.g. ("3", " ") gives "3";
        // otherwise ("3", "1") gives "3 id 1".
        super("m3ua", " message class", matchText(messageClass, messageId), isInspect);

        this.messageClass = messageClass;
        this.messageId = messageId;
    }

    /** The match text: the class alone when the id is blank, otherwise "class id N". */
    private static String matchText(String messageClass, String messageId) {
        return messageId.trim().isEmpty() ? messageClass : (messageClass + " id " + messageId);
    }

    @Override
    public Object getMatchValue() {
        // Same blank-id rule as the match value, but joined by a comma, e.g. "3, 1".
        return messageId.trim().isEmpty() ? messageClass : (messageClass + ", " + messageId);
    }

    public void setMessageClass(String messageClass) {
        // The current class must not be null; marks modified only on change.
        if (!this.messageClass.equals(messageClass)) {
            this.messageClass = messageClass;
            setMatchValue(matchText(messageClass, this.messageId));
            setModified();
        }
    }

    public String getMessageClass() {
        return messageClass;
    }

    public void setMessageId(String messageId) {
        // The current id must not be null; marks modified only on change.
        if (!this.messageId.equals(messageId)) {
            this.messageId = messageId;
            setMatchValue(matchText(this.messageClass, messageId));
            setModified();
        }
    }

    public String getMessageId() {
        return messageId;
    }

    /** Constantly Class Id sorting priority */
    @Override
    public int getSequenceNumber() {
        // Priority 0 sorts the class match before all other M3UA matches.
        return 0;
    }

    @Override
    public String getMatchType() {
        return TYPE_NAME;
    }
}
