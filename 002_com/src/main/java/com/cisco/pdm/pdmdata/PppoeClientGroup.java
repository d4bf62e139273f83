/*
 * Models a PPPoE client group setting on a firewall interface, mapped to and from JSON by Jackson,
 * and turns it into CLI lines for delete, create and change. Each command path sets the mode
 * command before it adds lines and resets it to null afterwards. Tracking uses the inherited
 * hasTrack and getTrackId, and secondaryTrack decides between the primary form and the secondary
 * form. The JSON accessors for isPrimaryTrack, secondTrackId and monitoringOptions read or write
 * only when that tracking state allows it, so input has to establish tracking before these
 * properties arrive.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;
import java.util.Vector;

@JsonPropertyOrder({ "kind", "groupName", "obtainIPUsingPPPoe", "setDefaultRoute", "metric", "trackingEnabled", "isPrimaryTrack", "trackId",
    "monitoringOptions", "secondTrackId" })
@JsonIgnoreProperties({"objectId"})
public class PppoeClientGroup extends StaticRoute3 {
    // Not used in command text, but a change in it still makes appendChangeCommands re-emit the ip
    // address line.
    private boolean defaultRoute2 = false;
    
    @JsonProperty(value = "obtainIPUsingPPPoe")

    private boolean obtainIPUsingPPPoe = true;

    @JsonProperty(value = "groupName")
    private String groupName = "";
    private boolean secondaryTrack = false;

    // -1 means no secondary track id; the JSON getter also reports -1 whenever this group is not
    // on a secondary track.
    private int secondTrackId = -1;

    public PppoeClientGroup() {
    }

    public PppoeClientGroup(AbstractDMObject owner) {
        super(owner);
    }
    
    @Override
    public void generateDelete(Vector deletes) {
        // The owner must be a FirewallInterface or the cast throws; its mode command makes the
        // lines below belong to that interface.
        setModeCommand(((FirewallInterface)getOwner()).getModeCommand());       
        addLineDelta(deletes, "no pppoe client vpdn group " + groupName);
        if (this.hasTrack()) {
            addLineDelta(deletes, buildTrackCommand(this, true));
        }
        // A metric of 1 or below emits no distance removal line.
        if (getMetric() > 1) {
            addLineDelta(deletes, "no pppoe client route distance " + getMetric());
        }
        setModeCommand(null);
    }
   
    @Override
    public void generateDelta(AbstractDMObject dbItem, Vector deletes) {
    }

    @Override
    public Object clone() {
        // super.clone copies the inherited route state, and the group's own fields are then set on
        // the copy one by one.
        PppoeClientGroup copy = (PppoeClientGroup) super.clone();
        copy.setSecondaryTrack(secondaryTrack);
        copy.setSecondTrackId(secondTrackId);
        copy.setDefaultRoute2(defaultRoute2);
        copy.setObtainIPUsingPPPoe(obtainIPUsingPPPoe);
        copy.setGroupName(getGroupName());
        return copy;
    }

    public void setDefaultRoute2(boolean defaultRoute2) {
        this.defaultRoute2 = defaultRoute2;
    }

    public boolean isDefaultRoute2() {
        return defaultRoute2;
    }

    public void setObtainIPUsingPPPoe(boolean obtainIPUsingPPPoe) {
        this.obtainIPUsingPPPoe = obtainIPUsingPPPoe;
    }

    public boolean isObtainIPUsingPPPoe() {
        return obtainIPUsingPPPoe;
    }

    public void setGroupName(String name) {
        groupName = name;
    }

    public String getGroupName() {
        return groupName;
    }
    
    @JsonProperty(value = "secondTrackId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setSecondTrackIdProperty(int id) {
        // An id that arrives while there is no track, or while the track is primary, is dropped,
        // so tracking and isPrimaryTrack must be read first.
        if(hasTrack() && isSecondaryTrack()) {
            setSecondTrackId(id);
        }
    }

    @JsonProperty(value = "secondTrackId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public int getSecondTrackIdProperty() {
        if(hasTrack() && isSecondaryTrack()) {
            return getSecondTrackId();
        }
        return -1;
    }

    public void setSecondTrackId(int secondTrackId) {
        this.secondTrackId = secondTrackId;
    }

    public int getSecondTrackId() {
        return secondTrackId;
    }

    public void setSecondaryTrack(boolean secondaryTrack) {
        this.secondaryTrack = secondaryTrack;
    }

    @Override
    public boolean isSecondaryTrack() {
        return secondaryTrack;
    }
    
    @JsonProperty(value = "isPrimaryTrack")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public boolean isPrimaryTrack() {
        // False when there is no track, even though secondaryTrack is also false in that case.
        return hasTrack() && !isSecondaryTrack();
    }

    @JsonProperty(value = "isPrimaryTrack")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setPrimaryTrack(boolean isPrimary) {
        // Ignored without a track, so secondaryTrack keeps its current value until tracking is on.
        if(hasTrack()) {
            setSecondaryTrack(!isPrimary);
        }
    }
    
    @JsonProperty(value = "monitoringOptions")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties({"interface"})
    public SlaMonitor getMonitoringOptions() {
        // Only a primary track exposes the monitor; null makes NON_NULL leave the property out.
        if(isPrimaryTrack()) {
            return getMonitor();
        }
        return null;
    }
    
    @JsonProperty(value = "monitoringOptions")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setMonitoringOptions(SlaMonitor slaObj) {
        // The monitor is stored only while the track is primary, and is otherwise discarded.
        if(isPrimaryTrack()) {
            setMonitor(slaObj);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if((obj == null) || !(obj instanceof PppoeClientGroup)) return false;
        PppoeClientGroup inst = (PppoeClientGroup) obj;
        // Compares this class's fields first and then defers to the superclass for the inherited
        // route fields.
        if ((defaultRoute2 == inst.defaultRoute2) && (isObtainIPUsingPPPoe() == inst.isObtainIPUsingPPPoe()) && Objects.equals(groupName, inst.getGroupName())
                && (secondaryTrack == inst.isSecondaryTrack()) && (secondTrackId == inst.getSecondTrackId())
                && super.equals(obj)) {           
            return true;
        } else {
            return false;
        }
    }

    public void appendChangeCommands(AbstractDMObject dbItem, Vector deltas, String modeCommand, String ipCommand, boolean appendSummaryLine) {

        // A null dbItem means the group is new: it emits the group line, a distance line unless
        // the metric is -1, the track line, and the ip address line. Otherwise only differing
        // values produce lines. For example, a metric change from 1 to 5 adds a distance line with
        // 5, and the ip address line is added only if appendSummaryLine is set or one of the route
        // flags differs.
        PppoeClientGroup dbInstance = (PppoeClientGroup) dbItem;
        setModeCommand(modeCommand);
       
        if ((null != dbInstance)) {
            addValueDeltaSimple(deltas, dbInstance.getGroupName(), getGroupName(), "pppoe client vpdn group {0}");
            addValueDeltaSimple(deltas, Integer.toString(dbInstance.getMetric()), Integer.toString(getMetric()), " pppoe client route distance {0}");
            appendTrackChanges(dbInstance, deltas);
            if (appendSummaryLine || (dbInstance.isDefaultRoute2() != isDefaultRoute2()) || (dbInstance.isObtainIPUsingPPPoe() != obtainIPUsingPPPoe) || (dbInstance.isSetRoute() != isSetRoute())) {
                addLine(deltas, buildIpAddressCommand(ipCommand));
            }
        } else {
            addLineDelta(deltas, "pppoe client vpdn group " + getGroupName());
            if (getMetric() != -1) {
                addLine(deltas, "pppoe client route distance " + getMetric());
            }
            appendTrackChanges(null, deltas);
            addLine(deltas, buildIpAddressCommand(ipCommand));
        }
        setModeCommand(null);
    }

    private String buildIpAddressCommand(String commandFromSuper) {
        String result = "ip address  " + commandFromSuper; // keep the two spaces
        // Example: commandFromSuper "X" with setroute gives "ip address  X pppoe setroute", and
        // without it gives "ip address  X pppoe " with a trailing space.
        String postParams = isSetRoute() ? "setroute" : "";
        
        result += " pppoe " + postParams;
        return result;
    }

    private void appendTrackChanges(PppoeClientGroup dbInstance, Vector deltas) {
        if (null != dbInstance) {
            // Any difference in the track state rewrites the whole track: the stored form is
            // removed first, and the current form is added after it.
            if ((dbInstance.hasTrack() != hasTrack()) || (dbInstance.getTrackId() != getTrackId()) || (dbInstance.isSecondaryTrack() != isSecondaryTrack())
                    || (dbInstance.getSecondTrackId() != getSecondTrackId())) {
                if (dbInstance.hasTrack()) {
                    addLine(deltas, buildTrackCommand(dbInstance, true));
                }
                if (hasTrack()) {
                    addLine(deltas, buildTrackCommand(this, false));
                }
            }
        } else {
            if (hasTrack()) {
                addLine(deltas, buildTrackCommand(this, false));
            }           
        }
    }

    // Example: a secondary track with id 5 and isDelete true gives "no pppoe client secondary
    // track 5"; a primary track with id 3 gives "pppoe client route track 3".
    private static String buildTrackCommand(PppoeClientGroup pppoeClientGroup, boolean isDelete) {
        String command = "";
        String noText = isDelete ? "no " : "";
        if (pppoeClientGroup.isSecondaryTrack()) {
            command = noText + "pppoe client secondary track " + pppoeClientGroup.getSecondTrackId();
        } else {
            command = noText + "pppoe client route track " + pppoeClientGroup.getTrackId();
        }
        return command;
    }

}
