package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * Base for dotted subinterfaces that carry a VLAN number. The text before the first dot names the
 * parent interface and the text after it is the subinterface number.
 */
@SuppressWarnings("serial")
public class VlanInterface extends InterfaceConfig
{
	/**
	 * The Constructor: VlanInterface with an interface name only.
	 *
	 * @param id the id of the interface
	 */
	public VlanInterface(String id)
	{
		super(id);
	}
	
	/**
	 * The Constructor: VlanInterface with input all data member value.
	 *
	 * @param hardwareId the hardware id
	 * @param interfaceDesc the interface description
	 * @param forwardTrafficCX the traffic cx
	 * @param forwardTrafficSFR the traffic sfr
	 * @param activeMacAddress the active mac
	 * @param standByMacAddress the standby mac
	 * @param managementOnly the management only
	 * @param mtu the mtu
	 * @param name the name if
	 * @param securityLevel the security level
	 * @param shutdown the down
	 * @param vlanId the vlan number
	 * @param ipAddress the ip address
	 * @param bridgeGroupID the bridge group ID
	 * @param ipv6Info the ipv6 settings
	 */
	public VlanInterface(@JsonProperty("hardwareID") String hardwareId,
	                     @JsonProperty("interfaceDesc") String interfaceDesc,
	                     @JsonProperty("forwardTrafficCX") Boolean forwardTrafficCX,
	                     @JsonProperty("forwardTrafficSFR") Boolean forwardTrafficSFR,
	                     @JsonProperty("activeMacAddress") String activeMacAddress,
	                     @JsonProperty("standByMacAddress") String standByMacAddress,
	                     @JsonProperty("managementOnly") boolean managementOnly,
	                     @JsonProperty("mtu") int mtu,
	                     @JsonProperty("name") String name,
	                     @JsonProperty("securityLevel") int securityLevel,
	                     @JsonProperty("shutdown") boolean shutdown,
	                     @JsonProperty("vlanID") int vlanId,
                         @JsonProperty("ipAddress") Choice2 ipAddress,
	                     @JsonProperty("bridgeGroupID") int bridgeGroupID,
	                     @JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Info)
	{
		super(hardwareId, interfaceDesc, forwardTrafficCX, forwardTrafficSFR,
				activeMacAddress, standByMacAddress, managementOnly, mtu, name,
				securityLevel, shutdown, ipAddress, bridgeGroupID, ipv6Info);
		// The VLAN number is set after the superclass constructor, which does not take it.
		// ipv6Config is then rebuilt with this object as owner.
		setVlanId(vlanId);
		ipv6Config = Ipv6InterfaceInfo.copyFor(ipv6Info, this);
	}

	/**
	 * Serialized as "vlanID" so it matches the constructor's JSON property. It returns the stored
	 * VLAN number.
	 */
	@JsonProperty("vlanID")
	public int getVlanId()
	{
		return super.getVlanId();
	}
	
	@Override
	public void copyFrom(InterfaceConfig another)
	{
		super.copyFrom(another);
		// Only the found spec is updated, and only when the incoming VLAN number differs from this
		// object's.
		FirewallInterface spec = MainFrameController.currentDevice().findInterface(another.getDisplayName());
		int vlanNum = another.getVlanId();
		if (spec != null && !bothEqual(getVlanId(), vlanNum))
			spec.setVlanId(vlanNum);
	}

