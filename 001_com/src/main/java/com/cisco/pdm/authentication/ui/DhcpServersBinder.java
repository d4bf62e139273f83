/*
 * Binds a DHCP server text field and three radio buttons to a tunnel group's general attributes.
 * The first radio means no DHCP selection mode, the second link selection and the third subnet
 * selection. readFromPolicy copies the stored server string and mode flags into the widgets.
 * validatePolicy checks the typed servers for count, address syntax and duplicates, showing a
 * dialog and highlighting the offending text. writeToPolicy then stores the normalized list and
 * the chosen mode.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.HashSet;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DhcpServersBinder extends AbstractComponentRowEditor {
    private JTextField dhcpServersField;
    private JRadioButton primaryRadio;
    private JRadioButton secondaryRadio;
    private JRadioButton tertiaryRadio;

    public DhcpServersBinder(JTextField dhcpServersField, JRadioButton primaryRadio, JRadioButton secondaryRadio,
            JRadioButton tertiaryRadio, ManagerApplet applet) {
        super(applet);
        this.dhcpServersField = dhcpServersField;
        this.primaryRadio = primaryRadio;
        this.secondaryRadio = secondaryRadio;
        this.tertiaryRadio = tertiaryRadio;
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        dhcpServersField.setText(policy.getGeneralAttributes().getDhcpServerConfigString());
        boolean primarySet = false;
        boolean secondarySet = false;
        boolean tertiarySet = false;
        // The first radio is selected when the policy has no selection mode set.
        primarySet = policy.getGeneralAttributes().isDhcpSelectionUnset();
        primaryRadio.setSelected(primarySet);
        secondarySet = policy.getGeneralAttributes().isDhcpLinkSelection();
        secondaryRadio.setSelected(secondarySet);
        tertiarySet = policy.getGeneralAttributes().isDhcpSubnetSelection();
        tertiaryRadio.setSelected(tertiarySet);
        // The warning tooltips are set when the policy reports more than one mode at once; a
        // single mode leaves the tooltips untouched.
        if (primarySet && secondarySet || primarySet && tertiarySet || secondarySet && tertiarySet) {
            primaryRadio.setToolTipText("The DHCP servers are configured with more than one setting which is unsupported by ASDM. "
                    + "Changes to this setting will affect all DHCP servers.");
            secondaryRadio.setToolTipText("The DHCP servers are configured with more than one setting which is unsupported by ASDM. "
                    + "Changes to this setting will affect all DHCP servers.");
            tertiaryRadio.setToolTipText("The DHCP servers are configured with more than one setting which is unsupported by ASDM. "
                    + "Changes to this setting will affect all DHCP servers.");
        }
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
        String dhcpServersStr = dhcpServersField.getText().trim();
        dhcpServersStr = dhcpServersStr.replaceAll("[\n;,]", " ");
        policy.getGeneralAttributes().setDhcpServerAddress(dhcpServersStr);
        // When no radio is selected, none of these calls runs and the stored mode is left as it
        // was.
        if (primaryRadio.isSelected()) {
            policy.getGeneralAttributes().clearDhcpSelection();
        } else if (secondaryRadio.isSelected()) {
            policy.getGeneralAttributes().setDhcpLinkSelection();
        } else if (tertiaryRadio.isSelected()) {
            policy.getGeneralAttributes().setDhcpSubnetSelection();
        }

    }

    @Override
    public boolean validatePolicy(TunnelGroup policy) {
        String dhcpServersStr = dhcpServersField.getText().trim();
        StringTokenizer st = new StringTokenizer(dhcpServersStr, " ;,");
        String err = null;

        // The count is checked before any token is inspected, so eleven entries are rejected even
        // if every one is a valid address.
        if (st.countTokens() > 10) {
            err = "You cannot assign more than 10 DHCP servers.";
            dhcpServersField.requestFocus();
            dhcpServersField.selectAll();
            StandardDialog2.showMessage(dhcpServersField, err, 2);
            return false;
        }
        HashSet tokens = new HashSet();
        int pos = 0;
        while (st.hasMoreTokens()) {
            String dhcpServer = st.nextToken();
            pos = dhcpServersStr.indexOf(dhcpServer, pos) + dhcpServer.length();
            err = null;
            if (!IpAddress.isValidAddress(dhcpServer)) {
                err = dhcpServer + " is not a valid IP address.";
            }
            // Checked after the address test, so for a token that is both invalid and repeated,
            // the duplicate message is the one shown.
            if (tokens.contains(dhcpServer)) {
                err = dhcpServer + " is duplicated.";
            }

            if (err != null) {
                StandardDialog2.showMessage(dhcpServersField, err, 2);
                dhcpServersField.requestFocus();
                // Continuing the example above, the duplicate is highlighted from 9 to 16.
                int start = pos - dhcpServer.length();
                int end = start + dhcpServer.length();
                dhcpServersField.select(start, end);
                return false;
            } else {
                // Only tokens that passed both checks are remembered for later duplicate tests.
                tokens.add(dhcpServer);
            }
        }
        return true;
    }

    @Override
    public String[] getKeywords() {
        // The second keyword is the text field's component name.
        return new String[] { "dhcp-server", dhcpServersField.getName() };
    }

    @Override
    protected JComponent getAnchor() {
        return dhcpServersField;
    }
}
