package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.TreeMap;

/**
 * Class that holds gigabit interface configuration information.
 */
public class GigabitInterface extends BaseInterface {
    /**
     * Constructor for the object
     * @param iface the InterfaceConfig object to be wrapped.
     */
    public GigabitInterface(InterfaceConfig iface) {
        // The table entry's mode index picks the name from channelGroupModes, so it must be 0 to
        // 2.
        this(iface.getName(), iface.getDescription(), iface.getChannelGroup(),
                channelGroupModes[iface.getChannelGroupModeIndex()], iface.getDuplex(),
                iface.isFlowControl(), iface.getLacpPortPriority(), iface.isShutdown(),
                iface.getSpeed());
    }

   /**
    * Constructor created from de-serializing JSON payload.
    * @param name gigabit interface name.
    * @param ifdesc the description of the gigabit interface
    * @param channelGroup the port channel id that this gigabit interface belongs to
    * @param mode the port channel link mode of this gigabit interface
    * @param duplex the duplex configururation of this gigabit interface
    * @param flowcontrol the flow control configuration of this gigabit interface
    * @param lacppriority the LACP priority of this gigabit interface
    * @param shutdown the administrative status of the gigabit interface
    * @param speed the speed configuration of this gigabit interface
    */
    @JsonCreator
    public GigabitInterface(@JsonProperty("hardwareID") String name,
            @JsonProperty("interfaceDesc") String ifdesc,
            @JsonProperty("channelGroupID") String channelGroup,
            @JsonProperty("channelGroupMode") String mode,
            @JsonProperty("duplex") String duplex,
            @JsonProperty("flowcontrolOn") Boolean flowcontrol,
            @JsonProperty("lacpPriority") int lacppriority,
            @JsonProperty("shutdown") boolean shutdown,
            @JsonProperty("speed") String speed)
    {
    	super(name,ifdesc,shutdown);
		setChannelGroupID(channelGroup);
    	setChannelGroupMode(mode);
    	setDuplex2(duplex);
		setSpeed2(speed);
    	setLacpPriority(lacppriority);
		setPhysical(true);

		if (flowcontrol != null)
			setFlowcontrolOn(flowcontrol);
		setVirtual(false);
    }

    /**
     * Positions here must match channelGroupModeIndex: "active" 0, "passive" 1, "on" 2. The getter
     * and the mode error message index this array directly.
     */
    public static final String[] channelGroupModes = { "active", "passive", "on" };

    public static final Map<String, Integer> channelGroupModeIndex = new TreeMap<String, Integer>();
    static {
	channelGroupModeIndex.put("active", 0);
	channelGroupModeIndex.put("passive", 1);
	channelGroupModeIndex.put("on", 2);
    }

    /**
	 * Returns the group channel id of this gigabit interface
	 * @return group channel id
	 */
    
    @JsonProperty("channelGroupID")
    public String getChannelGroupID() {
    	return getChannelGroup();
    }
    
    /**
	 * Sets the group channel id of this gigabit interface
	 * @param channelGroup group channel id to be set.
	 */
    
    @JsonProperty("channelGroupID")
    public void setChannelGroupID(String channelGroup) {
    	setChannelGroup(channelGroup);
    }

    /**
	 * Returns the group channel mode of this gigabit interface
	 * @return group channel mode.
	 */
    
    @JsonProperty("channelGroupMode")
    public String getChannelGroupMode() {
    	return channelGroupModes[getChannelGroupModeIndex()];
    }
    
    /**
	 * Sets the group channel mode of this gigabit interface
	 * @param mode group channel mode to be set.
	 */
    
    @JsonProperty("channelGroupMode")
    public void setChannelGroupMode(String mode) {
    	// Mode names are looked up exactly as given, so "Active" is not found and the map yields
    	// null.
    	setChannelGroupModeIndex(channelGroupModeIndex.get(mode));
    }

    /**
	 * Returns duplex configuration of the gigabit interface.
	 * @return duplex configuration as a string: auto, full, half.
	 */

