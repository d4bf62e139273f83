/*
 * Holds one interface's active and standby MAC addresses and turns them into device commands and
 * REST fields. The setters reject null or empty addresses and call setModified only when bothEqual
 * reports a difference. generateDelta and addNoCommand both find the enclosing container, stepping
 * past a KeyedCollection level. That container decides whether the command runs inside a failover
 * group or carries the "failover " prefix. The JSON accessors expose the interface as a reference
 * and each address as a string. validatePair checks a pair in a fixed order and stops at the first
 * error it records.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * This class represents the active and standby MAC address pair of a failover interface.
 */
public class FailoverMacPair extends ConfigObject
{
	/**
	 * Interface display name; it is the object key and the name written into each generated
	 * command.
	 */
	private String interfaceId;
	private MacAddress activeMacAddress = null;
	private MacAddress standbyMacAddress = null;
	/**
	 * One shared filter, installed as the response parser when the owning FailoverData reports at
	 * least one failover group.
	 */
	public static final ResponseParser responseParser2 = new ActiveActiveWarningFilter();

    public FailoverMacPair() {
        super();
    }

	/**
	 * Constructor.
	 * @param interfaceId Interface identifier.
	 * @param activeMacAddress Mac address of active interface.
	 * @param standbyMacAddress Mac address of standby interface.
	 */
	public FailoverMacPair(String interfaceId, MacAddress activeMacAddress, MacAddress standbyMacAddress)
	{
		// The fields are set before the setters run, so each setter compares an address with
		// itself; the setters still throw IllegalArgumentException on a null or empty address.
		this.interfaceId = interfaceId;
		this.activeMacAddress = activeMacAddress;
		this.standbyMacAddress = standbyMacAddress;
		setActiveMacAddress(activeMacAddress);
		setStandbyMacAddress(standbyMacAddress);
	}


    public FailoverMacPair(ConfigObject parent, String interfaceId,
            MacAddress activeMacAddress, MacAddress standbyMacAddress) {
        // Here the fields start as null, so each setter compares the new address against null
        // before storing it.
        super(parent);
        this.interfaceId = interfaceId;
        setActiveMacAddress(activeMacAddress);
        setStandbyMacAddress(standbyMacAddress);
    }


	/**
	 * Return the identifier of this interface.
	 */
	public String getInterfaceId()
	{
		return interfaceId;
	}

	/**
	 * Set the active mac address.
	 */
	public void setActiveMacAddress(MacAddress activeMacAddress)
    {
    	// An address whose text form is empty is rejected the same way as null, with the same
    	// message.
    	if(activeMacAddress == null || activeMacAddress.toString().equals("")){
    		throw new IllegalArgumentException("ActiveMACAddress is null.");
    	}
        // Setting an address that bothEqual treats as the same leaves the object unmodified.
        if (!bothEqual(this.activeMacAddress, activeMacAddress)) {
            this.activeMacAddress = activeMacAddress;
            setModified();
        }
    }

	/**
	 * Return the active mac address of this interface.
	 */
	public MacAddress getActiveMacAddress()
	{
		return activeMacAddress;
	}

	public void setStandbyMacAddress(MacAddress standbyMacAddress) {
        // Same rule as the active address: null or empty text is rejected before any state
        // changes.
        if (standbyMacAddress == null || standbyMacAddress.toString().equals("")) {
            throw new IllegalArgumentException("StandbyMACAddress is null.");
        }
        if (!bothEqual(this.standbyMacAddress, standbyMacAddress)) {
            this.standbyMacAddress = standbyMacAddress;
            setModified();
        }
    }
	/**
	 * Return the standby mac address of this interface.
	 */
	public MacAddress getStandbyMacAddress()
	{
		return standbyMacAddress;
	}


	/**
	 * Add a "no" command to delete this pair.
	 * @param lines Vector of lines to which the generated 'no' command is added.
	 */
	public void addNoCommand(Vector lines)
	{
		// The pair may sit in a KeyedCollection, so the owner's owner is the container checked
		// below.
		ModelObject top = getOwner();
		if (top != null && top instanceof KeyedCollection)
			top = top.getOwner();
		
		String prefix = "failover ";
		// Inside a failover group the command has no prefix and runs in the group's mode. For
		// group 2 and interface "inside", the mode is "failover group 2" and the line is "no mac
		// address inside". At top level the line is "no failover mac address inside".
		if (top != null && top instanceof FailoverGroup) {
			prefix = "";
			FailoverGroup grp = (FailoverGroup) top;
			setModeCommand("failover group " + grp.getFailoverGroupNumber());
		} else if (top != null && top instanceof FailoverData) {
			FailoverData fdata = (FailoverData) top;
			if (fdata.getFailoverGroupCount() > 0)
				setResponseParser(responseParser2);
		}
		
		appendLine(lines, "no " + prefix + "mac address " + interfaceId);
	}


