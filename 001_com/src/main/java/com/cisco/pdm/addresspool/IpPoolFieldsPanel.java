package com.cisco.pdm.addresspool;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel displays editable information for an IP address pool.
 */

public class IpPoolFieldsPanel extends JPanel
{
    public IpPoolFieldsPanel (ManagerApplet applet)
    {
        // These are final and need the applet, so they are built here before buildLayout places
        // them.
        startAddressField = new ServiceEditor (applet);
        endAddressField = new ServiceEditor (applet);
        
        try
        {
            // Columns are set only after the layout succeeds; a failure is printed and the widths
            // stay at their defaults.
            buildLayout ();
            
            startAddressField.setColumns (24);
            endAddressField.setColumns (24);
            prefixLengthField.setColumns(4);
            addressCountField.setColumns (6);
        }
        
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }
    
    /**
     * The starting and ending address fields and their labels.
     */
    
    JLabel startLabel;
    JLabel endLabel;
    final ServiceEditor startAddressField;
    final ServiceEditor endAddressField;
    
    /**
     * The IP address pool name field.
     */
    
    final DbAdapter nameField = new DbAdapter ();
    
    /**
     * Returns the trimmed value of the pool name field.
     *
     * @return    the field value
     */
    
    public String getPoolName ()
    {
        return (nameField.getText ().trim ());
    }
    
    /**
     * Sets the pool name field.
     *
     * @param    name        the initial name
     */
    
    public void setPoolName (String name)
    {
        nameField.setText (name);
    }
    
    /**
     * The subnet mask field.
     */
    
    final SubnetMaskComboBox subnetMaskField = new SubnetMaskComboBox ();
    JLabel subnetMaskLabel;
    
    /**
     * Returns the selected subnet mask dotted string.
     *
     * @return   the trimmed field value
     */
    
    public String getSubnetMask ()
    {
        return (subnetMaskField.getText ().trim ()
        );
    }
    
    /**
     * Sets the subnet mask field.
     *
     * @param    mask        the initial mask
     */
    
    public void setSubnetMask (String mask)
    {
        subnetMaskField.setText (mask);
    }
    
    /**
     * The prefix length field.
     */
    final JTextField prefixLengthField = new JTextField();
    JLabel prefixLengthLabel;
    
    public int getPrefixLength() {
        // Returns -1 for empty or non-numeric text. parseInt does not trim, so " 24" also gives
        // -1.
        int prefixLength = -1;
        try {
            prefixLength = Integer.parseInt(prefixLengthField.getText());
        } catch (NumberFormatException nfe) {
            // not a number: stays -1
        }
        return prefixLength;
    }
    
    public void setPrefixLength(int prefixLength) {
        prefixLengthField.setText(Integer.toString(prefixLength));
    }
    
    /**
     * The number-of-addresses field.
     */
    
    final JTextField addressCountField = new JTextField();
    JLabel addressCountLabel;
    
    public int getAddressCount() {
        // Returns -1 for empty or non-numeric text; "100" gives 100 and " 100" gives -1.
        int addressCount = -1;
        try {
            addressCount = Integer.parseInt(addressCountField.getText());
        } catch (NumberFormatException nfe) {
            // not a number: stays -1
        }
        return addressCount;
    }
    
    /**
     * The count is written as plain decimal, so a later getAddressCount returns the same number.
     */
    public void setAddressCount(int addressCount) {
        addressCountField.setText(Integer.toString(addressCount));
    }
    
    /**
     * The labels are assigned in buildLayout, so these toggles need it to have run first or they
     * fail on a null label.
     */
    void setPrefixAndCountVisible(boolean visible) {
        prefixLengthField.setVisible(visible);
        prefixLengthLabel.setVisible(visible);
        addressCountField.setVisible(visible);
        addressCountLabel.setVisible(visible);
    }
    
    /**
     * Hides or shows the end address and subnet mask rows. It complements
     * setPrefixAndCountVisible.
     */
    void setEndAndMaskVisible(boolean visible) {
        endAddressField.setVisible(visible);
        endLabel.setVisible(visible);
        subnetMaskField.setVisible(visible);
        subnetMaskLabel.setVisible(visible);
    }
    
    /* Implementation. */
    
    
    void buildLayout () throws Exception
    {
        ExtendedFormBuilder fb = new ExtendedFormBuilder ("pref,4dlu,pref", this, true);
        
        fb.append ("Name:", nameField);
        fb.nextLine ();
        // Each label is kept from append so the visibility toggles can hide it together with its
        // field.
        startLabel = fb.append ("Starting IP Address:", startAddressField);
        fb.nextLine ();
        endLabel = fb.append ("Ending IP Address:", endAddressField);
        fb.nextLine ();
        prefixLengthLabel = fb.append("Prefix Length:", prefixLengthField);
        fb.nextLine();
        addressCountLabel = fb.append("Number of Addresses:", addressCountField);
        fb.nextLine();
        subnetMaskLabel = fb.append ("Subnet Mask:", subnetMaskField);
        fb.nextLine ();
        
        subnetMaskField.removeAnyMask ();
        
        // The prefix length and address count rows start hidden; the end address and mask rows
        // start visible.
        setPrefixAndCountVisible(false);
    }
}
