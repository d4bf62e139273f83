package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * PPPoE client configuration of a VPDN group, with its route tracking:
 * either a primary route track or a secondary track.
 */
@JsonPropertyOrder(value = {"kind","groupName","obtainIPUsingPPPoe","setDefaultRoute","metric","trackingEnabled","isPrimaryTrack","trackId","monitoringOptions","secondTrackId"})
@JsonIgnoreProperties(value = {"objectId"})
public class TrackConfig extends ConfigBlock
{

    // Default route flag; the ip address command is resent when it changes.
    private boolean setDefaultRoute = false;
     /** indicates if the ip address is obtained using pppoe */
    @JsonProperty("obtainIPUsingPPPoe") private boolean obtainIpUsingPppoe = true;

    /**
     * Name of the vpdn group
     */
    @JsonProperty("groupName") private String groupName = "";

    /**
     * secondary track attribute.
     */
    private boolean secondaryTrack = false;

    /**
     * secondary track Id.
     */
    private int secondTrackId = -1;

    /**
     * Default Constructor
     */
    public TrackConfig()
    {
    }
    /**
     * Copy Constructor
     *
     * @param that the TrackConfig object to copy
     */
    public TrackConfig(ConfigObject that)
    {
        super(that);
    }

    @Override
    public void generateDelete(Vector deleteSettings)
    {
    	// The owner must be a FirewallInterface; its mode command scopes the lines below and is cleared
    	// at the end.
    	setModeCommand(((FirewallInterface)getOwner()).getModeCommand());

    	addLine(deleteSettings, "no pppoe client vpdn group " + groupName);
    	if (isTrackingEnabled()) {
    		addLine(deleteSettings, TrackConfig.buildTrackCommand(this, true ));
    	}
    	// Distance is removed only for metrics above 1.
    	if (getMetric() > 1) {
    		addLine(deleteSettings, "no pppoe client route distance " + getMetric());
    	}

    	setModeCommand(null);
    }

    @Override
    public void generateDelta(ConfigObject base, Vector updateSettings)
    {
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {

        TrackConfig cloned = (TrackConfig) super.clone();
        // Copies the fields this class adds; the rest come from super.clone().
        cloned.secondaryTrack = this.secondaryTrack;
        cloned.secondTrackId = this.secondTrackId;

        cloned.setDefaultRoute = this.setDefaultRoute;
        cloned.obtainIpUsingPppoe = this.obtainIpUsingPppoe;
        cloned.pppoe = this.pppoe;
        cloned.groupName = this.getGroupName();
        return cloned;
    }

    /**
     * @param setRoute set the default route attribute
     */
    public void setDefaultRoute(boolean setRoute)
    {
        this.setDefaultRoute = setRoute;
    }

    /**
     * @return the default route attribute
     */
    public boolean isDefaultRoute()
    {
        return this.setDefaultRoute;
    }

    /**
     * @param setro the attribute to set
     */
    public void setObtainIpUsingPppoe(boolean setro) {
        this.obtainIpUsingPppoe = setro;
    }

    /**
     * @return get the attribute.
     */
    public boolean isObtainIpUsingPppoe() {
        return this.obtainIpUsingPppoe;
    }

    /**
     * @param groupName set the group name
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @return the group name
     */
    public String getGroupName() {
        return this.groupName;
    }
    public String getName() { return getGroupName(); }
    /** Bound to a VPDN group ("pppoe client vpdn group NAME") when a group name is set. */
    public boolean isGroupBound() { return groupName != null && groupName.length() > 0; }

    /**
     * @param trackId the secondary track id
     */
    public void setSecondTrackId(int trackId) {
        this.secondTrackId = trackId;
    }

    /**
     * @return the secondary track id
     */
    public int getSecondTrackId() {
        return this.secondTrackId;
    }

    /**
     * @param secondaryTrack load the value for secondary flag
     */
    public void setSecondaryTrack(boolean secondaryTrack) {
        this.secondaryTrack = secondaryTrack;
    }

    /**
     * @return true if this is a secondary track
     */
    public boolean isSecondaryTrack() {
        return this.secondaryTrack;
    }

    /**
     * @return true if this is a primary track
     */
    @JsonProperty("isPrimaryTrack")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public boolean isPrimaryTrack() {
        return isTrackingEnabled() && !this.isSecondaryTrack();
    }

    /**
     * @param primaryTrack load the value for primary track flag
     */
    @JsonProperty("isPrimaryTrack")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setPrimaryTrack(boolean primaryTrack) {
        // Ignored unless tracking is already enabled, so tracking must be set before this
        // property.
        if (isTrackingEnabled()) {
            this.secondaryTrack = !primaryTrack;
        }
    }

    /**
     * @return the monitoring options entry, or null if not a primary track
     */
    @JsonProperty("monitoringOptions")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(value= {"interface"})
    public KeyEntry getMonitoringOptions()
    {
        // Present only for a primary track; otherwise null, which NON_NULL leaves out of the
        // output.
        if (this.isPrimaryTrack())
            return getSlaEntry();
        return null;
    }

   /**
     * @param key the monitoring options entry
     */
    @JsonProperty("monitoringOptions")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setMonitoringOptions(KeyEntry key)
    {
        // Ignored unless this is already a primary track when the property is set.
        if (this.isPrimaryTrack())
            setSlaMonitor(key);
    }

    /**
     * @return secondTrackId
     */
    @JsonProperty("secondTrackId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public int getSecondTrackIdProperty() {
        // Outside a secondary track this reports -1 regardless of the stored id.
        if (isTrackingEnabled() && this.isSecondaryTrack())
            return this.getSecondTrackId();
        return -1;
    }

    /**
     * @param secondTrackId secondTrackId to set
     */
    @JsonProperty("secondTrackId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setSecondTrackIdProperty(int secondTrackId) {
        if (isTrackingEnabled() && this.isSecondaryTrack())
            this.setSecondTrackId(secondTrackId);
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null|| !(obj instanceof TrackConfig))
            return false;

        TrackConfig that = (TrackConfig) obj;

        // Also compares the ConfigBlock state through super.equals.
        boolean isSame =
                setDefaultRoute == that.setDefaultRoute &&
                this.isObtainIpUsingPppoe() == that.isObtainIpUsingPppoe() &&
                (this.groupName == null ? that.getGroupName() == null : this.groupName.equals(that.getGroupName())) &&
                this.secondaryTrack == that.isSecondaryTrack() &&
                this.secondTrackId == that.getSecondTrackId() &&
                super.equals(obj);

        return isSame;
    }