    /**
     * Check that the parent is not a member of another interface.
     *
     * @param errors
     * @return false if parent already is member of other interface, true if
     * not.
     */
    public boolean checkParentNotMember(ErrorResponse errors, String operation)
    {
    	// On mid models VLANs on management interfaces are refused before any parent lookup is
    	// done.
    	if (MainFrameController.currentDevice().isMidModel() && getDisplayName().toLowerCase().startsWith("management")) {
            String message = "Vlan configuration on management interface is not allowed on this platform.";
            errors.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", message);
            return false;
        }
    	Firewall firewall = MainFrameController.currentDevice();
    	String id = getDisplayName();
    	// Requires a dot in the display name, because substring(0, -1) throws. Subclass validate
    	// methods check for the dot before calling super. For example, "GigabitEthernet0/1.100"
    	// gives parent "GigabitEthernet0/1".
    	String parentId = id.substring(0, id.indexOf('.'));
    	FirewallInterface parent = firewall.findInterface(parentId);
    	// A parent that is not found passes this check. Subclasses that need the parent to exist
    	// must check that themselves.
    	if (parent != null)
    	{
    		if (parent.isMember() || parent.isRedundantMember() || parent.isChannelMember())
    		{
				String message = "Interface " + parentId + " is a member of other interface.";
				errors.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", message);
    			return false;
    		}
    	}
		return true;
    }

