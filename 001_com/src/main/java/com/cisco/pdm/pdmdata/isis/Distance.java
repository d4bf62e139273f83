/*
 * Models one IS-IS administrative distance entry and turns it into "distance" command lines for
 * the router section. An entry takes either a source form (address, wildcard and an optional
 * access list) or the ip form from the boolean constructor, which fills the text fields with fixed
 * placeholder labels. Instances live in a DistanceList, whose owning RouterIsis supplies the mode
 * command through getOwner().getRouter(), so delta and delete generation need the entry to be in
 * such a list first. Setters store a differing value and call setModified.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class Distance extends ConfigObject {
    private int distance;
    private String sourceAddress = "";
    private String sourceWildcard = "";
    private String accessList = "";
    private boolean ip;
    /**
     * Placeholder put into both source fields of an ip-form entry; buildDistanceCommand skips
     * those fields for that form, so the label never reaches the command text.
     */
    private static String ipDerivedLabel = "-- IP derived routes --";

    public Distance(int distance, String sourceAddress, String sourceWildcard, String accessList) {
        this.sourceAddress = sourceAddress;
        this.sourceWildcard = sourceWildcard;
        this.distance = distance;
        this.accessList = accessList;
        ip = false;
    }

    /**
     * With all set to true this builds the ip form, which writes "distance N ip". Its access list
     * "-- None --" is the same marker buildDistanceCommand treats as no access list.
     */
    public Distance(int distance, boolean all) {
        this.distance = distance;
        ip = all;
        sourceAddress = ipDerivedLabel;
        sourceWildcard = ipDerivedLabel;
        accessList = "-- None --";
    }

    /**
     * Field-by-field copy behind clone; the strings are shared, which is harmless since String is
     * immutable.
     */
    private Distance(Distance distance) {
        this.distance = distance.distance;
        this.sourceAddress = distance.sourceAddress;
        this.sourceWildcard = distance.sourceWildcard;
        this.ip = distance.ip;
        this.accessList = distance.accessList;
    }

    @Override
    public DistanceList getOwner() {
        return (DistanceList) super.getOwner();
    }

    private RouterIsis getRouter() {
        return getOwner().getRouter();
    }

    private String buildDistanceCommand() {
        StringBuilder builder = new StringBuilder("distance");
        builder.append(' ');
        builder.append(distance);
        if (isIp()) {
            builder.append(' ');
            builder.append("ip");
        } else {
            builder.append(' ');
            builder.append(sourceAddress);
            builder.append(' ');
            builder.append(sourceWildcard);
            // Null is tested first so isEmpty and equals never run on a null reference.
            if (!(accessList == null) && !accessList.isEmpty() && !(accessList.equals("-- None --"))) {
                builder.append(' ');
                builder.append(accessList);
            }
        }
        return builder.toString();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> vector) {
        // The mode is set before the line is appended so the "no distance ..." line is filed under
        // the router section.
        setModeCommand(getOwner().getRouter().getCommand());
        appendLine(vector,"no " + buildDistanceCommand());
    }

    @Override
    public void generateDelta(ConfigObject configObject, Vector<ConfigSetting> vector) {
        // Nothing is written when this entry equals the one it is compared with; otherwise the
        // whole command is rebuilt from this entry's current fields, not from the differences.
        if (bothEqual(this, configObject)) {
            return;
        }
        setModeCommand(getOwner().getRouter().getCommand());
        Distance other = (Distance) configObject;
        appendLine(vector, buildDistanceCommand());
    }

    @Override
    public Distance clone() {
        return new Distance(this);
    }

    @Override
    public boolean keyEquals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Distance)) return false;
        // Keys come from getObjectKey, which leaves out the ip flag, so an ip-form and a
        // source-form entry with the same distance and text fields share a key.
        return bothEqual(getObjectKey(), ((Distance) other).getObjectKey());
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Distance)) return false;
        Distance otherDistance = (Distance) other;
        // Unlike keyEquals, full equality also compares the ip flag; generateDelta uses it to
        // decide whether anything is written.
        return this.distance == otherDistance.distance &&
                bothEqual(this.sourceAddress, otherDistance.sourceAddress) &&
                bothEqual(this.sourceWildcard, otherDistance.sourceWildcard) &&
                bothEqual(this.accessList, otherDistance.accessList) &&
                this.ip == otherDistance.ip;
    }

    @Override
    public String getObjectKey() {
        return (distance + " " + sourceAddress + " " + sourceWildcard + " " + accessList);
    }

    public void setSourceAddress(String sourceAddress) {
        if (!bothEqual(this.sourceAddress, sourceAddress)) {
            this.sourceAddress = sourceAddress;
            setModified();
        }
    }

    public String getSourceAddress() {
        return this.sourceAddress;
    }

    public void setSourceWildcard(String sourceWildcard) {
        if (this.sourceWildcard != sourceWildcard) {
            this.sourceWildcard = sourceWildcard;
            setModified();
        }
    }

    public String getSourceWildcard() {
        return this.sourceWildcard;
    }

    public void setDistance(int distance) {
        if (this.distance != distance) {
            this.distance = distance;
            setModified();
        }
    }

    public int getDistance() {
        return this.distance;
    }

    public void setAccessList(String accessList) {
        if (this.accessList != accessList) {
            this.accessList = accessList;
            setModified();
        }
    }

    public String getAccessList() {
        return this.accessList;
    }

    public void setIp(boolean isIp) {
        if (this.ip != isIp) {
            this.ip = isIp;
            setModified();
        }
    }

    public boolean isIp() {
        return this.ip;
    }
}
