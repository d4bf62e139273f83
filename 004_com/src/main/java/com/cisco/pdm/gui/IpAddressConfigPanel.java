/*
 * Lets the user pick between obtaining an interface address by PPPoE or giving a fixed address and
 * mask, plus a store-in-flash flag. The constructor lays out widgets at absolute positions, hooks
 * the two radio checkboxes to itemStateChanged, then calls loadValues to copy the constructor
 * arguments into the widgets. pdmValidate runs validateInput and, only on success, saveValues
 * copies the widgets back into the package-visible fields. itemStateChanged keeps the address and
 * mask widgets enabled only while the fixed-address option is selected.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

public final class IpAddressConfigPanel extends Panel
    implements ItemListener, Labelled
{
    /**
     * These fields hold the constructor's inputs and, after a successful pdmValidate, the user's
     * choices.
     */
    IpAddress ipAddress;
    SubnetMask subnetMask;
    Interface interfaceInfo;
    boolean specifyIp;
    boolean storeInFlash;
    Label ipHeaderLabel;
    symantec.itools.widgets.BorderedPanel ipGroupPanel;
    Checkbox obtainPppoeCheckbox;
    /**
     * Sharing this group makes the PPPoE and fixed-address checkboxes mutually exclusive radio
     * buttons.
     */
    CheckboxGroup ipModeGroup;
    Checkbox specifyIpCheckbox;
    Label ipAddressLabel;
    TextField ipAddressField;
    NetmaskChoice subnetMaskField;
    Label subnetMaskLabel;
    Label pppoeLabel;
    Checkbox storeFlashCheckbox;

    public IpAddressConfigPanel(IpAddress ipAddress, SubnetMask subnetMask,
                                Interface interfaceInfo, boolean specifyIp, boolean storeInFlash)
    {
        ipHeaderLabel = new Label();
        ipGroupPanel = new symantec.itools.widgets.BorderedPanel();
        obtainPppoeCheckbox = new Checkbox();
        ipModeGroup = new CheckboxGroup();
        specifyIpCheckbox = new Checkbox();
        ipAddressLabel = new Label();
        ipAddressField = new TextField();
        subnetMaskField = new NetmaskChoice();
        subnetMaskLabel = new Label();
        pppoeLabel = new Label();
        storeFlashCheckbox = new Checkbox();
        this.ipAddress = ipAddress;
        this.subnetMask = subnetMask;
        this.interfaceInfo = interfaceInfo;
        this.specifyIp = specifyIp;
        this.storeInFlash = storeInFlash;
        // With no layout manager, every component is placed by the setBounds calls that follow.
        setLayout(null);
        setSize(407, 372);
        ipHeaderLabel.setText("IP Address Configuration");
        add(ipHeaderLabel);
        ipHeaderLabel.setBounds(24, 12, 184, 28);
        try
        {
            // A vetoed property change on the bordered panel is ignored and construction
            // continues.
            ipGroupPanel.setMode(0);
        }
        catch(PropertyVetoException e) { }
        try
        {
            ipGroupPanel.setTitle("IP Address");
        }
        catch(PropertyVetoException e) { }
        try
        {
            ipGroupPanel.setOption(0);
        }
        catch(PropertyVetoException e) { }
        ipGroupPanel.setLayout(null);
        add(ipGroupPanel);
        ipGroupPanel.setBounds(20, 48, 370, 216);
        obtainPppoeCheckbox.setCheckboxGroup(ipModeGroup);
        // PPPoE is the default here; loadValues later selects whichever option specifyIp asks for.
        obtainPppoeCheckbox.setState(true);
        obtainPppoeCheckbox.setLabel("Obtain IP address using PPPoE");
        ipGroupPanel.add(obtainPppoeCheckbox);
        obtainPppoeCheckbox.setBounds(14, 9, 228, 28);
        specifyIpCheckbox.setCheckboxGroup(ipModeGroup);
        specifyIpCheckbox.setLabel("Specify an IP address");
        ipGroupPanel.add(specifyIpCheckbox);
        specifyIpCheckbox.setBounds(14, 38, 160, 28);
        ipAddressLabel.setText("IP Address:");
        ipGroupPanel.add(ipAddressLabel);
        ipAddressLabel.setBounds(38, 69, 84, 28);
        ipGroupPanel.add(ipAddressField);
        ipAddressField.setBounds(134, 69, 132, 28);
        subnetMaskField.setLayout(null);
        ipGroupPanel.add(subnetMaskField);
        subnetMaskField.setBounds(134, 105, 163, 28);
        subnetMaskLabel.setText("Subnet Mask:");
        ipGroupPanel.add(subnetMaskLabel);
        subnetMaskLabel.setBounds(38, 105, 84, 28);
        pppoeLabel.setText("PPPoE User Name and Password Configuration");
        add(pppoeLabel);
        pppoeLabel.setBounds(24, 288, 360, 28);
        storeFlashCheckbox.setLabel("Store in local flash memory");
        add(storeFlashCheckbox);
        storeFlashCheckbox.setBounds(24, 324, 360, 28);
        // Sets the mask choice's starting state before loadValues, which replaces the selection
        // only when a usable mask was passed in.
        subnetMaskField.selectZeroMask();
        subnetMaskField.removeHostMask();
        obtainPppoeCheckbox.addItemListener(this);
        specifyIpCheckbox.addItemListener(this);
        loadValues();
    }

    public void itemStateChanged(ItemEvent evt)
    {
        Object item = evt.getSource();
        // Only the checkbox becoming selected is acted on, so each change sets all four address
        // widgets to one consistent state.
        if(item == obtainPppoeCheckbox && obtainPppoeCheckbox.getState())
        {
            ipAddressLabel.setEnabled(false);
            ipAddressField.setEnabled(false);
            subnetMaskLabel.setEnabled(false);
            subnetMaskField.setEnabled(false);
        } else
        if(item == specifyIpCheckbox && specifyIpCheckbox.getState())
        {
            ipAddressLabel.setEnabled(true);
            ipAddressField.setEnabled(true);
            subnetMaskLabel.setEnabled(true);
            subnetMaskField.setEnabled(true);
        }
    }

    public boolean pdmValidate()
    {
        // Values are saved only after validation passes, so a failed attempt leaves the fields as
        // they were.
        if(validateInput())
        {
            saveValues();
            return true;
        } else
        {
            return false;
        }
    }

    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        return "Properties/interfaces.htm#edit_outside_advanced";
    }

    public void loadValues()
    {
        Checkbox selectedButton;
        if(!specifyIp)
            selectedButton = obtainPppoeCheckbox;
        else
            selectedButton = specifyIpCheckbox;
        if(ipAddress != null && subnetMask != null && !ipAddress.toString().equals("255.255.255.255") && !subnetMask.toString().equals("255.255.255.255"))
        {
            ipAddressField.setText(ipAddress.toString());
            try
            {
                subnetMaskField.selectItem(subnetMask.toString());
            }
            catch(PropertyVetoException e) { }
        }
        selectedButton.setState(true);
        // setState does not fire an item event, so one is dispatched by hand (ITEM_STATE_CHANGED,
        // SELECTED) to make itemStateChanged set the widgets' enabled state.
        selectedButton.dispatchEvent(new ItemEvent(selectedButton, 701, selectedButton.getLabel(), 1));
        storeFlashCheckbox.setState(storeInFlash);
    }

    public void saveValues()
    {
        // Choosing PPPoE clears the stored address and mask to null; otherwise both are rebuilt
        // from the trimmed widget text.
        if(obtainPppoeCheckbox.getState())
        {
            specifyIp = false;
            ipAddress = null;
            subnetMask = null;
        } else
        {
            specifyIp = true;
            ipAddress = new IpAddress(ipAddressField.getText().trim());
            subnetMask = new SubnetMask(subnetMaskField.getSelectedText().trim());
        }
        storeInFlash = storeFlashCheckbox.getState();
    }

    public boolean validateInput()
    {
        // Only the fixed-address option is checked. Empty address or mask is reported first, then
        // the full check goes to InterfacePanel.validateIpConfig with the interface name, or null
        // when no interface was given.
        if(specifyIpCheckbox.getState())
        {
            String ipAddr = ipAddressField.getText().trim();
            String mask = subnetMaskField.getSelectedText().trim();
            if(ipAddr.length() == 0)
            {
                PromptDialog.displayMessage(this, "Please enter a value for the IP Address.", 2);
                return false;
            }
            if(mask.length() == 0)
            {
                PromptDialog.displayMessage(this, "Please enter a value for the Subnet Mask.", 2);
                return false;
            }
            String ifName = interfaceInfo == null ? null : interfaceInfo.getObjectName();
            return InterfacePanel.validateIpConfig(this, ipAddr, mask, ifName, interfaceInfo);
        } else
        {
            return true;
        }
    }
}
