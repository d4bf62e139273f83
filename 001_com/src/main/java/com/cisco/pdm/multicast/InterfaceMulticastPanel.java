/*
 * Fixed-position form for per-interface multicast settings: an enable check box, a max groups
 * field, an IGMP forwarding check box and a forward interface combo. Every control except the
 * enable box starts disabled, and this class never enables them. The package-visible fields let
 * other code in this package switch them on and read their values.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InterfaceMulticastPanel extends JPanel {
    JCheckBox enableCheckBox = new JCheckBox();
    JLabel maxGroupsLabel = new JLabel();
    JTextField maxGroupsField = new JTextField();
    JCheckBox forwardCheckBox = new JCheckBox();
    JLabel forwardLabel = new JLabel();
    JComboBox forwardInterfaceCombo = new JComboBox();

    public InterfaceMulticastPanel() {
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        this.setLayout(null);
        this.setSize(new Dimension(330, 185));
        // Copying the fixed 330 by 185 size into the preferred size lets enclosing dialogs size
        // themselves despite the null layout.
        this.setPreferredSize(this.getSize());
        enableCheckBox.setText("Enable multicast on interface.");
        enableCheckBox.setBounds(new Rectangle(12, 24, 250, 28));
        maxGroupsLabel.setText("Max Groups:");
        maxGroupsLabel.setBounds(new Rectangle(33, 61, 90, 28));
        maxGroupsField.setBounds(new Rectangle(168, 61, 72, 28));
        maxGroupsField.setEnabled(false);
        forwardLabel.setText("Forward Interface:");
        forwardLabel.setBounds(new Rectangle(52, 135, 117, 21));
        // The forward check box sits at y 97, between the max groups row at y 61 and the forward
        // interface row at y 135, and it is indented to x 30 under the enable box.
        forwardCheckBox.setBounds(new Rectangle(30, 97, 180, 28));
        forwardCheckBox.setText("Enable IGMP forwarding");
        forwardCheckBox.setEnabled(false);
        this.add(enableCheckBox);
        this.add(maxGroupsLabel);
        this.add(maxGroupsField);
        this.add(forwardLabel);
        this.add(forwardInterfaceCombo);
        this.add(forwardCheckBox);
        // With a null layout, setting bounds after add works the same as before, as long as it is
        // done before the panel is shown.
        forwardInterfaceCombo.setBounds(new Rectangle(168, 135, 141, 21));
        forwardInterfaceCombo.setEnabled(false);
    }

}