    /**
     * @param config the base config
     * @param updates the update commands
     * @param modeCmd the mode context for this command
     * @param currentIpAddress the argument of the ip address command
     * @param forceIpCommandUpdate 'true' forces an update of ip address, pppoe client command
     */
    public void generateTrackDelta(
        ConfigObject config,
        Vector updates,
        String modeCmd,
        String currentIpAddress,
        boolean forceIpCommandUpdate
        )
    {
        // The base must be a TrackConfig; null means the whole PPPoE client is being added.
        TrackConfig that = (TrackConfig) config;

        this.setModeCommand(modeCmd);

        if (null != that) {
            addStringDeltaSimple(updates, that.getGroupName(), this.getGroupName(), "pppoe client vpdn group {0}");
            // Lines are produced only for values that differ from the base.
            addStringDeltaSimple(updates, Integer.toString(that.getMetric()), Integer.toString(this.getMetric()) , " pppoe client route distance {0}");

            appendTrackDelta(that, updates);

            // The ip address line is resent when forced or when a flag it depends on changes.
            if (forceIpCommandUpdate ||
                that.isDefaultRoute() != this.isDefaultRoute() ||
                that.isObtainIpUsingPppoe() != this.obtainIpUsingPppoe ||
                that.isPppoe() != this.isPppoe())
                appendLine(updates, buildIpCommand(currentIpAddress));

        } else {
            addLine(updates, "pppoe client vpdn group " + this.getGroupName());
            // On add, -1 means no distance is set, so no distance line is sent.
            if (this.getMetric() != -1) {
                appendLine(updates, "pppoe client route distance " + this.getMetric());
            }
            appendTrackDelta(null, updates);
            appendLine(updates, buildIpCommand(currentIpAddress));
        }

        this.setModeCommand(null);
    }


    private String buildIpCommand(String currentIpAddress) {
        // e.g. "dhcp" with setroute gives "ip address  dhcp pppoe setroute".
        String ipcmd = "ip address  " + currentIpAddress;
        String setro = (this.isDefaultRoute()) ? "setroute" : "";
        return ipcmd + " pppoe " + setro;
    }


    private void appendTrackDelta(TrackConfig that, Vector updates) {

        if (null != that) {
            // Any change to tracking is sent as removal of the base track followed by the new one.
            if (that.isTrackingEnabled() != this.isTrackingEnabled() ||
                that.getTrackId() != this.getTrackId() ||
                that.isSecondaryTrack() != this.isSecondaryTrack() ||
                that.getSecondTrackId() != this.getSecondTrackId()) {
                // The removal uses the base values, so it names the track id that is currently
                // configured.
                if (that.isTrackingEnabled()) {
                    appendLine(updates, TrackConfig.buildTrackCommand(that, true));
                }
                if (this.isTrackingEnabled()) {
                    appendLine(updates, TrackConfig.buildTrackCommand(this, false));
                }
            }
        } else if (this.isTrackingEnabled()) {
            appendLine(updates, TrackConfig.buildTrackCommand(this, false));
        }
    }



    private static String buildTrackCommand(TrackConfig config, boolean deleted ) {
        String cmd="";
        String del = (deleted) ? "no " : "";
        // A secondary track uses secondTrackId; a primary one uses trackId, e.g. "no pppoe client
        // route track 5".
        if (config.isSecondaryTrack()) {
            cmd = del + "pppoe client secondary track " + config.getSecondTrackId();
        } else {
            cmd = del + "pppoe client route track " +  config.getTrackId();
        }
        return cmd;
    }

    // The names other callers use for the PPPoE setting.
    // Whether the interface runs this PPPoE client (FirewallInterface.setPppoeEnabled, "ip address
    // ... pppoe"); obtainIpUsingPppoe is a separate setting of the client.
    private boolean pppoe = false;
    public boolean isPppoe() { return pppoe; }
    public void setPppoe(boolean pppoe) { this.pppoe = pppoe; }

    /** Retry period of the client. */
    private int timeout;
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }

    /** The interface's PPPoE client settings were entered (the startup wizard marks them). */
    private boolean configured;
    public boolean isConfigured() { return configured; }
    public void setConfigured(boolean configured) { this.configured = configured; }
}
