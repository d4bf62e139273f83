package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.interfaces2.PortChannelInterface2;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class that holds port channel interface configuration information.
 * 
 */
public class PortChannelInterface extends BaseInterface {
	
	/**
	 * Set once from the current device when the object is built. Java runs this initializer after
	 * the superclass constructor returns, so the constructor body below sees it, but anything the
	 * superclass constructor calls sees false.
	 */
	private boolean sspMode = MainFrameController.currentDevice().isKnownModel();

    /**
     * Constructor from the configuration object.
     * @param topConfig The InterfaceConfig object to be wrapped.
     */
    public PortChannelInterface(InterfaceConfig topConfig) {
        this(topConfig.getName(), topConfig.getDescription(), topConfig.isShutdown(), topConfig.getMinActiveMembers(),
                topConfig.getMaxActiveMembers(), topConfig.getLoadBalance(), topConfig.getPortChannelMembers());
    }

    /**
     * Constructor created from de-serializing JSON payload.
	 * 
	 * @param name port channel interface name.
	 * @param ifdesc the description of the port channel interface
	 * @param shutdown the administrative status of the port channel interface
	 * @param minActive the minimum active member interface for the etherchannel interface
	 * @param maxActive the maximum active member interface for the etherchannel interface
	 * @param loadBal the port channel load balance type for the etherchannel interface
	 * @param pcm the member interfaces for the etherchannel interface 
     */
    @JsonCreator
    public PortChannelInterface(@JsonProperty("hardwareID") String name,
            @JsonProperty("interfaceDesc") String ifdesc,
            @JsonProperty("shutdown") boolean shutdown,
            @JsonProperty("channelGroupMin") int minActive,
            @JsonProperty("channelGroupMax") int maxActive,
            @JsonProperty("channelGroupLoadBal") int loadBal,
            @JsonProperty("pcMemberInterfaces") List<InterfaceConfig> pcm) {
    	super(name,ifdesc,shutdown);
		setPortChannel(true);
    	// In SSP mode the member limits, load balance and member list are not set here, and the
    	// matching getters return null.
    	if (!sspMode) {
	    	setChannelGroupMin(minActive);
	    	setChannelGroupMax(maxActive);
	    	setChannelGroupLoadBal(loadBal);
	    	// When the JSON omits pcMemberInterfaces, the members are read back from the table, so
	    	// an update without the list keeps the current membership.
	    	if (pcm == null)
	    		setPortChannelMembers(getPcMemberInterfaces());
	    	else
	    		setPortChannelMembers(pcm);
    	}
    }

	@Override
	public ObjectType getKind() {
		return sspMode ? ObjectType.SYS_SSP_PC_INTERFACE :
			ObjectType.SYS_PC_INTERFACE;
	}
	
	/**
	 * Returns the etherchannel minimum active member interface.
	 * @return the etherchannel minimum active member interface.
	 */
	@JsonProperty("channelGroupMin")
    public Object getChannelGroupMin() {
		// Returns null on known-model devices so the field drops out of output; applyTo then
		// compares against a fixed fallback instead.
		if (MainFrameController.currentDevice().isKnownModel())
			return null;
    	IntRangeValue r = new IntRangeValue("");
    	r.setValue(new Integer(getMinActiveMembers()));
    	return r;
    }
    
	/**
	 * Set the etherchannel minimum active member interface.
	 * @param minActive an integer representing the etherchannel minimum active member interface.
	 */
    @JsonProperty("channelGroupMin")
    public void setChannelGroupMin(int minActive) {
        setMinActiveMembers(minActive);
    }

    /**
	 * Returns the etherchannel maximum active member interface.
	 * @return the etherchannel maximum active member interface.
	 */
    @JsonProperty("channelGroupMax")
    public Object getChannelGroupMax() {
    	if (MainFrameController.currentDevice().isKnownModel())
    		return null;
    	IntRangeValue r = new IntRangeValue("");
    	r.setValue(new Integer(getMaxActiveMembers()));
    	return r;
    }
    
    /**
	 * Set the etherchannel maximum active member interface.
	 * @param maxActive an integer representing the etherchannel maximum active member interface.
	 */
    @JsonProperty("channelGroupMax")
    public void setChannelGroupMax(int maxActive) {
        setMaxActiveMembers(maxActive);
    }

