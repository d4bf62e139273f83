package com.cisco.pdm.ui;

import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FailoverConfig2;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base for panels checked through InputValidator. The static helpers report problems to the
 * validator instead of throwing, so one pass can collect several field errors.
 */
public abstract class AbstractValidatedPanel extends JPanel implements InputValidator.ValidationCheck
{
    /**
     * The upper bound 15 is written as a literal here and again in validatePollAndHoldTimes, so
     * both places must change together.
     */
    public static final String pollSecondsRangeText = "seconds (range " + FailoverConfig2.MIN_POLL_SECONDS + " - " + 15 + ")";
    public static final String millisecondsRangeText = "milliseconds (range 500 - 999)";
    /**
     * Built once when the class loads, so the firewall type in effect at that moment decides
     * whether the millisecond range is mentioned.
     */
    public static String pollTimeErrorMessage = "The interface poll time must be between " + FailoverConfig2.MIN_POLL_SECONDS + " and " + 15 + " seconds inclusive" + ("FWSM" == AsdmDeviceUtils.getFirewallType() ? "" : " or between 500 and 999 milliseconds inclusive") + ".\n";

    private JButton button;
    private ManagerApplet owner;

    protected AbstractValidatedPanel(ManagerApplet applet) {
        owner = applet;
    }
    
    protected void setActionEnabled(boolean enabled) {
	if (enabled)
	    button.setEnabled(true);
    }
    
    protected void setButton(JButton button) {
	this.button = button;
    }
    
    protected JButton getButton() {
	return button;
    }

    protected void reportWarning(String message, String fieldName) {
    }


    /**
     * Never returns null: a null interface or a null display name both give "".
     */
    public static String textOf(InterfaceBase iface) {
	String ret = "";
	if (iface != null) {
	    String ifName = iface.getDisplayName();
	    if (ifName != null) {
		ret = ifName;
	    }
	}
	return ret;
    }

    /**
     *  Checks the panel for correctness and presence of required information.
     *  Errors are reported to the user through the validator.
     *  @param validator     Reports fields that have errors.
     */
    @Override
    public abstract boolean validateInput(InputValidator validator);


    /**
     *  Checks an IPv4 address against the network (subnet) id and
     *  the broadcast address for an address-mask pair.
     *
     *  @param validator         Reports if there was something wrong
     *      with an IP address or mask.
     *  @param ipAddField        Used to determine the field that has an error.
     *  @param ipAddress         The IP address that is being checked.
     *      A null value is not errant.
     *  @param ipMask            The IP subnet mask that is being checked.
     *      The value null is not errant.
     *  @return always true; errors are reported through the validator.
     */
    public static boolean validateNotNetworkOrBroadcast(InputValidator validator, JTextField ipAddField, IpAddress ipAddress, NetworkMask ipMask)
    {
	if (ipAddress != null && ipMask != null && !ipAddress.isIpv6()) {
	    IpAddress subnetId = ipAddress.getNetworkAddress(ipMask);
	    IpAddress broadcastAddr = ipAddress.getBroadcastAddress(ipMask);
	    // Because of the else-if, at most one error is added; when the network and broadcast
	    // addresses are the same, only the network error is reported.
	    if (subnetId.isSameAddress(ipAddress)) {
		validator.addErrorField(ipAddField, "The " + ipAddField.getName() + " may not have the same value as its network address, " + ipAddress.toString() + ", for the subnet mask " + ipMask.toString() + ".\n");
	    }
	    else if (broadcastAddr.isSameAddress(ipAddress)) {
		validator.addErrorField(ipAddField, "The " + ipAddField.getName() + " may not have the same value as its broadcast address, " + ipAddress.toString() + ", for the subnet mask " + ipMask.toString() + ".\n");
	    }
	}
	return true;
    }

