/*
 * Builds a fixed form for authentication proxy settings: an HTTP or HTTPS protocol choice, an
 * interface selector, an editable port combo with a default-port hint, and a redirect checkbox.
 * The widgets are package-visible fields. This class only creates them and places them on a
 * four-row GridBagLayout grid in the constructor; it adds no listeners and does no value handling.
 */
package com.cisco.pdm.nat;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.cisco.ui.widgets.ComboLabelPanel;

public class AuthProxyPanel extends JPanel {
    JLabel protocolLabel = new JLabel();
    JRadioButton httpButton = new JRadioButton("HTTP");
    JRadioButton httpsButton = new JRadioButton("HTTPS");
    /**
     * Groups the two protocol buttons so that selecting one clears the other; neither button is
     * selected at first.
     */
    ButtonGroup protocolGroup = new ButtonGroup();
    JLabel interfaceLabel = new JLabel();
    ComboLabelPanel interfaceField = new ComboLabelPanel();
    JLabel portLabel = new JLabel();
    JComboBox portField = new JComboBox();
    JCheckBox redirectCheckBox = new JCheckBox("Redirect network users for authentication request");
    JLabel defaultPortLabel = new JLabel();
    GridBagLayout layout = new GridBagLayout();

    /*
     * Construct the panel
     */
    public AuthProxyPanel() {
        // A layout exception is printed and swallowed, so construction never throws, but the panel
        // may be left partly built.
        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * Component initialization
     */
    private void initLayout() throws Exception {
        setLayout(layout);
        // The preferred size is 300 by 160 pixels; the interface and port fields are fixed at 100
        // by 24 so the grid columns don't resize with their contents.
        setPreferredSize(new Dimension(300, 160));
        interfaceField.setPreferredSize(new Dimension(100, 24));
        portField.setPreferredSize(new Dimension(100, 24));
        protocolLabel.setText("Protocol:");
        interfaceLabel.setText("Interface:");
        portLabel.setText("Port:");
        defaultPortLabel.setText("(default port)");
        protocolGroup.add(httpButton);
        protocolGroup.add(httpsButton);
        // Editable, so a port that is not in the list can be typed in.
        portField.setEditable(true);
        // Column 0 holds the labels for rows 0 to 2 (protocol, interface, port); the order of the
        // add calls doesn't matter, because each constraint fixes its own cell.
        add(interfaceLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(10, 20, 10, 0), 0, 0));
        add(protocolLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(20, 20, 10, 0), 0, 0));
        add(portLabel,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(10, 20, 10, 0), 0, 0));
        // Row 0 has HTTP in column 1 and HTTPS in column 2.
        add(httpButton,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(15, 10, 5, 10), 0, 0));
        add(httpsButton,
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(15, 10, 5, 0), 0, 0));
        // The interface selector spans columns 1 and 2, under both protocol buttons.
        add(interfaceField,
            new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
        add(portField,
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
        // The checkbox spans all three columns on row 3.
        add(redirectCheckBox,
            new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(10, 16, 10, 0), 0, 0));
        // The default-port hint sits in column 2 next to the port field; its width of 3 cells
        // reaches past the last used column.
        add(defaultPortLabel,
            new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
    }
}