    /**
	 * Returns the etherchannel port channel load balance parameter.
	 * @return the etherchannel port channel load balance parameter.
	 */
    @JsonProperty("channelGroupLoadBal")
    public Object getChannelGroupLoadBal() {
    	if (sspMode)
    		return null;
    	IntRangeValue r = new IntRangeValue("");
    	r.setValue(new Integer(getLoadBalance()));
    	return r;      
    }

    /**
	 * Set the etherchannel port channel load balance parameter.
	 * @param loadBal an integer representing the etherchannel port channel load balance parameter.
	 */
    @JsonProperty("channelGroupLoadBal")
    public void setChannelGroupLoadBal(int loadBal) {
        setLoadBalanceMode(loadBal);
    }
    
    /**
	 * Set the etherchannel member interfaces.
	 * @param etherchannel member interfaces.
	 */
    @JsonProperty("pcMemberInterfaces")
    public void setPcMemberInterfaces(List<InterfaceConfig> pcm) {
        // A null list leaves the current members untouched, so omitting the field never clears
        // membership.
        if (pcm == null) return;
        // Replace the list with a fresh copy
    	setPortChannelMembers(new ArrayList<InterfaceConfig>());
    	for (InterfaceConfig ifg : pcm)
    		getPortChannelMembers().add(ifg);
    }
    
    /**
	 * Return the etherchannel member interfaces.
	 * @return etherchannel member interfaces.
	 */
    @JsonProperty("pcMemberInterfaces")
    @ContentCodec(kind = ObjectType.INTERFACE)
    public List<InterfaceConfig> getPcMemberInterfaces() {
    	if (sspMode)
    		return null;
    	String pcnum = getPortChannelNumber();
    	InterfaceConfig [] ifgs = getInterfaceTable().getInterfaces(); 
        List<InterfaceConfig> pcm = new ArrayList<InterfaceConfig>();
        for (InterfaceConfig ifg : ifgs) {
        	// A table interface counts as a member only when its channel group string equals this
        	// port-channel's number exactly; interfaces with no group are skipped. A new list is
        	// built on every call.
        	if (!ifg.getChannelGroup().isEmpty() && 
        		ifg.getChannelGroup().equals(pcnum))
        		pcm.add(ifg);
        }
    	return pcm;
    }

	@Override
	public void applyTo(BaseInterface model) {
		super.applyTo(model);
		InterfaceConfig cifg = getInterfaceTable().findInterface(model.getName());
		
		int minActive = model.getMinActiveMembers();
		IntRangeValue ipc = (IntRangeValue) getChannelGroupMin();
		// The getters return null when the field is not exposed
		int oval = sspMode ? -1 : 1;
		// When the getter returns null, oval keeps its fallback: 1 outside SSP mode, -1 in SSP.
		// With the fallback 1, a model minimum of 1 causes no table write.
		if (ipc != null)
			oval = ipc.getValue().intValue();
		if (!bothEqual(oval, minActive))
			cifg.setMinActiveMembers(minActive);

		int maxActive = model.getMaxActiveMembers();
		ipc = (IntRangeValue) getChannelGroupMax();
		// The fallback maximum of 16 or 8 follows the same device feature check that validate uses
		// as the upper bound.
		oval = (sspMode) ? -1 : (
				MainFrameController.currentDevice().isFeatureEnabled(251)  ? 16 : 8);
		if (ipc != null)
			oval = ipc.getValue().intValue();
		if (!bothEqual(oval, maxActive))
			cifg.setMaxActiveMembers(maxActive);

		int loadBal = model.getLoadBalance();
		ipc = (IntRangeValue) getChannelGroupLoadBal();
		// The load-balance fallback is index 4 outside SSP mode.
		oval = (sspMode) ? -1 : 4;
		if (ipc != null)
			oval = ipc.getValue().intValue();
		if (!bothEqual(oval, loadBal))
			cifg.setLoadBalanceMode(loadBal);

		// Member interfaces generate two lists in model
		List<BaseInterface> members = null;
		// Removed and added members are the lists filled by validateMembers; removed entries get
		// an empty channel group in the table, added ones get the group assigned to them there.
		if (getRemovedMembers() != null) {
			for (BaseInterface member : model.getRemovedMembers()) {
				InterfaceConfig mcf = getInterfaceTable().findInterface(member.getName());
				mcf.setChannelGroup("");
			}
		}

		if (getAddedMembers() != null) {
			for (BaseInterface member : model.getAddedMembers()) {
				InterfaceConfig mcf = getInterfaceTable().findInterface(member.getName());
				mcf.setChannelGroup(member.getChannelGroup());
			}
		}
	}
	
