package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.pdmdata.EthernetPort;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.InterfaceMacPairs;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Button;
import java.awt.Panel;
import java.awt.TextField;

import javax.swing.JComboBox;

/**
 * Base for panels that check their own input. The static helpers report problems into a
 * ValidationErrorSet instead of throwing, so one pass can collect several errors.
 */
public abstract class InputValidationPanel extends Panel implements ValidationErrorSet.ValidationCheck {

    private Button button;

    protected InputValidationPanel() {
	super();
    }

    @Override
    public abstract boolean check(ValidationErrorSet errorSet);

    protected void enableButton(boolean state) {
	if (state)
	    button.setEnabled(true);
    }

    protected void setButton(Button b) {
	button = b;
    }

    protected Button getButton() {
	return button;
    }

    /**
     * Validate the IP address specified in the given text field. If the data is
     * valid, an IP address is returned. If the data is invalid, error
     * information is appended to <code>errors</code>, and <code>null</code>
     * is returned.
     * 
     * @param errors
     *            output. Error messages are added to this.
     * @param tf
     *            input text field.
     * @return the IP address in <code>tf</code> or null if an error was
     *         detected during validation.
     */
    public static IpAddress validateIpField(ValidationErrorSet errors,
	    TextField tf) {
	// An empty field returns null without adding an error. A caller can only tell "empty" from
	// "invalid" by whether the error set grew.
	String input = tf.getText();
	if (input.length() == 0) {
	    return null;
	}
	String fieldName = tf.getName();

	// the length of the address was greater than zero.
	IpAddress ipa = null;
	// Parsing and the wild-card check share one try block. A parse failure and a wild-card address
	// both end with null and one field error.
	try {
	    ipa = new IpAddress(input);

	    // Reject the wild-card address.
	    if (IpAddress.ANY.equalsAddress(ipa)) {
		errors.addFieldError(tf, "The " + fieldName
			+ " must not be a wild-card address, " + input + ".\n");
		ipa = null;
	    }
	} catch (Exception iae) {
	    errors.addFieldError(tf, "Incorrect " + fieldName + ", " + input
		    + ".\nShould be N.N.N.N where each decimal integer N "
		    + "lies between 0 and 255.\n");
	    return null;
	}

	return ipa;
    }

    /**
     * Validate the subnet mask specified in the given combo box. If the data is
     * valid, an subnet mask is returned. If the data is invalid, error
     * information is appended to <code>errors</code>, and <code>null</code>
     * is returned.
     * 
     * @param errors
     *            output. Error messages are added to this.
     * @param combo
     *            input combo box.
     * @return the subnet mask in <code>combo</code> or null if an error was
     *         detected during validation.
     */
    public static SubnetMask validateSubnetMask(ValidationErrorSet errors,
	    JComboBox combo) {
	String input = (String) combo.getSelectedItem();
	// An empty selection returns null with no error, as for the IP field.
	if (input.length() == 0) {
	    return null;
	}
	String fieldName = combo.getName();
	SubnetMask mask = null;
	try {
	    mask = new SubnetMask(input);
	} catch (Exception e) {
	    errors
		    .addComboBoxError(combo, "Incorrect " + fieldName + ", "
			    + input + ".\nShould be N.N.N.N where each decimal"
			    + " integer N lies between 0 and 255.\n");
	    return null;
	}
	// The checks run in a fixed order: parse, host mask, zero mask, contiguity. Only the first
	// failure is reported. Each failure returns null.
	if (SubnetMask.BROADCAST.equalsMask(mask)) {
	    errors.addComboBoxError(combo, "The " + fieldName
		    + " must not be the host mask: " + input + ".\n");
	    return null;
	}
	if (SubnetMask.ZERO.equalsMask(mask)) {
	    errors.addComboBoxError(combo, "The " + fieldName
		    + " must not be the any mask, " + input + ".\n");
	    return null;
	}
	if (!SubnetMask.isContiguous(mask)) {
	    errors.addComboBoxError(combo, fieldName + ", " + input
		    + ", is illegal.\n"
		    + "Some high order bits must be on and contiguous while "
		    + "all remaining low order bits must be off.\n");
	    return null;
	}
	return mask;
    }

