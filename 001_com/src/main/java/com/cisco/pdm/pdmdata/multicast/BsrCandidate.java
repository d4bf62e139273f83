/*
 * Holds one bsr-candidate setting (an address, a hash mask length and a priority) and turns it
 * into "pim bsr-candidate" command lines. Each setter marks the object modified only when the
 * stored value actually changes. generateDelta treats the receiver as the wanted state and the
 * argument as the state being replaced. From that comparison it emits a compared line, a fresh
 * line, a "no" line, or nothing. equals uses the same three values.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.text.MessageFormat;
import java.util.Vector;

public class BsrCandidate
        extends ConfigObject {

    /**
     * Bounds and default for the mask length (0 to 32, default 0); toString yields the bare number
     * so a constant can go straight into a command.
     */
    public enum HashMaskLength {
        MIN(0), MAX(32), DEFAULT(0);

        private int value;

        HashMaskLength(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }
    }

    /**
     * Bounds and default for the priority (0 to 255, default 0). setPriority does not check these
     * bounds itself.
     */
    public enum Priority {
        MIN(0), MAX(255), DEFAULT(0);

        private int value;

        Priority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }
    }

    private static final String BSR_CANDIDATE_FORMAT =
            "pim bsr-candidate {0} {1} {2}";

    /**
     * A null address means no candidate is configured, and generateDelta chooses its branch on
     * this field alone.
     */
    private String address;
    private int hashMaskLength;
    private int priority;

    public BsrCandidate(ConfigObject containedBy) {
        super(containedBy);
        hashMaskLength = HashMaskLength.DEFAULT.getValue();
        priority = Priority.DEFAULT.getValue();
    }

    /*
     * Address.
     */

    private String readAddress(
    ) {
        return address;
    }

    private void writeAddress(
            String newVal
    ) {
        // bothEqual is used so that a null-to-null write does not count as a change and does not
        // call setModified.
        if (!bothEqual(address, newVal)) {
            address = newVal;
            setModified();
        }
    }

    /**
     * Read Address.
     */

    public String getAddress(
    ) {
        return readAddress();
    }

    /**
     * Set Address.
     */

    public void setAddress(
            String newVal
    ) {
        writeAddress(newVal);
    }


    /*
     * Hash Mask Length.
     */

    /**
     * Read Hash Mask Length.
     */

    public int getHashMaskLength(
    ) {
        return hashMaskLength;
    }

    /**
     * Set Hash Mask Length.
     */

    public void setHashMaskLength(
            int newVal
    ) {
        if (hashMaskLength != newVal) {
            hashMaskLength = newVal;
            setModified();
        }
    }


    /*
     * Priority.
     */

    /**
     * Read Priority.
     */

    public int getPriority(
    ) {
        return priority;
    }

    /**
     * Set Priority.
     */

    public void setPriority(
            int newVal
    ) {
        if (priority != newVal) {
            priority = newVal;
            setModified();
        }
    }


    /**
     * No delete lines are generated.
     *
     * @param result *Given*
     */

    @Override
    public void generateDelete
            (
                    Vector<ConfigSetting> result
            ) {
    }

    /**
     * Generate minimal config lines.
     *
     * @param neu    *Given*
     * @param result *Given*
     */

    @Override
    public void generateDelta
            (
                    com.cisco.pdm.pdmdata.model.ConfigObject neu,
                    Vector<ConfigSetting> result
            ) {
        // An argument of another type produces no lines and no exception.
        if (!(neu instanceof BsrCandidate)) {
            return;
        }
        BsrCandidate rightFull = (BsrCandidate) neu;

        // The parser is set before any line is added, so every line emitted below carries it.
        setResponseParser(ResponseParser.BSR_CANDIDATE);

        // When both sides have an address, addArrayDelta gets the argument's three values first
        // and the receiver's second and does the comparison.
        if ((null != rightFull.getAddress()) && (null != address)) {
            addArrayDelta(result,
                    new String[]{
                            rightFull.getAddress(),
                            Integer.toString(rightFull.getHashMaskLength()),
                            Integer.toString(rightFull.getPriority())
                    },
                    new String[]{
                            getAddress(),
                            Integer.toString(getHashMaskLength()),
                            Integer.toString(getPriority())
                    },
                    BSR_CANDIDATE_FORMAT,
                    null,
                    true
            );

        } else if (null != address) {
            addLine(result, MessageFormat.format(BSR_CANDIDATE_FORMAT,
                    getAddress(),
                    Integer.toString(getHashMaskLength()),
                    Integer.toString(getPriority())));

        } else if ((null != rightFull.getAddress()) && (null == address)) {
            addLine(result, MessageFormat.format("no " + BSR_CANDIDATE_FORMAT,
                    rightFull.getAddress(),
                    Integer.valueOf(rightFull.getHashMaskLength()),
                    Integer.valueOf(rightFull.getPriority())));
        }
    }

    /**
     * Compare.
     */

    @Override
    public boolean equals(Object right) {
        if ((null == right) || !(right instanceof BsrCandidate)) {
            return false;
        }

        BsrCandidate rightFull = (BsrCandidate) right;

        // The address comparison tolerates null on either side; the mask length and priority must
        // match exactly.
        return bothEqual(getAddress(), rightFull.getAddress()) &&
                (getHashMaskLength() == rightFull.getHashMaskLength()) &&
                (getPriority() == rightFull.getPriority());
    }
}