    /**
     * Deleting a pair adds no lines here; addNoCommand builds the removal form when it is called.
     */
    @Override
    public void generateDelete(Vector v) {
        // Don't generate delete
    }


    @Override
    public void generateDelta(ConfigObject peer, Vector v) {
        // Same container lookup and prefix choice as addNoCommand, so both commands use the same
        // mode.
        ModelObject top = getOwner();
        if (top != null && top instanceof KeyedCollection)
            top = top.getOwner();
        
        String prefix = "failover ";
        if (top != null && top instanceof FailoverGroup) {
            prefix = "";
            FailoverGroup grp = (FailoverGroup) top;            
            setModeCommand("failover group " + grp.getFailoverGroupNumber());
        } else if (top != null && top instanceof FailoverData) {
            FailoverData fdata = (FailoverData) top;
            if (fdata.getFailoverGroupCount() > 0)
                setResponseParser(responseParser2);
        }
        
        // A line is written when there is no peer or any of the three values differ. A non-null
        // peer must be a FailoverMacPair or the cast throws ClassCastException. Example top-level
        // line: "failover mac address outside 0000.1111.2222 0000.1111.2223".
        if (peer == null || !equals((FailoverMacPair)peer))
            appendLine(v, prefix + "mac address " + interfaceId + " " + activeMacAddress.toString() + " " + standbyMacAddress.toString());
    }
	

	/**
	 * Return the object key for this object.
	 * @return The object key.
	 */
	@Override
	public String getObjectKey()
	{
		// Keyed by interface name alone, so two pairs for the same interface share a key even when
		// their addresses differ.
		return interfaceId;
	}