	/**
	 * An ADD for a port-channel that already exists throws DuplicateException instead of adding an
	 * error; otherwise this always returns true.
	 */
	public boolean checkNotDuplicate(InterfaceConfig iface, ErrorResponse errs, String op)
			throws ResourceException2 {
		// port-channel is a unique resource
		if (op.equalsIgnoreCase("ADD") && iface != null)
			throw new DuplicateException("DUPLICATE", iface.getName());
		return true;
	}

	/**
	 * Returns an empty string when the member is acceptable and a message otherwise; sub-interface
	 * and EtherChannel cases get their own messages, every other failure shares the long one.
	 */
	public String getMemberError(InterfaceConfig member) {
		String err = "";
		if (member.hasSubInterface())
			return "Member interface must not have a sub-interface.";
		if (member.isEtherChannel())
			return "Member interface must not be an Etherchannel Interface.";
		SystemConfig itb = getInterfaceTable();
		if (!member.equals(itb.getRouteConfig().getLanInterface())
				&& !member.equals(itb.getRouteConfig().getStateInterface())
				&& member.isUnconfigured() && !member.isFailoverInterface()
				&& !member.isClusterInterface()
				&& !member.isRedundantMember()
				&& !member.isBridgeGroupMember()
				&& !member.isPromiscuous()
				&& !member.getDuplex().equals("half"))
			return err;
		return "Member interface must be a physical interface, not be used by failover, not be used by clustering, not be Redundant Interface or its member, not be a Bridge Group Interface, not be a Promiscuous Interface, and not be a Half Duplex interface.";
	}