    @JsonProperty("duplex")
    public String getDuplex2() {
    	return getDuplex();
    }

    /**
	 * Sets duplex configuration for the gigabit interface.
	 * @param duplex to be set.
	 */

    @JsonProperty("duplex")
    public void setDuplex2(String duplex) {
		setDuplex(duplex);
	}

	/**
	 * Sets speed configuration for the gigabit interface.
	 * @param speed to be set.
	 */
	@JsonProperty("speed")
    public void setSpeed2(String speed) {
		setSpeed(speed);
	}

	/**
	 * Returns speed configuration of the gigabit interface.
	 * @return speed configuration as a string: auto, 10, 100, 1000.
	 */

    @JsonProperty("speed")
    public String getSpeed2() {
   		return getSpeed();
	}

    /**
	 * Returns LACP configuration of the gigabit interface.
	 * @return PDU priority of this interface.
	 */

	@JsonProperty("lacpPriority")
	public int getLacpPriority() {
		return getLacpPortPriority();
	}

    /**
	 * Sets LACP configuration of the gigabit interface.
	 * @param priority The PDU priority to be set.
	 */

    @JsonProperty("lacpPriority")
    public void setLacpPriority(int priority) {
		setLacpPortPriority(priority);
    }

    /**
	 * Returns flow control configuration of the gigabit interface.
	 * @return true if flow control is on for this interface, false otherwise.
	 */

    @JsonProperty("flowcontrolOn")
    public boolean getFlowcontrolOn() {
    	return isFlowControl();
    }

    /**
	 * Sets flow control configuration of the gigabit interface.
	 * @param flowcontrol - switch to set for on or off in flow control. 
	 */

    @JsonProperty("flowcontrolOn")
    public void setFlowcontrolOn(boolean flowcontrol) {
    	setFlowControl(flowcontrol);
    }

    @Override
    public ObjectType getKind() {
	return ObjectType.SYS_GIGABIT_INTERFACE;
    }

    @Override
    public void applyTo(BaseInterface model) {
        super.applyTo(model);
        
        InterfaceConfig cifg = getInterfaceTable().findInterface(model.getName());
        
        String channelGroup = model.getChannelGroup();
        // Each field is written to the table entry only when the model differs from this object's
        // value.
        if (!bothEqual(getChannelGroupID(), channelGroup))
            cifg.setChannelGroup(channelGroup);
        
        int r = model.getChannelGroupModeIndex();
        if (getChannelGroupModeIndex() != r)
            cifg.setChannelGroupModeIndex(r);
        
        String duplex = model.getDuplex();
        if (!bothEqual(getDuplex2(), duplex)) 
        	cifg.setDuplex(duplex);
        
        String speed = model.getSpeed();
        if (!bothEqual(getSpeed2(), speed)) 
        	cifg.setSpeed(speed);

        int lacppriority = model.getLacpPortPriority();
        if (getLacpPriority() != lacppriority) 
        	cifg.setLacpPortPriority(lacppriority);
		// Physical and non-virtual are set on every apply, whatever the model holds.
		cifg.setPhysical(true);
        
        cifg.setVirtual(false);
        boolean flowctl = model.isFlowControl();
    	if (isFlowControl() != flowctl)
    		cifg.setFlowControl(flowctl);
    }

