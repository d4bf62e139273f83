/*
 * Models logging settings: a facility, timestamps, a device-id clause and a FlaggedEntry of
 * per-message levels owned by this object. Each setter calls propagateModified only when the value
 * changes. loadMessages fills the message list from a device command, and the list's flagged bit
 * records that it was loaded so the command runs once. diffAgainst compares with another config
 * and appends logging commands for each difference, then passes the message list to the
 * FlaggedEntry's own diff.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class LoggingConfig extends ValidatorBase {
    public static final int FACILITY_COUNT = 8;
    public static final int TYPE_HOSTNAME = 0;
    public static final int TYPE_IPADDRESS = 1;
    public static final int TYPE_STRING = 2;
    public static final int TYPE_CONTEXT = 3;
    public static final int LOCAL_BASE = 16;
    /**
     * Labels for facility values LOCAL_BASE up to LOCAL_BASE + FACILITY_COUNT - 1; index i labels
     * value 16 + i, so the default 20 is LOCAL4.
     */
    public static final String[] FACILITY_NAMES = {"LOCAL0(16)", "LOCAL1(17)", "LOCAL2(18)", "LOCAL3(19)", "LOCAL4(20)", "LOCAL5(21)", "LOCAL6(22)", "LOCAL7(23)"};

    private int facility = 20;

    private boolean timestamp = false;
    private boolean deviceIdEnabled = false;
    private int deviceIdType = 0;
    private String deviceIdValue = "";
    /**
     * Owned by this config: clone and setMessageList set any copied list's parent to the config
     * that holds it.
     */
    private FlaggedEntry messages = new FlaggedEntry(this);

    public LoggingConfig(ValidatorBase parent) {
        super(parent);
    }

    public void setFacility(int facility) {
        if (this.facility != facility) {
            this.facility = facility;
            propagateModified();
        }
    }

    public int getFacility() {
        return this.facility;
    }

    public void setTimestamp(boolean ts) {
        if (this.timestamp != ts) {
            this.timestamp = ts;
            propagateModified();
        }
    }

    public boolean isTimestamp() {
        return this.timestamp;
    }

    public void setDeviceIdEnabled(boolean enable) {
        if (this.deviceIdEnabled != enable) {
            this.deviceIdEnabled = enable;
            propagateModified();
        }
    }

    public boolean isDeviceIdEnabled() {
        return this.deviceIdEnabled;
    }

    public void setDeviceIdType(int type) {
        if (this.deviceIdType != type) {
            this.deviceIdType = type;
            propagateModified();
        }
    }

    public int getDeviceIdType() {
        return this.deviceIdType;
    }

    public void setDeviceIdValue(String value) {
        if (!this.deviceIdValue.equals(value)) {
            this.deviceIdValue = value;
            propagateModified();
        }
    }

    public String getDeviceIdValue() {
        return this.deviceIdValue;
    }

    public Enumeration getMessages() {
        return this.messages.keyEnumerator();
    }

    public FlaggedEntry getMessageList() {
        return this.messages;
    }

    public void setMessageList(FlaggedEntry list) {
        // Stores a clone, not the caller's list, and sets this config as the clone's parent.
        this.messages = (FlaggedEntry) list.clone();
        this.messages.setParent2(this);
    }

    /**
     * Does nothing once the list is flagged. Otherwise it clears the list and sends the command.
     * Unless the reply starts with ERROR, it marks the list loaded, even for an empty reply, and
     * parses each line into a LoggingMessage. After the last line it ends the command and clears
     * the modified state, so loaded messages are not counted as edits.
     */
    public void loadMessages() {
        if (!this.messages.flagged) {
            int startName = 0;
            int startDefault = 0;
            int startCurrent = 0;
            // The id is the six characters before ':', trimmed. Each level starts 14 characters
            // after its 13-letter keyword, which skips the keyword and one separator.
            int startLimit = 6;
            int levelOffset = 14;
            LoggingMessage message = null;
            this.messages.clear();
            String output = getParentNode().sendCommand("show logging message all");
            if (!output.startsWith("ERROR")) {
                this.messages.flagged = true;
                if (!output.equals("")) {
                    // Each output line holds one message: its id before the ':', its levels and its facility in parentheses
                    int m = output.indexOf(10);
                    if (m == -1) {
                        m = output.length();
                    }
                    // Lines end with '\n' (10). Text after the last newline is parsed as the final line.
                    String line = output.substring(0, m);
                    while (true) {
                        String name = line.substring(line.indexOf(":") - startLimit, line.indexOf(":")).trim();
                        // The default level ends at the first ',' if the line has one, else at the
                        // first '('.
                        String dflt = line.substring(line.indexOf("default-level") + levelOffset, line.indexOf(",") == -1 ? line.indexOf("(") : line.indexOf(",")).trim();
                        int st = line.indexOf("current-level");
                        // With no current-level field, the current level is the default level.
                        String current = st != -1 ? line.substring(line.indexOf("current-level") + levelOffset, line.indexOf("(")).trim() : dflt;
                        String facility = line.substring(line.indexOf("(") + 1, line.indexOf(")")).trim();
                        message = new LoggingMessage(name, dflt, current, facility);
                        this.messages.add(message);
                        // Moves to the next line. For the reply a, newline, b, both a and b are
                        // parsed. For a followed by a newline, only a is parsed, because mm then
                        // equals the length.
                        int mm = m + 1;
                        m = output.indexOf(10, mm);
                        if (m == -1 && mm < output.length()) {
                            m = output.length();
                        }
                        if (m != -1) {
                            line = output.substring(mm, m);
                        } else {
                            getParentNode().endCommand();
                            this.messages.resetModified();
                            return;
                        }
                    }
                }
            }
        }
    }

    public void removeMessage(LoggingMessage msg) {
        // Removes by object key, so whichever stored entry has that key is removed.
        this.messages.remove2(msg.getObjectKey());
        propagateModified();
    }

    public void addMessage(LoggingMessage msg) {
        this.messages.add(msg);
        propagateModified();
    }

    public ValidatorBase getMessage(LoggingMessage key) {
        return this.messages.get(key.getObjectKey());
    }

    public ValidatorBase getMessageByKey(String key) {
        return this.messages.get(key);
    }

    /**
     * Reads from the parent node's device message collection, not from this config's list.
     */
    public ValidatorBase getDeviceMessage(String key) {
        return getParentNode().getDeviceMessages().get(key);
    }

    public boolean hasMessage(LoggingMessage msg) {
        return this.messages.containsKey(msg.getObjectKey());
    }

    public boolean isMessagesLoaded() {
        return this.messages.flagged;
    }

    public void resetModified() {
        super.resetModified();
        this.messages.resetModified();
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof LoggingConfig)) {
            return false;
        }
        LoggingConfig c = (LoggingConfig) o;
        // Equal only when every setting and the message list match.
        if (this.facility != c.facility || this.timestamp != c.timestamp || this.deviceIdEnabled != c.deviceIdEnabled || this.deviceIdType != c.deviceIdType || !equalsNullSafe(this.deviceIdValue, c.deviceIdValue) || !equalsNullSafe(this.messages, c.messages)) {
            return false;
        }
        return true;
    }

    public Object clone() {
        LoggingConfig cc = (LoggingConfig) super.clone();
        // The copy gets its own message list, with the copy as its parent.
        cc.messages = (FlaggedEntry) this.messages.clone();
        cc.messages.setParent2(cc);
        return cc;
    }

    /**
     * Type 0 adds the hostname keyword and type 3 the context-name keyword. Types 1 and 2 add the
     * ipaddress or string keyword followed by deviceIdValue.
     */
    private String describeDeviceId() {
        StringBuffer buff = new StringBuffer();
        buff.append("logging device-id ");
        if (this.deviceIdType == 0) {
            buff.append(" hostname ");
        }
        if (this.deviceIdType == 3) {
            buff.append(" context-name ");
        } else if (this.deviceIdType == 1) {
            buff.append(" ipaddress ");
            buff.append(this.deviceIdValue);
        } else if (this.deviceIdType == 2) {
            buff.append(" string ");
            buff.append(this.deviceIdValue);
        }
        return buff.toString();
    }

    public void collectChanges(Vector diffs) {
    }

    /**
     * Turning device-id off emits the no form. Turning it on, or changing its type or value while
     * it is on, emits the full describeDeviceId clause. An argument of another type throws
     * IllegalArgumentException.
     */
    public void diffAgainst(ValidatorBase compareTo, Vector changes) {
        if (compareTo == null || (compareTo instanceof LoggingConfig)) {
            LoggingConfig c = (LoggingConfig) compareTo;
            compareBooleans(changes, c.timestamp, this.timestamp, "logging timestamp");
            compareStringsDefaultMsg(changes, String.valueOf(c.facility), String.valueOf(this.facility), "logging facility {0}");
            if (this.deviceIdEnabled != c.deviceIdEnabled) {
                if (!isDeviceIdEnabled()) {
                    addNewMessage(changes, "no logging device-id ");
                } else if (this.deviceIdType != c.deviceIdType || !this.deviceIdValue.equals(c.deviceIdValue)) {
                    addNewMessage(changes, describeDeviceId());
                } else {
                    addNewMessage(changes, describeDeviceId());
                }
            } else if (this.deviceIdEnabled && (this.deviceIdType != c.deviceIdType || !this.deviceIdValue.equals(c.deviceIdValue))) {
                addNewMessage(changes, describeDeviceId());
            }
            this.messages.diffAgainst(c.messages, changes);
            return;
        }
        throw new IllegalArgumentException();
    }
}
