package com.cisco.pdm.addresspool;

import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel displays editable information for a MAC address pool.
 */

public class MacPoolFieldsPanel extends JPanel
{
    public MacPoolFieldsPanel ()
    {
        // The final fields are created before the form builder places them.
        startAddressField = new JTextField ();
        endAddressField = new JTextField ();
        
        nameField = new DbAdapter ();
        
        ExtendedFormBuilder fb =
            new ExtendedFormBuilder ("pref,lgap,pref", this, true);
        
        // The labels returned here are kept for the address rows only; the name label is not
        // stored.
        fb.appendLabelledLine ("Name:", nameField);
        startAddressLabel =
            fb.appendLabelledLine ("Starting MAC Address:", startAddressField);
        endAddressLabel =
            fb.appendLabelledLine ("Ending MAC Address:", endAddressField);
        
        startAddressField.setColumns (24);
        endAddressField.setColumns (24);
    }
    
    JLabel startAddressLabel;
    JLabel endAddressLabel;
    final JTextField startAddressField;
    final JTextField endAddressField;
    
    /**
     * The MAC address pool name field.
     */
    
    final DbAdapter nameField;
    
    /**
     * Returns the trimmed value of the pool name field.
     *
     * @return    the field value
     */
    
    public String getPoolName()
    {
        // The name is trimmed on read but stored as given by setPoolName.
        return (nameField.getText().trim());
    }
    
    /**
     * Sets the pool name field.
     *
     * @param name the initial name
     */
    
    public void setPoolName(String name)
    {
        nameField.setText(name);
    }
    
    /**
     * Sets the start address field.
     * @param address the starting MAC Address for this Pool
     */
    public void setStartAddress (String address)
    {
        startAddressField.setText (address);
    }
    
    /**
     * Sets the end address field.
     * @param address the ending MAC Address for this Pool
     */
    public void setEndAddress (String address)
    {
        endAddressField.setText (address);
    }
}
