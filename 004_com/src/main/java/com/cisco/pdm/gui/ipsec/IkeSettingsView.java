/*
 * Builds the IKE settings panel with absolute positions: an interface table with Enable and
 * Disable buttons, a NAT transparency group, an identity group, and three option checkboxes at the
 * bottom. The fields have package access so IkeSettingsController can read and wire them. Initial
 * enabled states and text are set here, and the controller's prepare then overwrites them from the
 * device.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

import symantec.itools.widgets.BorderedPanel;

/**
 *  Editor to configure IKE parameters
 */

//    VIEW.  This class contains the id, type, and layout information for all GUI
//    components.
//

public class IkeSettingsView extends Panel
{
    /**
     * Group box for the interface table and the Enable and Disable buttons.
     */
    BorderedPanel ikePanel= new BorderedPanel();
    /**
     * Two-column table: column 0 holds the interface name and column 1 the "Yes" or "No" text that
     * the controller reads.
     */
    SimpleWidget interfaceTable= new SimpleWidget();
    Button enableButton = new Button();
    Button disableButton= new Button();
    Choice identityChoice= new Choice();
    PairWidget keyIdField= new PairWidget();
    Checkbox natEnableBox= new Checkbox();
    /**
     * Keepalive entry; the controller requires a value from 10 to 3600 while NAT-T is checked.
     */
    PairWidget keepaliveField= new PairWidget(1, 4);
    Label identityLabel= new Label();
    Label keepaliveLabel= new Label();
    Label secondsLabel= new Label();
    Label keyIdLabel= new Label();
    BorderedPanel identityPanel= new BorderedPanel();
    BorderedPanel natPanel= new BorderedPanel();
    Checkbox tcpEnableBox= new Checkbox();
    /**
     * Comma-separated TCP port list, checked by the controller's validateTcpPorts.
     */
    PairWidget tcpPortField= new PairWidget();
    Label tcpHintLabel= new Label();
    Checkbox aggressiveModeBox= new Checkbox();
    Checkbox alertPeersBox= new Checkbox();
    Checkbox rebootWaitBox= new Checkbox();
    Label portRangeLabel= new Label();

    public IkeSettingsView()
    {
        // A failure during layout is printed and the partly built panel is still returned.
        try {initComponents();}
        catch (Exception e) {e.printStackTrace();}
    }

