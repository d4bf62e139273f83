package com.cisco.pdm.pdmdata.iface;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.interfaces.BaseInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Class to hold interface configuration.
 */
public class InterfaceConfig extends InterfaceBase {
    public static final int KIND_ETHERNET = 1;
    public static final int KIND_VLAN = 2;
    public static final int KIND_LOOPBACK = 3;
    public static final int KIND_TUNNEL = 4;
    public static final int KIND_SUBINTERFACE = 5;
    public static final int KIND_BRIDGE = 6;
    public static final int KIND_MANAGEMENT = 7;

    public static final String REDUNDANT = "redundant";

    private String name;
    private String parentName;
    private int vlanId = 0;
    private String secondaryVlans = "";
    private List<String> entries = new ArrayList<String>();
    private boolean unconfigured;
    private String subInterfaceId;
    private boolean shutdownFlag;

    /* Speed default to auto */
    private String speed = "auto";

    private String duplex = "auto";

    private String alias;
    private boolean registered;
    public static final String PORT_CHANNEL_PREFIX = "port-channel";

    List<InterfaceConfig> portChannelMembers = null;
    List<BaseInterface> addedMembers = null;
    List<BaseInterface> removedMembers = null;

    /**
     * Creates a new InterfaceConfig object.
     *
     * @param owner The owner of this object
     * @param name The name of the interface
     * @param vlanId The VLAN ID
     */
    public InterfaceConfig(ConfigObject owner, String name, int vlanId) {
        // Registers itself with the owner, so the owner must be a SystemConfig or the cast throws
        // ClassCastException.
        super(owner);

        this.name = name;
        this.vlanId = vlanId;
        // A negative VLAN ID marks the interface as unconfigured. A name containing a dot
        // overrides this below.
        this.unconfigured = (vlanId < 0);

        // Splits on the first dot. "GigabitEthernet0/1.100" gives parent "GigabitEthernet0/1" and
        // sub-interface id "100". "a.b.c" gives parent "a" and id "b.c".
        int index = this.name.indexOf(".");

        if (index >= 0) {
            this.parentName = this.name.substring(0, index);
            this.subInterfaceId = this.name.substring(index + 1, this.name.length());
            // A sub-interface is always treated as configured, whatever its VLAN ID.
            this.unconfigured = false;
        }

        ((SystemConfig) owner).addInterface(this);
    }

    /**
     * Creates a new InterfaceConfig object.
     *
     * @param name The interface name
     * @param vlanId The VLAN ID
     */
    public InterfaceConfig(String name, int vlanId) {
        // Unlike the other constructor, this one does not register the interface with any
        // SystemConfig.
        super(new IntRangeValue(""));
        this.name = name;
        this.vlanId = vlanId;
        this.unconfigured = (vlanId < 0);

        int index = this.name.indexOf(".");

        if (index >= 0) {
            this.parentName = this.name.substring(0, index);
            this.subInterfaceId = this.name.substring(index + 1, this.name.length());
            this.unconfigured = false;
        }
    }

    /**
     * Gets the interface name.
     *
     * @return The interface name
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Gets the parent interface name, or the interface name if there is no parent.
     * @return the parent interface name
     */
    public String getParentName(){
        return (this.parentName==null)? this.name: this.parentName;
    }

    /**
     * get sub interface's id
     * @return the sub interface id, or an empty string
     */
    public String getSubInterfaceId() {
        return (this.subInterfaceId == null) ? "" : this.subInterfaceId;
    }

    /**
     * Gets the VLAN ID.
     *
     * @return The VLAN ID
     */
    @Override
    public int getVlanId() {
        return this.vlanId;
    }

    /**
     * Sets the VLAN ID.
     *
     * @param vlan The VLAN ID
     */
    @Override
    public void setVlanId(int vlan) {
        // Any call marks the interface configured, but it is flagged modified only when the value
        // actually changes.
        this.unconfigured = false;

        if (this.vlanId != vlan) {
            this.vlanId = vlan;
            this.setModified();
        }
    }

    /**
     * Sets the secondary VLAN IDs.
     *
     * @param vlans The secondary VLAN IDs
     */
    public void setSecondaryVlans(String vlans) {
        // As with setVlanId, this clears the unconfigured flag even when the value is unchanged.
        this.unconfigured = false;

        if (!this.secondaryVlans.equals(vlans)) {
            this.secondaryVlans = vlans;
            this.setModified();
        }
    }

