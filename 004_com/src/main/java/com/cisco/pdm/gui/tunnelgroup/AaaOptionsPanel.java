/*
 * Builds a fixed-position Swing panel holding a group policy combo and two checkboxes for
 * stripping the realm or the group from a username before it goes to the AAA server. The fields
 * are package-private so controllers in this package, such as the strip options listener, read and
 * set them directly; the panel itself holds no load or save logic.
 */
package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays AAA related options for the tunnel group
 */
public class AaaOptionsPanel extends JPanel {
    JLabel    groupPolicyLabel = new JLabel();
    JComboBox groupPolicyCombo = new JComboBox();
    JCheckBox stripRealmCheck  = new JCheckBox();
    JCheckBox stripGroupCheck  = new JCheckBox();

    public AaaOptionsPanel() {
        try {
            layoutComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        groupPolicyLabel.setText("Group Policy:");
        groupPolicyLabel.setBounds(new Rectangle(23, 30, 79, 15));
        // With no layout manager, each setBounds call is the component's final position and size
        // in pixels.
        this.setLayout(null);
        groupPolicyCombo.setBounds(new Rectangle(121, 26, 146, 22));
        stripRealmCheck.setText("Strip the realm from username before " +
            "passing it on to the AAA server");
        stripRealmCheck.setBounds(new Rectangle(23, 78, 500, 23));
        stripGroupCheck.setBounds(new Rectangle(23, 118, 500, 23));
        stripGroupCheck.setText("Strip the group from username before " +
            "passing it on to the AAA server");
        add(groupPolicyLabel, null);
        add(groupPolicyCombo, null);
        add(stripRealmCheck, null);
        add(stripGroupCheck, null);
        setName("Basic");
        setLayout(null);
        setSize(new Dimension(580, 330));
        // Fixes the preferred size at 580 by 330, so containers that size this panel by its
        // preferred size reserve that space.
        setPreferredSize( getSize() );
    }
}
