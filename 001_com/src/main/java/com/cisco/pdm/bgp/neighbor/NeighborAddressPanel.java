/*
 * Lays out the general neighbor form: an IPv4 or IPv6 address, the remote AS, a description with
 * an 80-character hint, and shutdown and address-family check boxes, plus an optional global
 * restart group. The ipv4 flag given to the constructor decides the address label and whether
 * restart controls can exist. Restart controls are created only for IPv4 when the firewall reports
 * feature 260 enabled. They are added to the layout only when failover routing or mode one is also
 * active. When they are not created, the three restart fields stay null, so callers must test the
 * same condition before touching them.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.RestrictedDocument;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

final class NeighborAddressPanel extends JPanel {
	final JCheckBox enableFamilyCheck;
	final AddressTextField addressField;
	final JTextField descriptionField;
	final JCheckBox shutdownCheck;
	final JTextField remoteAsField;
    /**
     * Null unless the restart condition in the constructor holds; the two radio fields below
     * follow the same rule.
     */
    JCheckBox globalRestartCheck;

    JRadioButton globalRestartEnableRadio;
    JRadioButton globalRestartDisableRadio;
    private ButtonGroup restartGroup;
    /**
     * Firewall feature flag alone, read without regard to address family.
     */
    private final boolean restartSupported;
    private boolean ipv4;
    private boolean ipv6;

	NeighborAddressPanel(boolean ipv4) {
		this.ipv4 = ipv4;
		this.ipv6 = !ipv4;
		enableFamilyCheck = new JCheckBox("Enable address family");
		addressField = new AddressTextField(); 
		addressField.setColumns(15);
		addressField.setAllowedFlags(2);
		descriptionField = new JTextField();
		// The RestrictedDocument is built around descriptionField with a limit of 80, matching the
		// "(Maximum 80 characters)" hint added below; no reference to it is kept.
		new RestrictedDocument(null, null, descriptionField, 80);
		shutdownCheck = new JCheckBox("Shutdown neighbor administratively");
		remoteAsField = new JTextField(MessageDialogs.digitCountLong(4294967295L) + 1);
		remoteAsField.setHorizontalAlignment(SwingConstants.RIGHT);

		restartSupported = Firewall.getInstance().isFeatureEnabled(260);

        // True only for an IPv4 panel on a firewall with feature 260 enabled; IPv6 panels always
        // leave it false.
        boolean isRestartSupported = false;

        if(this.ipv4 && restartSupported) {
            isRestartSupported = true;
        } else if(this.ipv6) {

        }

        if(isRestartSupported) {
            globalRestartCheck = new JCheckBox("Global Restart Functionality for this peer");
            globalRestartEnableRadio = new JRadioButton("Enable Global Restart for this peer");
            globalRestartDisableRadio = new JRadioButton("Disable Global Restart for this peer");

            restartGroup = new ButtonGroup();

            restartGroup.add(globalRestartEnableRadio);
            restartGroup.add(globalRestartDisableRadio);
            // Enable starts selected, so the group already has a choice before any neighbor data
            // is loaded.
            globalRestartEnableRadio.setSelected(true);
        }

        ExtendedFormBuilder fb = new ExtendedFormBuilder("default, urgap, pref, lgap, default");
        fb.append(remoteAsField);

        ExtendedFormBuilder amfb = new ExtendedFormBuilder("pref, lgap, default:grow", this, true); 
        amfb.appendLineGap();
        amfb.appendLabelledLine(this.ipv6 ? "IPv6 Address:" : "IPv4 Address:", MessageDialogs.wrapComponent(addressField));
        amfb.appendLabelledLine("Remote AS:", fb.getPanel());
        amfb.append("Description:", descriptionField);
        // A top-aligned row spec is set before moving to the next line, so the hint label below
        // sits at the top of its row under the description field.
        RowSpec r = new RowSpec("top:default");
        amfb.setCurrentRowSpec(r);
        amfb.nextLine();
        // An offset of 3 places the hint in the field column (label, gap, field) of the outer
        // "pref, lgap, default:grow" layout. It is reset to 1 afterwards so later lines start in
        // the label column again.
        amfb.setLeadingColumnOffset(3);
        amfb.appendLabelLine("(Maximum 80 characters)");
        amfb.setLeadingColumnOffset(1);
        // A span of 3 covers all three outer columns, so the check box is not squeezed into the
        // label column.
        amfb.appendLineWithSpan(MessageDialogs.wrapComponent(shutdownCheck), 3);
        amfb.appendLineWithSpan(MessageDialogs.wrapComponent(enableFamilyCheck), 3);

        // The restart options are shown only when the route configuration or the application mode allows them
		boolean routeConfigActive = MainFrameController.currentDevice().getRouteConfig().isFailoverEnabled();
		boolean modeOne = AppState.isModeOne();
		
        // isRestartSupported guarantees that the restart widgets exist, and the second part
        // decides whether they are shown at all.
        if (isRestartSupported && (routeConfigActive || modeOne)) {
            ExtendedFormBuilder restartFb = new ExtendedFormBuilder("indent, default:grow");
            restartFb.appendLineWithSpan(globalRestartCheck, 2);
            restartFb.indent();
            restartFb.appendLine(globalRestartEnableRadio);
            restartFb.appendLine(globalRestartDisableRadio);
            amfb.appendLineWithSpan(restartFb.getPanel(), 3);
            
        } 
        amfb.appendLineGap();
	}

}
