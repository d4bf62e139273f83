/*
 * Builds the HTML description for the named IP address pools panel; each link's href is a path of
 * navigation node names joined by the separator. The text is computed from the current device when
 * the panel is constructed. The IKEv1 profiles link is dropped when IKEv1 is disabled, and a
 * clause about interfaces is added when the device has feature 216.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.info.DescriptionPanel;

/**
 * IP Address Pool info panel.
 */
public class IpPoolInfoPanel extends DescriptionPanel {
    final static String PATH_SEPARATOR = "!";
    /**
     * Shared prefix of the three VPN links; it ends with a separator so that a node name can be
     * appended directly.
     */
    static final String PATH_PREFIX =
        "Context" + PATH_SEPARATOR + "Configuration" + PATH_SEPARATOR + "Remote Access VPN"
            + PATH_SEPARATOR + "Network (Client) Access" + PATH_SEPARATOR;

    static final String IPSEC_PROFILES_LINK =
        "<a href='" + PATH_PREFIX + "IPsec(IKEv1) Connection Profiles'>IPsec(IKEv1) Connection Profiles</a>";

    static final String ANYCONNECT_PROFILES_LINK =
        "<a href='" + PATH_PREFIX + "AnyConnect Connection Profiles'>AnyConnect Connection Profiles</a>";

    static final String GROUP_POLICIES_LINK =
        "<a href='" + PATH_PREFIX + "Group Policies'>Group Policies</a>";
  
    /**
     * Built on its own path under Device Setup instead of on PATH_PREFIX.
     */
    static final String INTERFACES_LINK =
    "<a href='Context"+ PATH_SEPARATOR + "Configuration" + PATH_SEPARATOR + "Device Setup"+ PATH_SEPARATOR + "Interfaces" + "'>Interfaces</a>";

        
    /** Creates a new instance of IpPoolInfoPanel */
    public IpPoolInfoPanel() {
        // The description is fixed at construction, so later changes to the device's IKEv1 state
        // or features do not change an existing panel.
        super( getDescription() );
    }

    public static String getDescription() {
        // With IKEv1 enabled the sentence lists the IPsec, AnyConnect and Group Policies links in
        // that order; with it disabled it starts at the AnyConnect link.
        String ipPoolText =
            "Configure named IP Address Pools. The IP Address Pools can be used in either a VPN " + (
            !MainFrameController.currentDevice().isIkev1Disabled() ? IPSEC_PROFILES_LINK + ", " : "") + ANYCONNECT_PROFILES_LINK + ", " + GROUP_POLICIES_LINK + " configuration";
        if ( MainFrameController.currentDevice().hasFeature( 216 ) ) {
            return ipPoolText + " , or in " + INTERFACES_LINK  + " configuration related to ASA clustering.";
        } else {
            return ipPoolText;
        }
    }
}
