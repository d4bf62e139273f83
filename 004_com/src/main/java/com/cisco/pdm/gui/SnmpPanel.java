/*
 * Builds a fixed AWT form for SNMP settings: community string, contact, location and listening
 * port fields, a traps button, a management station list, and Add, Edit and Delete buttons. The
 * outer panel uses a GridBagLayout with three cells, while the upper section and the button column
 * place their children at absolute positions. The widgets are package-visible fields and no
 * listeners are attached here, so code in the same package can reach and wire them.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class SnmpPanel extends Panel {
    Panel snmpPanel = new Panel();
    Panel buttonPanel = new Panel();
    PairWidget communityField = new PairWidget();
    PairWidget contactField = new PairWidget();
    PairWidget locationField = new PairWidget();
    PairWidget portField = new PairWidget();
    SimpleWidget stationList = new SimpleWidget();
    Button trapsButton = new Button();
    Button addStationButton = new Button();
    Button editStationButton = new Button();
    Button deleteStationButton = new Button();
    symantec.itools.widgets.AlignedLabel communityLabel = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.AlignedLabel contactLabel = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.AlignedLabel snmpDescription = new symantec.itools.widgets.AlignedLabel();
    Label locationLabel = new Label();
    Label stationLabel = new Label();
    Label portLabel = new Label();
    Label optionalLabel = new Label();
    GridBagLayout gridLayout = new GridBagLayout();

    /**
     * Builds the widgets first, then passes the location label text and field label text, which
     * hold a {0} placeholder, through FeatureFlags.formatMessage. Any exception is printed, and
     * the form is left as far as it got.
     */
    public SnmpPanel() {
        try {
            initComponents();
            locationLabel.setText(FeatureFlags.formatMessage(locationLabel.getText()));
            // The field's label text was copied from the unformatted label in initComponents, so
            // it needs its own formatting call.
            locationField.setLabelText(FeatureFlags.formatMessage(locationField.getLabelText()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each PairWidget takes its label text from the label beside it, so each label's text must be
     * set before that copy is made.
     */
    void initComponents() throws Exception {
        setLayout(gridLayout);
        Insets insets = getInsets();
        setSize(580,380);

        // With a null layout, children are placed only by the setBounds calls below, in rows 38
        // pixels apart starting at y=38 (38, 76, 114, 152, 190).
        snmpPanel.setLayout(null);
        snmpPanel.setSize(580,220);

        buttonPanel.setLayout(null);
        buttonPanel.setSize(100,120);

        snmpDescription.setText("Configure SNMP parameters and management station(s).");
        snmpDescription.setBounds(10,0,500,28);
        snmpPanel.add(snmpDescription);

        communityLabel.setText("Community String (default):");
        communityLabel.setBounds(10,38,160,28);
        snmpPanel.add(communityLabel);

        communityField.setLabelText(communityLabel.getText());
        communityField.setBounds(170,38,150,28);
        snmpPanel.add(communityField);
        optionalLabel.setText("(optional)");
        optionalLabel.setBounds(330,38,146,28);
        snmpPanel.add(optionalLabel);
        contactLabel.setText("Contact:");
        contactLabel.setBounds(10,76,160,28);
        snmpPanel.add(contactLabel);
        contactField.setLabelText(contactLabel.getText());
        contactField.setBounds(170,76,150,28);
        snmpPanel.add(contactField);
        locationLabel.setText("{0} Location:");
        locationLabel.setBounds(10,114,160,28);
        snmpPanel.add(locationLabel);
        locationField.setLabelText(locationLabel.getText());
        locationField.setBounds(170,114,150,28);
        snmpPanel.add(locationField);
        portLabel.setText("Listening Port:");
        portLabel.setBounds(10,152,160,28);
        snmpPanel.add(portLabel, null);
        portField.setLabelText(portLabel.getText());
        // The port field is only 50 wide, leaving room for the traps button at x=330 on the same
        // row.
        portField.setBounds(170,152,50,28);
        snmpPanel.add(portField, null);
        trapsButton.setFont(UiConstants.standardFont);
        trapsButton.setLabel("Configure Traps...");
        trapsButton.setBounds(330,152,125,28);
        snmpPanel.add(trapsButton);
        stationLabel.setText("SNMP management station:");
        stationLabel.setBounds(10,190,200,28);
        snmpPanel.add(stationLabel);
        // The top cell spans both grid columns and keeps its own size, anchored west with a
        // 10-pixel top and left inset.
        add(snmpPanel,
            new GridBagConstraints(0,0,2,1,0.0,0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(10, 10, 0, 0), 0, 0));

        stationList.setLayout(null);
        stationList.setSize(470,170);
        // The station list is the only cell with nonzero weights, so it takes all the spare space
        // when the panel grows.
        add(stationList,
            new GridBagConstraints(0,1,1,1,1.0,1.0,
                                   GridBagConstraints.CENTER,
                                   GridBagConstraints.BOTH,
                                   new Insets(0, 20, 10, 0), 0, 0));
        addStationButton.setLabel("Add");
        addStationButton.setBounds(10,0,80,28);
        buttonPanel.add(addStationButton);
        editStationButton.setLabel("Edit");
        editStationButton.setBounds(10,40,80,28);
        buttonPanel.add(editStationButton);
        deleteStationButton.setLabel("Delete");
        deleteStationButton.setBounds(10,80,80,28);
        buttonPanel.add(deleteStationButton);
        // The button column sits to the right of the list, anchored to the top, with its buttons
        // 40 pixels apart.
        add(buttonPanel,
            new GridBagConstraints(1,1,1,1,0.0,0.0,
                                   GridBagConstraints.NORTH,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 10, 0), 0, 0));
    }
}
