/*
 * Represents one message-ID range inside a named logging list and writes "logging list <name>
 * message <range>" lines for it. The range is held as fromId and toId, both 0 until set.
 * parseRange turns user text into such a pair, and formatRange turns it back, collapsing a one-ID
 * range to a single number. Only creation and deletion produce lines.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.StringTokenizer;
import java.util.Vector;

public class LoggingListMessage extends ConfigObject {
    private String listName;
    private int toId = 0;
    private int fromId = 0;

    public LoggingListMessage(String listName) {
        this.listName = listName;
    }

    public LoggingListMessage(String listName, int fromId, int toId) {
        this.listName = listName;
        this.fromId = fromId;
        this.toId = toId;
    }

    public LoggingListMessage(String listName, int fromId, int toId, String commandType) {
        this.listName = listName;
        this.fromId = fromId;
        this.toId = toId;
    }


    public void setRange(int fromId, int toId) {
        if (this.toId != toId || this.fromId != fromId) {
            this.fromId = fromId;
            this.toId = toId;
            setModified();
        }
    }

    @Override
    public void generateDelta(ConfigObject previous, Vector vector) {
        if (previous != null) {
            return;
        }
        appendLine(vector, "logging list " + this.listName + " " + "message" + " " + this.formatRange());
    }


    public void setListName(String listName) {
        if (this.listName == null || !this.listName.equals(listName)) {
            this.listName = listName;
            this.setModified();
        }
    }

    /**
     * Accepts "from" or "from-to", with optional spaces around each number. The pair is written
     * into range[0] and range[1] only on success, so range needs at least two slots. "100-200"
     * gives 100,200 and "5" gives 5,5. "200-100", "1-2-3", "x", empty text and null all return
     * false and leave range untouched.
     */
    public static boolean parseRange(String rangeString, int[] range) {
        if (rangeString == null || rangeString.length() == 0) {
            return false;
        }
        int fromValue = 0;
        int toValue = 0;
        StringTokenizer stringTokenizer = new StringTokenizer(rangeString, "-");
        if (!stringTokenizer.hasMoreTokens()) {
            return false;
        }
        String token = stringTokenizer.nextToken();
        try {
            fromValue = Integer.parseInt(token.trim());
        } catch (NumberFormatException numberFormatException) {
            return false;
        }
        if (stringTokenizer.hasMoreTokens()) {
            token = stringTokenizer.nextToken();
            try {
                toValue = Integer.parseInt(token.trim());
            } catch (NumberFormatException numberFormatException) {
                return false;
            }
            if (toValue < fromValue) {
                return false;
            }
        } else {
            toValue = fromValue;
        }
        if (stringTokenizer.hasMoreTokens()) {
            return false;
        }
        range[0] = fromValue;
        range[1] = toValue;
        return true;
    }

    /**
     * True when the two inclusive ranges overlap at all. With this range at 100-200, asking for
     * 150-300 gives true and 201-300 gives false.
     */
    public boolean coversRange(int fromId, int toId) {
        return fromId > this.toId || toId < this.fromId ? false : true;
    }

    @Override
    public String getObjectKey() {
        // Unlike formatRange, the key always has both ends, so a range from 5 to 5 is "5-5".
        return Integer.toString(this.fromId) + '-' + Integer.toString(this.toId);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof LoggingListMessage)) {
            return false;
        }
        LoggingListMessage loggingListMessage = (LoggingListMessage) object;
        if (!this.listName.equals(loggingListMessage.listName)) {
            return false;
        }
        if (this.fromId != loggingListMessage.fromId) {
            return false;
        }
        return this.toId == loggingListMessage.toId;
    }

    @Override
    public void generateDelete(Vector vector) {
        appendLine(vector, "no logging list " + this.listName + " " + "message" + " " + this.formatRange());
    }

    public String formatRange() {
        // From 5 to 5 this gives "5"; from 5 to 9 it gives "5-9".
        String rangeString = Integer.toString(this.fromId);
        if (this.fromId != this.toId) {
            rangeString = rangeString + '-' + Integer.toString(this.toId);
        }
        return rangeString;
    }
}