    /**
     *  Verifies the given failover address against the active address, making sure that
     *  they are both in the same logical network.
     */
    public static boolean validateAddressInSubnet(InputValidator validator, JTextField fieldForError, IpAddress activeAddr, IpAddress failoverAddr, NetworkMask subnetMask) {
	// Any null argument skips every check. An identical address is rejected first, whatever its
	// family.
	if (activeAddr != null && failoverAddr != null && subnetMask != null) {
	    if (activeAddr.isSameAddress(failoverAddr)) {
		validator.addErrorField(fieldForError, "The " + fieldForError.getName() + " may not have " + "the same value, " + activeAddr.toString() + ", as the " + "active IP address.\n");
	    }
	    else if (activeAddr.isIpv6()) {
		if (!failoverAddr.isIpv6()) {
		    // IPv4 addresses may not be specified with IPv6 active address.
		    validator.addErrorField(fieldForError, "The " + fieldForError.getName() + ", " + failoverAddr + ", must be an IPv6 address.\n");
		}
		else  {
		    // Link-local IPv6 pairs only need to both be link-local; no prefix comparison is made
		    // for them.
		    if (activeAddr.isLinkLocal()) {
			if (!failoverAddr.isLinkLocal()) {
			    validator.addErrorField(fieldForError, "The " + fieldForError.getName() + ", " + failoverAddr + ", must be a link-local address " + "when the active IP address is a link-local " + "address.\n");
			}
		    }
		    else {
			//  For IPv6 determine if they are in the same subnet.
			if (!IpAddress.isSameNetwork(activeAddr, subnetMask.getPrefixLength(), failoverAddr, subnetMask.getPrefixLength())) {
			    validator.addErrorField(fieldForError, "The " + fieldForError.getName() + ", " + failoverAddr + ", is not in the subnet (" + activeAddr.applyNetmask(subnetMask) + ") of the active IP address, " + activeAddr + "/" + subnetMask.toString() + ".\n");
			}
		    }
		}
	    }
	    else {
		// active address is IPv4 address
		if (failoverAddr.isIpv6()) {
		    // IPv6 addresses may not be specified with IPv4 active address.
		    validator.addErrorField(fieldForError, "The " + fieldForError.getName() + ", " + failoverAddr.toString() + ", must be an IPv4 address.\n");
		}
		else {
		    IpAddress activeSubnetId, activeBroadcastAddr;
		    activeSubnetId = activeAddr.getNetworkAddress(subnetMask);
		    activeBroadcastAddr = activeAddr.getBroadcastAddress(subnetMask);
		    boolean inActiveSubnet = activeSubnetId.isSameAddress(failoverAddr.getNetworkAddress(subnetMask));
		    boolean inActiveBroadcastSegment = activeBroadcastAddr.isSameAddress(failoverAddr.getBroadcastAddress(subnetMask));
		    // The failover address must lie between the first and last usable
		    // IP address of the active address's subnet.
		    if (! inActiveSubnet || ! inActiveBroadcastSegment ||
			    failoverAddr.isSameAddress(activeSubnetId) ||
			    failoverAddr.isSameAddress(activeBroadcastAddr))
		    {
			validator.addErrorField(fieldForError, "The " + fieldForError.getName() + ", " + failoverAddr.toString() + ", is not in the range, " + activeAddr.getFirstHost(subnetMask) + " to " + activeAddr.getLastHost(subnetMask) + ", of the active IP address, " + activeAddr.toString() + ", with IP subnet mask, " + subnetMask.toString() + ".\n");
		    }
		}
	    }
	}
	return true;
    }