    /**
     * 
     * Check the address in <code>tf</code> against the network and broadcast
     * addresses computed from <code>addr</code> and <code>mask</code>.
     * <p>
     * The <code>addr</code> must be neither the network address nor the
     * broadcast address derived using the <code>addr</code> and
     * <code> mask</code>.
     * 
     * @param errors
     *            ValidationErrorSet error container.
     * @param tf
     *            TextField tf of the <code>addr</code>.
     * @param addr
     *            IpAddress addr.
     * @param mask
     *            SubnetMask mask.
     * @return always true.
     */
    public static boolean checkNetworkAddress(ValidationErrorSet errors,
	    TextField tf, IpAddress addr, SubnetMask mask) {

	// A null address or mask means an earlier check already failed or the field was empty. Nothing
	// more is reported for it.
	if (addr == null || mask == null)
	    return true;
	IpAddress network = addr.and(mask);
	IpAddress broadcast = addr.broadcast(mask);
	// The two conditions are chained with else, so at most one error is added per call.
	if (network.equalsAddress(addr)) {
	    errors.addFieldError(tf, "The " + tf.getName()
		    + " may not have the same value as its network address, "
		    + addr.toString() + ", for the subnet mask "
		    + mask.toString() + ".\n");
	}
	else if (broadcast.equalsAddress(addr)) {
	    errors.addFieldError(tf, "The " + tf.getName()
		    + " may not have the same value as its broadcast address, "
		    + addr.toString() + ", for the subnet mask "
		    + mask.toString() + ".\n");
	}
	return true;
    }

    /**
     * Validate that the given failover <code> tf </code> IP address,
     * <code>failoverAddress</code>, is in valid range using <code>addr</code>
     * and <code>mask</code>.
     * <p>
     * <ul>
     * Failover IP address must satisfy these requirements:
     * <li> It must be in range.
     * <li> It may not be the same value as the active IP address.
     * </ul>
     * <p>
     * A specified failover address is legal if it meets the following
     * constraints:
     * <ul>
     * <li> Lies within the <code>addr</code> and <code>mask</code> range,
     * inclusively.
     * </ul>
     * 
     * @param errors
     *            ValidationErrorSet error container.
     * @param tf
     *            TextField containing the failover <code>failoverAddr</code>.
     * @param addr
     *            the active IP address.
     * @param failoverAddress
     *            the given standby IP address.
     * @param mask
     *            the subnet mask.
     * @return always true; problems are reported through
     *         <code>errors</code>.
     */
    public static boolean checkAddressInRange(ValidationErrorSet errors,
	    TextField tf, IpAddress addr, IpAddress failoverAddress,
	    SubnetMask mask) {

	// Any null input skips the check, so an empty or already-invalid field gets no range error.
	if (addr == null || failoverAddress == null || mask == null)
	    return true;
	String name = tf.getName();
	IpAddress network = addr.and(mask);
	IpAddress bcastAddr = addr.broadcast(mask);

	// Check the active subnet is the same as the standby subnet.
	boolean networkMatch = network.equalsAddress(failoverAddress
		.and(mask));
	boolean broadcastMatch = bcastAddr.equalsAddress(failoverAddress
		.broadcast(mask));
	if (!(networkMatch) || !(broadcastMatch)
		|| failoverAddress.equalsAddress(network)
		|| failoverAddress.equalsAddress(bcastAddr)) {
	    errors.addFieldError(tf, "The " + name + ", "
		    + failoverAddress.toString()
		    + ", is not in the range, " + addr.firstHost(mask)
		    + " to " + addr.lastHost(mask)
		    + ", of the active IP address, " + addr.toString()
		    + ", with IP subnet mask, " + mask.toString() + ".\n");
	}

	// Check the active IP address is different from the standby IP address.
	else if (addr.equalsAddress(failoverAddress)) {
	    // This is reached only when the range check passed, so a call adds at most one error.
	    errors.addFieldError(tf, "The " + name
		    + " may not have the same value, " + addr.toString()
		    + ", as the active IP address.\n");
	}
	return true;
    }

    protected void onStatusChanged(String message, String className) {
    };

    /**
     * Never returns null. A null port or a null port name gives "".
     */
    public static String safeString(EthernetPort ethPort) {
	String name = "";
	if (ethPort != null) {
	    name = ethPort.getName();
	    if (name == null)
		name = "";
	}
	return name;
    }

