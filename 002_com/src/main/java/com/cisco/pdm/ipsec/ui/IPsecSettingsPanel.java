/*
 * Builds a Swing settings panel for global IPsec options in up to four stacked sections: NAT
 * transparency, identity sent to the peer, session control and IKEv2 settings. The constructor
 * adds each section with FormBuilder, and each build method returns its own sub-panel. Which
 * sections, rows and checkbox labels appear depends on feature checks against
 * MainFrameController.currentDevice(), and the IKEv1 SA-limit row also depends on a command run on
 * the device. Item listeners enable or disable dependent fields, and each build method sets the
 * matching initial disabled state after adding its listeners. The SA-limit radio buttons and their
 * value fields are static, so every instance shares them.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IPsecSettingsPanel extends JPanel {
    /**
     * Field initializers run in textual order, so this flag must stay above enableNatT, whose
     * label text it chooses when the object is created.
     */
    boolean ikeV2Enabled = TunnelGroup.isFeatureSupported(MainFrameController.currentDevice(), TunnelGroup.TunnelGroupFeature.IKEV2);

    // Identity
    JComboBox identityCombo = new JComboBox();
    MaskedPasswordField keyIdField = new MaskedPasswordField();

    // Nat Transparency
    JCheckBox enableNatT = ikeV2Enabled ? new JCheckBox("Enable IPsec over NAT-T (must be enabled for AnyConnect IPsec connection to work)") : new JCheckBox("Enable IPsec over NAT-T");
    BoundedTextField natKeepaliveField = new BoundedTextField(1, 4);
    JCheckBox enableIpsecOverTcp = new JCheckBox("Enable IPsec over TCP (IKEv1 only)");
    BoundedTextField tcpPortsField = new BoundedTextField();

    //session
    JCheckBox disableAggressiveMode = new JCheckBox("Disable inbound aggressive mode connections (IKEv1 only)");
    JCheckBox alertPeersBeforeDisconnect = new JCheckBox("Alert peers before disconnecting");
    JCheckBox waitForActiveSessions = new JCheckBox("Wait for all active sessions to voluntarily terminate before rebooting");
    BoundedTextField ikev1SaLimitField = new BoundedTextField();

    // IKeV2
    JComboBox cookieChallengeCombo = new JComboBox(new String[] {"Always", "Never", "Specify"});
    BoundedTextField cookieChallengeThresholdField = new BoundedTextField();
    /**
     * Static, so every panel instance shares this field and the two value fields below, along with
     * whatever text they hold.
     */
    public static BoundedTextField negotiationSaLimitField = new BoundedTextField(3);
    public static NumericField percentageValueField = new NumericField(3);
    public static NumericField absoluteValueField = new NumericField(5);
    BoundedTextField maxSaField = new BoundedTextField();
    JCheckBox unlimitedSaCheck = new JCheckBox("Unlimited");
    JCheckBox notifyInvalidSelector = new JCheckBox("Notify Invalid Selector");

    // common
    JCheckBox enableFragmentation = new JCheckBox("Enable fragmentation");
    NumericField fragmentationMtuField = new NumericField(4);

    JRadioButton ciscoFragMethodButton = new JRadioButton("Cisco proprietary method");
    JRadioButton ietfFragMethodButton = new JRadioButton("IETF RFC-7383");
    ButtonGroup fragMethodGroup = new ButtonGroup();
    /**
     * These static buttons are shared across instances. Each call to buildIkev2Panel replaces the
     * listener it added earlier on the same button.
     */
    public static JRadioButton percentageButton = new JRadioButton("Percentage");
    private static ItemListener percentageListener;
    public static JRadioButton absoluteValueButton = new JRadioButton("Absolute Value ");
    ButtonGroup saLimitGroup = new ButtonGroup();

    /**
     * Sections are added in a fixed order. The session section is left out when the device
     * supports feature 385, and the IKEv2 section appears only when the tunnel-group IKEV2 feature
     * is supported.
     */
    public IPsecSettingsPanel() {
        maxSaField.setName("Maximum Number of SAs Allowed");
        FormBuilder builder = new FormBuilder("pref, filler", this);

        builder.appendSeparator("NAT Transparency");
        builder.appendLine(buildNatPanel());

        builder.appendSeparator("Identity Sent to Peer");
        builder.appendLine(buildIdentityPanel());

        if (!MainFrameController.currentDevice().supportsFeature(385)) {
            builder.appendSeparator("Session Control");
            builder.appendLine(buildSessionPanel());
        }

        if (TunnelGroup.isFeatureSupported(MainFrameController.currentDevice(), TunnelGroup.TunnelGroupFeature.IKEV2)) {
            builder.appendSeparator("IKE v2 Specific Settings");
            builder.appendLine(buildIkev2Panel());
        }

    }

    /**
     * Builds the cookie-challenge row, then either the percentage/absolute radio form (builder2,
     * when feature 486 is supported) or the single percentage field (builder3). It then adds the
     * maximum-SA row and any optional rows to builder5. Both builder2 and builder3 are always
     * built, but only one of them is added.
     */
    private Component buildIkev2Panel() {
        FormBuilder builder1 = new FormBuilder("pref, lgap, pref, rgap, pref, lgap, pref");
        builder1.append("Cookie Challenge:", cookieChallengeCombo);
        final JLabel thresholdLabel = builder1.appendLabeled("% threshold before incoming SAs are cookie challenged:",
                cookieChallengeThresholdField);

        FormBuilder builder2 = new FormBuilder("pref:grow, lgap, pref, lgap, pref:grow, lgap, pref, lgap,  pref:grow,lgap, pref, lgap,  pref:grow");
        builder2.append("Number of SAs Allowed in Negotiation :");
        // The static buttons are added to this instance's group each time a panel is built, so the
        // newest panel's group holds them.
        saLimitGroup.add(percentageButton);
        saLimitGroup.add(absoluteValueButton);
        builder2.append(percentageButton, percentageValueField, new JLabel("% "));
        // The label shows the allowed absolute range, taken from the Ikev2GlobalParams bounds.
        builder2.append(absoluteValueButton, absoluteValueField, new JLabel(" ( " + Ikev2GlobalParams.negotiationMin + "-" + Ikev2GlobalParams.negotiationMax + " ) "));

        FormBuilder builder3 = new FormBuilder("pref, lgap, pref, rgap, pref");
        builder3.appendLabeledPair("Number of SAs Allowed in Negotiation:", negotiationSaLimitField, new JLabel("%"));

        FormBuilder builder4 = new FormBuilder("pref, lgap, pref, rgap, pref");
        builder4.appendLabeledPair("Maximum Number of SAs Allowed:", unlimitedSaCheck, maxSaField);

        FormBuilder builder5 = new FormBuilder("pref:grow", true);
        builder5.appendLine(builder1.getPanel());
        if (MainFrameController.currentDevice().supportsFeature(486)) {
            builder5.appendLine(builder2.getPanel());
        } else {
            builder5.appendLine(builder3.getPanel());
        }
        builder5.appendLine(builder4.getPanel());
        // DESELECTED events are ignored, so only the newly selected item decides. "Specify"
        // enables the threshold label and field and focuses the field, while "Always" or "Never"
        // disable them.
        cookieChallengeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.DESELECTED)
                    return;
                
                boolean enabled = event.getItem().equals("Specify");
                thresholdLabel.setEnabled(enabled);
                cookieChallengeThresholdField.setEnabled(enabled);
                if (enabled) cookieChallengeThresholdField.requestFocus();
            }
        });
        // IKEv2 percentage / absolute value support
        if (percentageListener != null)
            percentageButton.removeItemListener(percentageListener);
        // Only percentageButton needs a listener: in the button group, choosing Absolute Value
        // deselects Percentage and fires DESELECTED here. For example, clicking Absolute Value
        // disables the percentage field, resets it to "100" and enables the absolute field.
        // Clicking Percentage again enables its field and disables and clears the absolute field.
        percentageListener = new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.DESELECTED) {
                    percentageValueField.setEnabled(false);
                    percentageValueField.setText("100");
                    absoluteValueField.setEnabled(true);
                }
                else if (event.getStateChange() == ItemEvent.SELECTED) {
                    percentageValueField.setEnabled(true);
                    absoluteValueField.setEnabled(false);
                    absoluteValueField.setText("");
                }
            }
        };
        percentageButton.addItemListener(percentageListener);

        // A combo built from an array starts with its first item, "Always", selected, and no event
        // fires for that. These lines therefore set the disabled state that "Always" implies.
        thresholdLabel.setEnabled(false);
        cookieChallengeThresholdField.setEnabled(false);
        cookieChallengeCombo.setEditable(false);

        // Checking Unlimited disables the maximum field and unchecking enables it, since the field
        // is enabled exactly when the event is DESELECTED.
        unlimitedSaCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                maxSaField.setEnabled(event.getStateChange() == ItemEvent.DESELECTED);
                if (maxSaField.isEditable())
                    maxSaField.requestFocus();
            }

        });

        // The narrow SA-limit value fields get 4 right-aligned columns, and the threshold and
        // maximum fields below get 10.
        JTextField []arrTextField = new JTextField[] { negotiationSaLimitField, absoluteValueField, percentageValueField };

        for (JTextField textField : arrTextField) {
            textField.setHorizontalAlignment(SwingConstants.RIGHT);
            textField.setColumns(4);
        }

        arrTextField = new JTextField[] { cookieChallengeThresholdField, maxSaField };
        for (JTextField textField : arrTextField) {
            textField.setHorizontalAlignment(SwingConstants.RIGHT);
            textField.setColumns(10);
        }

        // Notify the invalid selector support
        if (MainFrameController.currentDevice().supportsFeature(284)) {
            builder5.appendLine(notifyInvalidSelector);
        }

        // The fragmentation radio buttons join their group only here, so without feature 339 they
        // are neither grouped nor shown.
        if (MainFrameController.currentDevice().supportsFeature(339)) {
            fragMethodGroup.add(ciscoFragMethodButton);
            fragMethodGroup.add(ietfFragMethodButton);

            FormBuilder mtuBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, filler");
            mtuBuilder.appendLabeledPair("Fragmentation MTU:", fragmentationMtuField, new JLabel("(200 - 1500)"));

            FormBuilder methodBuilder = new FormBuilder("pref, lgap, pref, rgap, pref, filler");
            methodBuilder.appendLabeledPair("Preferred fragmentation method:", ietfFragMethodButton, ciscoFragMethodButton);

            FormBuilder builder = new FormBuilder("indent, default:grow");
            builder.appendSpanning(enableFragmentation, 2);
            builder.nextIndentedLine();
            builder.appendLine(mtuBuilder.getPanel());
            builder.appendLine(methodBuilder.getPanel());
            builder5.appendLine(builder.getPanel());
        }
        return builder5.getPanel();
    }

    /**
     * Returns a column of checkboxes. waitForActiveSessions is left out when the device reports
     * reboot-wait as unsupported, and the IKEv1 SA-limit row is added only when
     * isIkev1LimitConfigured returns true.
     */
    private Component buildSessionPanel() {
        FormBuilder mainBuilder = new FormBuilder("pref", true);
        JCheckBox[] checkboxs;
        if (MainFrameController.currentDevice().isRebootWaitUnsupported()) {
            checkboxs = new JCheckBox[] { disableAggressiveMode, alertPeersBeforeDisconnect };
        } else {
            checkboxs = new JCheckBox[] { disableAggressiveMode, alertPeersBeforeDisconnect, waitForActiveSessions };
        }

        for (JCheckBox checkbox : checkboxs) {
            mainBuilder.appendLine(checkbox);
        }
        if (isIkev1LimitConfigured()) {
            FormBuilder ikev1SaLimitBuilder = new FormBuilder("pref, lgap, pref, rgap, pref");
            ikev1SaLimitBuilder.appendLabeledPair("Number of SAs Allowed in Negotiation for IKEv1:", ikev1SaLimitField, new JLabel("%"));
            mainBuilder.appendLine(ikev1SaLimitBuilder.getPanel());
            // The field is sized and aligned only when its row is shown. Otherwise it keeps its
            // defaults and is never placed on screen.
            ikev1SaLimitField.setColumns(10);
            ikev1SaLimitField.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return mainBuilder.getPanel();
    }

    /**
     * Runs a show command on the base device and checks whether the output contains "ikev1 limit".
     * This call makes a device round trip while the panel is being built.
     */
    private static boolean isIkev1LimitConfigured() {
        try {
            String[] peerCmd = { "show run all crypto ikev1 | grep ikev1 limit" };
            String peerRLCRsp = MainFrameController.getMainWindow().getBaseDevice().executeCommands(peerCmd);
            // A null response, or one without the text (indexOf returns -1), gives false. An
            // exception in the try block is also caught and gives false, so in every one of these
            // cases the IKEv1 row stays hidden.
            return !(peerRLCRsp == null || peerRLCRsp.indexOf("ikev1 limit") == -1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The key id field and its label are enabled only while the selected identity item equals "Key
     * ID", and that item also gets focus when chosen. DESELECTED events are ignored so the newly
     * selected item decides.
     */
    private Component buildIdentityPanel() {
        FormBuilder builder = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref", true);
        builder.append("Identity:", identityCombo);
        final JLabel keyIdLabel = builder.appendLabeled("Key Id String:", keyIdField);
        keyIdField.setColumns(10);
        keyIdField.setEchoChar((char) 0);// show the text unmasked
        identityCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.DESELECTED)
                    return;
                boolean enabled = event.getItem().equals("Key ID");
                keyIdField.setEnabled(enabled);
                keyIdLabel.setEnabled(enabled);
                if (enabled)
                    keyIdField.requestFocus();
            }
        });
        return builder.getPanel();
    }

    /**
     * Builds the NAT-T checkbox with an indented keepalive row. The IPsec-over-TCP checkbox and
     * port entry are added under the same feature-385 condition that hides the session section.
     */
    private Component buildNatPanel() {
        FormBuilder builder = new FormBuilder("indent, pref, lgap, pref, rgap, pref, filler", true);
        builder.appendSpanning(enableNatT, 7);
        builder.nextIndentedLine();
        builder.appendLabeledPair("NAT Keepalive:", natKeepaliveField, new JLabel("Seconds"));
        builder.endIndent();
        if (!MainFrameController.currentDevice().supportsFeature(385)) {
            builder.appendSpanning(enableIpsecOverTcp, 7);
            builder.nextIndentedLine();

            // portsLabel is captured by the listener below, so it must stay effectively final.
            JLabel portsLabel = builder.appendSpanningLabel("Enter up to 10 comma-separated TCP port(s)", 5);
            builder.appendSpanning(tcpPortsField, 6);
            tcpPortsField.setColumns(30);
            tcpPortsField.setHorizontalAlignment(SwingConstants.RIGHT);
            // The label and port field follow the checkbox: a SELECTED event enables both, and any
            // other event disables both.
            enableIpsecOverTcp.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    portsLabel.setEnabled(ItemEvent.SELECTED == event.getStateChange());
                    tcpPortsField.setEnabled(ItemEvent.SELECTED == event.getStateChange());
                }
            });
            // A new JCheckBox starts unchecked and no event fires for that, so the port controls
            // are disabled here to match.
            portsLabel.setEnabled(false);
            tcpPortsField.setEnabled(false);
        }

        natKeepaliveField.setColumns(10);
        natKeepaliveField.setHorizontalAlignment(SwingConstants.RIGHT);

        // Keepalive editing is tied to the NAT-T checkbox through FormBuilder.setFieldEnabled. The
        // call after this listener disables the field at first, matching the checkbox's unchecked
        // start.
        enableNatT.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                FormBuilder.setFieldEnabled(natKeepaliveField, ItemEvent.SELECTED == event.getStateChange());
            }
        });
        FormBuilder.setFieldEnabled(natKeepaliveField, false);

        return builder.getPanel();
    }
}
