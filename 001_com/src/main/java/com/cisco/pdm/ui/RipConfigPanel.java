/*
 * Lays out a fixed-size form for RIP settings on one interface: an interface chooser, three
 * mutually exclusive action choices, a version choice, and a titled version 2 authentication box
 * with MD5 or clear text, a key and a key ID. Only widgets and their absolute positions are set up
 * here; no listeners or values are attached. The fields are package-visible so other classes in
 * the package can read and wire them.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.widgets.TitledPanel;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RipConfigPanel extends JPanel {

    JLabel interfaceLabel = new JLabel();
    JComboBox interfaceBox = new JComboBox();
    JLabel actionLabel = new JLabel();
    JRadioButton broadcastRoute = new JRadioButton();
    /**
     * Groups the three action radios so that selecting one clears the others.
     */
    ButtonGroup actionGroup = new ButtonGroup();
    JRadioButton passiveRip = new JRadioButton();
    JRadioButton broadcastAndPassiveRip = new JRadioButton();
    JLabel versionLabel = new JLabel();
    JRadioButton ripVersion1 = new JRadioButton();
    /**
     * Groups the version 1 and version 2 radios so that only one can be selected.
     */
    ButtonGroup versionGroup = new ButtonGroup();
    JRadioButton ripVersion2 = new JRadioButton();
    TitledPanel authPanel = new TitledPanel();
    JCheckBox enableAuthCheck = new JCheckBox();
    JRadioButton clearTextRadio = new JRadioButton();
    /**
     * Nested inside authPanel, so its bounds and its children's bounds are measured from
     * authPanel's own origin.
     */
    JPanel authDetailsPanel = new JPanel();
    /**
     * Holds the MD5 and clear text radios as one exclusive choice.
     */
    ButtonGroup authTypeGroup = new ButtonGroup();
    JRadioButton md5Radio = new JRadioButton();
    JLabel keyLabel = new JLabel();
    TextField keyField = new TextField();
    JLabel keyIdLabel = new JLabel();
    NumberField keyIdField = new NumberField(3, 3);

    public RipConfigPanel() {
        // A layout failure is printed and swallowed, so construction still succeeds and the panel
        // may be left partly built.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // With a null layout, every child needs explicit setBounds. The preferred size is pinned
        // to 373 by 390 so that parent layout managers keep that size.
        this.setLayout(null);
        this.setSize(new Dimension(373, 390));
        this.setPreferredSize(this.getSize());
        this.interfaceLabel.setText("Interface:");
        this.add(this.interfaceLabel);
        this.interfaceLabel.setBounds(12, 14, 76, 28);

        this.add(this.interfaceBox);
        this.interfaceBox.setBounds(88, 14, 120, 28);

        this.actionLabel.setText("Action:");
        this.add(this.actionLabel);
        this.actionLabel.setBounds(12, 55, 60, 28);

        this.actionGroup.add(this.broadcastRoute);
        this.broadcastRoute.setText("Broadcast/multicast default route");
        this.add(this.broadcastRoute);
        // Radios in a group sit 24 pixels apart vertically: 55, 79 and 103 for the actions, and
        // 135 and 159 for the versions.
        this.broadcastRoute.setBounds(88, 55, 235, 28);

        this.actionGroup.add(this.passiveRip);
        this.passiveRip.setText("Passive RIP");
        this.add(this.passiveRip);
        this.passiveRip.setBounds(88, 79, 100, 28);

        this.actionGroup.add(this.broadcastAndPassiveRip);
        this.broadcastAndPassiveRip.setText("BCast Default route & Passive RIP");
        this.add(this.broadcastAndPassiveRip);
        this.broadcastAndPassiveRip.setBounds(88, 103, 250, 28);

        this.versionLabel.setText("Version:");
        this.add(this.versionLabel);
        this.versionLabel.setBounds(12, 135, 60, 28);

        this.versionGroup.add(this.ripVersion1);
        this.ripVersion1.setText("RIP Version 1");
        this.add(this.ripVersion1);
        this.ripVersion1.setBounds(88, 135, 115, 28);

        this.versionGroup.add(this.ripVersion2);
        this.ripVersion2.setText("RIP Version 2");
        this.add(this.ripVersion2);
        this.ripVersion2.setBounds(88, 159, 115, 28);

        this.authPanel.setTitle("Version 2 Authentication");
        this.authPanel.setLayout(null);
        this.add(this.authPanel);
        // The box ends at x 100+264=364 and y 191+190=381, inside the 373 by 390 panel.
        this.authPanel.setBounds(100, 191, 264, 190);

        this.enableAuthCheck.setText("Enable Authentication");
        this.authPanel.add(this.enableAuthCheck);
        this.enableAuthCheck.setBounds(24, 25, 200, 28);

        this.authDetailsPanel.setLayout(null);
        this.authPanel.add(this.authDetailsPanel);
        // Placed at 10,53 inside authPanel, just below the enable checkbox, which ends at y
        // 25+28=53.
        this.authDetailsPanel.setBounds(10, 53, 240, 125);

        this.authTypeGroup.add(this.md5Radio);
        this.md5Radio.setText("MD5");
        this.authDetailsPanel.add(this.md5Radio);
        this.md5Radio.setBounds(36, 4, 64, 28);

        this.authTypeGroup.add(this.clearTextRadio);
        this.clearTextRadio.setText("Clear text");
        this.authDetailsPanel.add(this.clearTextRadio);
        this.clearTextRadio.setBounds(100, 4, 100, 28);

        this.keyLabel.setText("Key:");
        this.authDetailsPanel.add(this.keyLabel);
        this.keyLabel.setBounds(36, 41, 48, 28);
        this.authDetailsPanel.add(this.keyField);
        this.keyField.setBounds(88, 41, 132, 28);

        this.keyIdLabel.setText("Key ID:");
        this.authDetailsPanel.add(this.keyIdLabel);
        this.keyIdLabel.setBounds(36, 77, 48, 28);
        this.authDetailsPanel.add(this.keyIdField);
        this.keyIdField.setBounds(88, 77, 132, 28);
    }

}
