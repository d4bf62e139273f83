/*
 * Lays out the certificate group matching policy as a description, four rule checkboxes and a
 * default-group checkbox with a group choice, all at fixed positions with no listeners or
 * load/save logic of its own.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Panel;
import java.awt.Rectangle;

public class CertificateGroupMatchPanel extends Panel {
    /**
     * Public title constant, not referenced within this class.
     */
    public static final String POLICY_TITLE = "Certificate Group Matching Policy";

    symantec.itools.widgets.AlignedLabel descriptionLabel = new symantec.itools.widgets.AlignedLabel();
    Checkbox useRulesCheckbox = new Checkbox();
    Checkbox useOuCheckbox = new Checkbox();
    com.cisco.dmcommon.gui.widgets.TruncatingChoice defaultGroupField = new com.cisco.dmcommon.gui.widgets.TruncatingChoice(24);
    Checkbox defaultGroupCheckbox = new Checkbox();
    Checkbox useIkeCheckbox = new Checkbox();
    Checkbox usePeerIpCheckbox = new Checkbox();

    public CertificateGroupMatchPanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        descriptionLabel.setText("Configure the policy for certificate group matching.  The device processes the policies in the order listed below until it finds a match.");
        descriptionLabel.setBounds(new Rectangle(15, 0, 550, 45));
        // Absolute layout, so each component must receive bounds before it is added.
        setLayout(null);
        setSize(580, 380);
        useRulesCheckbox.setLabel("Use the configured rules to match a certificate to a group");
        useRulesCheckbox.setBounds(new Rectangle(15, 45, 458, 28));
        useOuCheckbox.setLabel("Use the certificate OU field to determine the group");
        useOuCheckbox.setBounds(new Rectangle(15, 80, 486, 28));
        // The choice sits at x=150 on the same row as the Default to group checkbox (y about 185),
        // to its right.
        defaultGroupField.setBounds(new Rectangle(150, 187, 200, 25));
        defaultGroupCheckbox.setLabel("Default to group:");
        defaultGroupCheckbox.setBounds(new Rectangle(15, 185, 130, 28));
        useIkeCheckbox.setBounds(new Rectangle(15, 115, 486, 28));
        useIkeCheckbox.setLabel("Use the IKE identity to determine the group");
        usePeerIpCheckbox.setLabel("Use the peer IP address to determine the group");
        usePeerIpCheckbox.setBounds(new Rectangle(15, 150, 486, 28));
        // Components are added in a different order than they appear. On screen the rows run by y:
        // rules 45, OU 80, IKE 115, peer IP 150, default group 185, which is the order the
        // description says is processed.
        add(descriptionLabel, null);
        add(useRulesCheckbox, null);
        add(useOuCheckbox, null);
        add(useIkeCheckbox, null);
        add(usePeerIpCheckbox, null);
        add(defaultGroupField, null);
        add(defaultGroupCheckbox, null);
    }
}
