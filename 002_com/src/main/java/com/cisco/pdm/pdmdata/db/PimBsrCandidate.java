/*
 * Models one PIM BSR candidate as an address, a hash mask length and a priority, and turns the
 * difference from a previous copy into pim bsr-candidate CLI lines. Each setter marks the object
 * modified only when the value really changes. equals compares the same three values.
 * generateDelta chooses between changing, adding and removing the command by which of the two
 * copies has an address. Deletion queues nothing.
 */
package com.cisco.pdm.pdmdata.db;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.CliCommand;

import java.text.MessageFormat;
import java.util.Vector;

public class PimBsrCandidate extends AbstractDMObject {

    /**
     * The three placeholders take the address, hash mask length and priority, in the order
     * generateDelta passes them.
     */
    private static final String BSR_COMMAND_FORMAT = "pim bsr-candidate {0} {1} {2}";

    private String address;
    private int hashMaskLength = HashMaskLength.DEFAULT.getValue();
    private int priority = BsrPriority.DEFAULT.getValue();

    public enum HashMaskLength {
        /**
         * DEFAULT reuses MIN, which works because enum constants are built in declaration order,
         * so the default is 0; toString gives the bare number.
         */
        MIN(0), MAX(32), DEFAULT(MIN.getValue());

        private int value;

        private HashMaskLength(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value;
        }
        @Override
        public String toString() {
            return Integer.toString(this.value);
        }
    }

    public enum BsrPriority {
        /**
         * Same pattern as HashMaskLength, spanning 0 to 255 with a default of 0.
         */
        MIN(0), MAX(255), DEFAULT(MIN.getValue());

        private int value;

        private BsrPriority(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value;
        }
        @Override
        public String toString() {
            return Integer.toString(this.value);
        }
    }

    public PimBsrCandidate(AbstractDMObject object) {
        super(object);
    }

    private String readAddress() {
        return address;
    }

    private void writeAddress(String newAddress) {
        // equalsNullable lets the address move to or from null without a NullPointerException; a
        // null address leads generateDelta to queue no add or change line for this object.
        if (!equalsNullable(address, newAddress)) {
            address = newAddress;
            setModified();
        }
    }

    public String getAddress() {
        return readAddress();
    }
    public void setAddress(String newAddress) {
        writeAddress(newAddress);
    }

    public int getHashMaskLength() {
        return hashMaskLength;
    }
    public void setHashMaskLength(int newHashMaskLength) {
        if (hashMaskLength != newHashMaskLength) {
            hashMaskLength = newHashMaskLength;
            setModified();
        }
    }

    public int getPriority() {
        return priority;
    }
    public void setPriority(int newPriority) {
        if (priority != newPriority) {
            priority = newPriority;
            setModified();
        }
    }

    @Override
    public void generateDelete(Vector<CliCommand> queue) {
    }

    @Override
    public void generateDelta(AbstractDMObject prevObject, Vector<CliCommand> queue) {
        // A missing or foreign previous object yields no commands rather than an exception.
        if (prevObject == null || !(prevObject instanceof PimBsrCandidate)) {
            return;
        }

        PimBsrCandidate prevBsrCandidate = (PimBsrCandidate)prevObject;

        setResponseParser(LineFilter.RESPONSE_FILTER);

        // Example: previous address A with current null falls to the last branch and queues no pim
        // bsr-candidate A 0 0, built from the previous values so the removal names what was
        // configured.
        if ((prevBsrCandidate.getAddress() != null) && (address != null)) {
                addArrayDelta(queue, new String[]{prevBsrCandidate.getAddress(), Integer.toString(prevBsrCandidate.getHashMaskLength()), Integer.toString(prevBsrCandidate.getPriority())},
            new String[]{getAddress(), Integer.toString(getHashMaskLength()), Integer.toString(getPriority())},
                BSR_COMMAND_FORMAT, null, true);
            } else if (address != null) {
                addLineDelta(queue, MessageFormat.format(BSR_COMMAND_FORMAT, getAddress(), Integer.toString(getHashMaskLength()), Integer.toString(getPriority())));
            } else if ((prevBsrCandidate.getAddress() != null) && (address == null)) {
                addLineDelta(queue, MessageFormat.format("no " + BSR_COMMAND_FORMAT, prevBsrCandidate.getAddress(), prevBsrCandidate.getHashMaskLength(), prevBsrCandidate.getPriority()));
            }

    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof PimBsrCandidate)) {
            return false;
        }
        PimBsrCandidate pimBsrCandidateOther = (PimBsrCandidate)other;

        return (
            equalsNullable(getAddress(), pimBsrCandidateOther.getAddress()) &&
            getHashMaskLength() == pimBsrCandidateOther.getHashMaskLength() &&
            getPriority() == pimBsrCandidateOther.getPriority()
        );
    }
}