    /**
     * Gets the secondary VLANs.
     *
     * @return The secondary VLANs
     */
    public String getSecondaryVlans() {
        return this.secondaryVlans;
    }

    /**
     * Sets the interface configuration data
     *
     * @param entries The configuration data
     */
    public void setEntries(java.util.List entries) {
        // Stores the given list itself, so later changes the caller makes to that list are seen
        // here.
        this.entries = entries;
    }

    /**
     * Gets the raw configuration data for the interface
     *
     * @return The raw interface configuration data
     */
    public List<String> getEntries() {
        return this.entries;
    }

    /**
     * return is this interface is unconfigured
     * @return true if unconfigured
     */
    public boolean isUnconfigured() {
        return this.unconfigured;
    }

    /**
     * return the opposite of isUnconfigured
     * @return true if configured
     */
    public boolean isConfigured() {
        return !this.isUnconfigured();
    }

    /**
     * Whether this interface is a sub-interface of a port-channel.
     * @return true for a port-channel sub-interface
     */
    public boolean isPortChannelSubInterface() {
        // The prefix check ignores case. The dot must come after position 0, so "Port-Channel1.10"
        // qualifies.
        return name.toLowerCase().startsWith(PORT_CHANNEL_PREFIX) && name.toLowerCase().indexOf(".") > 0;
    }

    /**
     * set the duplex option for this interface
     *
     * @param duplex The duplex to set
     */
    @Override
    public void setDuplex(String duplex) {
        if (!bothEqual(this.duplex, duplex)) {
            this.duplex = duplex;
            this.setModified();
        }
    }

    /**
     * return the duplex option for this interface
     *
     * @return the duplex option
     */
    @Override
    public String getDuplex() {
        return this.duplex;
    }
    
    @Override
    public String getPortChannelNumber() {
    	// Returns the text after the 12-character prefix, so "port-channel12" gives "12". Returns
    	// an empty string when this is not a port-channel member.
    	return isPortChannelMember() ? name.substring(PORT_CHANNEL_PREFIX.length()) : "";
    }
    
    /**
     * Valid indexes are 0 to 18. Index 4 is "src-dst-ip". Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getLoadBalanceOption(int index) {
    	String[] options = { "dst-ip", "dst-ip-port", "dst-mac", "dst-port", "src-dst-ip", "src-dst-mac", 
        		"src-dst-ip-port","src-dst-port", "src-ip", "src-ip-port", "src-mac","src-port", "vlan-dst-ip", 
        		"vlan-dst-ip-port","vlan-only","vlan-src-dst-ip","vlan-src-dst-ip-port","vlan-src-ip", "vlan-src-ip-port" };
    	return options[index];
    }
    
    /* 
     * append items for port channel mode
     * prev: old interface
     * */
    public void appendPortChannelDelta(InterfaceConfig prev, Vector<ConfigSetting> out) {
    	String mode = "port-channel load-balance ";
  	  	String mode2= "port-channel min-bundle ";
  	  	String mode3= "lacp max-bundle ";
    	boolean sameSubId=false;
    	
    	// Only a dotted sub-interface name gets a VLAN line. Commas in the secondary list become
    	// spaces, so "10,20" is sent as "secondary 10 20".
    	if(getName().indexOf(".") >= 0) {
    		sameSubId = (prev != null)?(prev.vlanId == vlanId && prev.secondaryVlans.equals(secondaryVlans)):false;
    		if (!sameSubId){
    			if (vlanId <= 0)
    				appendLine(out, "no vlan");
    			else
    				appendLine(out, "vlan " + vlanId +
    						(secondaryVlans.length() > 0 ? " secondary "+secondaryVlans.replaceAll(",", " ") : "") );
    		}
    	}
    	
    	// index 4 is the default load-balance option
    	boolean same = (prev != null)?(prev.getLoadBalanceOptionIndex() == getLoadBalanceOptionIndex()):false;
    	// With no previous config, "same" is false, so any non-default option is emitted. An old
    	// non-default option is removed before the new one is added.
    	if (!same) {
    		if(prev!=null && prev.getLoadBalanceOptionIndex() != 4) {
    			appendLine(out, "no "+mode+getLoadBalanceOption(prev.getLoadBalanceOptionIndex()));
    		}
    		if(this.getLoadBalanceOptionIndex() != 4) {
    			addLine(out, mode+getLoadBalanceOption(this.getLoadBalanceOptionIndex()));
    		}
    	}
    	
    	// Minimum bundle defaults to 1 and maximum bundle to 8. Values equal to these defaults are
    	// never emitted.
    	same = (prev != null)?(prev.getMinBundle() == getMinBundle()):false;
    	if(!same) {
    		if(prev!=null && prev.getMinBundle() != 1) { 
    			appendLine(out,"no "+mode2+prev.getMinBundle()); 
    		}
    	}
    	
    	same = (prev != null)?(prev.getMaxBundle() == getMaxBundle()):false;
    	if(!same) {
    		if(prev!=null && prev.getMaxBundle() != 8) { 
    			appendLine(out,"no "+mode3+prev.getMaxBundle()); 
    		}
    	}
    	
    	// Both old bundle limits are removed before either new limit is added. This order of
    	// removal then addition is kept across the two settings.
    	same = (prev != null)?(prev.getMinBundle() == getMinBundle()):false;
    	if(!same){
    		if(this.getMinBundle() != 1) {
    			addLine(out,mode2+this.getMinBundle());
    		}
    	}
    	same = (prev != null)?(prev.getMaxBundle() == getMaxBundle()):false;
    	if(!same){
    		if(this.getMaxBundle() != 8) {
    			addLine(out,mode3+this.getMaxBundle());
    		}
    	}
    	
    }
    