    /**
     * Validate that the given interface poll time interval, <code>timeField</code>,
     * field contains a valid value between 3 to 15 seconds inclusive. If it does
     * not contain a valid value an error message is generated.
     * 
     * @param errors
     *                Container for all validation error information that is to be
     *                displayed to the user.
     * @param timeField
     *                 Interface poll time field.
     */
    public static void validatePollInterval(ValidationErrorSet errors,
	    TextField timeField) {
	String idleTimeText = timeField.getText().trim();
	if (idleTimeText.length() > 0) {

	    int radix = 10;
	    int idleTimeNumber = Integer.parseInt(idleTimeText, radix);
	    int minPollTimeValue = 3;
	    int maxPollTimeValue = 15;
	    if ((idleTimeNumber < minPollTimeValue)
		    || (idleTimeNumber > maxPollTimeValue)) {
		errors
			.addFieldError(timeField,
				"The interface poll time interval must be between 3 and 15 seconds inclusive, not "
					+ idleTimeNumber + " seconds.\n");
	    }
	}
    }

    /**
     * 
     * Warn the detection of any failover active and standby MAC address
     * entries.
     * <p>
     * <ul>
     * <li>The failover active and standby MAC address entries will be removed,
     * if any, corresponding to the associated <code> physicalInterface </code>
     * name and <code>pif</code>.
     * </ul>
     * 
     * @param errors
     *            ValidationErrorSet error container.
     * @param physicalInterface
     *            physical interface name.
     * @param originalMapping
     *            original mac map.
     * @param modifiedMapping
     *            the new mac map with failover interface.
     * @param lan
     *            the given LAN.
     * @param pif
     *            the given state/link.
     */
    public static void warnFailoverMacRemoval(ValidationErrorSet errors,
	    String physicalInterface, InterfaceMacPairs originalMapping,
	    InterfaceMacPairs modifiedMapping, String lan, String pif) {

	// There are at most two candidates: the LAN interface and a distinct state interface. Index
	// counts how many slots are filled.
	String[] interfaceType = new String[2];
	String[] IntStr = new String[2];
	int index = 0;

	if (lan != null && lan.length() > 0) {
	    interfaceType[index] = "LAN";
	    IntStr[index] = lan;
	    index++;
	}

	// If the state is configured, it can match with the LAN
	// and a distinct interface.
	if (pif != null && pif.length() > 0) {

	    // Check the state might only match the LAN interface
	    // and a LAN interface was formerly detected.
	    if (!pif.equals(lan)) {
		interfaceType[index] = "state";
		IntStr[index] = pif;
		index++;
	    }
	    else {
		// Only reached when pif is non-empty and equals lan, so lan was recorded at slot 0 and
		// index - 1 is 0. One interface serving both roles is reported once, under a combined
		// label.
		interfaceType[index - 1] = "LAN and state";
	    }
	}

	FailoverMacPair oldPair = null;
	FailoverMacPair newPair = null;
	for (int i = 0; i < index; i++) {
	    oldPair = originalMapping.getRule(IntStr[i]);
	    newPair = modifiedMapping.getRule(IntStr[i]);

	    // Warn the user if there is anyone to be warned about.
	    if ((oldPair != null) || (newPair != null)) {

		// The MAC text comes from the original mapping when it has an entry. The modified mapping
		// is used only when the original has none.
		if (oldPair == null) {
		    oldPair = newPair;
		}
		String activeMac = String.valueOf(oldPair.getActiveMacAddress());
		String standbyMac = String.valueOf(oldPair.getStandbyMacAddress());
		String warnMsg1 = "The failover active and standby MAC addresses, "
			+ activeMac
			+ " and "
			+ standbyMac
			+ ", for "
			+ physicalInterface
			+ " will be removed since physical interface "
			+ IntStr[i]
			+ " is the new " + interfaceType[i] + " failover interface";

		errors.addWarning(warnMsg1 + ".\n");
	    }
	}
    }

    /**
     * 
     * Remove any failover <code> mif</code> and failover state <code> ps </code>
     * MAC address entries.
     * 
     * @param macPairs
     *            original mac pairs.
     * @param mif
     *            the given failover interface.
     * @param ps
     *            the given failover state.
     */
    public static void removeMacEntries(InterfaceMacPairs macPairs,
	    String mif, String ps) {
	// Null or empty names are skipped, so either key may be left unset.
	if (mif != null && mif.length() > 0) {
	    macPairs.removeRuleByKey(mif);
	}
	if (ps != null && ps.length() > 0) {
	    macPairs.removeRuleByKey(ps);
	}
    } // removeMacEntries().
}
