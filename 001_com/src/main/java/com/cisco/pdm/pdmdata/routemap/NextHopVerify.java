/*
 * Holds one next-hop verification entry: an address, an access-list number and a track number.
 * Each setter calls setModified only when the value really changes. generateDelta writes the full
 * command when there is no previous entry. Otherwise it hands old and new values, as string
 * arrays, to addArrayDelta with the same template that toCommand uses. generateDelete writes that
 * command with a leading "no".
 */
package com.cisco.pdm.pdmdata.routemap;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Define next hop verification
 * 
 */
public class NextHopVerify extends ConfigObject {

    /**
     * Null until set; the setter compares with bothEqual, so null on either side is handled.
     */
    private String nextHopAddress;
    /**
     * Defaults to 0 until set, and it is also the object key.
     */
    private int accessList;
    private int trackNumber;

    public enum AccessListNumber {

        /**
         * Bounds carried as enum constants; toString yields the bare number, so MIN prints as "1".
         */
        MIN(1), MAX(65535);

        private int value;

        AccessListNumber(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public int getValue() {
            return value;
        }
    }

    public enum TrackNumber {

        MIN(1), MAX(500);

        private int value;

        TrackNumber(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public int getValue() {
            return value;
        }
    }

    /** @return Next hop address */
    public String getNextHopAddress() {
        return nextHopAddress;
    }

    /** @param nextHopAddress Next hop address */
    public void setNextHopAddress(String nextHopAddress) {
        if (!bothEqual(this.nextHopAddress, nextHopAddress)) {
            this.nextHopAddress = nextHopAddress;
            setModified();
        }
    }

    /** @return accessList */
    public int getAccessList() {
        return accessList;
    }

    /** @param accessList accessList */
    public void setAccessList(int accessList) {
        if (this.accessList != accessList) {
            this.accessList = accessList;
            setModified();
        }
    }

    /** @return Track Number */
    public int getTrackNumber() {
        return trackNumber;
    }

    /** @param trackNumber Track Number */
    public void setTrackNumber(int trackNumber) {
        if (this.trackNumber != trackNumber) {
            this.trackNumber = trackNumber;
            setModified();
        }
    }

    @Override
    public NextHopList getOwner() {
        // The cast assumes the owner is a NextHopList; any other owner type throws
        // ClassCastException here.
        return (NextHopList) super.getOwner();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cmd) {
        appendLine(cmd, "no " + toCommand());
    }

    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> cmd) {
        // Equal entries, including the same instance, produce no commands at all.
        if (bothEqual(this, other)) {
            return;
        }
        if (other == null) {
            appendLine(cmd, toCommand());
        } else {
            // A non-null other of another type fails on this cast with ClassCastException.
            NextHopVerify anotherNextHopVerify = (NextHopVerify) other;
            // Array positions match the placeholders: address {0}, access list {1}, track {2}.
            addArrayDelta(cmd, new String[] {
                anotherNextHopVerify.nextHopAddress, Integer.toString(anotherNextHopVerify.accessList),
                Integer.toString(anotherNextHopVerify.trackNumber)
            }, new String[] {
                nextHopAddress, Integer.toString(accessList), Integer.toString(trackNumber)
            }, "set ip next-hop verify-availability {0} {1} track {2}", null, true);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof NextHopVerify)) {
            return false;
        }
        NextHopVerify test = (NextHopVerify) object;
        return bothEqual(nextHopAddress, test.nextHopAddress) && accessList == test.accessList
            && trackNumber == test.trackNumber;
    }

    @Override
    public String getObjectKey() {
        // Entries with the same access-list number share a key even if their address or track
        // differ.
        return Integer.toString(accessList);
    }

    public String toCommand() {
        return MessageFormat.format("set ip next-hop verify-availability {0} {1} track {2}",
            nextHopAddress, Integer.toString(accessList), Integer.toString(trackNumber));
    }
}
