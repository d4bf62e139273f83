/*
 * A fixed-layout AWT panel with a description label and checkboxes for previewing commands,
 * confirming exit, issuing 'clear xlate' on deploy, disabling strict NAT checks, and a hidden
 * commit-feature option. The panel itself never reads or stores the box states; they are
 * package-visible fields.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class PreferencesPanel extends Panel {

    Checkbox enableLoggingBox = new Checkbox();

    Checkbox confirmExitBox = new Checkbox();

    AlignedLabel descriptionLabel = new AlignedLabel();

    Checkbox clearXlateBox = new Checkbox();

    Checkbox commitFeatureBox = new Checkbox();

    Checkbox strictNatBox = new Checkbox();
	
    /**
     * An Exception thrown during layout is printed rather than rethrown, so construction still
     * returns a panel.
     */
    public PreferencesPanel() {
        try {
            layoutComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        // With no layout manager each component is placed only by its setBounds rectangle inside a
        // 507 by 200 panel.
        setLayout(null);
        setSize(new Dimension(507, 200));

        descriptionLabel.setText("Indicate your preferences and click OK to activate them.  To restore the default settings, click Default, then click OK to save them.");
        add(descriptionLabel);
        descriptionLabel.setBounds(new Rectangle(30, 20, 446, 55));

        enableLoggingBox.setLabel("Preview commands before sending to the device.");
        enableLoggingBox.setBounds(new Rectangle(53, 70, 340, 28));

        confirmExitBox.setLabel("Confirm before exiting from " +
                        FirewallUtils.getProductName() + ".");
        confirmExitBox.setBounds(new Rectangle(53, 100, 240, 28));

        clearXlateBox.setBounds(new Rectangle(53, 130, 450, 28));
        clearXlateBox.setLabel("Issue 'clear xlate' cmd when access-lists are deployed.");

        strictNatBox.setLabel("Disable strict NAT checking in access rules");
        strictNatBox.setBounds(new Rectangle(53, 160, 450, 28));

        commitFeatureBox.setBounds(new Rectangle(55, 190, 450, 28));
        commitFeatureBox.setLabel("Use access-list commit feature, when sending commands to Firewall.");
        add(commitFeatureBox);

        add(clearXlateBox);
        add(enableLoggingBox);
        add(confirmExitBox);
        add(clearXlateBox);
        add(strictNatBox);

        // The commit box is added and positioned but kept hidden.
        commitFeatureBox.setVisible(false);
    }
}
