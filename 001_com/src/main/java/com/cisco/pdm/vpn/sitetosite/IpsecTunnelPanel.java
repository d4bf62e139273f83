/*
 * Builds the connection profile form for an IPsec tunnel: name, group policy, authentication, peer
 * ID validation and keepalive options. The device's IKEv2 support, checked once during layout,
 * picks one of two shapes: without it a flat IKE v1 authentication section, with it a pair of tabs
 * whose presence follows the IKE v1 and IKE v2 checkboxes. The authentication widgets come from
 * shared field holders in IpsecPeerPanel, and only one of the two shapes runs, so each widget is
 * placed in one parent. No values are loaded or saved here; the fields are package-private.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class IpsecTunnelPanel extends JPanel
{
    JTextField nameField = new JTextField(6);
    JComboBox peerIdValidationCombo = new JComboBox();
    JRadioButton disableKeepalivesRadio = new JRadioButton(
        "Disable keepalives");
    JRadioButton monitorKeepalivesRadio = new JRadioButton(
        "Monitor keepalives");
    JRadioButton headendNoKeepaliveRadio = new JRadioButton(
        "Headend will never initiate keepalive monitoring");

    /**
     * Assigned only in buildKeepalivePanel from the labels the builder creates, so it is null
     * before layout runs.
     */
    JLabel confidenceIntervalLabel;
    JLabel retryIntervalLabel;
    JLabel confidenceSecondsLabel = new JLabel("seconds");
    JLabel retrySecondsLabel = new JLabel("seconds");

    JTextField confidenceIntervalField = new JTextField(10);
    JTextField retryIntervalField = new JTextField(10);

    JComboBox groupPolicyCombo = new JComboBox();
    JButton manageGroupPoliciesButton = new JButton("Manage...");
    JCheckBox ikeV1Check = new JCheckBox("Enable IKE v1");
    JCheckBox ikeV2Check = new JCheckBox("Enable IKE v2");

    // authentication
    IpsecPeerPanel.Ikev1AuthFields ikeV1KeyFields = new IpsecPeerPanel.Ikev1AuthFields();

    // v2 authentication section

    JRadioButton localPresharedKeyRadio = new JRadioButton(
        "Local Pre-shared Key:");
    JRadioButton localDeviceCertRadio = new JRadioButton(
        "Local Device Certificate:");
    IpsecPeerPanel.Ikev2AuthFields ikeV2Fields = new IpsecPeerPanel.Ikev2AuthFields();

    JideTabbedPane settingsTabs = new JideTabbedPane();

    IpsecTunnelPanel()
    {
        // Layout errors are printed and swallowed, which can leave a partly built panel.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // Five columns: label, gap, growing field, gap, trailing button; a span of 5 covers the
        // full width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref:grow, rgap, pref",
            this,
            true);

        // name
        builder.appendLabelledLine(" Name:", nameField);

        builder.appendSeparator("IPsec Enabling");

        builder.appendLabelledLinePair(
            "Group Policy Name:",
            groupPolicyCombo,
            manageGroupPoliciesButton);

        if(!TunnelGroup.supportsFeature(
            MainFrameController.currentDevice(),
            TunnelGroup.Feature.IKEV2))
        {
            addIkeV1Section(builder);
        }
        else
        {
            addIkeV2Section(builder);
        }

        // Validation
        builder.appendLabelledLine("IKE Peer ID Validation:",
            peerIdValidationCombo);

        // keepalives
        builder.appendSeparator("IKE Keepalive");
        // The four keepalive rows each span all five columns, and the interval fields are nested
        // between the monitor and headend radios.
        builder.appendLineWithSpan(disableKeepalivesRadio, 5);
        builder.appendLineWithSpan(monitorKeepalivesRadio, 5);
        builder.appendLineWithSpan(buildKeepalivePanel(), 5);
        builder.appendLineWithSpan(headendNoKeepaliveRadio, 5);
    }

    private void addIkeV2Section(ExtendedFormBuilder builder)
    {
        // group policy toggles
        builder.appendLabelledLineWithSpan(
            "",
            new JLabel(
                "(Following two fields are attributes of the group policy selected above.)"),
            4);

        builder.appendLabelledLineWithSpan(
            "",
            IpsecPeerPanel.buildGroupPolicyToggles(true, ikeV1Check, ikeV2Check),
            3);

        // Both tab panels are built and added once here, before either listener exists, so they
        // start present whatever the checkboxes' initial states are.
        final JPanel ikeV1Panel = buildIkeV1Panel();
        final JPanel ikeV2Panel = buildIkeV2Panel();

        builder.appendSeparator("IPsec Settings");

        builder.appendLineWithSpan(settingsTabs, 5);
        settingsTabs.add(ikeV1Panel);
        settingsTabs.add(ikeV2Panel);

        ikeV1Check.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                if(selected)
                {
                    // Re-adding at index 0 keeps the IKE v1 tab first when it returns while the
                    // IKE v2 tab is shown.
                    settingsTabs.add(ikeV1Panel, 0);
                }
                else
                {
                    settingsTabs.remove(ikeV1Panel);
                }
            }
        });
        ikeV2Check.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                if(selected)
                {
                    // The IKE v2 tab is appended, so it lands after the IKE v1 tab whenever both
                    // are present.
                    settingsTabs.add(ikeV2Panel);
                }
                else
                {
                    settingsTabs.remove(ikeV2Panel);
                }
            }
        });
    }

    private void addIkeV1Section(ExtendedFormBuilder builder)
    {
        // group policy toggles
        builder.appendLabelledLineWithSpan(
            "",
            new JLabel(
                "(Following field is an attribute of the group policy selected above.)"),
            4);


        builder.appendLabelledLineWithSpan(
            "",
            IpsecPeerPanel.buildGroupPolicyToggles(false, ikeV1Check, ikeV2Check),
            3);

        // authentication
        builder.appendSeparator("Authentication");
        builder.appendLabelledLine(
            "Pre-shared Key:",
            ikeV1KeyFields.pskField);
        builder.appendLabelledLinePair(
            "Identity Certificate:",
            ikeV1KeyFields.certificateField,
            ikeV1KeyFields.manageCertificateButton);
    }

    private JPanel buildIkeV1Panel()
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref:grow, rgap, pref", true);

        builder.appendSeparator("Authentication");
        builder.appendLabelledLine(
            "Pre-shared Key:",
            ikeV1KeyFields.pskField);
        builder.appendLabelledLinePair(
            "Device Certificate:",
            ikeV1KeyFields.certificateField,
            ikeV1KeyFields.manageCertificateButton);

        // JTabbedPane.add(Component) titles a tab with the component's name, so this name becomes
        // the tab label.
        builder.getPanel().setName("IKE v1 Settings");
        return builder.getPanel();
    }

    private JPanel buildIkeV2Panel()
    {
        // Feature 284 widens the authentication grid to seven columns so the identity combos and
        // show-key checkboxes fit beside the key fields.
        final boolean remoteAccess = MainFrameController.currentDevice().isFeatureEnabled(284);

        ExtendedFormBuilder builder = remoteAccess
            ? new ExtendedFormBuilder("pref, lgap, pref, lgap, pref:grow, lgap, pref", true)
            : new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", true);

        builder.appendSeparator("Authentication");

        if(remoteAccess)
            builder.appendLineAll(
                ikeV2Fields.localPreSharedKeyRadio, ikeV2Fields.localIdentityCombo, ikeV2Fields.localPreSharedKeyField, ikeV2Fields.showLocalPskCheckBox);
        else
            builder.appendLinePair(
                ikeV2Fields.localPreSharedKeyRadio, ikeV2Fields.localPreSharedKeyField);

        builder.append(ikeV2Fields.localCertificateRadio);
        // The certificate field spans the columns that hold the identity combo and key field in
        // the other rows. In the seven-column grid, span 3 covers columns 3 to 5 and leaves the
        // manage button in column 7; in the five-column grid it takes column 3 and the button
        // column 5.
        builder.append(ikeV2Fields.localCertificateField, remoteAccess ? 3 : 1);
        builder.appendLine(ikeV2Fields.manageLocalCertificateButton);

        builder.appendParagraphGap();

        if(remoteAccess)
            builder.appendLabelledLineTriple(
                "Remote Peer Pre-shared Key:", ikeV2Fields.remoteIdentityCombo, ikeV2Fields.remotePreSharedKeyField, ikeV2Fields.showRemotePskCheckBox);
        else
            builder.appendLabelledLine(
                "Remote Peer Pre-shared Key:", ikeV2Fields.remotePreSharedKeyField);

        // The certificate authentication row gets its own builder so its checkbox and button sit
        // in pref-sized columns apart from the outer grid; the result is then spanned across all 5
        // or 7 outer columns.
        final ExtendedFormBuilder certificateAuthBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
        certificateAuthBuilder.appendLabelledLinePair(
            "Remote Peer Certificate Authentication:", ikeV2Fields.remoteCertAllowedCheckBox, ikeV2Fields.manageRemoteCertButton);

        builder.appendLineWithSpan(certificateAuthBuilder.getPanel(), remoteAccess ? 7 : 5);

        builder.getPanel().setName("IKE v2 Settings");
        return builder.getPanel();
    }

    /**
     * Panel holding the keepalive interval fields.
     */
    private JPanel buildKeepalivePanel()
    {
        // The leading indent column, filled by builder.indent(), shifts the interval rows in under
        // the monitor keepalives radio.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "indent, pref, lgap, pref, rgap, pref");

        builder.indent();
        // The labels returned by the builder are kept in fields, which stay null until this runs
        // during layout.
        confidenceIntervalLabel = builder.appendLabelledLinePair(
            "Confidence Interval:",
            confidenceIntervalField,
            confidenceSecondsLabel);
        retryIntervalLabel = builder.appendLabelledLinePair("Retry Interval:",
            retryIntervalField,
            retrySecondsLabel);

        return builder.getPanel();
    }
}
