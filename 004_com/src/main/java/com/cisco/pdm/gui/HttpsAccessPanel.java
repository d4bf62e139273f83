/*
 * Builds a fixed-layout form that lists the hosts or networks allowed HTTPS access. Add, Edit and
 * Delete buttons sit beside the table, and an HTTP server checkbox and port field sit below it.
 * The description is built in two steps: buildLayout sets text that still holds a {0} placeholder,
 * then the constructor passes it through FeatureFlags.formatMessage. No listeners are attached
 * here apart from handing the Edit button to the table.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;

import symantec.itools.widgets.AlignedLabel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * HttpsAccessPanel
 */
public class HttpsAccessPanel extends Panel {


    AlignedLabel descriptionArea = new AlignedLabel();

    SimpleWidget accessTable = new SimpleWidget();

    Button addButton = new Button();

    Button editButton = new Button();

    Button deleteButton = new Button();

    Checkbox httpEnableBox = new Checkbox();

    Label portLabel = new Label();
    
    SizedWidget portField = new SizedWidget();

    public HttpsAccessPanel() {
        try {
            buildLayout();
            // This must follow buildLayout, because only after it does the label hold the
            // placeholder text to format. An exception in either step is printed and the panel is
            // returned anyway.
            descriptionArea.setText(FeatureFlags.formatMessage(descriptionArea.getText()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {

        this.setLayout(null);

        getInsets();
        this.setSize(580, 380);

        // The product name is joined in now, while the {0} is left for the formatting step in the
        // constructor.
        this.descriptionArea.setText("Specify the addresses of all hosts/networks which are allowed to access the {0} using HTTPS/" + FirewallUtils.getProductName() + ".");

        this.portLabel.setText("Port Number:");
        this.portLabel.setBounds(new Rectangle(98, 351, 75, 24));
        this.portField.setBounds(new Rectangle(185, 353, 75, 24));

        this.add(descriptionArea);
        this.descriptionArea.setBounds(75, 12, 400, 40);
        this.add(accessTable);
        this.accessTable.setBounds(75, 60, 408, 240);
        this.addButton.setLabel("Add");
        this.add(addButton);
        this.addButton.setBounds(504, 72, 60, 28);
        this.editButton.setLabel("Edit");
        this.add(editButton);
        this.editButton.setBounds(504, 108, 60, 28);
        this.deleteButton.setLabel("Delete");
        this.add(deleteButton);
        this.deleteButton.setBounds(504, 144, 60, 28);
        this.httpEnableBox.setLabel("Enable HTTP Server");
        this.add(httpEnableBox);
        this.add(portLabel);
        this.add(portField);
        this.httpEnableBox.setBounds(new Rectangle(82, 321, 168, 23));

        accessTable.sortByDefault(1);

        accessTable.sortByDefault(2);

        accessTable.forwardButtonEvents(editButton);
    }

}