	public boolean validateMembers(ErrorResponse errs, String op) {
		// Check local member duplication
		Set<InterfaceConfig> members = new HashSet<InterfaceConfig>();
		for (InterfaceConfig mif : getPortChannelMembers()) {
			// Duplicates are found through InterfaceConfig equality in a HashSet; each one is
			// reported but does not stop validation.
			if (!members.add(mif)) {
				errs.addError("Error", 
						"INTERFACE-PC-MEMBER-INVALID", "pcMemberInterfaces",
					"Duplicate member " + mif.getName() + ".");
			}
		}

		// Current members are read from the table before anything is changed; old and new lists
		// are matched by name.
		List<InterfaceConfig> oldMembers = getPcMemberInterfaces();
		for (InterfaceConfig mif : oldMembers) {
			boolean knew = false;
			for (InterfaceConfig newmif : getPortChannelMembers()) {
				if (mif.getName().equals(newmif.getName()))
					knew = true;
			}
			// Only unconfigured interfaces become removed or added members, and only management,
			// gigabit and ten-gigabit types; any other interface is left out of both lists. A
			// configured interface asked for as a new member is rejected below.
			if (!knew && mif.isUnconfigured()) {
				if (mif.isManagement()) 
					getRemovedMembers().add(new ManagementInterface(mif));
				else if (mif.isGigabit()) 
					getRemovedMembers().add(new GigabitInterface(mif));
				else if (mif.isTenGigabitPort())
					getRemovedMembers().add(new TenGigInterface2(mif));
			}
		}

        for (InterfaceConfig newmif : getPortChannelMembers()) {
            boolean knew = false;
            for (InterfaceConfig mif : oldMembers) {
                if (newmif.getName().equals(mif.getName()))
                    knew = true;
            }
            // The copies made below always read as unconfigured, so a configured table
            // interface is checked here, before it is copied.
            if (!knew && !newmif.isUnconfigured()) {
                errs.addError("Error",
                        "INTERFACE-PC-MEMBER-INVALID", "pcMemberInterfaces", getMemberError(newmif));
                return false;
            }
            if (!knew && newmif.isUnconfigured()) {
                if (newmif.isManagement())
                    getAddedMembers().add(new ManagementInterface(newmif));
                else if (newmif.isGigabit())
                    getAddedMembers().add(new GigabitInterface(newmif));
                else if (newmif.isTenGigabitPort())
                    getAddedMembers().add(new TenGigInterface2(newmif));
            }
        }

		// Removed members are reset before added ones are checked, and an added member that still
		// carries a channel group is rejected, so an interface cannot move straight from another
		// port-channel.
		String cgi = getPortChannelNumber();
		// Reset old members
		for (BaseInterface member2 : getRemovedMembers())
			member2.setChannelGroup("");
		// Set new members
		for (BaseInterface member2 : getAddedMembers()) {
			// Each added member is checked before it receives this group, so validateChannelGroup
			// sees the group it had before.
			if (!GigabitInterface.validateChannelGroup(member2, errs, op))
				return false;
			String err = getMemberError(member2);
			if (err.length() > 0) {
                errs.addError("Error",
                        "INTERFACE-PC-MEMBER-INVALID", "pcMemberInterfaces", err);
				return false;
			}
			if (member2.getChannelGroup() != null
					&& !member2.getChannelGroup().equals("")) {
                errs.addError("Error",
                        "INTERFACE-PC-MEMBER-INVALID", "pcMemberInterfaces", "Invalid member "
						+ member2.getName() + " which is already a member of "
						+ member2.getChannelGroup() + ".");
				return false;
			}
			member2.setChannelGroup(cgi);
		}
		// nameif must be empty on an empty etherchannel interface
		if (getPortChannelMembers().isEmpty() && getNameIf() != null) {
			if (!getNameIf().isEmpty()) {
				errs.addError("Error", "INTERFACE-NAME-INVALID", "nameif", "nameif not allowed on empty etherchannel interface.");
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean validate(InterfaceConfig iface, ErrorResponse errs, String op) throws ResourceException2 {
		String name = getName();
        if (!name.toLowerCase().startsWith("port-channel")) {
			errs.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
					"Hardware ID " + name + " is not valid.");
			return false;
		}
		if (!super.validate(iface, errs, op))
			return false;
		int pcid = 0;
		try {
			// The text after the prefix must parse as an integer: "port-channel12" gives 12, while
			// "port-channel" alone or "port-channel 5" fails here.
			pcid = Integer.parseInt( name.substring( "port-channel".length() ) );
		} catch (Exception e) {
			errs.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
					"hardwareID " + name + " is not valid.");
			return false;
		}
		// The upper bound is 45 in SSP mode and 48 otherwise; both ends are inclusive.
		int mpc = (sspMode) ? 45 : 48;
		if (pcid < 1 || pcid > mpc) {
			errs.addError("Error", "INTERFACE-CHANNEL-GROUP-ID-RANGE",
					"hardwareID", "Port-channel ID must be an integer from 1 to " + mpc + ".");
			return false;
		}
		// Runs only after the name and ID checks pass.
		if (!checkNotDuplicate(iface, errs, op))
			return false;
		if (!sspMode) {
            int mlacp = MainFrameController.currentDevice().isFeatureEnabled(251)  ? 16 : 8;
			int mactive = getMinActiveMembers();
			int maxmactive = getMaxActiveMembers();
			if (mactive < 1 || mactive > mlacp) {
				errs.addError("Error",
						"INTERFACE-PC-ACTIVE-MEMBER-OUT-OF-RANGE", "channelGroupMin",
						"Minimum active member interface must be an " +
						"integer from 1 to " + mlacp + ".");
				return false;
			}
			if (maxmactive < 1 || maxmactive > mlacp) {
				errs.addError("Error",
						"INTERFACE-PC-ACTIVE-MEMBER-OUT-OF-RANGE", "channelGroupMax",
						"Maximum active member interface must be an " +
						"integer from 1 to " + mlacp + ".");
				return false;
			}
			// A minimum equal to the maximum is accepted; only a larger minimum fails.
			if (mactive > maxmactive) {
				errs.addError("Error",
						"INTERFACE-PC-ACTIVE-MEMBER-OUT-OF-RANGE", "channelGroupMin",
						"Minimum active member interface must be smaller than " +
						"Maximum active member.");
				return false;
			}
			// Load balance must be a valid index into the load balance list
			int loadBal = getLoadBalance();
			// The upper bound follows the size of PortChannelInterface2.loadBalanceIndex, so a
			// list of 19 entries allows 0 to 18.
			if (loadBal < 0 || loadBal > PortChannelInterface2.loadBalanceIndex.size() - 1) {
				errs.addError("Error",
						"INTERFACE-PC-ACTIVE-MEMBER-OUT-OF-RANGE", "channelGroupLoadBal",
						"Load balance is an integer value from 0 to 18." +
						PortChannelInterface2.loadBalanceIndex.toString());
				return false;
			}
			// Members are validated last, so the removed and added lists are filled only when
			// every earlier check has passed.
			if (!validateMembers(errs, op))
				return false;
		}
		return true;
	}
}