	/**
	 * Validate VLAN ID.
	 * Cannot have nameif with no valid VLAN ID.
	 * <pre>
	 * if the nameif is not null or empty string
	 * 		if the vlanId is 0
	 * 			error: you cannot have nameif and no vlandId
	 * if the current vlan interface is being add:
	 * 		check if the number of vlan has been reached the limit
	 * 			set the error and return
	 * iterate through all of interfaces with the same VLAN ID
	 *		if the current in iterate is not logical only
	 *			if the current also having the same vlan ID
	 *				if the current not the same as current the interface
	 *					error: the vlan id already exist
	 *				else
	 *					continue to next vlan interface
	 *			
	 * current interface is named if
	 *		check if the number of vlan has been reached the limit
	 *			error: unable to have more number of vlan 
	 * </pre>
	 * @param errors
	 * @param operation
	 * @return true if VLAN ID is valid. false otherwise
	 */
	public boolean validateVlanId(ErrorResponse errors, String operation)
	{
		int vlanId = getVlanId();
		String message = FirewallInterface.validateVlanId(vlanId);
		// A VLAN number of 0 means no VLAN is assigned, so any range message for it is ignored.
		if (message != null && vlanId != 0)
		{
			errors.addError("Error", "INTERFACE-VLANID-INVALID", "vlanID", message);
			return false;
		}
		String nameif = getNameIf();
		// A non-empty nameif is only allowed when a VLAN number is assigned.
		if (nameif != null && !(nameif.length() <= 0) && (vlanId == 0))
		{
			message = "Interface cannot have name if it has no VLAN assigned to it.";
			errors.addError("Error", "INTERFACE-VLANID-NO-NAMEIF", "vlanID", message);
			return false;
		}
		boolean isAdd = operation.equalsIgnoreCase("ADD");
		Firewall firewall = MainFrameController.currentDevice();
		// On "ADD" (any case) the VLAN limit is checked before the conflict scan.
		if (isAdd)
		{
			if (firewall.hasVlanLimit())
			{
				message = "Cannot exceed maximum " + firewall.getConfigRoot().getMaxVlans() + " VLANs in your system.";
				errors.addError("Error", "INTERFACE-VLANID-MAX-OUT", "vlanID", message);
				return false;
			}
		}
		// check if this interface vlan id will conflict with other interface vlan id
		Vector<FirewallInterface> list = firewall.getInterfacesBySecurity(vlanId);
		FirewallInterface spec = null;
		for (int i = 0; i < list.size(); i ++)
		{
			spec = list.elementAt(i);
			// Logical-only interfaces and interfaces without a VLAN never conflict.
			if (spec.isLogical())
				continue;
			if (spec == null)
				continue;
			int vid = spec.getVlanId();
			if (vid == 0)
				continue;
			if (vid == vlanId)
			{
				// The same VLAN number on the same display name is allowed, so editing an
				// interface does not conflict with itself.
				if (!spec.getDisplayName().equals(getDisplayName()))
				{
					message = "VLAN ID " + vlanId + " already exist.";
					errors.addError("Error", "INTERFACE-VLANID-ALREADY-EXIST", "vlanID", message);
					return false;
				}
			}
		}
		// Named interfaces are checked against the limit whatever the operation. On a named add
		// the same check runs twice.
		if (isNamed())
		{
			if (firewall.hasVlanLimit())
			{
				message = "Unable to have more than " + firewall.getConfigRoot().getMaxVlans() + " named VLANs in your system.";
				errors.addError("Error", "INTERFACE-VLANID-MAX-OUT", "nameif", message);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Validate subinterface
	 * <pre>
	 * get the display name and find out the index of period '.'
	 * 		if the index less then 0 
	 * 			error: missing dot '.' in the hardware id
	 * get the subinterface by using the sub string method with index of period plus one
	 * 		if subinterface is null or empty string
	 * 			error: missing dot '.' in the hardware id
	 * get the subinterface value from the sub string of the hardware id, if thrown exception:
     *      error: has an invalid subinterface itself
     *	if the subinterface check returns 16
     *		error: subinterface range of the hardware id is out of range
     *	if the operation is add and the interface is having a service spec
     *		error: the interface is duplicate
	 * </pre>
	 * @param errors
	 * @param operation
	 * @return true if the subinterface is valid, false otherwise
	 */
	public boolean validateSubinterface(ErrorResponse errors, String operation) throws ResourceException2
	{
        String id = getDisplayName();
        int dotIndex = id.indexOf('.');
        if (dotIndex < 0) {
            String message = "hardwareID  " + id + " is missing the subinterface.";
            errors.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", message);
            return false;
        }
        // Only the text after the first dot counts. "Gi0/1.5" gives "5", "Gi0/1." gives ""
        // (missing), and "Gi0/1.5.2" gives "5.2", which fails to parse.
        String subinterfaceText = id.substring(dotIndex + 1);
        if (subinterfaceText == null || subinterfaceText.length() == 0) {
            String message = "hardwareID  " + id + " is missing the subinterface.";
            errors.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", message);
            return false;
        }
        long subinterface = -1;
        try {
            // Parsed as a long because the upper bound 4294967295 exceeds Integer.MAX_VALUE.
            subinterface = Long.parseLong(subinterfaceText);
        }
        catch (Exception e) {
            String message = "hardwareID " + id + " has an invalid subinterface.";
            errors.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", message);
            return false;
        }
        // A result of 16 from checkSubinterfaceId is treated as out of the range 1 to 4294967295.
        if (FirewallInterface.toUint32Code(subinterface) == 16) {
            String message = "hardwareID " + id + " must have subinterface between " + 1L + " and " + 4294967295L + ".";
            errors.addError("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", message);
            return false;
        }
        boolean isAdd = operation.equals("ADD");
        if (isAdd)
        {
        	// A duplicate name on add is thrown as DuplicateException instead of being added to
        	// errors. Only the exact string "ADD" triggers this.
        	FirewallInterface spec = MainFrameController.currentDevice().findInterface(id);
        	if (spec != null)
        	{
        		throw new DuplicateException("DUPLICATE", id);
        	}
        }
        return true;
	}
	
	@Override
	public boolean validate(FirewallInterface baseSpec, ErrorResponse errors, String operation) throws ResourceException2
	{
		// Checks run in order and stop at the first failure: superclass, parent membership,
		// phase-two VLAN rule, VLAN ID, subinterface.
		if (!super.validate(baseSpec, errors, operation))
			return false;
		errors.setValidating(true);
		
		if (!checkParentNotMember(errors, operation))
			return false;
		
        // In phase two the VLAN number must stay -1, and VLAN ID validation is skipped entirely.
        if (Firewall.getInstance().isPhaseTwo() && getVlanId() != -1)
        {
            String message = "vlanID is not configurable in admin/user context";
            errors.addError("Error", "INTERFACE-VLANID-INVALID", "vlanID", message);
            return false;
        }
        
        if (!Firewall.getInstance().isPhaseTwo())
        {
        	if (!validateVlanId(errors, operation))
        		return false;
        }
        if (!validateSubinterface(errors, operation))
        	return false;
		return true;
	}

}
