/*
 * Builds a modal AWT window for managing service groups: a list of groups, TCP, UDP and TCP-UDP
 * radio checkboxes, and Add, Edit, Delete, Apply, Cancel and Help buttons, all placed by absolute
 * bounds. Every constructor funnels into initialize. initialize lays out the components, records
 * the device, listener and mode, and preselects a protocol. It then creates a ServiceGroupDlgLogic
 * that fills the list and receives every button, checkbox and list event. addNotify enlarges the
 * window once by its insets, so the designed coordinates describe the area inside the frame
 * border.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;

import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.FirewallConfig;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class ServiceGroupDialog2 extends ModalDialog implements WindowListener {

    /**
     * Starts empty and is set only by the switch in buildLayout, to one of the three PROTOCOL_
     * names.
     */
    String selectedProtocol = "";

    /**
     * Protocol number for the starting radio button; buildLayout labels 17 as UDP, 6 as TCP and 5
     * as TCP-UDP, while initialize treats every value except 17 and 5 as TCP.
     */
    int mode = -3;
    FirewallConfig device = null;

    public static final String PROTOCOL_TCP = "TCP";
    public static final String PROTOCOL_UDP = "UDP";
    public static final String PROTOCOL_TCP_UDP = "TCP-UDP";

    ServiceGroupDlgLogic actionHandler = null;

    ItemsListener owner = null;

    /**
     * Passed on to ServiceGroupDlgLogic; the three-argument constructor supplies true.
     */
    private boolean modifiable = true;

    /**
     * Guards addNotify so the inset adjustment happens once per dialog even if the peer is created
     * again.
     */
    boolean insetsApplied = false;

    public ServiceGroupDialog2(Frame _owner,
                               FirewallConfig _device,
                               int mode) {
        // Shorter form with no ItemsListener and the dialog modifiable.
        this(_owner, _device, mode, null, true);
    }

    public ServiceGroupDialog2(Frame _owner,
                               FirewallConfig _device,
                               int mode,
                               ItemsListener inputOwner,
                               boolean _modifiable) {
        super(_owner);

        initialize(_device, mode, inputOwner, _modifiable);

    }

    /**
     * Same as the Frame-owned constructor, for a dialog owned by another dialog.
     */
    public ServiceGroupDialog2(Dialog _owner,
                               FirewallConfig _device,
                               int mode,
                               ItemsListener inputOwner,
                               boolean _modifiable) {
        super(_owner);

        initialize(_device, mode, inputOwner, _modifiable);
    }

    protected void initialize(
        FirewallConfig _device,
        int theMode,
        ItemsListener inputOwner,
        boolean _modifiable) {

        // Layout runs first because it puts the three checkboxes into protocolGroup; checking one
        // below then clears the others only because the group is already set.
        buildLayout();

        this.owner = inputOwner;

        this.modifiable = _modifiable;

        this.mode = theMode;
        device = _device;
        // 17 = UDP, 5 = TCP-UDP, anything else starts as TCP
        if (theMode == 17)
            udpCheckbox.setState(true);
        else if (theMode == 5)
            tcpUdpCheckbox.setState(true);
        else
            tcpCheckbox.setState(true);
        // The handler is created after the fields and checkbox state are set and before
        // registerListeners, which adds this same object as the listener for all buttons,
        // checkboxes and the list; registering earlier would pass null.
        actionHandler = new ServiceGroupDlgLogic(this, _modifiable);
        actionHandler.refreshTable();

        registerListeners();
    }

    public void buildLayout() {
        //create dialog
        setLayout(null);
        setSize(600, 450);
        setVisible(false);

        // A PropertyVetoException from any setter here is ignored and skips the setters after it
        // in this block.
        try {

            descriptionLabel.setText("Manage a group of TCP/UDP services/ports.");
            groupPanel.setOption(0);
            groupPanel.setTitle("Manage Groups");

            String[] colAlign = { "Left", "Center" };
            groupList.setColumnAlignments(colAlign);

        } catch (PropertyVetoException ex) {
        }

        groupPanel.add(descriptionLabel);
        descriptionLabel.setBounds(20, 8, 320, 32);

        groupList.setBounds(2, 40, 400, 300);
        String[] hdr = { "Service Group" };

        groupList.setHeaders(hdr);

        groupPanel.add(groupList);

        // groupPanel has no layout manager, so each child depends on the setBounds call next to
        // it.
        groupPanel.setLayout(null);
        groupPanel.setSize(570, 400);
        add(groupPanel);

        addButton.setLabel("Add");
        groupPanel.add(addButton);
        addButton.setBounds(458, 180, 72, 24);

        deleteButton.setLabel("Delete");
        deleteButton.setEnabled(true);
        groupPanel.add(deleteButton);
        deleteButton.setBounds(458, 260, 72, 24);

        applyButton.setLabel("Apply");
        applyButton.setEnabled(false);
        add(applyButton);
        applyButton.setBounds(200, 408, 72, 24);

        cancelButton.setLabel("Cancel");
        add(cancelButton);
        cancelButton.setBounds(296, 408, 72, 24);

        editButton.setLabel("Edit");
        groupPanel.add(editButton);
        editButton.setBounds(458, 220, 72, 24);

        // Sharing protocolGroup makes the three checkboxes act as radio buttons: checking one
        // clears the other two.
        tcpCheckbox.setCheckboxGroup(protocolGroup);
        tcpCheckbox.setBounds(355, 8, 45, 20);

        groupPanel.add(tcpCheckbox);

        udpCheckbox.setCheckboxGroup(protocolGroup);
        udpCheckbox.setBounds(405, 8, 45, 20);

        groupPanel.add(udpCheckbox);

        tcpUdpCheckbox.setCheckboxGroup(protocolGroup);
        tcpUdpCheckbox.setBounds(460, 8, 80, 20);

        groupPanel.add(tcpUdpCheckbox);

        setTitle("Manage Service Groups");
        tcpCheckbox.setLabel("TCP");
        udpCheckbox.setLabel("UDP");
        tcpUdpCheckbox.setLabel("TCP-UDP");

        helpButton.setLabel("Help");
        add(helpButton);
        helpButton.setBounds(392, 408, 72, 24);

        // Maps protocol numbers 17, 6 and 5 to a protocol name and its radio button; any other
        // mode leaves selectedProtocol and the group selection unchanged.
        switch (mode) {
            case 17 : // UDP
                selectedProtocol = PROTOCOL_UDP;
                protocolGroup.setCurrent(udpCheckbox);
                break;
            case 6 : // TCP
                selectedProtocol = PROTOCOL_TCP;
                protocolGroup.setCurrent(tcpCheckbox);
                break;
            case 5 : // TCP-UDP
                selectedProtocol = PROTOCOL_TCP_UDP;
                protocolGroup.setCurrent(tcpUdpCheckbox);
                break;
        } //switch
    }

    private void registerListeners() {
        addWindowListener(this);
        addButton.addActionListener(actionHandler);
        cancelButton.addActionListener(actionHandler);
        deleteButton.addActionListener(actionHandler);
        editButton.addActionListener(actionHandler);
        applyButton.addActionListener(actionHandler);
        tcpCheckbox.addItemListener(actionHandler);
        udpCheckbox.addItemListener(actionHandler);
        tcpUdpCheckbox.addItemListener(actionHandler);
        groupList.addItemListener(actionHandler);

        groupList.forwardButtonEvents(editButton);
    }

    public void addNotify() {

        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        if (insetsApplied)
            return;

        // Get insets
        Insets insets = getInsets();

        // Example: with insets of 4 on the sides and bottom and 23 on top, the 600x450 design
        // becomes 608x477.
        setSize(
            insets.left + insets.right + d.width,
            insets.top + insets.bottom + d.height);

        // Shift each component location.
        Component components[] = getComponents();
        // Each child moves by the left and top insets; in the example above, the Apply button
        // designed at (200, 408) lands at (204, 431).
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        insetsApplied = true;
    }

    /**
    * Invoked when the Window is activated.
    */
    public void windowActivated(java.awt.event.WindowEvent e) {}

    /**
    * Invoked when the Window is deactivated.
    */
    public void windowDeactivated(java.awt.event.WindowEvent e) {}

    /**
    * Invoked when the Window is closed.
    */
    public void windowClosed(java.awt.event.WindowEvent e) {}

    /**
    * Invoked when the Window is de-iconified.
    */
    public void windowDeiconified(java.awt.event.WindowEvent e) {}

    /**
    * Invoked when the Window is iconified.
    */
    public void windowIconified(java.awt.event.WindowEvent e) {
    }

    /**
     * Closing the window disposes the dialog; the other window events are ignored.
     */
    public void windowClosing(java.awt.event.WindowEvent e) {
        this.dispose();
    }

    public void windowOpened(java.awt.event.WindowEvent e) {
    }

    /**
     * These field initializers run when the object is constructed, before any constructor body
     * calls initialize, so buildLayout can use them despite being declared last.
     */
    BorderedPanel groupPanel = new BorderedPanel();
    AlignedLabel descriptionLabel = new AlignedLabel();
    SimpleWidget groupList = new SimpleWidget();

    Button addButton = new java.awt.Button();
    Button deleteButton = new java.awt.Button();
    Button applyButton = new java.awt.Button();
    Button editButton = new java.awt.Button();
    Button cancelButton = new java.awt.Button();

    Checkbox tcpCheckbox = new java.awt.Checkbox();
    Checkbox udpCheckbox = new java.awt.Checkbox();
    Checkbox tcpUdpCheckbox = new java.awt.Checkbox();
    CheckboxGroup protocolGroup = new java.awt.CheckboxGroup();

    TitledWidget helpButton = new TitledWidget("Help", "manage_service_groups");

}
