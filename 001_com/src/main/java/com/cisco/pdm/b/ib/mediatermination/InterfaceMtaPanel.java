/*
 * Two-row form that pairs an interface chooser with an address editor for one interface's Media
 * Termination Address.
 */
package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class InterfaceMtaPanel extends JPanel 
{    
    public InterfaceMtaPanel( ManagerApplet theContext )
    {        
        try
        {
            // The editor needs the applet context, so it is built here, inside the try and before
            // buildLayout configures and places it; any exception is only printed.
            mtaField =  new ServiceEditor( theContext );
            buildLayout();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        mtaField.setColumns( 15 );
        mtaField.setAllowedFlags( 2 );
        
        ExtendedFormBuilder fb = new ExtendedFormBuilder( "pref, lgap, pref, filler", this, false );

        fb.appendLinePair( interfaceLabel, interfaceCombo );
        fb.appendLinePair( mtaLabel, mtaField );
    }

    JLabel interfaceLabel = new JLabel( "Interface:" );
    ComboLabelPanel interfaceCombo = new ComboLabelPanel();
    JLabel mtaLabel = new JLabel( "Media Termination Address:" );
    ServiceEditor mtaField;

}