    public List<InterfaceConfig> getPortChannelMembers() {
    	return portChannelMembers;
    }
    
    public void setPortChannelMembers(List<InterfaceConfig> members) {
    	portChannelMembers = members;
    }

    /**
     * Created lazily, so this getter never returns null, unlike getPortChannelMembers.
     */
    public List<BaseInterface> getAddedMembers() {
    	if (addedMembers == null) {
    		addedMembers = new ArrayList<BaseInterface>();
    	}
    	return addedMembers;
    }
    
    public void setAddedMembers(List<BaseInterface> members){
    	addedMembers = members;
    }
    
    public List<BaseInterface> getRemovedMembers() {
    	if (removedMembers == null) {
    		removedMembers = new ArrayList<BaseInterface>();
    	}
    	return removedMembers;
    }
    
    public void setRemovedMembers(List<BaseInterface> members){
    	removedMembers = members;
    }
    
    /**
     * prev is null for a new interface, and then only the new send state counts. When send stays on, the whole
     * command is sent again so new thresholds or a switch to defaults take effect.
     */
    private void appendFlowControlDelta(InterfaceConfig prev, Vector<ConfigSetting> out) {
    	// Enable End-to-End FlowControl Start
    	String flowConGlobCmd= "  flowcontrol send on ";    	
    	String sendbitstr="";
    	
    	if(prev != null && prev.isFlowControlSend()){    		
    		if (flowControlSend) {
    			if(!flowControlDefaults) {
    				// Custom values are appended in the order low water, high water, pause time.
    				// They are omitted when defaults are used.
    				flowConGlobCmd+= getFlowControlLowWater()+" "+getFlowControlHighWater()+" "+getFlowControlPauseTime();     				    				
    			}    			
    			addLine(out,flowConGlobCmd+" noconfirm");
    		} else {
    			addLine(out,"  no flowcontrol send on noconfirm");
    		}
    	} else {
    		if(flowControlSend) {
    			if(!isFlowControlDefaults()) {
    				flowConGlobCmd+= getFlowControlLowWater()+" "+getFlowControlHighWater()+" "+getFlowControlPauseTime();     				
    			}    			
    			addLine(out,flowConGlobCmd+" noconfirm");
    		}    		
    	}
    	// Enable End-to-End FlowControl End

    }

