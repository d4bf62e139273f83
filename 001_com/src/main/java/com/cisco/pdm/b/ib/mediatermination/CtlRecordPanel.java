/*
 * Lays out the CTL record form: a record-type combo with four types, a host address editor, a
 * certificate combo with a Manage button, and an optional domain name field. CtlRecordEditor reads
 * and fills these package-visible widgets directly.
 */
package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CtlRecordPanel extends JPanel
{   
    public CtlRecordPanel( ManagerApplet theContext )
    {
        try
        {
            // context must be set first, because buildLayout passes it to the host editor.
            context = theContext;
            buildLayout();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // The host editor is created here rather than at its declaration because it needs context,
        // which field initializers cannot see.
        hostField = new ServiceEditor( context );
        hostField.setColumns( 15 );
        hostField.setAllowedFlags( 2 );
        
        // The first item added becomes the selection, so a new record starts as "cucm".
        typeCombo.addItem("cucm"); 
        typeCombo.addItem("cucm-tftp"); 
        typeCombo.addItem("tftp");
        typeCombo.addItem("capf");
        
        ExtendedFormBuilder fb = new ExtendedFormBuilder( "pref, lgap,180dlu ,rgap, pref, filler", this, false );

        fb.appendLineWithSpan( title, 6 );
        fb.appendLinePair( typeLabel, typeCombo );
        fb.appendLabelledLine( "Host:", hostField );
        fb.appendLabelledLinePair( "Certificate:", certCombo, manageButton );
        fb.appendLabelledLine( "Domain Name:(optional)", domainField );
 
    }
 
    ManagerApplet context = null;

    WrappingLabel title = new WrappingLabel( "Specify the parameters" );
    JLabel typeLabel = new JLabel( "Type:" );
    JComboBox typeCombo = new JComboBox();
    ServiceEditor hostField;
    JTextField domainField = new JTextField();
    JComboBox certCombo = new JComboBox(); 
    JButton manageButton = new JButton( "Manage...");
 
}
