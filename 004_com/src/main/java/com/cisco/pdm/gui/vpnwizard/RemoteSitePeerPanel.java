/*
 * Builds the fixed 528 by 432 wizard page for a site-to-site peer. It holds a peer IP field, a
 * tunnel group name field and an embedded AuthenticationPanel below them. Only the layout is done
 * here, and no input is checked in this class; the fields are package-private for reading
 * elsewhere.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

public class RemoteSitePeerPanel extends Panel
{
    Label titleLabel = new Label();
    AlignedLabel descriptionText = new AlignedLabel();
    Label peerIpLabel = new Label();
    TextField peerIpField = new TextField();
    Label groupNameLabel = new Label();
    TextField groupNameField = new TextField();
    AuthenticationPanel authPanel = new AuthenticationPanel();

    public RemoteSitePeerPanel()
    {
        setLayout(null);
        getInsets();
        setSize(528, 432);
        titleLabel.setText("  Remote Site Peer");
        add(titleLabel);
        titleLabel.setBackground(new Color(64,128,128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.labelFont);
        titleLabel.setBounds(2, 0, 526, 24);
        titleLabel.setForeground(Color.white);
        // A vetoed setText is ignored, leaving the label's previous text for the formatting step
        // further down.
        try
        {
            descriptionText.setText("Enter the IP address and the tunnel " +
                "group of the peer device for this site-to-site " +
                "tunnel.  Then select the authentication method: a " +
                "password shared by both sites or a certificate " +
                "issued by a Certificate Authority.");
        }
        catch (PropertyVetoException ex)
        {
        }
        add(descriptionText);
        descriptionText.setBounds(36, 48, 456, 70);
        peerIpLabel.setText("Peer IP Address:");
        add(peerIpLabel);
        // Labels start at x 96 and fields at x 240, with the two rows at y 130 and 168, 38 pixels
        // apart.
        peerIpLabel.setBounds(96, 130, 100, 25);
        add(peerIpField);
        peerIpField.setBounds(240, 130, 156, 25);
        groupNameLabel.setText("Tunnel Group Name:");
        add(groupNameLabel);
        groupNameLabel.setBounds(96, 168, 120, 25);
        add(groupNameField);
        groupNameField.setBounds(240, 168, 156, 25);
        add(authPanel);
        authPanel.setBounds(82, 210, 380, 234);
        // This runs after the description is set and all components are added. It replaces the
        // text with its FeatureFlags.formatMessage form, and a veto keeps the unformatted text.
        try
        {
            descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
        }
        catch (PropertyVetoException ex1)
        {
        }

    }
}