    /**
     * Generates the delta of the InterfaceConfig object.
     *
     * @param old The old InterfaceConfig
     * @param out The delta commands
     */
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> out) {
        InterfaceConfig prev = (InterfaceConfig) old;
        boolean b;
        setModeCommand("Interface " + this.name);

        // Member interfaces of a redundant interface
        if (isRedundant()) {
        	// if old exists, delta
        	// else, all newly added
            if (prev == null) {
            	if (!isEmptyString(getPrimaryMember()))
            		appendLine(out, "member-interface " + getPrimaryMember());
                if (!isEmptyString(getSecondaryMember()))
                    appendLine(out, "member-interface " + getSecondaryMember());
            } else {
                // check primary member
                if (!isEmptyString(prev.getPrimaryMember())) {
                    // old exist, new not, so old one should be removed
                    if (isEmptyString(getPrimaryMember())) {
                        appendLine(out, "no member-interface " + prev.getPrimaryMember());
                    }
                    // else, use new one, just remove and re-add
                    else if (!bothEqual(prev.getPrimaryMember(), getPrimaryMember())) {
                        appendLine(out, "no member-interface " + prev.getPrimaryMember());
                        // only add when it was not the old secondary member
                        if (!bothEqual(prev.getSecondaryMember(), getPrimaryMember())) {
                        	// The new primary is not re-added when it was the old secondary,
                        	// because it is already a member.
                        	if (!isEmptyString(getPrimaryMember()))
                        		appendLine(out, "member-interface " + getPrimaryMember());
                        }
                    }
                } else {
                    // if not exist and new exist, then add new one
                    if (!isEmptyString(getPrimaryMember())) {
                        appendLine(out, "member-interface " + getPrimaryMember());
                    }   
                }
                
                // check secondary member
                if (!isEmptyString(prev.getSecondaryMember())) {
                	// remove old one unless new secondary is the old primary, when anything changed
                	if (!bothEqual(prev.getPrimaryMember(), getSecondaryMember())
                			&& (!bothEqual(prev.getSecondaryMember(), getSecondaryMember()) || !bothEqual(prev.getPrimaryMember(), getPrimaryMember()))) {
                		appendLine(out, "no member-interface " + prev.getSecondaryMember());
                	} 
                	// if primary/secondary is not same as new ones, then use new ones
                	if (!bothEqual(prev.getSecondaryMember(), getSecondaryMember()) || !bothEqual(prev.getPrimaryMember(), getPrimaryMember())) {
                		if (!isEmptyString(getSecondaryMember())) {
                			appendLine(out, "member-interface " + getSecondaryMember());
                		}
                	}
                } else {
                	// old one did not exist, add new one
                    if (!isEmptyString(getSecondaryMember())) {
                    	appendLine(out, "member-interface " + getSecondaryMember());
                    } 
                }
            }
        }

        // Channel-group and LACP handling runs only when the current device reports this feature.
        if (MainFrameController.currentDevice().isFeatureEnabled(201)) {
        	if (!isPortChannelMember()) {
                // configure interface mode channelgroup
                if (prev == null || prev.getChannelGroup().equals(getChannelGroup()) == false
                || prev.getChannelMode() != getChannelMode()
                || prev.getVssId() != getVssId()) {
                    String mode;

                    // The old group is removed only when it is not retained, was non-empty and
                    // differs from the new one.
                    if (!isChannelGroupRetained() && prev != null && !prev.getChannelGroup().equals("") && !prev.getChannelGroup().equals(getChannelGroup())) {
                        appendLine(out, "no channel-group ");
                    }
                    if (!getChannelGroup().equals("")) {
                        int vss_id = getVssId();
                        // The MTU parser is set only around this line and restored right after, so
                        // following lines use the default parser.
                        setResponseParser(ResponseParser.mtuParser);
                        // The mode name is looked up by index in channelModes. A VSS ID of 0 adds
                        // no "vss-id" suffix.
                        mode = "channel-group " + getChannelGroup() + " mode " + channelModes[getChannelMode()] + ((vss_id == 0) ? "" : " vss-id " + vss_id);
                        appendLine(out, mode);
                        setDefaultResponseParser();
                    }
                }

                // port priority
                if (prev == null || prev.getLacpPortPriority() != getLacpPortPriority()) {
                    if (prev != null && prev.getLacpPortPriority() > 0) {
                        appendLine(out, "no lacp port-priority");
                    }
                    // Only a positive priority is sent. A value of 32768 is sent only when a
                    // previous config exists whose priority is not -1.
                    if ((prev != null && prev.getLacpPortPriority() != -1 || getLacpPortPriority() != 32768) && getLacpPortPriority() > 0) {
                        appendLine(out, "lacp port-priority " + getLacpPortPriority());
                    }
                }
            } else if (isPortChannelMember()) {
            	appendPortChannelDelta(prev,out);
            }
        }

        // Creation/deletion of vlan interfaces
        if (!isRedundant()) {
        	if (!isPortChannelMember()) {
        		boolean same = (prev != null) ? (prev.vlanId == vlanId && prev.secondaryVlans.equals(secondaryVlans)) : false;

        		if (!same) {
        			// "no vlan" needs an existing previous config. A new interface with no VLAN
        			// and no secondary VLANs emits nothing.
        			if (prev != null && vlanId <= 0) {
        				appendLine(out, "no vlan");
        			}
        			// also should configure new vlan if new id is bigger than 0
        			// || secondaryVlan string is not empty
        			else if (vlanId > 0 || secondaryVlans.length() > 0) {
        				appendLine(out, "vlan " + vlanId +
        						(secondaryVlans.length() > 0 ? " secondary " + secondaryVlans.replaceAll(",", " ") : "") );
        			}
        		}
        	}
        	// When shutdown is forced, the shutdown state is sent on every delta, even if
        	// unchanged.
        	if (isShutdownForced()) {
        		appendLine(out, (shutdownFlag ? "shutdown" : "no shutdown"));
        	}
        	else if (prev == null || shutdownFlag != prev.shutdownFlag) {
                appendLine(out, (shutdownFlag ? "shutdown" : "no shutdown"));
            }
        }

        // Changing of interface description
        addStringDeltaSimple(out,
        	(prev == null ? null : prev.getDescription()),
            getDescription(), "description {0}");

        if (!MainFrameController.currentDevice().isVirtualDevice()) {
        	// Changing of media-type
        	if (isMediaTypeSupported() && (prev == null || ((getMediaType() != null) && !getMediaType().equals(prev.getMediaType())))) {
        		appendLine(out, "media-type " + getMediaType());
        	}

        	// With no previous config, the flow-control command is generated from the new state. Any
        	// change to send, defaults or a threshold regenerates the whole flow-control command.
        	if (isFlowControlSupported()) {
        		// Generating the flowcontrol send delta
        		if (prev == null || prev.isFlowControlSend() != isFlowControlSend()) {
        			appendFlowControlDelta(prev, out);
        		} else if (prev.isFlowControlDefaults() != isFlowControlDefaults()) {
        			appendFlowControlDelta(prev, out);
        		} else if (prev.getFlowControlLowWater() != getFlowControlLowWater()
        				|| prev.getFlowControlHighWater() != getFlowControlHighWater()
        				|| prev.getFlowControlPauseTime() != getFlowControlPauseTime()) {
        			appendFlowControlDelta(prev, out);
        		}
        	}

        	boolean hasActivePortChannel = isPortChannelMember() && ((SystemConfig)getOwner()).hasActiveChannelGroup(getPortChannelNumber());

        	// Changing of speed/duplex
        	if (!isSpeedDuplexSupported()) {
        		if (prev == null || !prev.getSpeed().equals(getSpeed())) {
        			// The comparison ignores case. "1000 negotiate" maps to "no speed
        			// nonegotiate", and every other value maps to "speed nonegotiate".
        			if (getSpeed().toLowerCase().equals("1000 negotiate")) {
        				appendLine(out, "no speed nonegotiate");
        			} else {
        				appendLine(out, "speed " + "nonegotiate");
        			}
        		}
        	} else {
                // Speed and duplex are sent only for an unconfigured, non-redundant interface that
                // is not in an active channel group and whose speed/duplex is not fixed.
                b = isUnconfigured() && !isRedundant()
                && !hasActivePortChannel
                && !isSpeedDuplexFixed();

        		if (b) {
        			if (prev == null || !bothEqual(prev.speed, speed)) {
        				setResponseParser(ResponseParser.mtuParser);
        				appendLine(out, "speed " + speed);
        				setDefaultResponseParser();
        			}
        			if (prev == null || !bothEqual(prev.duplex, duplex)) {
        				setResponseParser(ResponseParser.mtuParser);
        				appendLine(out, "duplex " + duplex);
        				setDefaultResponseParser();
        			}
        		}
        	}
        }
    }

    /**
     * Generates the delete commands of the InterfaceConfig object.
     *
     * @param out The delete commands
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> out) {
        appendLine(out, "no interface " + this.name);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
        
        // Registering clears the owner's unused-sub-interface flag for this name. Deregistering
        // leaves the flag as it is.
        if(this.registered && getOwner() instanceof SystemConfig){
            ((SystemConfig)getOwner()).removeUnusedSubinterfaceFlag(getName());
        }
    }

    public boolean isRegistered() {
        return this.registered;
    }

    /**
     * set the speed options for this interface
     *
     * @param speed The speed to set
     */
    @Override
    public void setSpeed(String speed) {
        if (!bothEqual(this.speed, speed)) {
            this.speed = speed;
            this.setModified();
        }
    }

    /**
     * return the speed options for this interface
     *
     * @return the speed option
     */
    @Override
    public String getSpeed() {
        return this.speed;
    }

    /**
     * set the shutdown state of this interface
     *
     * @param b
     */
    @Override
    public void setShutdown(boolean b) {
        if (this.shutdownFlag != b) {
            this.shutdownFlag = b;
            this.setModified();
        }
    }

    /**
     * return whether this interface is shut down
     *
     * @return true if this interface is shut down
     */
    public boolean isShutdown() {
        return this.shutdownFlag;
    }

    /**
     * Delta switches generateDelta reads, as FirewallInterface's: the old channel group kept,
     * shutdown state always sent, speed/duplex configurable, speed/duplex fixed; and the secondary
     * and channel-group-changed marks SystemConfig reads and sets. Nothing in the parsed
     * configuration sets them yet.
     */
    private boolean channelGroupRetained = false;
    private boolean shutdownForced = false;
    private boolean speedDuplexSupported = true;
    private boolean speedDuplexFixed = false;
    private boolean secondary = false;
    private boolean channelGroupChanged = false;
    public boolean isChannelGroupRetained() { return channelGroupRetained; }
    public boolean isShutdownForced() { return shutdownForced; }
    public boolean isSpeedDuplexSupported() { return speedDuplexSupported; }
    public boolean isSpeedDuplexFixed() { return speedDuplexFixed; }
    public boolean isSecondary() { return secondary; }
    public void setChannelGroupChanged(boolean changed) { channelGroupChanged = changed; }
    /**
     * Marks the REST interface editors set: "changed" (context/InterfaceEditor marks the parent of a
     * new subinterface, interfaces/TenGigInterface2 an applied entry) and "committed" (false for a
     * new REST object). Nothing reads the changed mark yet.
     */
    private boolean changed = false;
    private boolean committed = false;
    public void setChanged(boolean changed) { this.changed = changed; }
    public boolean isCommitted() { return committed; }
    public void setCommitted(boolean committed) { this.committed = committed; }
    /**
     * Physical-port mark (InterfaceBase.isPhysical throws unless overridden; SystemConfig and
     * ContextNames read it, the REST GigabitInterface sets it). Nothing in the parse sets it yet.
     */
    private boolean physical = false;
    @Override
    public boolean isPhysical() { return physical; }
    public void setPhysical(boolean physical) { this.physical = physical; }
    /** media-type is sent only when a type is set (FirewallInterface's delta makes the same check). */
    public boolean isMediaTypeSupported() { return getMediaType() != null && getMediaType().length() > 0; }
    /** A promiscuous (monitor-only) port, which cannot join a port-channel (as FirewallInterface's); nothing sets it yet. */
    private boolean promiscuous = false;
    public boolean isPromiscuous() { return promiscuous; }
    /**
     * Editor marks (context/InterfaceEditor, InterfaceAllocationPanel, ui1): known to the flow-control
     * map, created by the editor, a locked port-channel, VPN-bound, pseudo and read-only entries, and
     * the hardware port the add-Ethernet form sets. Nothing in the parsed configuration sets the flags yet.
     */
    private boolean knownInterface = false;
    private boolean created = false;
    private boolean locked = false;
    private boolean vpnBound = false;
    private boolean pseudo = false;
    private boolean readOnlyEntry = false;
    private boolean hardwareConfigured = false;
    public void setKnownInterface(boolean known) { knownInterface = known; }
    public void setCreated(boolean created) { this.created = created; }
    public boolean isLocked() { return locked; }
    public boolean isVpnBound() { return vpnBound; }
    public boolean isPseudo() { return pseudo; }
    public boolean isReadOnlyEntry() { return readOnlyEntry; }
    public boolean isHardwareConfigured() { return hardwareConfigured; }
    public void setEthernetFlag(boolean ethernet) { setEthernet(ethernet); }
    /** A physical port that is no promiscuous port can join a port-channel (channel-group). */
    public boolean isChannelCapable() { return isPhysical() && !isPortChannel() && !isPromiscuous(); }
    /** The flow-control (hardware) properties the 10-gigabit dialog edits. */
    public boolean hasHardwareProperties() { return isFlowControlSupported(); }
    /** The redundant interface this one is a member of. */
    public String getRedundantName() { return getRedundantOwner(); }
    /** 16 when a subinterface id is outside 1..4294967295, else 0. */
    public static int validateSubinterfaceId(long id) { return (id < 1 || id > 4294967295L) ? 16 : 0; }

    @Override
    public String getObjectKey() {
        return this.name;
    }

    @Override
    public Object clone() {
        return (InterfaceConfig) super.clone();
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.SYS_INTERFACE;
    }
}