    void initComponents() throws Exception
    {
        setForeground(Color.black);
        setVisible(true);
        // With a null layout every child needs explicit bounds, so each component below is given
        // setBounds.
        setLayout(null);
        ikePanel.setTitle("Enable IKE");
        ikePanel.setOption(0);
        ikePanel.setInnerLeft(4);
        ikePanel.setLayout(null);
        ikePanel.setBounds(new Rectangle(5, 0, 293, 203));
        // The left column is left-aligned and the IKE Enabled column centered.
        interfaceTable.setColumnAlignments(new String[] {"left","center"});
        interfaceTable.setHeadings (new String[] {"Interface", "IKE Enabled"});
        interfaceTable.setColumnNames(new String[] {"106", "77"});
        interfaceTable.setBounds(new Rectangle(2, 0, 185, 155));
        enableButton.setLabel("Enable");
        identityPanel.setTitle("Identity to Be Sent to Peer");
        identityPanel.setOption(0);
        identityPanel.setBounds(new Rectangle(6, 208, 580, 73));
        natPanel.setTitle("NAT Transparency");
        natPanel.setOption(0);
        natPanel.setBounds(new Rectangle(298, 0, 287, 203));
        natEnableBox.setLocale(java.util.Locale.getDefault());
        tcpEnableBox.setLocale(java.util.Locale.getDefault());
        tcpEnableBox.setBounds(new Rectangle(1, 58, 150, 21));
        tcpEnableBox.setLabel("Enable IPSec over TCP");
        tcpPortField.setBounds(new Rectangle(23, 118, 197, 28));
        tcpPortField.setText("");
        tcpPortField.setLabelText("TCP Port");
        // The hint reads as one sentence together with portRangeLabel, which sits just below it.
        tcpHintLabel.setBounds(new Rectangle(18, 77, 249, 22));
        tcpHintLabel.setText("Enter up to 10 comma-separated TCP port");
        // The hint and portRangeLabel start disabled, matching the TCP field until prepare reads
        // the setting.
        tcpHintLabel.setEnabled(false);
        identityLabel.setAlignment(Label.LEFT);
        keyIdLabel.setAlignment(Label.LEFT);
        aggressiveModeBox.setLabel("Disable inbound aggressive mode connections");
        aggressiveModeBox.setBounds(new Rectangle(10, 294, 280, 28));
        aggressiveModeBox.setLocale(java.util.Locale.getDefault());
        alertPeersBox.setLocale(java.util.Locale.getDefault());
        alertPeersBox.setBounds(new Rectangle(10, 324, 220, 28));
        alertPeersBox.setLabel("Alert peers before disconnecting");
        keepaliveLabel.setAlignment(Label.LEFT);
        rebootWaitBox.setLabel("Wait for all active sessions to voluntarily terminate before rebooting");
        rebootWaitBox.setBounds(new Rectangle(11, 352, 440, 28));
        rebootWaitBox.setLocale(java.util.Locale.getDefault());
        portRangeLabel.setEnabled(false);
        portRangeLabel.setText("values  (1- 65535):");
        portRangeLabel.setBounds(new Rectangle(18, 91, 249, 27));
        ikePanel.add(interfaceTable);
        ikePanel.add(enableButton);
        ikePanel.add(disableButton);
        // Identity controls go into the group's content panel, so their bounds are relative to
        // that panel.
        identityPanel.getContentPanel().add(identityLabel, null);
        identityPanel.getContentPanel().add(identityChoice, null);
        identityPanel.getContentPanel().add(keyIdLabel, null);
        identityPanel.getContentPanel().add(keyIdField, null);
        add(ikePanel);
        add(natPanel, null);
        add(identityPanel, null);
        add(aggressiveModeBox, null);
        add(alertPeersBox, null);
        add(rebootWaitBox, null);
        // NAT-T and IPSec-over-TCP controls share one content panel; their bounds are relative to
        // it.
        natPanel.getContentPanel().add(natEnableBox, null);
        natPanel.getContentPanel().add(keepaliveLabel, null);
        natPanel.getContentPanel().add(keepaliveField, null);
        natPanel.getContentPanel().add(secondsLabel, null);
        natPanel.getContentPanel().add(tcpEnableBox, null);
        natPanel.getContentPanel().add(tcpHintLabel, null);
        natPanel.getContentPanel().add(portRangeLabel, null);
        natPanel.getContentPanel().add(tcpPortField, null);
        enableButton.setBounds(new Rectangle(197, 1, 65, 28));
        disableButton.setLabel("Disable");
        disableButton.setBounds(new Rectangle(197, 34, 65, 28));
        identityChoice.setBounds(new Rectangle(69, 0, 80, 21));
        // The key ID field and its label start disabled and are turned on only when Key ID is the
        // selected identity.
        keyIdField.setEnabled(false);
        keyIdField.setBounds(new Rectangle(278, 0, 82, 28));
        natEnableBox.setLabel("Enable IPSec over NAT-T");
        natEnableBox.setBounds(new Rectangle(1, 0, 160, 23));
        keepaliveField.setBounds(new Rectangle(119, 23, 47, 24));
        identityLabel.setText("Identity:");
        identityLabel.setBounds(new Rectangle(10, 0, 55, 24));
        keepaliveLabel.setText("NAT Keepalive:");
        keepaliveLabel.setBounds(new Rectangle(19, 22, 84, 24));
        keepaliveField.setLabelText("NAT Keepalive");
        secondsLabel.setText("seconds");
        secondsLabel.setBounds(new Rectangle(170, 23, 60, 24));
        keyIdLabel.setText("Key Id String:");
        keyIdLabel.setEnabled(false);
        keyIdLabel.setBounds(new Rectangle(192, 0, 82, 24));
        keyIdField.setLabelText("Key ID");
    }
}
