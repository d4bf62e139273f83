/*
 * Models a named TCP normalization map: string actions, boolean checks, an MSS value and a queue
 * limit, each starting from a public static default, plus TcpOptionsRange entries kept in the
 * inherited keyed collection. Setters assign and call propagateModified only when the value
 * changes. diffAgainst first diffs the entries, then compares each setting with the previous map,
 * or with a freshly built default map when there is none, under the 'tcp-map <name>' object name.
 * A new map that yields no changes still gets a bare 'tcp-map <name>' line, and collectChanges
 * emits the 'no tcp-map <name>' removal.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class TcpMap extends HashCollection {
    /**
     * The defaults are public static and not final, so changing one affects every TcpMap built
     * afterwards, including the default-valued map that diffAgainst compares a new map against.
     */
    public static String defaultSelectiveAck = "allow";
    public static String defaultTimestamp = "allow";
    public static String defaultWindowScale = "allow";

    public static boolean defaultChecksumVerification = false;
    public static boolean defaultCheckRetransmission = false;
    public static boolean defaultTtlEvasionProtection = true;

    public static String defaultReservedBits = "allow";
    public static String defaultSynData = "allow";
    public static String defaultExceedMss = "drop";
    public static String defaultUrgentFlag = "clear";
    public static String defaultWindowVariation = "allow-connection";

    public static int defaultMss = 536;
    public static int defaultQueueLimit = 0;

    /**
     * Inclusive range checked by validateMss; setMss stores any value without consulting it.
     */
    public static int minMss = 0;
    public static int maxMss = 250;

    /**
     * Text values offered for the string-valued actions.
     */
    public static String clearAlt = "clear";
    public static String allowAlt = "allow";
    public static String dropAlt = "drop";
    public static String allowConnectionAlt = "allow-connection";
    public static String dropConnectionAlt = "drop-connection";

    // instance variables
    private String name = "";
    private String selectiveAck = defaultSelectiveAck;
    private String timestamp = defaultTimestamp;
    private String windowScale = defaultWindowScale;

    private String reservedBits = defaultReservedBits;
    private String synData = defaultSynData;
    private String exceedMss = defaultExceedMss;
    private String urgentFlag = defaultUrgentFlag;
    private String windowVariation = defaultWindowVariation;

    private int queueLimit = defaultQueueLimit;

    private boolean checksumVerification = defaultChecksumVerification;
    private boolean checkRetransmission = defaultCheckRetransmission;
    private boolean ttlEvasionProtection = defaultTtlEvasionProtection;

    private int mss = defaultMss;
    private int queueLimitCopy = defaultQueueLimit;

    /**
     * Leaves the name empty and sets no object name; the named constructor sets both.
     */
    public TcpMap() {
    }

    /**
     * A null name is rejected with IllegalArgumentException, and the object name becomes 'tcp-map
     * <name>', e.g. 'tcp-map tmap1' for the name tmap1.
     */
    public TcpMap(String name) {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        setObjectName("tcp-map " + this.name);
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        try {
            if (newName == null) {
                throw new Exception("invalid TCP Name");
            }
        } catch (Exception e) {}

        // Only a name that differs from the current one is stored and reported through
        // propagateModified.
        if (!name.equals(newName)) {
            name = newName;
            propagateModified();
        }
    }

    public int getMss() {
        return mss;
    }

    public void setMss(int mss) {
        if (this.mss != mss) {
            this.mss = mss;
            propagateModified();
        }
    }

    public int getQueueLimit() {
        return queueLimit;
    }

    public void setQueueLimit(int queueLimit) {
        if (this.queueLimit != queueLimit) {
            this.queueLimit = queueLimit;
            propagateModified();
        }
    }

    public String getUrgentFlag() {
        return urgentFlag;
    }

    public void setUrgentFlag(String urgentFlag) {
        // The new text is compared with equals against the current value, so repeating the current
        // value does not call propagateModified; the other string setters work the same way.
        if (!this.urgentFlag.equals(urgentFlag)) {
            this.urgentFlag = urgentFlag;
            propagateModified();
        }
    }

    public String getSynData() {
        return synData;
    }

    public void setSynData(String synData) {
        if (!this.synData.equals(synData)) {
            this.synData = synData;
            propagateModified();
        }
    }

    public String getExceedMss() {
        return exceedMss;
    }

    public void setExceedMss(String exceedMss) {
        if (!this.exceedMss.equals(exceedMss)) {
            this.exceedMss = exceedMss;
            propagateModified();
        }
    }

    public String getSelectiveAck() {
        return selectiveAck;
    }

    public void setSelectiveAck(String selectiveAck) {
        if (!this.selectiveAck.equals(selectiveAck)) {
            this.selectiveAck = selectiveAck;
            propagateModified();
        }
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        if (!this.timestamp.equals(timestamp)) {
            this.timestamp = timestamp;
            propagateModified();
        }
    }

    public String getWindowScale() {
        return windowScale;
    }

    public void setWindowScale(String windowScale) {
        if (!this.windowScale.equals(windowScale)) {
            this.windowScale = windowScale;
            propagateModified();
        }
    }

    public boolean getChecksumVerification() {
        return checksumVerification;
    }

    public void setChecksumVerification(boolean verification) {
        if (this.checksumVerification != verification) {
            this.checksumVerification = verification;
            propagateModified();
        }
    }

    public boolean getCheckRetransmission() {
        return checkRetransmission;
    }

    public void setCheckRetransmission(boolean checkRetransmission) {
        if (this.checkRetransmission != checkRetransmission) {
            this.checkRetransmission = checkRetransmission;
            propagateModified();
        }
    }

    public boolean getTtlEvasionProtection() {
        return ttlEvasionProtection;
    }

    public void setTtlEvasionProtection(boolean ttlEvasionProtection) {
        if (this.ttlEvasionProtection != ttlEvasionProtection) {
            this.ttlEvasionProtection = ttlEvasionProtection;
            propagateModified();
        }
    }

    public String getWindowVariation() {
        return windowVariation;
    }

    public void setWindowVariation(String windowVariation) {
        if (!this.windowVariation.equals(windowVariation)) {
            this.windowVariation = windowVariation;
            propagateModified();
        }
    }

    public String getReservedBits() {
        return reservedBits;
    }

    public void setReservedBits(String reservedBits) {
        if (!this.reservedBits.equals(reservedBits)) {
            this.reservedBits = reservedBits;
            propagateModified();
        }
    }

    /**
     * Builds a TcpOptionsRange from the bounds and action, stores it under the range's own key,
     * and gives it this map's 'tcp-map <name>' object name.
     */
    public void addEntryByValues(int lowerBound, int upperBound, String action) {

        TcpOptionsRange newRange = new TcpOptionsRange(lowerBound, upperBound, action);
        this.put(newRange.getObjectKey(), newRange);
        // The object name is taken from the name at the time of adding; setName does not touch
        // entries that are already stored.
        newRange.setObjectName("tcp-map " + this.name);
    }

    public void addEntry(TcpOptionsRange newRange) {
        this.put(newRange.getObjectKey(), newRange);
        newRange.setObjectName("tcp-map " + this.name);
    }

    /**
     * A temporary range is built only to compute the key, so this removes whatever entry is stored
     * under the key those three values produce.
     */
    public void removeEntryByValues(int lowerBound, int upperBound, String action) {

        TcpOptionsRange newRange = new TcpOptionsRange(lowerBound, upperBound, action);
        this.remove2(newRange.getObjectKey());
    }

    public void removeEntry(TcpOptionsRange newRange) {
        this.remove2(newRange.getObjectKey());
    }

    public boolean hasEntry(String name) {
        return containsKey(name);
    }

    public ModelElement getEntry(String name) {
        return get(name);
    }

    /**
     * Returns 0 when mss lies within minMss..maxMss inclusive and 1 otherwise; e.g. 250 gives 0
     * and 251 gives 1.
     */
    public static int validateMss(int mss) {
        return (mss >= minMss && mss <= maxMss)
            ? 0 : 1;
    }

    public Object clone() {
        return (TcpMap) super.clone();
    }

    /**
     * Compares the name, the eight string settings null-safely, the queue limit and the three
     * boolean checks, then leaves the inherited part to super.equals.
     */
    public boolean equals(Object value) {
        if (value == null || !(value instanceof TcpMap)) {
            return false;
        }
        TcpMap other = (TcpMap) value;
        if (name.equals(other.getName())
                && equalsNullSafe(this.selectiveAck, other.getSelectiveAck())
                && equalsNullSafe(this.timestamp, other.getTimestamp())
                && equalsNullSafe(this.windowScale, other.getWindowScale())
                && equalsNullSafe(this.reservedBits, other.getReservedBits())
                && equalsNullSafe(this.windowVariation, other.getWindowVariation())
                && equalsNullSafe(this.urgentFlag, other.getUrgentFlag())
                && equalsNullSafe(this.synData, other.getSynData())
                && equalsNullSafe(this.exceedMss, other.getExceedMss())
                && this.queueLimit == other.getQueueLimit()
                && this.ttlEvasionProtection == other.getTtlEvasionProtection()
                && this.checksumVerification == other.getChecksumVerification()
                && this.checkRetransmission == other.getCheckRetransmission()
                && super.equals(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The name is the key under which this map is stored in a keyed collection.
     */
    public String getObjectKey() {
        return name;
    }

    /**
     * The object name is saved, cleared so the removal command is added on its own, then restored
     * so the map keeps its 'tcp-map' name for later diffs.
     */
    public void collectChanges(Vector allChanges) {
        String oldObjectName = this.getObjectName();
        setObjectName(null);
        addMessage(allChanges, "no tcp-map " + this.getName());
        // restore current object name
        setObjectName(oldObjectName);
    }

    public void diffAgainst(ValidatorBase base, Vector allChanges) {
        if (base != null && !(base instanceof TcpMap)) {
            throw new IllegalArgumentException();
        }

        String oldObjectName = this.getObjectName();
        TcpMap previous = (TcpMap) base;
        // The size before any additions lets the end of the method tell whether this diff added
        // anything.
        int initialCount = allChanges.size();
        boolean isNew = (base == null);

        // A new map is compared against a map holding only the defaults, so only settings that
        // differ from a default produce a comparison that differs; e.g. a new map with exceedMss
        // 'allow' compares 'drop' with 'allow'.
        if (previous == null) {
            previous = new TcpMap("");
        }

        setObjectName("tcp-map " + this.name);

        // The entries are diffed before the settings and receive the original base, which may be
        // null, not the default-valued map.
        super.diffAgainst(base, allChanges);

        compareStringsDefaultMsg(
            allChanges,
            previous.selectiveAck,
            this.selectiveAck,
            "tcp-options selective-ack {0}");
        compareStringsDefaultMsg(
            allChanges,
            previous.windowScale,
            this.windowScale,
            "tcp-options window-scale {0}");
        compareStringsDefaultMsg(
            allChanges, previous.timestamp, this.timestamp, "tcp-options timestamp {0}");
        compareStringsDefaultMsg(
            allChanges, previous.reservedBits, this.reservedBits, "reserved-bits {0}");
        compareStringsDefaultMsg(
            allChanges, previous.urgentFlag, this.urgentFlag, "urgent-flag {0}");
        compareStringsDefaultMsg(
            allChanges, previous.windowVariation, this.windowVariation, "window-variation {0}");
        compareStringsDefaultMsg(allChanges, previous.synData, this.synData, "syn-data {0}");
        compareStringsDefaultMsg(allChanges, previous.exceedMss, this.exceedMss, "exceed-mss {0}");

        // queue-limit is compared only when FirewallConfig.isDetectedAsa() is true; the ints are
        // turned into text to reuse the string comparison, e.g. 0 and 5 compare as '0' and '5'.
        if (FirewallConfig.isDetectedAsa()) {
            compareStringsDefaultMsg(
                allChanges,
                Integer.toString(previous.queueLimit),
                Integer.toString(this.queueLimit),
                "queue-limit {0}");
        }

        compareBooleans(
            allChanges,
            previous.checksumVerification,
            this.checksumVerification,
            "checksum-verification");
        compareBooleans(
            allChanges,
            previous.checkRetransmission,
            this.checkRetransmission,
            "check-retransmission");
        compareBooleans(
            allChanges,
            previous.ttlEvasionProtection,
            this.ttlEvasionProtection,
            "ttl-evasion-protection");

        // When a new map's entries and settings added nothing, the bare 'tcp-map <name>' line is
        // added by itself, with the object name cleared around the call and then put back.
        if (isNew && allChanges.size() == initialCount) {
            String objectName = this.getObjectName();
            this.setObjectName(null);
            addMessage(allChanges, "tcp-map " + this.name);
            this.setObjectName(objectName);
        }
        // Restores the object name held before the call, so diffAgainst leaves it as it found it.
        setObjectName(oldObjectName);
    }
}