    /**
     *  Checks that the interface poll and hold times are within their allowed ranges.
     */
    public static void validatePollAndHoldTimes(InputValidator validator, JTextField pollField, int units, JTextField holdField) {
	// pollSeconds keeps the value 15 only when the poll field is empty; it then takes no part in
	// any check.
	int seconds, pollSeconds = 15;
	String fieldAsText = pollField.getText().trim();
	if (fieldAsText.length() > 0) {
	    // The trimmed text must hold an integer, or Integer.parseInt throws NumberFormatException.
	    // units 0 means seconds; any other value means milliseconds.
	    pollSeconds = Integer.parseInt(fieldAsText);
	    if (0 == units) {
		//  Poll time in seconds.
		if (pollSeconds < FailoverConfig2.MIN_POLL_SECONDS || pollSeconds > 15) {
		    validator.addErrorField(pollField, pollTimeErrorMessage);
		}
	    }
	    else {
		//  Poll time in milliseconds.
		if (pollSeconds < 500 || pollSeconds > 999) {
		    validator.addErrorField(pollField, pollTimeErrorMessage);
		}
	    }
	}
	if ("FWSM" != AsdmDeviceUtils.getFirewallType()) {
	    //  Check the hold time.
	    String holdText = holdField.getText().trim();
	    if (holdText.length() > 0) {
		seconds = Integer.parseInt(holdText);
		// A hold time given without a poll time adds only an information message, never an error.
		if (fieldAsText.length() == 0) {
		    //  Without a poll time the hold time is not used.
		    validator.addInfo(" If the interface poll time is not specified, then the interface hold time is not used.");
		}
		else {
		    // The labelled block lets the range error skip the ratio check, so a hold field gets
		    // at most one error.
		    validate: {
			if (seconds < 5 || seconds > 75) {
			    validator.addErrorField(holdField, "The  hold time must be between 5 and 75 seconds inclusive.\n");
			    break validate;
			}
			if (0 == units) {
			    // Applied only to seconds. Example: a poll of 3 seconds needs a hold of at least
			    // 15.
			    if (pollSeconds * 5 > seconds) {
				validator.addErrorField(holdField, "The interface hold time must be at least 5 times the poll time, " + String.valueOf(pollSeconds) + ".\n");
			    }	    
			}
		    }
		}
	    }
	}
    } // validatePollAndHoldTimes

    /**
     * Warns once per new failover interface whose name has MAC addresses in either config. Null or
     * empty names are skipped, and both configs must be non-null.
     */
    public static void warnMacAddressesRemoved(InputValidator validator, String context, FailoverConfig2 activeConfig, FailoverConfig2 standbyConfig, String newLanName, String newStateName) {
	int wrnCount = 0;
	String[] includedOrIgnored = new String[2];  //  The failover link role of each interface.
	String[] ifShortNames = new String[2];  //  The names of the interfaces, parallel with the previous field.
	if (newLanName != null && newLanName.length() > 0) {
	    includedOrIgnored[wrnCount] = "LAN";
	    ifShortNames[wrnCount++] = newLanName;
	}
	if (newStateName != null && newStateName.length() > 0) {
	    // When the state interface is the LAN interface, the existing LAN entry at index 0 is
	    // relabelled instead of adding a second warning.
	    if (newStateName.equals(newLanName)) {
		includedOrIgnored[0] = "LAN and state";
	    }
	    else {
		includedOrIgnored[wrnCount] = "state";
		ifShortNames[wrnCount++] = newStateName;
	    }
	}

	for (int index = 0; index < wrnCount; index++) {
	    /* Warn if the new failover interface has failover MAC addresses configured. */
	    FailoverMacPair activeMacs = activeConfig.getInterfaceByName(ifShortNames[index]);
	    FailoverMacPair standbyMacs = standbyConfig.getInterfaceByName(ifShortNames[index]);
	    if (activeMacs != null || standbyMacs != null) {
		// The active pair is shown when it exists; otherwise the standby pair is shown.
		FailoverMacPair macsDescribe = activeMacs == null ? standbyMacs : activeMacs;
		validator.addWarning("The failover active and standby MAC addresses, " + macsDescribe.getActiveMacAddress() + " and " + macsDescribe.getStandbyMacAddress() + ", for " + context + " will be removed since physical interface " + ifShortNames[index] + " is the new " + includedOrIgnored[index] + " failover interface.\n");		
	    }
	}
    } 

    /**
     * Despite its name, this removes the entries for the LAN and state interface names from
     * activeConfig. Null or empty names are skipped.
     */
    public static void addNonEmptyEntries(FailoverConfig2 activeConfig, String lanIfName, String stateIfName) {
	if (lanIfName != null && lanIfName.length() > 0) {
	    activeConfig.removeInterfaceByName(lanIfName);
	}
	if (stateIfName != null && stateIfName.length() > 0) {
	    activeConfig.removeInterfaceByName(stateIfName);
	}
    }

    public ManagerApplet getOwner() {
	return owner;
    }
}
