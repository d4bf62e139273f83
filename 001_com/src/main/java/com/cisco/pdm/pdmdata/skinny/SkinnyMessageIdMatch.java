/*
 * Represents a skinny match on message ID that holds either one ID or a start-end range, with
 * NOT_SET (-1) marking the side not in use. The value given to InspectMatch is text such as "0x1f"
 * or "range 0x10 0x20". The setters keep that text and the fields in step, and getMatchValue
 * builds a separate display form.
 */
package com.cisco.pdm.pdmdata.skinny;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

import java.util.Vector;

public class SkinnyMessageIdMatch extends InspectMatch {
    public static final int NOT_SET = -1;

    private int messageId = NOT_SET;
    private int rangeStart = NOT_SET;
    private int rangeEnd = NOT_SET;

    public SkinnyMessageIdMatch(int id, boolean matchAll) {
        super(SkinnyInspectMap.PROTOCOL_NAME, "message-id", singleValue(id),
                matchAll);

        messageId = id;
    }

    public SkinnyMessageIdMatch(int startId, int endId, boolean matchAll) {
        super(SkinnyInspectMap.PROTOCOL_NAME, "message-id",
                rangeValue(startId, endId), matchAll);

        rangeStart = startId;
        rangeEnd = endId;
    }

    @Override
    public void dispatch(int action, String match, Vector result) {
    }

    @Override
    public String getMatchType() {
        return "Message ID";
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }

    @Override
    public Object getMatchValue() {
        // With messageId unset, the range is shown, for example "0x10 - 0x20"; if all three fields
        // are unset, the result is "0xffffffff - 0xffffffff", since -1 is printed as unsigned hex.
        return (messageId == NOT_SET) ? (toHexString(rangeStart) + " - " + toHexString(rangeEnd))
                : toHexString(messageId);
    }

    /**
     * Produces lowercase, unpadded hex of the int's unsigned value; for example, 385 gives
     * "0x181".
     */
    public static String toHexString(int msgId) {
        return "0x" + Integer.toHexString(msgId);
    }

    public static String singleValue(int msgId) {
        return toHexString(msgId);
    }

    public static String rangeValue(int start, int end) {
        return "range " + toHexString(start) + " " + toHexString(end);
    }

    public int getMessageId() {
        return this.messageId;
    }

    public int getRangeStart() {
        return this.rangeStart;
    }

    public int getRangeEnd() {
        return this.rangeEnd;
    }

    public void setMessageId(int messageId) {
        if (this.messageId != messageId) {
            this.messageId = messageId;
            // Switching to a single ID clears the range, so getMatchValue takes the single-ID
            // branch.
            this.rangeStart = NOT_SET;
            this.rangeEnd = NOT_SET;

            this.setModified();
            this.setMatchValue(singleValue(messageId));
        }
    }

    public void setRange2(int start, int end) {
        if ((rangeStart != start) || (rangeEnd != end)) {
            rangeStart = start;
            rangeEnd = end;
            messageId = NOT_SET;

            setModified();
            this.setMatchValue(rangeValue(start, end));
        }
    }

    public void setRangeEnd(int rangeEnd) {
        if (this.rangeEnd != rangeEnd) {
            this.rangeEnd = rangeEnd;
            // Only the end changes; the current rangeStart is reused as it stands, even if it is
            // NOT_SET.
            messageId = NOT_SET;

            this.setModified();
            this.setMatchValue(rangeValue(this.rangeStart, rangeEnd));
        }
    }
}