	/**
	 * Return if this pair is equal to the other one.
	 * @param obj Mac Addr Pair object to compare.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(obj != null && obj instanceof FailoverMacPair) {
			FailoverMacPair pair = (FailoverMacPair)obj;
			// Addresses are compared with equalsAddress; this pair's interfaceId and both
			// addresses must be non-null or a NullPointerException is thrown.
			return (interfaceId.equals(pair.interfaceId)
					&& activeMacAddress.equalsAddress(pair.activeMacAddress)
					&& standbyMacAddress.equalsAddress(pair.standbyMacAddress));
		}
		return false;
	}


	@Override
	public String toString()
	{
		// Produces, for example, "FoMACPair: InterfaceID=inside ActiveMACAddress=...
		// StandbyMACAddress=..." followed by a newline.
		StringBuffer buf = new StringBuffer();
		buf.append("FoMACPair:");
		buf.append(" InterfaceID=");buf.append(interfaceId);
		buf.append(" ActiveMACAddress=");buf.append(activeMacAddress.toString());
		buf.append(" StandbyMACAddress=");buf.append(standbyMacAddress.toString());
		buf.append("\n");
		return buf.toString();
	}

    @JsonProperty(value = "interface", required = true)
    @Codec(kind=ObjectType.INTERFACE)
    public ConfigObject getInterfaceRef() {
        // Resolves the stored name against the current device on each call, so the reference
        // reflects that device's interfaces when serialized.
        return MainFrameController
              .currentDevice().findInterface(interfaceId);
    }

    @JsonProperty(value = "interface", required = true)
    public void setInterfaceRef(ConfigObject ifc) {
        // A null reference clears the interface name; otherwise the object must be a
        // FirewallInterface, whose display name is stored.
        if (null == ifc) {
            interfaceId = null;
            return;
        }
        interfaceId = ((FirewallInterface)ifc).getDisplayName();
    }

    @JsonProperty(value = "activeMACAddress", required = true)
    public String getActiveMacString() {
        return activeMacAddress.toString();
    }
    
    @JsonProperty(value = "activeMACAddress", required = true)
    public void setActiveMacString(String mac) {
        // Goes through setActiveMacAddress, so JSON input gets the same null and empty checks and
        // the same change tracking.
        setActiveMacAddress(new MacAddress(mac));
    }
    
    @JsonProperty(value = "standbyMACAddress", required = true)
    public String getStandbyMacString() {
        return standbyMacAddress.toString();
    }
    
    @JsonProperty(value = "standbyMACAddress", required = true)
    public void setStandbyMacString(String mac) {
        // Same path as setActiveMacString, for the standby address.
        setStandbyMacAddress(new MacAddress(mac));
    }
    
    private List<String> listInterfaceIds(boolean isapi){
        // The API path reads the failover configuration from the REST session; the UI path reads
        // it from the current device.
        FailoverData routecfg;
        if (isapi)
            routecfg = ApiStartup.getInstance().getContextManager().getSession().getRouteConfig();
        else
            routecfg = MainFrameController.currentDevice().getRouteConfig();
        // LAN and state interface names are passed as null when unset. isapi is passed as
        // noexample, so the API list keeps interfaces that routecfg.getInterfaceByName already
        // finds.
        return Arrays.asList(collectCandidateInterfaces(routecfg, routecfg.getLanInterface() == null ? null : routecfg.getLanInterface().getDisplayName(), 
                routecfg.getStateInterface() == null ? null : routecfg.getStateInterface().getDisplayName(), isapi));
    }

    public String[] getCandidateInterfaces(FailoverConfig2 routecfg, String lanIfName, String stateIfName) {
        // UI form: interfaces already found by routecfg.getInterfaceByName are left out.
        return collectCandidateInterfaces(routecfg, lanIfName, stateIfName, false );
    }
    
    public String[] collectCandidateInterfaces(FailoverConfig2 routecfg, 
         String lanIfName, String stateIfName, boolean noexample) {
        Vector ifList = new Vector();
        // The top object picks the interface source. A Firewall lists all interfaces and accepts
        // non-physical ones when isFeatureEnabled(67) is true. A SystemConfig lists its own
        // interfaces and accepts only physical ones. Any other top throws
        // IllegalArgumentException.
        ModelObject top = routecfg.getTop();
        InterfaceBase[] interfaces;
        boolean enabled = false;
        if (top instanceof Firewall) {
            interfaces = routecfg.getFirewall().getAllInterfaces();
            enabled = routecfg.getFirewall().isFeatureEnabled(67);
        } else if (top instanceof SystemConfig) {
            interfaces = routecfg.getSystem().getInterfaces();
        } else
            throw new IllegalArgumentException("illegal top");
        // skip the LAN and state interfaces and, unless requested, interfaces already in use
        for (int i = 0; i < interfaces.length; i++){
            if (interfaces[i] != null){
                String intfName = interfaces[i].getDisplayName();
                // A null LAN or state name excludes nothing, since equals(null) is false; null
                // slots in the array are skipped.
                if ((enabled || interfaces[i].isPhysical()) &&
                        !intfName.equals(lanIfName) &&
                        !intfName.equals(stateIfName) &&
                        (noexample || routecfg.getInterfaceByName(intfName) == null))
                    ifList.addElement(intfName);
            }
        }
        // The result array keeps the interfaces in their original order.
        final String[] result = new String[ifList.size()];
        for (int i = 0; i < ifList.size(); i++)
            result[i] = (String)ifList.elementAt(i);
        return result;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.FAILOVER_MAC_ADDRESS;
    }

    private Boolean isUnicastMac(MacAddress mac){
        // Accepts only the dotted 14-character form with dots at indexes 4 and 9, such as
        // "0000.1111.2222", then rejects multicast addresses. mac must not be null.
        String address = mac.toString();
        if (address.length() != 14)
            return false;
        if (address.charAt(4) != '.')
            return false;
        if (address.charAt(9) != '.')
            return false;
        if (mac.isMulticast())
            return false;
        return true;
    }

    public boolean validate(FailoverMacPair other, ErrorResponse result, boolean use) throws ResourceException2{
        // Compares against another pair with api set to false.
        return validatePair(other, result, use, false);
    }

    public boolean validate(ErrorResponse result, boolean use, boolean api) throws ResourceException2{
        // Validates this pair alone, with no pair to compare against.
        return validatePair(null, result, use, api);
    }

    public boolean validatePair(FailoverMacPair other, ErrorResponse result, boolean use, boolean api) throws ResourceException2{
        // Each failed check adds one coded message and returns false. The order is: interface
        // differs from other's (FAILOVER-52), interface missing from the device (50), interface
        // not a candidate (51), active not unicast (53), standby not unicast (54), and both
        // addresses equal (55).
        if (other != null) {
            if (!interfaceId.equals(other.getInterfaceId())) {
                result.addMessage("Error",
                        "FAILOVER-52", "interface", null);
                return false;
            }
        }
        // The interface must exist on the current device only when RestUtils.isHaEnabled is false.
        if (!RestUtils.isHaEnabled()){
            if (MainFrameController
                  .currentDevice().findInterface(interfaceId) == null){
                result.addMessage("Error",
                        "FAILOVER-50", "interface", null);
                return false;
            }
        }
        // The candidate list is built even when use is true; use only skips the membership error.
        Boolean iflist = listInterfaceIds(api).contains(interfaceId);
        if (!use && !iflist) {
            result.addMessage("Error",
                    "FAILOVER-51", "interface", null);
            return false;
        }
        // The active address must pass isUnicastMac before the standby address is checked.
        if (!isUnicastMac(activeMacAddress)) {
            result.addMessage("Error",
                    "FAILOVER-53", "activeMACAddress", null);
            return false;
        }
        if (activeMacAddress != null){
            if (!isUnicastMac(standbyMacAddress)) {
                result.addMessage("Error",
                        "FAILOVER-54", "standbyMACAddress", null);
                return false;
            }
            if (standbyMacAddress != null){
                // Identical active and standby addresses are rejected.
                if (activeMacAddress.equalsAddress(standbyMacAddress)) {
                    result.addMessage("Error",
                            "FAILOVER-55", "standbyMACAddress", null);
                    return false;
                }
            }
        }
        return true;
    }

}
