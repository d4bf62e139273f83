/*
 * Lays out a fixed 450 by 190 AWT panel for client update settings: a header note, a label showing
 * the client type, and text fields for VPN client revisions and an image URL. Every child is
 * placed by absolute pixel bounds with no layout manager. The constructor runs buildLayout and
 * only prints any exception it throws, so a failure leaves a partly built panel.
 */
package com.cisco.pdm.gui;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;

public class ClientUpdatePanel3 extends Panel {
    AlignedLabel headerText = new AlignedLabel();
    Label clientTypeLabel = new Label();
    Label imageUrlLabel = new Label();
    Label revisionsLabel = new Label();
    TextField imageUrlField = new TextField();
    TextField revisionsField = new TextField();
    /**
     * A Label rather than a TextField, so the client type is displayed but cannot be typed in.
     */
    Label clientTypeField = new Label();

    public ClientUpdatePanel3() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        this.setSize(new Dimension(450, 190));
        // With a null layout each child keeps a zero size until its setBounds call below.
        this.setLayout(null);
        headerText.setText("Configure client update parameters.  The clients must be running " +
                           "one of the revisions specified below.  If not, the clients are " +
                           "notified that an upgrade is required.");
        headerText.setBounds(new Rectangle(15, 3, 416, 50));
        clientTypeLabel.setText("Client Type:");
        clientTypeLabel.setBounds(new Rectangle(15, 62, 130, 28));
        imageUrlLabel.setText("Image URL:");
        imageUrlLabel.setVisible(true);
        imageUrlLabel.setBounds(new Rectangle(15, 138, 130, 28));
        revisionsLabel.setText("VPN Client Revisions:");
        // Rows run top to bottom as client type at y 62, revisions at y 100 and image URL at y
        // 138, even though they are set in a different order.
        revisionsLabel.setBounds(new Rectangle(15, 100, 130, 28));
        imageUrlField.setBounds(new Rectangle(165, 136, 266, 23));
        revisionsField.setText("");
        revisionsField.setBounds(new Rectangle(165, 100, 266, 25));
        clientTypeField.setText("");
        clientTypeField.setBounds(new Rectangle(165, 62, 266, 28));
        this.add(revisionsLabel, null);
        this.add(imageUrlLabel, null);
        this.add(clientTypeLabel, null);
        this.add(headerText, null);
        this.add(revisionsField, null);
        this.add(clientTypeField, null);
        this.add(imageUrlField, null);
    }
}
