/*
 * Builds a fixed-size form for one access-list entry, with rows for ICMP type, interface, IP
 * address with an "Any Address" checkbox, netmask and action. The constructor calls
 * initComponents, which places each label and input at absolute pixel bounds in five rows 45
 * pixels apart (y = 16, 61, 106, 151, 196). Widget fields have package access; no choice items,
 * values or listeners are set here.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
    Panel for entering an ACL entry
 */
public class AclEntryPanel extends Panel
    {
    /**
     * Any exception from initComponents is printed and swallowed, so construction never fails even
     * if the layout is only partly built.
     */
    public AclEntryPanel()
        {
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
        // With no layout manager, each widget keeps exactly the bounds given below, and resizing
        // the panel does not move them.
        setLayout (null);
        setSize (new Dimension(400, 243));
        icmpTypeChoice.setBounds (new Rectangle(127, 16, 165, 25));
        interfaceChoice.setBounds (new Rectangle(127, 61, 165, 25));
        ipAddressField.setBounds (new Rectangle(127, 106, 164, 28));
        anyAddressCheckbox.setLabel ("Any Address");
        anyAddressCheckbox.setBounds (new Rectangle(307, 105, 110, 28));
        // The netmask chooser is itself a container, and its layout is cleared like the panel's.
        maskChoice.setLayout(null);
        maskChoice.setBounds (new Rectangle(127, 151, 165, 25));
        actionChoice.setBounds (new Rectangle(127, 196, 165, 25));
        icmpTypeLabel.setText ("ICMP Type:");
        icmpTypeLabel.setBounds (new Rectangle(36, 16, 79, 25));
        ipAddressLabel.setText ("IP Address:");
        ipAddressLabel.setBounds (new Rectangle(36, 106, 79, 28));
        actionLabel.setText ("Action:");
        actionLabel.setBounds (new Rectangle(36, 196, 45, 25));
        interfaceLabel.setText ("Interface:");
        interfaceLabel.setBounds (new Rectangle(36, 61, 60, 25));
        maskLabel.setText ("Mask :");
        add (maskLabel);
        add (actionLabel);
        add (icmpTypeLabel);
        add (icmpTypeChoice);
        add (interfaceChoice);
        add (interfaceLabel);
        add (ipAddressField);
        add (anyAddressCheckbox);
        add (maskChoice);
        add (ipAddressLabel);
        add (actionChoice);
        // The mask label's bounds are set after it is added. With a null layout, the order of add
        // and setBounds does not change where it ends up.
        maskLabel.setBounds (new Rectangle(36, 151, 48, 25));
        }

    Choice icmpTypeChoice = new Choice();
    Choice interfaceChoice = new Choice();
    TextField ipAddressField = new TextField();
    Checkbox anyAddressCheckbox = new Checkbox();
    NetmaskChoice maskChoice = new NetmaskChoice();
    Choice actionChoice = new Choice();
    Label icmpTypeLabel = new Label();
    Label ipAddressLabel = new Label();
    Label actionLabel = new Label();
    Label interfaceLabel = new Label();
    Label maskLabel = new Label();
    }
