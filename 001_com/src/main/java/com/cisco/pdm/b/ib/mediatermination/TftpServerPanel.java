package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Form for one TFTP server of the phone proxy: interface, IP address and port. TftpServerEditor
 * fills the interface list and reads and writes the fields.
 */
public class TftpServerPanel extends JPanel
{
    public TftpServerPanel()
    {
        try
        {
            buildLayout();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        ipAddressField.setColumns( 15 );
        ipAddressField.setName( "TFTP Server IP Address" );
        portField.setColumns( 7 );
        portField.setName( "Port" );

        ExtendedFormBuilder fb = new ExtendedFormBuilder( "pref, lgap, pref, filler", this, false );
        fb.appendLabelledLine( "Interface:", interfaceCombo );
        fb.appendLabelledLine( "TFTP Server IP Address:", ipAddressField );
        fb.appendLabelledLine( "Port:", portField );
    }

    JComboBox interfaceCombo = new JComboBox();
    TypedTextField ipAddressField = new TypedTextField();
    TypedTextField portField = new TypedTextField();
}