    public static boolean validateChannelGroup(InterfaceConfig iface, ErrorResponse errs, String op) {
		// (channelGroupID: Integer from 1 to 48
		// channelGroupMode: string in list)
		SystemConfig itb = getInterfaceTable();
		// The channel group counts as set only when it is non-null and non-empty; otherwise only
		// the mode is checked.
		if (iface.getChannelGroup() != null
				&& !iface.getChannelGroup().isEmpty()) {
			// The group must be numeric here; a non-numeric value makes parseInt throw
			// NumberFormatException rather than add an error.
			int pcid = Integer.parseInt(iface.getChannelGroup() );
			// Bounds 1 to 48 are inclusive and do not depend on SSP mode.
			if (pcid < 1 || pcid > 48) {
				errs.addError("Error", "INTERFACE-CHANNEL-GROUP-ID-RANGE",
						"channelGroupID", "Group channel ID must be an integer from 1 to 48.");
				return false;
			}
			if (iface.hasSubInterface()) {
				errs.addError("Error", "INTERFACE-25",
						"channelGroupID", "Group channel ID cannot be assigned " +
						"to interface which has a sub-interface.");
				return false;
			}
			if (iface.isRedundantMember()) {
				errs.addError("Error", "INTERFACE-CHANNEL-GROUP-ID-INVALID",
						"channelGroupID", "Group channel ID cannot be assigned " +
						"to interface which is a member of a redundant interface.");
				return false;
			}
			
			// An interface used by either failover link cannot join a channel group; checked by
			// equality with the route config's interfaces.
			if (iface.equals(itb.getRouteConfig().getLanInterface())) {
				errs.addError("Error", "INTERFACE-CHANNEL-GROUP-ID-INVALID",
						"channelGroupID", "Group channel ID cannot be an assigned " +
						"to interface which is used in Failover VLAN interface.");
				return false;
			}

			if (iface.equals(itb.getRouteConfig().getStateInterface())) {
				errs.addError("Error", "INTERFACE-CHANNEL-GROUP-ID-INVALID",
						"channelGroupID", "Group channel ID cannot be an assigned " +
						"to interface which is used in Failover State interface.");
				return false;
			}
		} else {
			// Without a channel group id, the mode must stay at index 0
			if (iface.getChannelGroupModeIndex() != 0) {
                errs.addError("Error", "INTERFACE-CHANNEL-GROUP-MODE-INVALID",
                        "channelGroupMode", "Group channel Mode "
						+ channelGroupModes[iface.getChannelGroupModeIndex()]
						+ " cannot be assigned " 
						+ "to interface when "
						+ "Group channel ID is empty.");
				return false;
			}
		}
    	return true;
    }

    @Override
    public boolean validate(InterfaceConfig iface, ErrorResponse errs, String op)
	    throws ResourceException2 {
	// Marks the response validated before any check, so it is set even when validation fails.
	errs.setValidating(true);

	String name = getName();
	// Case-insensitive prefix match only; nothing after "gigabitethernet" is checked here.
	if (!name.toLowerCase().startsWith("gigabitethernet") ) {
	    errs.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
		   "Hardware ID " + name + " is not valid.");
	    return false;
	}
	if (!super.validate(iface, errs, op))
	    return false;

	// channelGroupID is read-only here
	if (!iface.getChannelGroup().equals(getChannelGroupID())) {
            // iface is the stored entry; a requested channelGroupID that differs from it is
            // rejected, so membership changes only through the port-channel.
            errs.addError("Error", "INVALID-INPUT", "channelGroupID", 
                   "'channelGroupID' is a read-only field. To change channel group "
                 + "membership edit the channel group itself.");
	    return false;
	}
	// Runs on this object after the read-only check, so the group tested equals the stored one.
	if (!validateChannelGroup(this, errs, op))
		return false;

	// Speed and duplex are checked only after the channel group rules pass; the first failure ends
	// validation.
	if (!com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig.validateSpeed(getSpeed(), errs)) return false;
	if (!com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig.validateDuplex(getDuplex(), errs)) return false;

	if (!validateLacpPriority(this, errs, op))
	    return false;

	return true;
    }

    public static boolean validateLacpPriority(InterfaceConfig model, ErrorResponse errs, String op) {
	int lacpPriority = model.getLacpPortPriority();
	// -1 means no priority configured and skips the range check; otherwise 0 and 65536 are
	// rejected.
	if (lacpPriority == -1)
	    return true;

	// must be between 1 and 65535.
	if (lacpPriority < 1 || lacpPriority > 65535) {
	    errs.addError("Error", "INTERFACE-LACP-PORT-PRIORITY-INVALID",
		   "lacpPriority", "LACP port priority must be between 1 and 65535.");
	    return false;
	} 
	
        return true;
    }
}
