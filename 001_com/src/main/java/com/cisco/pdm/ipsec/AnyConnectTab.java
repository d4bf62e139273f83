/*
 * Builds a fixed-position Swing form with a set-name field, a titled "Properties" box holding a
 * tunnel/transport mode choice and two ESP combo boxes, and Apply and Reset buttons. The
 * constructor runs the layout once and prints any exception rather than throwing it, so
 * construction still returns a panel. The widget fields are package-visible, so other code in the
 * package can read or fill them; no listeners or combo items are set here.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.widgets.TitledPanel;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class AnyConnectTab extends JPanel {

    JLabel setNameLabel = new JLabel();
    JTextField setNameField = new JTextField();
    TitledPanel propertiesPanel = new TitledPanel();
    JLabel modeLabel = new JLabel();
    JRadioButton tunnelButton = new JRadioButton();
    /**
     * Putting both radio buttons in this group makes them mutually exclusive, so selecting one
     * clears the other.
     */
    ButtonGroup modeGroup = new ButtonGroup();
    JRadioButton transportButton = new JRadioButton();
    JLabel espEncryptionLabel = new JLabel();
    JLabel espAuthLabel = new JLabel();
    JComboBox espEncryptionBox = new JComboBox();
    JComboBox espAuthBox = new JComboBox();
    JButton applyButton = new JButton();
    JButton resetButton = new JButton();

    AnyConnectTab() {
        try {
            layoutComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    void layoutComponents() throws Exception {
        // With a null layout every child keeps exactly the bounds set below, so moving or resizing
        // a widget means editing its setBounds numbers.
        setLayout(null);
        setSize(new Dimension(417, 270));
        // Copying the size into the preferred size lets an enclosing layout manager keep the 417
        // by 270 pixel area.
        setPreferredSize(getSize());
        setNameLabel.setText("Set Name:");
        add(setNameLabel);
        setNameLabel.setBounds(48, 24, 72, 24);
        add(setNameField);
        setNameField.setBounds(132, 24, 144, 28);
        propertiesPanel.setTitle("Properties");
        propertiesPanel.setLayout(null);
        add(propertiesPanel);
        // Child bounds inside propertiesPanel are relative to its origin, e.g. modeLabel at x 28
        // lands at x 64 on this tab.
        propertiesPanel.setBounds(36, 60, 336, 182);
        modeLabel.setText("Mode:");
        propertiesPanel.add(modeLabel);
        modeLabel.setBounds(28, 37, 72, 24);
        modeGroup.add(tunnelButton);
        // Tunnel starts selected so the group always has one mode chosen.
        tunnelButton.setSelected(true);
        tunnelButton.setText("Tunnel");
        propertiesPanel.add(tunnelButton);
        tunnelButton.setBounds(112, 37, 72, 24);
        modeGroup.add(transportButton);
        transportButton.setText("Transport");
        propertiesPanel.add(transportButton);
        transportButton.setBounds(208, 37, 98, 24);
        espEncryptionLabel.setText("ESP Encryption:");
        propertiesPanel.add(espEncryptionLabel);
        espEncryptionLabel.setBounds(28, 73, 108, 24);
        espAuthLabel.setText("ESP Authentication:");
        propertiesPanel.add(espAuthLabel);
        espAuthLabel.setBounds(28, 109, 108, 24);
        propertiesPanel.add(espEncryptionBox);
        espEncryptionBox.setBounds(172, 73, 108, 25);
        propertiesPanel.add(espAuthBox);
        espAuthBox.setBounds(172, 109, 108, 25);
        applyButton.setText("Apply");
        add(applyButton);
        applyButton.setBounds(150, 364, 100, 28);
        // Apply starts disabled and nothing in this class enables it.
        applyButton.setEnabled(false);
        resetButton.setText("Reset");
        add(resetButton);
        resetButton.setBounds(280, 364, 100, 28);

    }
}
