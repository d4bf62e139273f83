/*
 * Shows a ManagementAddressPanel with Continue, Cancel and Help buttons and reports the chosen
 * host to the caller through its host, port and customEntry fields. Two radio buttons pick the
 * source: the management choice takes the form's hostName, while the other choice unlocks the
 * address and port fields, which Continue validates before closing. An accepted Continue or a
 * Cancel disposes the dialog, and Cancel leaves host null; the caller reads the fields after that.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HelpButton;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class HostPortDialog2 extends TitledDialog implements ActionListener, ItemListener
{
    
    /**
     * This placeholder is replaced by the form passed to the constructor, which is the one laid
     * out and listened to.
     */
    ManagementAddressPanel form = new ManagementAddressPanel();

    JButton continueButton = new JButton();
    JButton cancelButton = new JButton();
    HelpButton helpButton = new HelpButton("Help", "");
    JPanel buttonPanel = new JPanel();
    
    /**
     * Null after Cancel; port is set only for a custom entry, so after a management choice it
     * keeps its earlier value.
     */
    String host;
    String port;
    
    /**
     * True only after Continue with the other radio selected, telling the caller that host and
     * port came from typed input.
     */
    boolean customEntry = false;

    public HostPortDialog2(ManagementAddressPanel form, String title, final String helpTopic) {
            super(DeviceContext.getMainFrame(), title);
            
        this.form = form;
        
        helpButton.setHelpTopic(helpTopic);
        
        try {
            buildLayout();
            
            // Pressing Enter triggers Continue and its validation.
            getRootPane().setDefaultButton(continueButton);
        }
        
        catch(Exception e) {
            e.printStackTrace();
        }
        
    }
                
    void buildLayout() throws Exception
    {
            
        continueButton.setText("Continue");
        cancelButton.setText("Cancel");
        
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
                                   "default:grow",
                                   (JPanel) getContentPane(),
                                   false);
            
        mainBuilder.setDefaultDialogBorder();
        
        mainBuilder.appendLine(form);
        mainBuilder.appendLine(ButtonBarUtils.dialogBar(new JButton[] { continueButton, cancelButton }, helpButton));
        
        form.managementRadio.addItemListener(this);
        form.otherRadio.addItemListener(this);
        
        // The fields are locked here directly because setSelected below fires an item event only
        // if the selection actually changes.
        form.otherAddressField.setEnabled(false);
        form.otherAddressField.setEditable(false);
        form.portField.setEnabled(false);
        form.portField.setEditable(false);
        
        form.managementRadio.setSelected(true);
    
        cancelButton.addActionListener(this);
        continueButton.addActionListener(this);
            
        customEntry = false;
    
    }
            
    @Override
    public void pack()
    {
        super.pack();
        setSize(getPreferredSize());
    }
    
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        
        Object source = ae.getSource();
        
        if (source == continueButton)
        {
            if (form.otherRadio.isSelected())
            {
                customEntry = true;
                
                String address = form.otherAddressField.getText().trim();
                
                if (address.length() == 0
                || Character.isDigit(address.charAt(0))
                && !IpAddress.isValidAddress(address)
                || (!IpAddress.isValidAddress(address))
                && !SystemSettings.isValidHostname(address,0))
                {
                    
                    StandardDialog2.showMessage(this,
                    "Enter a valid IP address or hostname.",
                    2);
                    
                    form.otherAddressField.requestFocus();
                    form.otherAddressField.selectAll();
                    return;
                    
                }
                
                else
                {
                    // Host is stored before the port is checked, so a bad port still leaves the
                    // new address in host while the dialog stays open.
                    host = address;
                }
                
                port = form.portField.getText().trim();
                
                // A port of 0 or 70000 is rejected and the dialog stays open; the trimmed text was
                // already saved in port.
                if (form.portField.getIntValue() < 1 || form.portField.getIntValue() > 65535)
                {
                    
                    StandardDialog2.showMessage(this,
                    "Port must be from 1 to 65535.",
                    2);
                    
                    form.portField.requestFocus();
                    form.portField.selectAll();
                    return;
                    
                }
            }
            
            else
            {
                customEntry = false;
                host = form.hostName;
            }
        }
        
        else
            if (source == cancelButton){
                
                // Null host marks a cancelled dialog.
                host = null;
                
            }
        
        try
        {
            this.dispose();
        }
        
        catch (Exception e)
        {
            
        }
        
    }
    
    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        
        Object source = ie.getSource();
        
        // Events are told apart by source only: the other radio unlocks address and port, and the
        // management radio locks them again.
        if (source == form.otherRadio)
        {
            form.otherAddressField.setEnabled(true);
            form.otherAddressField.setEditable(true);
            form.portField.setEnabled(true);
            form.portField.setEditable(true);
            
        }
        
        else if (source == form.managementRadio)
            
        {
            form.otherAddressField.setEnabled(false);
            form.otherAddressField.setEditable(false);
            form.portField.setEnabled(false);
            form.portField.setEditable(false);
        }
        
    }
    
}
