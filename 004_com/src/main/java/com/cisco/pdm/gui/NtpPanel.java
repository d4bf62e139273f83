/*
 * Lays out a fixed-size NTP server screen with a server table, an authentication checkbox with its
 * own separate caption, and Add, Edit and Delete buttons, all placed by absolute bounds. No
 * listeners are attached and no data is loaded here.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class NtpPanel extends Panel {

    /**
     * This widget displays the table of NTP servers
     */
    com.cisco.pdm.gui.widgets.SimpleWidget ntpServerTable = new com.cisco.pdm.gui.widgets.SimpleWidget();

    /**
     * This checkbox enables NTP authentication
     */
    Checkbox enableAuthCheckbox = new Checkbox();

    /**
     * These buttons control the ntp server table
     */
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();

    /**
     * Text for enableAuthCheckbox
     */
    symantec.itools.widgets.AlignedLabel enableAuthText = new symantec.itools.widgets.AlignedLabel();

    /**
     * Description of the screen
     */
    symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();

    Label serverListLabel = new Label();

    /**
     * Constructor
     */
    public NtpPanel() {
        try {
            // Errors during layout are only printed, and construction continues.
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        setLayout(null);
        setSize(580, 380);

        // There are eight column headers, and the last two are blank.
        ntpServerTable.setHeaders(new String[] { "IP Address",
                "Interface", "Preferred?", "Key Number", "Trusted Key?", "Value", "", ""});
        add(ntpServerTable);
        // The table's margins are set to zero at the end of this method, after all the other
        // widgets have been placed.
        ntpServerTable.setBounds(22, 73, 410, 249);

        // Authentication starts out enabled.
        enableAuthCheckbox.setState(true);
        add(enableAuthCheckbox);
        // The checkbox has no label of its own; enableAuthText, placed just to its right at x 478,
        // serves as its caption.
        enableAuthCheckbox.setBounds(451, 78, 25, 28);

        addButton.setLabel("Add");
        add(addButton);
        addButton.setBounds(451, 133, 100, 28);

        editButton.setLabel("Edit");
        add(editButton);
        editButton.setBounds(451, 176, 100, 28);

        deleteButton.setLabel("Delete");
        add(deleteButton);
        deleteButton.setBounds(451, 216, 100, 28);

        enableAuthText.setText("Enable NTP Authentication.");
        add(enableAuthText);
        enableAuthText.setBounds(478, 74, 91, 40);

        descriptionText
                .setText("Use this screen to configure NTP servers, define authentication keys and values.");
        add(descriptionText);
        descriptionText.setBounds(22, 19, 503, 25);

        serverListLabel.setText("NTP Server List:");
        add(serverListLabel);
        serverListLabel.setBounds(22, 44, 100, 28);

        // set the inset on the SimpleWidget to 0
        ntpServerTable.setMargins(new Insets(0, 0, 0, 0));

    }

}
