/*
 * Lays out the Swing controls of the general group-policy page: name, tunneling protocols, traffic
 * filters, idle timeout, maximum connect time and, when the device enables a given feature, a
 * periodic authentication interval. The fields are package-visible so that GroupPolicyPage can
 * bind them to policy settings after construction. The layout reads the current device while it is
 * built. Devices that pass the 8.3 version check but lack the unified address type feature get
 * separate IPv4 and IPv6 filter rows; other devices get one filter row, and the IPv6 controls are
 * created but not placed.
 */
package com.cisco.pdm.vpn.policy;

import com.cisco.pdm.b.ab.grouppolicy.widget.VpnProtocolPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class GeneralSettingsPanel extends JPanel{

    JTextField nameField = new JTextField(30);
    VpnProtocolPanel tunnelingProtocols = new VpnProtocolPanel();
    JCheckBox filterInherit = new JCheckBox("Inherit");
    JComboBox filterCombo = new JComboBox();
    JButton filterManageButton = new JButton("Manage...");
    JCheckBox ipv6FilterInherit = new JCheckBox("Inherit");
    JComboBox ipv6FilterCombo = new JComboBox();
    JButton ipv6FilterManageButton = new JButton("Manage...");
    
    /**
     * Each timed setting uses the same four parts: an inherit box, an unlimited box, a four-column
     * field and a unit label.
     */
    JCheckBox idleTimeoutInherit = new JCheckBox("Inherit");
    JCheckBox idleTimeoutUnlimited = new JCheckBox("Unlimited");
    JTextField idleTimeoutField = new JTextField(4);
    JLabel idleTimeoutLabel = new JLabel("minutes");
    
    JCheckBox connectTimeInherit = new JCheckBox("Inherit");
    JCheckBox connectTimeUnlimited = new JCheckBox("Unlimited");
    JTextField connectTimeField = new JTextField(4);
    JLabel connectTimeLabel = new JLabel("minutes");
    
    JCheckBox authIntervalInherit = new JCheckBox("Inherit");
    JCheckBox authIntervalUnlimited = new JCheckBox("Unlimited");
    JTextField authIntervalField = new JTextField(4);
    JLabel authIntervalLabel = new JLabel("hours");
    
    
    /** Form creation can fail, exception is printed by constructor. */
    GeneralSettingsPanel() {
        // Exceptions are printed and not rethrown, so construction always returns a panel even
        // when the layout fails.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void buildLayout() throws Exception {
        String rowSpec = "pref, lgap, pref, urgap, pref:grow, rgap, pref";
        ExtendedFormBuilder builder = new ExtendedFormBuilder(rowSpec, this, true);
        
        // field name
        builder.appendLabelledLineWithSpan("Name:", nameField, 3);

        // field tunneling protocols
        builder.append("Tunneling Protocols:", tunnelingProtocols.inheritCheckBox);
        builder.appendLineWithSpan(tunnelingProtocols, 3);
        
        // filter section
        Firewall device = MainFrameController.currentDevice();

        // Only this branch places the IPv6 filter controls; in the other branch they are never
        // added to the form.
        if (TunnelGroup.isAtLeastVersion83(device)
                && !TunnelGroup.supportsFeature(device, TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))
        {
            builder.appendLabelledLineTriple("IPv4 Filter:", filterInherit, filterCombo, filterManageButton);
            builder.appendLabelledLineTriple("IPv6 Filter:", 
                ipv6FilterInherit, ipv6FilterCombo, ipv6FilterManageButton);
        }
        else
        {
            builder.appendLabelledLineTriple("Filter:", filterInherit, filterCombo, filterManageButton);    
        }

        builder.append("Idle Timeout:", idleTimeoutInherit);
        
        JPanel p  = createFieldRow(idleTimeoutUnlimited, idleTimeoutField, idleTimeoutLabel);
        builder.appendLineWithSpan(p, 3);
        
        builder.append("Maximum Connect Time:", connectTimeInherit);
        p  = createFieldRow(connectTimeUnlimited, connectTimeField, connectTimeLabel);
        builder.appendLineWithSpan(p, 3);

        // Without feature 284, the interval row is not added to the form, though its controls are
        // still created as fields.
        if(device.isFeatureEnabled(284)){  
        builder.append("Periodic authentication Interval:", authIntervalInherit);
        p  = createFieldRow(authIntervalUnlimited, authIntervalField, authIntervalLabel);
        builder.appendLineWithSpan(p, 3);
        }
    }
    
    /**
     * Builds a sub-panel holding the unlimited box, the field and the unit label on one line; the
     * caller spans it across three columns of the main form.
     */
    private static JPanel createFieldRow(
            JCheckBox box, JTextField textField, JLabel label) {
        String rowSpec = "pref, rgap, pref, rgap, pref, rgap, pref";
        ExtendedFormBuilder builder = new ExtendedFormBuilder(rowSpec);
        builder.appendLineTriple(box, textField, label);
        return builder.getPanel();
    }
}
