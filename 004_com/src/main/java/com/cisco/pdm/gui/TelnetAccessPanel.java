/*
 * Lays out, with absolute positions, a Telnet access form: a description line, a host list with
 * Add, Edit and Delete buttons beside it, and a timeout field in minutes. The constructor builds
 * the form and then runs the description through FeatureFlags.formatMessage to fill its {0}
 * placeholder. Exceptions are printed, not thrown.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.pdmdata.config.TelnetTimeout;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;

public class TelnetAccessPanel extends Panel {

    symantec.itools.widgets.AlignedLabel descriptionLabel       = new symantec.itools.widgets.AlignedLabel();
    com.cisco.pdm.gui.widgets.SimpleWidget     hostList = new com.cisco.pdm.gui.widgets.SimpleWidget(); 
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();
    Label timeoutLabel = new Label();
    /**
     * The width follows the number of decimal digits in TelnetTimeout.getMaxTimeout(), so a
     * three-digit maximum gives 3.
     */
    SizedWidget timeoutField = new SizedWidget(new String("" + TelnetTimeout.getMaxTimeout()).length());
    Label minutesLabel = new Label();

    public TelnetAccessPanel() {
        try {
            // Must run before the formatMessage call, which reads the template text set here.
            initComponents();
                // make the messages name-specific
                descriptionLabel.setText (FeatureFlags.formatMessage (descriptionLabel.getText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setLayout(null);
        getInsets();
        setSize(580, 380);
        descriptionLabel.setText("Specify the addresses of all hosts/networks which are allowed to access the {0} using Telnet.");
        add(descriptionLabel);
        descriptionLabel.setBounds(75,12,400,40);
        add(hostList);
        // The list spans x 75 to 483 and y 60 to 300; the buttons start at x 504, and the timeout
        // row at y 317 sits below the list.
        hostList.setBounds(75,60,408,240);
        addButton.setLabel("Add");
        add(addButton);
        // Buttons are 36 pixels apart vertically (72, 108, 144), which leaves 8 pixels between
        // buttons that are 28 pixels high.
        addButton.setBounds(504,72,60,28);
        editButton.setLabel("Edit");
        add(editButton);
        editButton.setBounds(504,108,60,28);
        deleteButton.setLabel("Delete");
        add(deleteButton);
        deleteButton.setBounds(504,144,60,28);
        timeoutLabel.setText("Timeout:");
        add(timeoutLabel);
        timeoutLabel.setBounds(75,317,69,28);
        add(timeoutField);
        timeoutField.setBounds(152,317,50,28);
        minutesLabel.setText("minutes");
        add(minutesLabel);
        minutesLabel.setBounds(207,317,100,28);

        hostList.sortByDefault(1);
        hostList.sortByDefault(2);
        hostList.forwardButtonEvents(editButton);
    }

}
