/*
 * Lays out a fixed-position form with a two-column interface and MAC address table, Add, Edit and
 * Delete buttons, and a timeout field with explanatory text. The constructor only builds and
 * places the widgets, and this class registers no listeners.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class MacAddressPanel extends Panel {

    //members:
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();
    Label timeoutLabel = new Label();
    SizedWidget timeoutField = new SizedWidget();
    Label minutesLabel = new Label();
    symantec.itools.widgets.BorderedPanel spacerPanel = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();
    SimpleWidget macTable = new SimpleWidget();
    symantec.itools.widgets.AlignedLabel defaultTimeoutText = new symantec.itools.widgets.AlignedLabel();

    /**
     * An exception while building the widgets is printed, and the panel is returned partly laid
     * out.
     */
    public MacAddressPanel() {             //constructor
        try {
            initComponents();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // With a null layout each widget is placed only by its setBounds call, so bounds may be
        // set before or after the widget is added.
        this.setLayout(null);
        this.setSize(580,380);

        descriptionText.setText("Configure static MAC addresses and set timeout value for dynamic entries in the MAC address table.");
        defaultTimeoutText.setText("The default timeout value for dynamic entries is 5 minutes.");
        // Bounds are set here before the label is added further down; with a null layout the order
        // has no effect.
        defaultTimeoutText.setBounds(new Rectangle(100, 354, 473, 18));

        this.add(descriptionText);
        descriptionText.setBounds(14,9,528,44);        //description text

        macTable.setHeaders(new String[] {"Interface","MAC Address"});
        this.add(macTable);
        macTable.setBounds(100,55,320,250);

        addButton.setLabel("Add");
        this.add(addButton);
        addButton.setBounds(430,60,70,24);

        editButton.setLabel("Edit");
        this.add(editButton);
        editButton.setBounds(430,110,70,24);

        deleteButton.setLabel("Delete");
        this.add(deleteButton);
        deleteButton.setBounds(430,160,70,24);

        timeoutLabel.setText("Dynamic Entry Timeout:");
        this.add(timeoutLabel);
        timeoutLabel.setBounds(new Rectangle(100, 317, 130, 28));

        this.add(timeoutField);
        // The field is 40 pixels wide, leaving room only for a short number of minutes.
        timeoutField.setBounds(240, 317, 40, 28);

        minutesLabel.setText("minutes");
        this.add(minutesLabel);
        // The null constraint is ignored because the panel has no layout manager.
        this.add(defaultTimeoutText, null);
        minutesLabel.setBounds(305, 317, 100, 28);
    }

}
