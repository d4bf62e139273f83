/*
 * Lays out a shared protocol and port picker. Four radio-style checkboxes in one group choose TCP,
 * UDP, ICMP or IP, and TCP starts selected. Below them are two titled panels with CardLayout. The
 * source panel holds cards "tcpport", "udpport", "icmptype" and "ipproto"; the destination panel
 * holds only "tcpport" and "udpport". Nothing here switches cards when the protocol changes, and
 * no listener is attached to any button. resetPanels reloads the four service-match panels, which
 * are built for protocol numbers 6 and 17.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
    UI for the common panel for specifying protocol/ports.
 */
public class ProtocolPortPanel extends Panel
    {
    public ProtocolPortPanel()
        {
        // Exceptions from initComponents are printed and swallowed, leaving a possibly partial
        // panel.
        try
            {
            initComponents();
            }
        catch(Exception ex)
            {
            ex.printStackTrace();
            }
        }

    void initComponents() throws Exception
        {
        setLayout (null);
        setSize (new Dimension(579, 107));
        // All four protocol checkboxes share protocolGroup, so only one can be on at a time.
        tcpCheckbox.setCheckboxGroup (protocolGroup);
        tcpCheckbox.setState (true);
        tcpCheckbox.setLabel ("TCP");
        add (tcpCheckbox);
        tcpCheckbox.setBounds (new Rectangle(6, 5, 60, 24));
        udpCheckbox.setCheckboxGroup (protocolGroup);
        udpCheckbox.setLabel ("UDP");
        add (udpCheckbox);
        udpCheckbox.setBounds (new Rectangle(72, 5, 60, 24));
        icmpCheckbox.setCheckboxGroup (protocolGroup);
        icmpCheckbox.setLabel ("ICMP");
        add (icmpCheckbox);
        icmpCheckbox.setBounds (new Rectangle(144, 5, 60, 24));
        ipCheckbox.setCheckboxGroup (protocolGroup);
        ipCheckbox.setLabel ("IP");
        add (ipCheckbox);
        ipCheckbox.setBounds (new Rectangle(216, 5, 60, 24));
        sourcePortPanel.setTitle("Source Port");
        sourcePortPanel.setBottomMargin(0);
        sourcePortPanel.setTopMargin(0);
        sourcePortPanel.setOption(0);
        // With CardLayout, each child added under a name becomes a card selectable by that name.
        // The first card added, "tcpport", is the one shown at first.
        sourcePortPanel.setLayout (new CardLayout (0, 0));
        add (sourcePortPanel);
        sourcePortPanel.setBounds (new Rectangle(0, 28, 295, 94));
        tcpSourcePanel.setLayout (null);
        sourcePortPanel.add ("tcpport", tcpSourcePanel);
        // CardLayout sizes every card to fill the bordered panel when it lays out, so these bounds
        // matter only until then.
        tcpSourcePanel.setBounds (new Rectangle(0, 0, 243, 43));
        udpSourcePanel.setLayout (null);
        sourcePortPanel.add ("udpport", udpSourcePanel);
        udpSourcePanel.setBounds (new Rectangle(0, 0, 243, 43));
        // Hiding the later cards fits CardLayout showing only the first one at first.
        udpSourcePanel.setVisible (false);
        icmpTypePanel.setLayout (null);
        // ICMP type and IP protocol cards exist only on the source side; the destination side has
        // no matching cards.
        sourcePortPanel.add ("icmptype", icmpTypePanel);
        icmpTypePanel.setBounds (new Rectangle(0, 0, 243, 43));
        icmpTypePanel.setVisible (false);
        icmpTypeLabel.setText ("ICMP type:");
        icmpTypePanel.add (icmpTypeLabel);
        // Inside each card the layout is null, so the label, text field and "..." button use fixed
        // positions.
        icmpTypeLabel.setBounds (new Rectangle(12, 12, 72, 24));
        icmpTypePanel.add (icmpTypeField);
        icmpTypeField.setBounds (new Rectangle(96, 12, 116, 28));
        icmpTypeButton.setLabel ("...");
        icmpTypePanel.add (icmpTypeButton);
        icmpTypeButton.setBounds (new Rectangle(212, 12, 24, 28));
        ipProtoPanel.setLayout (null);
        sourcePortPanel.add ("ipproto", ipProtoPanel);
        ipProtoPanel.setBounds (new Rectangle(0, 0, 243, 43));
        ipProtoLabel.setText ("IP protocol:");
        ipProtoPanel.add (ipProtoLabel);
        ipProtoLabel.setBounds (new Rectangle(12, 12, 78, 24));
        ipProtoPanel.add (ipProtoField);
        ipProtoField.setBounds (new Rectangle(96, 12, 116, 28));
        ipProtoButton.setLabel ("...");
        ipProtoPanel.add (ipProtoButton);
        ipProtoButton.setBounds (new Rectangle(212, 12, 24, 28));
        destPortPanel.setTitle("Destination Port");
        destPortPanel.setInnerBottom(0);
        destPortPanel.setBottomMargin(2);
        destPortPanel.setTopMargin(2);
        destPortPanel.setOption(0);
        destPortPanel.setInnerLeft(2);
        destPortPanel.setInnerTop(0);
        // The destination panel has its own margins and inner insets but the same card names, so
        // one name selects the matching card on both sides.
        destPortPanel.setLayout (new CardLayout (0, 0));
        add (destPortPanel);
        destPortPanel.setBounds (new Rectangle(300, 28, 295, 94));
        tcpDestPanel.setLayout (null);
        destPortPanel.add ("tcpport", tcpDestPanel);
        tcpDestPanel.setBounds (new Rectangle(0, 0, 243, 52));
        udpDestPanel.setLayout (null);
        destPortPanel.add ("udpport", udpDestPanel);
        udpDestPanel.setBounds (new Rectangle(0, 0, 243, 52));
        udpDestPanel.setVisible (false);
        manageGroupsButton.setLabel ("Manage Service Groups...");
        add (manageGroupsButton);
        manageGroupsButton.setBounds (new Rectangle(410, 0, 175, 25));
        }

    /**
     * Reloads only the four service-match panels. The ICMP type and IP protocol text fields keep
     * their contents.
     */
    public void resetPanels() {
        tcpSourcePanel.loadServices();
        udpSourcePanel.loadServices();
        tcpDestPanel.loadServices();
        udpDestPanel.loadServices();
    }

    Checkbox tcpCheckbox = new Checkbox();
    CheckboxGroup protocolGroup = new CheckboxGroup();
    Checkbox udpCheckbox = new Checkbox();
    Checkbox icmpCheckbox = new Checkbox();
    Checkbox ipCheckbox = new Checkbox();
    BorderedPanel sourcePortPanel = new BorderedPanel();
    // 6 is the TCP protocol number, 17 the UDP one
    ServiceMatchPanel tcpSourcePanel = new ServiceMatchPanel(6);
    ServiceMatchPanel udpSourcePanel = new ServiceMatchPanel(17);
    Panel icmpTypePanel = new Panel();
    Label icmpTypeLabel = new Label();
    TextField icmpTypeField = new TextField();
    Button icmpTypeButton = new Button();
    Panel ipProtoPanel = new Panel();
    Label ipProtoLabel = new Label();
    TextField ipProtoField = new TextField();
    Button ipProtoButton = new Button();
    BorderedPanel destPortPanel = new BorderedPanel();
    /**
     * Destination panels are built with the same protocol numbers as the source ones, so each
     * protocol gets a matching pair.
     */
    ServiceMatchPanel tcpDestPanel = new ServiceMatchPanel(6);
    ServiceMatchPanel udpDestPanel = new ServiceMatchPanel(17);
    /**
     * Placed above the destination panel at the top right; no action listener is added here.
     */
    Button manageGroupsButton = new Button();
    }
