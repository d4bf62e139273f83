/*
 * Address-and-mask input that adds its rows to a form builder supplied by the caller: an IP
 * Address radio with its text field, a subnet mask combo and a prefix length field. When IPv6 is
 * supported, typing a colon into the address swaps the mask row for the prefix row. The radio
 * turns the address field and the active mask or prefix row on and off. setAddressAndMask and
 * getAddressAndMask convert to and from "address/mask" text, and validateAddress checks the pair
 * and reports the first problem in a dialog.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class IpAddressPanel extends JPanel
{
    private JTextField addressField = new JTextField(10);
    private JComboBox maskCombo = new SubnetMaskComboBox();
    private JTextField prefixField = new JTextField();
    private JRadioButton ipRadio = new JRadioButton("IP Address");
    /**
     * The mask or prefix control that the radio shows and hides; the IPv6 document listener and
     * setAddressAndMask switch it.
     */
    private JComponent activeField = maskCombo;
    private boolean supportsIpv6;

    public IpAddressPanel(ExtendedFormBuilder builder)
    {
        supportsIpv6 = MainFrameController.currentDevice().compareVersion(9.0F, 0, 0) >= 0;
        
        builder.appendLinePair(ipRadio, addressField);
        builder.appendLabelledLine("   Subnet Mask:", maskCombo);
        builder.appendLabelledLine("   Prefix Length:", prefixField);
        
        if(supportsIpv6)
        {
            addressField.getDocument().addDocumentListener(
                    new DocumentUpdateListener()
                    {
                        @Override
                        public void documentChanged(DocumentEvent e)
                        {
                            if(addressField.getText().indexOf(':') != -1)
                            {
                                activeField = prefixField;
                                showMaskOrPrefix(1024);
                            }
                            else
                            {
                                activeField = maskCombo;
                                showMaskOrPrefix(512);
                            }
                        }
                    }
            );
        }
        
        ipRadio.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // activeField is the mask combo unless the address holds an IPv6 address.
                boolean yesno = e.getStateChange() == ItemEvent.SELECTED;
                addressField.setEditable(yesno);
                addressField.setEnabled(yesno);
                ExtendedFormBuilder.setRowVisible(activeField, yesno);
            }
        });
        
        maskCombo.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
		if (maskCombo.getSelectedItem().toString().equals("0.0.0.0"))
		{
		    addressField.setText("0.0.0.0");
		    addressField.setEnabled(false);
		}
		else
		    addressField.setEnabled(true);
            }
        });
        
        // The blank first entry is selected so a new panel starts with no mask, which
        // validateInput accepts as empty.
        maskCombo.insertItemAt("",0);
        maskCombo.setSelectedIndex(0);
        showMaskOrPrefix(512);
        // The panel starts with the radio unselected: the address is disabled and the mask row
        // hidden until the radio's item listener enables them.
        addressField.setEditable(false);
        addressField.setEnabled(false);
        ExtendedFormBuilder.setRowVisible(activeField, false);
    }
    
    @Override
    public void requestFocus()
    {
        addressField.requestFocus();
    }
    
    public JRadioButton getIpRadio()
    {
        return ipRadio;
    }
    
    public void setAddressAndMask(String addressAndMask)
    {
        String[] fields = addressAndMask.split("/");
        int maskOrPrefix = 512;
        if(fields[0].indexOf(':') != -1)
            maskOrPrefix = 1024;
        activeField = maskCombo;
        if(fields.length >= 2)
        {
            // With IPv6 support, this setText also fires the document listener, which can switch
            // activeField and the rows before the lines below set them.
            addressField.setText(fields[0]);
            if(fields[0].indexOf(':') == -1)
                maskCombo.setSelectedItem(fields[1]);
            else
            {
                prefixField.setText(fields[1]);
                activeField = prefixField;
            }
        }
        else
            addressField.setText(addressAndMask);
        showMaskOrPrefix(maskOrPrefix);
    }
    
    public String getAddressAndMask()
    {
        if(prefixField.isVisible())
            return addressField.getText() + '/' + prefixField.getText();
        else
            return addressField.getText() + '/' + maskCombo.getSelectedItem();
    }
    
    public boolean validateInput()
    {
        return validateAddress(true);
    }
    
    public boolean validateAddress(boolean allowEmptyMask)
    {
        String addressText = addressField.getText().trim();
        // Reads the combo's editor text, so a typed mask counts even if it is not in the list; the
        // prefix text replaces it while the prefix row is visible.
        String maskText = maskCombo.getEditor().getItem().toString();
        if(prefixField.isVisible())
            maskText = prefixField.getText();
        JComponent focusField = null;
        String message = null;
        
        // The messages below read the codes as 1 bad address, 2 bad mask or prefix, 3 bad network
        // address and 4 mask not matching address; other codes fall through to the empty-address
        // check.
        int returnCode =
            MgmtAccessRule.validateAddress(supportsIpv6,
                                          addressText,
                                          maskText);
        
        if (returnCode == 1)
        {
            message = "The IP Address is not valid. ";
            focusField = addressField;
        }
        else if (returnCode == 2 &&
                 (maskText.trim().length() != 0 || !allowEmptyMask))
        {
            // Reached only with a non-empty mask or when allowEmptyMask is false; an empty mask
            // with allowEmptyMask true, as validateInput passes, counts as valid.
            IpAddress addr = new IpAddress(addressText);
            message = addr.isIpv6() ?
                "The prefix length is not valid, it must "
                + "be an integer between 0 and 128." :
                "The Netmask is not valid. ";
            if(addr.isIpv6())
                focusField = prefixField;
            else
                focusField = maskCombo;
        }
        else if (returnCode == 3)
        {
            message = "The Network address is not valid.";
            focusField = addressField;
        }
        else if (returnCode == 4)
        {
            message =
                "The address mask does not match the IP "
                + "address. To specify all hosts on the "
                + "designated interface, use IP address "
                + "0.0.0.0 and address mask 0.0.0.0.";
            if(maskCombo.isVisible())
                focusField = maskCombo;
            else
                focusField = prefixField;
        }
        else if(addressText.length() == 0 && maskText.length() != 0)
        {
            // Catches a mask or prefix entered without an address, such as an empty address with
            // 255.255.255.0.
            focusField = addressField;
            message = "IP Address cannot be empty.";
        }
        
        if(message != null)
        {
            MessageDialogs.showErrorAndFocus(this, focusField, message);
            return false;
        }
        
        return true;
    }
    
    // 512 shows the IPv4 subnet mask row, anything else the IPv6 prefix length row
    private void showMaskOrPrefix(int ipv4ipv6)
    {
        if(ipv4ipv6 == 512)
        {
            ExtendedFormBuilder.setRowVisible(maskCombo, true);
            ExtendedFormBuilder.setRowVisible(prefixField, false);
        }
        else
        {
            ExtendedFormBuilder.setRowVisible(maskCombo, false);
            ExtendedFormBuilder.setRowVisible(prefixField, true);
        }
    }
}
