/*
 * Swing form holding the certificate and IKE keepalive controls of a connection profile's IPsec
 * tab. The fields are public so page classes such as IpsecRaTab can bind row editors to them
 * directly. The ikev2 flag given at construction fixes the layout: certificate settings always
 * appear, while the keepalive radio buttons and interval fields are placed only for IKEv1. The
 * keepalive components are created in both cases; only their placement differs.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class KeepalivePanel extends JPanel {

    public JCheckBox enableCheckBox = new JCheckBox("Enable");
    public JComboBox peerIdValidationBox = new JComboBox();
    public JRadioButton disableKeepaliveButton = new JRadioButton("Disable keepalives");
    public JRadioButton monitorKeepaliveButton = new JRadioButton("Monitor keepalives");
    public JRadioButton headendNeverInitiateButton =
            new JRadioButton("Headend will never initiate keepalive monitoring");

    /**
     * Both labels stay null until buildIntervalPanel runs, which happens only for an IKEv1 layout;
     * on an IKEv2 panel they remain null.
     */
    public JLabel confidenceIntervalLabel;
    public JLabel retryIntervalLabel;
    public JLabel confidenceSecondsLabel = new JLabel("seconds");
    public JLabel retrySecondsLabel = new JLabel("seconds");
    public JTextField confidenceIntervalField = new JTextField(10);
    public JTextField retryIntervalField = new JTextField(10);

    /**
     * The no-argument form builds the IKEv1 layout, including the keepalive section.
     */
    public KeepalivePanel() {
        this(false);
    }

    public KeepalivePanel(boolean ikev2) {
        // Layout errors are printed and swallowed, so a partly laid out panel is still returned.
        try {
            initLayout(ikev2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout(boolean ikev2) throws Exception {
        ExtendedFormBuilder builder =
                new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);

        builder.appendSeparator("Certificate Settings");

        builder.appendLabelledLine("Send certificate chain:", enableCheckBox);

        builder.appendLabelledLine("IKE Peer ID Validation:", peerIdValidationBox);

        //NOTE: since this panel is shared by ikevs, only visibly diff to
        //      show keepalive options if the mode is v1
        if (!ikev2) {
            builder.appendSeparator("IKE Keepalive");

            // No ButtonGroup joins these three radio buttons in this class; they are only placed
            // here.
            builder.appendLineWithSpan(disableKeepaliveButton, 3);

            builder.appendLineWithSpan(monitorKeepaliveButton, 3);

            builder.appendLineWithSpan(buildIntervalPanel(), 3);

            builder.appendLineWithSpan(headendNeverInitiateButton, 3);
        }
    }

    private JPanel buildIntervalPanel() {
        ExtendedFormBuilder builder =
                new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref");
        builder.indent();
        // appendLabelledLinePair creates the label and returns it; storing it in the field exposes
        // that label so IpsecRaTab can pass it to the keepalive editor.
        confidenceIntervalLabel = builder.appendLabelledLinePair(
                "Confidence Interval:", confidenceIntervalField,
                confidenceSecondsLabel);
        retryIntervalLabel = builder.appendLabelledLinePair(
                "Retry Interval:", retryIntervalField,
                retrySecondsLabel);
        return builder.getPanel();
    }

}
