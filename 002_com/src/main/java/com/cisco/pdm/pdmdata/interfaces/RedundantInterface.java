/*
 * Represents a redundant interface, a pair of primary and secondary member interfaces, as an
 * AddressEntry that Jackson can build from JSON or that can be built from an existing
 * FirewallInterface. The JSON constructor checks the hardware ID before it links the members, and
 * each member setter marks the referenced interface as redundant and owned by this one. Members
 * are stored as names and resolved through the device object on each read. copyFrom pushes changed
 * members and LACP priority onto the matching device port. validateSettings runs a fixed chain of
 * checks that stops at the first failure and records it in the ErrorResponse.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6Interface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.Ipv6InterfaceSettings;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.Choice;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.common.support.RequestValidationException;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.StringTokenizer;

public class RedundantInterface extends AddressEntry {
	public RedundantInterface(String hwId) {
		super(hwId);
	}

	/**
	 * Copies every field from an existing interface. Member names are resolved to device objects
	 * so the JSON constructor's setters can check them. An empty bridge group ID becomes -1 and
	 * any other value is parsed, so "3" gives 3 and "abc" throws NumberFormatException.
	 */
	public RedundantInterface(FirewallInterface iface)
			throws JsonMappingException, NumberFormatException {
		this(iface.getDisplayNameRaw(), iface.descriptionText(), iface.isForwardTrafficCX(),
				iface.isForwardTrafficSFR(), iface.lacpPriority(), iface.getActiveMacAddress(),
				iface.getStandByMacAddress(), iface.isManagementOnly(), iface.getMtu(),
				iface.getNameIf(), iface.getSecurityLevel(),
				iface.isShutdown(),
				AsdmMainWindow.getFirePowerDevice().findItem(
						iface.memberInterface()),
				AsdmMainWindow.getFirePowerDevice().findItem(
						iface.memberInterfaceAlt()), iface.getIpAddress(),
				iface.getBridgeGroupId().equals("") ? -1 : Integer
						.parseInt(iface.getBridgeGroupId()), iface.ipv6Config);

	}

	@JsonCreator
	public RedundantInterface(@JsonProperty("hardwareID") String hwId,
			@JsonProperty("interfaceDesc") String desc,
			@JsonProperty("forwardTrafficCX") Boolean forwardTrafficCX,
			@JsonProperty("forwardTrafficSFR") Boolean forwardTrafficSFR,
			@JsonProperty("lacpPriority") int lacpPriority,
			@JsonProperty("activeMacAddress") String amA,
			@JsonProperty("standByMacAddress") String amS,
			@JsonProperty("managementOnly") boolean mgOnly,
			@JsonProperty("mtu") int mtu, @JsonProperty("name") String name,
			@JsonProperty("securityLevel") int secLevel,
			@JsonProperty("shutdown") boolean shutdownIf,
			@JsonProperty("primaryInterface") AbstractDMObject primaryInt,
			@JsonProperty("secondaryInterface") AbstractDMObject secondaryInt,
			@JsonProperty("ipAddress") Choice ipA,
			@JsonProperty("bridgeGroupID") int bridgeGrp,
			@JsonProperty("ipv6Info") Ipv6InterfaceConfig ipv6Info)
			throws JsonMappingException {
		super(hwId, desc, forwardTrafficCX, forwardTrafficSFR, amA, amS,
				mgOnly, mtu, name, secLevel, shutdownIf, ipA, bridgeGrp);
		// The hardware ID is checked before the member setters run, because those setters mark
		// other interfaces as redundant and owned. This way a rejected ID never changes them.
		validateHardwareId(hwId);
		setPrimaryInterface(primaryInt);
		setSecondaryInterface(secondaryInt);
		setLacpPriority(lacpPriority);
		// In failover state, a null ipv6Info leaves ipv6Config as the base constructor left it,
		// and a non-null one is wrapped directly in settings or interface form. Otherwise
		// Ipv6InterfaceConfig.create makes the choice.
		if (AsdmMainWindow.getFirePowerDevice().isFailoverState()) {
			if (ipv6Info != null) {
				if (isUsingSettings()) {
					ipv6Config = new Ipv6InterfaceSettings(ipv6Info, this);
				} else {
					ipv6Config = new Ipv6Interface(ipv6Info, this);
				}
			}
		} else {
			ipv6Config = Ipv6InterfaceConfig.create(ipv6Info, this);
		}
	}

	/**
	 * Accepts an ID that starts with "redundant", in any case, followed by an integer from 1 to 8.
	 * "Redundant3" passes. "redundant" fails parsing because the suffix is empty. "redundant9"
	 * parses but fails the range check. A null hwId throws NullPointerException before any check.
	 */
	private void validateHardwareId(String hwId) throws JsonMappingException {
		if (!hwId.toLowerCase().startsWith("redundant")) {
			throw new ValidationException("INTERFACE-HW-ID-INVALID",
					"hardwareID", "Hardware ID " + hwId + " is invalid.");

		}
		int redundantIndex = 0;
		try {
			redundantIndex = Integer.parseInt(hwId
					.substring("redundant".length()));
		} catch (Exception e) {
			throw new ValidationException("INTERFACE-HW-ID-INVALID",
					"hardwareID", "Hardware ID " + hwId + " is invalid.");
		}
		if (redundantIndex < 1 || redundantIndex > 8) {
			throw new ValidationException("INTERFACE-REDUNDANT-ID-RANGE",
					"hardwareID", "Redundant interface ID must be an integer from 1 to 8.");
		}

	}
	
	
	@Override
	public ObjectKind getKind() {
		return ObjectKind.REDUNDANT_INTERFACE;
	}
	
	
	
	/**
	 * Resolves the stored primary name through the device on every call, so the result reflects
	 * the device's current object. It is null, and left out of JSON, when no name is stored.
	 */
	@ConfigAttribute(kind = ObjectKind.INTERFACE)
	@JsonProperty("primaryInterface") 
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public AbstractDMObject getPrimaryInterface() {
		Firewall fw = AsdmMainWindow.getFirePowerDevice();
		String mintName = memberInterface();
		return (mintName == null ? null : fw.findItem(mintName));
	}

	/**
	 * A null reference is ignored and keeps any earlier member. A member that is already primary
	 * or secondary of a different redundant interface is rejected. One already owned by this
	 * interface's display name passes, so re-applying the same member is allowed. The name is
	 * stored and the member marked only after both checks pass.
	 */
	@JsonProperty("primaryInterface") 
	public void setPrimaryInterface(AbstractDMObject  p) throws JsonMappingException {
		if (p == null)
			return;
		if (!(p instanceof FirewallInterface)) {
			throw new JsonMappingException("primaryInterface must be a reference to an interface");
		}
		FirewallInterface vlInt = (FirewallInterface)p;
		if (vlInt.isRedundantPrimary() && 
				!vlInt.getRedundantPrimaryName().equals(this.getDisplayNameRaw())) {
			throw new ValidationException("INTERFACE-REDUNDANT-MEMBER-INVALID", "primaryInterface",  vlInt.getCustomEncodedDMObjectKeyForRestApi()+ " is already assigned to " + 
				vlInt.getRedundantPrimaryName() + ".");
		}
		if (vlInt.isRedundantSecondary() && 
				!vlInt.getRedundantSecondaryName().equals(this.getDisplayNameRaw())) {
			throw new ValidationException("INTERFACE-REDUNDANT-MEMBER-INVALID", "primaryInterface", vlInt.getCustomEncodedDMObjectKeyForRestApi()+ " is already assigned to " + 
					vlInt.getRedundantSecondaryName()+ ".");
		}
		setMemberInterface(((FirewallInterface)p).getDisplayNameRaw());
		vlInt.setRedundant(true);
		vlInt.setRedundantOwner(this.getDisplayNameRaw());
	}

	@ConfigAttribute(kind = ObjectKind.INTERFACE)
	@JsonProperty("secondaryInterface") 
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public AbstractDMObject getSecondaryInterface() {
		Firewall fw = AsdmMainWindow.getFirePowerDevice();
		String mintName = memberInterfaceAlt();
		return (mintName == null ? null : fw.findItem(mintName));
	}

	/**
	 * Same rules as setPrimaryInterface, with errors reported against secondaryInterface and the
	 * name stored through setMemberInterfaceAlt.
	 */
	@JsonProperty("secondaryInterface") 
	public void setSecondaryInterface(AbstractDMObject p) throws JsonMappingException {
		if (p == null)
			return;
		if (!(p instanceof FirewallInterface)) {
			throw new JsonMappingException("secondaryInterface must be a reference to an interface");
		} 
		FirewallInterface vlInt = (FirewallInterface)p;
		if (vlInt.isRedundantPrimary() && !vlInt.getRedundantPrimaryName().equals(this.getDisplayNameRaw())) {
				throw new ValidationException("INTERFACE-REDUNDANT-MEMBER-INVALID", "secondaryInterface", vlInt.getCustomEncodedDMObjectKeyForRestApi() + " is already assigned to " + 
					    vlInt.getRedundantPrimaryName() + ".");
		}
		if (vlInt.isRedundantSecondary() && !vlInt.getRedundantSecondaryName().equals(this.getDisplayNameRaw())) {
				throw new ValidationException("INTERFACE-REDUNDANT-MEMBER-INVALID", "secondaryInterface", vlInt.getCustomEncodedDMObjectKeyForRestApi() + " is already assigned to " + 
						vlInt.getRedundantSecondaryName() + ".");
		}
		setMemberInterfaceAlt(vlInt.getDisplayNameRaw());
		vlInt.setRedundant(true);
		vlInt.setRedundantOwner(this.getDisplayNameRaw());
	}

	@JsonProperty("lacpPriority")
	public int getLacpPriority() {
		return lacpPriority();
	}

	@JsonProperty("lacpPriority") 
	public void setLacpPriority(int prio) {
		setLacpPriorityRaw(prio);
	}

	/**
	 * Changes are applied not to this object but to the device port carrying the other entry's
	 * display name, and only in single-context mode. Each value is compared with this object's
	 * current one, so only changed members and a changed priority are written. A changed member is
	 * also marked redundant, with the other entry's name as owner.
	 */
	@Override
	public void copyFrom(AddressEntry other) {
		super.copyFrom(other);
		Firewall fw = AsdmMainWindow.getFirePowerDevice();
		FirewallInterface fwIf = fw.findPort(other.getDisplayNameRaw());
		if (!Firewall.getInstance().isMultiContext()) {
			String intStr = other.memberInterface();
			if (!equalsNullable(memberInterface(), intStr)) {
				fwIf.setMemberInterface(intStr);
				FirewallInterface vlInt = fw.findPort(intStr);
				vlInt.setRedundant(true);
				vlInt.setRedundantOwner(other.getDisplayNameRaw());
			}
			intStr =  other.memberInterfaceAlt();
			if (!equalsNullable(memberInterfaceAlt(), intStr)) {
				fwIf.setMemberInterfaceAlt(intStr);
				FirewallInterface vlInt = fw.findPort(intStr);
				vlInt.setRedundant(true);
				vlInt.setRedundantOwner(other.getDisplayNameRaw());
			}
			int lacpPri = other.lacpPriority();
			if (getLacpPriority() != lacpPri)
				fwIf.setLacpPriorityRaw(lacpPri);
		}
	}

	/**
	 * Rejects, case-insensitively, a pair whose primary is Ethernet, GigabitEthernet or
	 * TenGigabitEthernet while the secondary is not of that same family. The three prefixes never
	 * match each other's names, so "GigabitEthernet0/1" with "TenGigabitEthernet0/2" fails here.
	 * Because && binds tighter than ||, the unparenthesised middle clause still groups correctly.
	 */
	public static boolean validateMemberTypes(String mt1, String mt2,
			ErrorResponse errors) {
		if ((mt1.toLowerCase().startsWith("ethernet") && !mt2.toLowerCase()
				.startsWith("ethernet"))
				|| mt1.toLowerCase().startsWith("gigabitethernet")
				&& !mt2.toLowerCase().startsWith("gigabitethernet")
				|| (mt1.toLowerCase().startsWith("tengigabitethernet") && !mt2
						.toLowerCase().startsWith("tengigabitethernet"))) {
			errors.addErrorEntry(
					"Error",
					"INTERFACE-REDUNDANT-MEMBER-TYPE-INVALID",
					"primaryInterface",
					"The Primary and Secondary Interface must be of the same hardware type.");
			return false;
		}
		// Catches a primary of none of the three families, such as "Port-channel1", which the
		// first check lets through. A pair passes only when both names share one family.
		if (!((mt1.toLowerCase().startsWith("ethernet") && mt2.toLowerCase()
				.startsWith("ethernet"))
				|| (mt1.toLowerCase().startsWith("gigabitethernet") && mt2
						.toLowerCase().startsWith("gigabitethernet")) || (mt1
				.toLowerCase().startsWith("tengigabitethernet") && mt2
				.toLowerCase().startsWith("tengigabitethernet")))) {
			errors.addErrorEntry(
					"Error",
					"INTERFACE-REDUNDANT-MEMBER-INVALID",
					"primaryInterface",
					"The Primary or Secondary Interface must be of the same hardware type. Valid types are Ethernet, GigabitEthernet or TenGigabitEthernet");
			return false;
		}
		return true;
	}

	/**
	 * An existing interface on an ADD request is a duplicate. It is thrown as DuplicateException
	 * rather than recorded in errors, and every other case returns true.
	 */
	public boolean checkAddDuplicate(FirewallInterface fwIf,
			ErrorResponse errors, String operation)
			throws RequestValidationException {
		if (operation.equalsIgnoreCase("ADD") && fwIf != null) {
			throw new DuplicateException("DUPLICATE",
					fwIf.getDisplayNameRaw());
		}
		return true;
	}

	/**
	 * On a non-ADD request for an existing interface, members may be set freely only while that
	 * interface has none. Once it has any, both new names must equal the stored ones exactly, case
	 * included, so swapping primary and secondary on an edit is an error.
	 */
	public boolean validateModifyMembers(String mint, String mintAlt,
			FirewallInterface fwIf, ErrorResponse errors, String operation)
			throws RequestValidationException {
		if (!operation.equalsIgnoreCase("ADD") && fwIf != null) {
			if (fwIf.memberInterface().isEmpty()
					&& fwIf.memberInterfaceAlt().isEmpty()) {

				return true;
			} else if (!fwIf.memberInterface().equals(mint)
					|| !fwIf.memberInterfaceAlt().equals(mintAlt)) {

				errors.addErrorEntry("Error","INTERFACE-REDUNDANT-MODIFY-MEMBER-INVALID",
						"primaryInterface or secondaryInterface",
						"Due to the CLI design, there is a limitation in modifying primaryInterface and secondInterface. Modifying the primary and secondary member-interface will require user to first delete the redundant interface and add new redundant interface with its new primary/secondary interface.");
				return false;
			}
		}
		return true;
	}

	public boolean validateMembers(String mint, String mintAlt,ErrorResponse errors) {

		Firewall fw = AsdmMainWindow.getFirePowerDevice();
		FirewallInterface fwPrimary = fw.findPort(mint);
		FirewallInterface fwSecondary = fw.findPort(mintAlt);
		if (fwPrimary == null) {
			errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-ID-ALREADY-EXIST",
					"primaryInterface", "The primary member interface is invalid.");
			return false;
		}
		if (fwSecondary == null) {
			errors.addErrorEntry("Error","INTERFACE-REDUNDANT-ID-ALREADY-EXIST",
					"secondaryInterface","The secondary member interface is invalid.");
			return false;
		}
		// Lowercasing happens after the port lookups, which use the names as given, and before the
		// equality test below. So "GigabitEthernet0/1" and "gigabitethernet0/1" count as the same
		// member.
		mint = mint.toLowerCase();
		if (mint.startsWith("redundant")
				|| mint.startsWith("management")
				|| mint.startsWith("port-channel") || fwPrimary.getNameIf() != null
				|| fwPrimary.isSystemInterface() || fwPrimary.isRedundantPrimary()
				&& !fwPrimary.getRedundantPrimaryName().equals(getDisplayNameRaw())
				|| fwPrimary.portForwarding()
				|| fwPrimary.equals(fw.getFirewall().getCommandSet()
						.getAnyInterface())
				|| fwPrimary.equals(fw.getFirewall().getCommandSet()
						.getOtherInterface())
				|| !fwPrimary.getVirtualIp().equalsAddress(
						new IpAddress("0.0.0.0")) || fwPrimary.isListener()) {

			errors.addErrorEntry("Error","INTERFACE-REDUNDANT-INVALID-MEMBER",
					"primaryInterface",
					"Primary interface must be a physical interface excluding managment interface."
							+ "It cannot have sub interface or be a member of another redundant,  port channel and failover interfaces."
							+ "  It must not have nameif defined.");
			return false;
		}
		mintAlt = mintAlt.toLowerCase();
		if (mintAlt.equals(mint)) {
			errors.addErrorEntry("Error","INTERFACE-REDUNDANT-INVALID-MEMBER",
					"primaryInterface",
					"Primary and secondary interface cannot be the same.");
			return false;
		}
		if (mintAlt.startsWith("redundant")
				|| mintAlt
						.startsWith("management")
				|| mintAlt.startsWith("port-channel") || fwSecondary.getNameIf() != null
				|| fwSecondary.isSystemInterface()
				|| fwSecondary.isRedundantPrimary()
				&& !fwSecondary.getRedundantPrimaryName().equals(
						getDisplayNameRaw()) || fwSecondary.portForwarding()
				|| fwSecondary.equals(fw.getFirewall().getCommandSet()
						.getAnyInterface())
				|| fwSecondary.equals(fw.getFirewall().getCommandSet()
						.getOtherInterface())
				|| !fwSecondary.getVirtualIp().equalsAddress(
						new IpAddress("0.0.0.0")) || fwSecondary.isListener()) {
		
			errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-INVALID-MEMBER",
					"secondaryInterface",	"Secondary interface must be a physical interface excluding managment interface."
							+ "It cannot have sub interface or be a member of another redundant,  port channel and failover interfaces."
							+ "  It must not have nameif defined.");
			return false;
		}
		return true;
	}
	
	/**
	 * setModified is called before any check, and the first failing check returns false after
	 * adding its error. In multi-context mode both member names must be empty. In single-context
	 * mode three member checks run in a fixed order: modify rules, member validity, then member
	 * types.
	 */
	@Override
	public boolean validateSettings(FirewallInterface fwIf, ErrorResponse errors, String operation) 
			throws RequestValidationException {
		errors.setModified(true);
		if (!super.validateSettings(fwIf, errors, operation))
			return false;
		if (!checkAddDuplicate(fwIf, errors, operation))
			return false;
		if (Firewall.getInstance().isMultiContext() && 
				!(this.memberInterface().equals("")&&this.memberInterfaceAlt().equals(""))) {
			errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-ADMIN-USER-CONTEXT-MEMBER-UNAVAILABLE", "memberInterface",
					"Member interfaces are not available in admin/user context for editing.");
			return false;
		}
		if (!Firewall.getInstance().isMultiContext() && !validateModifyMembers(this.memberInterface(), this.memberInterfaceAlt(), fwIf, errors, operation)) 
			return false;
		if (!Firewall.getInstance().isMultiContext() && !validateMembers(this.memberInterface(), this.memberInterfaceAlt(), errors)) 
			return false;
		if (!Firewall.getInstance().isMultiContext() && !validateMemberTypes(this.memberInterface(), this.memberInterfaceAlt(), errors)) 
			return false;
		if (!InterfaceHelper.validateCommonSettings(this, errors, operation))
			return false;
		// The MAC addresses must differ from the burned-in address of the primary member
		Firewall fw = AsdmMainWindow.getFirePowerDevice();
		// Scans the device's interface output line by line for the burned-in address of the
		// primary member. A matching line must split on ':' into at least four fields. The third
		// field is the member name, compared case-insensitively, and the fourth holds "address is"
		// followed by the address and a comma. For example, " address is 0011.2233.4455, x" yields
		// "0011.2233.4455".
		String out = fw.interfaceOutput;
		StringTokenizer st = new StringTokenizer(out, "\n");
		String addr = "";
		while (st.hasMoreTokens()) {
			String str = st.nextToken();
			if (str != null) {
				String substring = "address is";
				if (str.contains(substring)) {
					String []items = str.split(":");
					if (items.length >= 4) {
						if (items[2].trim().equalsIgnoreCase(this.memberInterface())){
							addr = items[3].split(substring)[1].trim();
							if (addr != null) {
								// The address ends at the first comma, so a line without one makes
								// indexOf return -1 and substring throw. The active address is
								// checked first, so when both addresses match, only the active
								// error is reported.
								if (this.getActiveMacAddress().equalsIgnoreCase(addr.substring(0,addr.indexOf(",")))) {
									errors.addErrorEntry("Error","INTERFACE-REDUNDANT-ACTIVEMACADDRESS-INVALID",
											"activeMacAddress","Primary address equals to burn-in address");
									return false;
								} else if (this.getStandByMacAddress().equalsIgnoreCase(addr.substring(0,addr.indexOf(",")))) {
									errors.addErrorEntry("Error","INTERFACE-REDUNDANT-STANDBYMACADDRESS-INVALID",
											"standbyMacAddress","Secondary address equals to burn-in address");
									return false;
								}
							}
							// Only the first line naming the primary member is examined, and if no
							// line matches, the check passes.
							break;
						} 
					}
				}
				
			}
		}
		return true;
	}
}
