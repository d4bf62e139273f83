/*
 * Supplies the help text for an address-pool panel, made from HTML links whose href values are
 * "!"-separated navigation paths. getHelpText queries the current device on every call, so the
 * IKEv1 link and the clustering clause follow whichever device is current at that moment.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.addresspool.MacPoolPanel;

public class IpPoolHelpPanel extends MacPoolPanel {

	public IpPoolHelpPanel() {
		// getHelpText is static because an argument passed to super cannot use instance members.
		super(getHelpText());
	}
	
	public static String getHelpText() {
		// The text is built here, so the IKEv1 link follows the device that is current now.
		String text = "Configure named IP Address Pools. The IP Address Pools can be used in either a VPN " + 
				(MainFrameController.currentDevice().isIkev1Unsupported() ? "" : IPSEC_PROFILES_LINK + ", ") +
				ANYCONNECT_PROFILES_LINK + ", " + GROUP_POLICIES_LINK + " configuration";
		// For example, with IKEv1 unsupported and this feature present, the result lists the
		// AnyConnect and Group Policies links and then appends the Interfaces clause.
		if (MainFrameController.currentDevice().hasFeature(216)) {
			return text + " , or in " + INTERFACES_LINK + " configuration related to ASA clustering.";
		} else {
			return text;
		}
	}

    static final String SEPARATOR = "!";

    static final String NETWORK_ACCESS_PATH = "Context!Configuration!Remote Access VPN!Network (Client) Access!";

    static final String IPSEC_PROFILES_LINK = "<a href='Context!Configuration!Remote Access VPN!Network (Client) Access!IPsec(IKEv1) Connection Profiles'>IPsec(IKEv1) Connection Profiles</a>";

    static final String ANYCONNECT_PROFILES_LINK = "<a href='Context!Configuration!Remote Access VPN!Network (Client) Access!AnyConnect Connection Profiles'>AnyConnect Connection Profiles</a>";

    static final String GROUP_POLICIES_LINK = "<a href='Context!Configuration!Remote Access VPN!Network (Client) Access!Group Policies'>Group Policies</a>";

    static final String INTERFACES_LINK = "<a href='Context!Configuration!Device Setup!Interfaces'>Interfaces</a>";


}
