/*
 * Builds the form for the Media Termination Address, starting with a warning row that links to the
 * Phone Proxy page, an intro note and an enable check box. An indented settings panel follows. It
 * offers a choice between one global address on an interface and per-interface entries kept in a
 * table with Add, Edit and Delete buttons, and it ends with minimum and maximum port fields. The
 * table and buttons are exposed through ToolbarButtons, and the panel attaches no listeners, so
 * its users supply all behavior.
 */
package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class GlobalMtaPanel extends JPanel implements ToolbarButtons
{

    public GlobalMtaPanel( ManagerApplet context )
    {
        // This field is built before buildLayout because it needs the applet context; the other
        // widgets come from field initializers, which have already run.
        globalAddressField =  new ServiceEditor( context );
        
        try
        {
            buildLayout();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        globalAddressField.setColumns( 15);
        globalAddressField.setAllowedFlags( 2 );
        globalAddressField.setName( "Global Media Termination Address" );
        minPortField.setColumns( 7 );
        maxPortField.setColumns( 7 );
        // Keeps the table five rows high inside its scroll pane.
        table.setVisibleRows( 5 );
        radioGroup.add( perInterfaceRadio );
        radioGroup.add( globalRadio );
        // The two radio buttons are exclusive through radioGroup, and the global option starts as
        // the selected one.
        globalRadio.setSelected( true );
        
        ExtendedFormBuilder fb = new ExtendedFormBuilder( "indent, pref, filler", this );
        
        // The warning label and the hyperlink note share one row, with the note taking the growing
        // column.
        ExtendedFormBuilder fb1 = new ExtendedFormBuilder( "pref, rgap, pref:grow" );
        fb1.appendLinePair( warningLabel, warningNote );
        // Span 3 covers the three columns of the outer spec "indent, pref, filler".
        fb.appendLineWithSpan( fb1.getPanel(), 3 );

        fb.appendLineWithSpan( introNote, 3 );
        fb.appendLineWithSpan( enableCheck, 3 );
        
        fb.indent();
        
        ExtendedFormBuilder fb2 = new ExtendedFormBuilder( "pref, rgap, pref, filler", settingsPanel, true );
        fb2.appendSeparator( "Media Termination Address Settings" );
        // Span 4 matches the four-column settings spec.
        fb2.appendLineWithSpan( settingsNote, 4 );
        fb2.appendLabelLine( "" );
        ExtendedFormBuilder fb3 = new ExtendedFormBuilder( "pref, lgap, pref, filler" );
        // The global radio button and its address field share a row, so the field reads as that
        // option's value.
        fb3.appendLinePair( globalRadio, globalAddressField );

        fb3.appendLineWithSpan( perInterfaceRadio, 3 );
        fb2.appendLine( fb3.getPanel() );
        
        ExtendedFormBuilder fb4 = new ExtendedFormBuilder( "indent, pref:grow", tablePanel );
        fb4.indent();
        fb4.appendLine( tableScroll );
        // The buttons are stacked into buttonPanel, which is then appended after tablePanel on the
        // same row of the settings panel.
        ButtonStackBuilder bsb = new ButtonStackBuilder( buttonPanel );
        bsb.addButtons( new JButton[]{ addButton, editButton, deleteButton } );

        fb2.append( tablePanel );    
        fb2.append( buttonPanel );
        fb2.setCurrentRowSpec( FormSpecs.prefRow );
        // Ends the table-and-buttons row, so the port section starts on a new row.
        fb2.nextLine();
        
        
        // Eight columns give two label-gap-field groups separated by 20dlu, so the minimum and
        // maximum ports sit side by side on one row.
        ExtendedFormBuilder fb5 = new ExtendedFormBuilder( "pref, lgap, pref, 20dlu, pref, lgap, pref, filler" );
        fb5.append( "Minimum Port:", minPortField );
        fb5.appendLabelledLine( "Maximum Port:", maxPortField );

        fb2.appendSeparator("Port Settings" );
        fb2.appendLine( fb5.getPanel() );
        
        fb.appendLineWithSpan( fb2.getPanel(), 2 );        
    }

    
    WrappingLabel introNote=new WrappingLabel("Configure the Media Termination Address (MTA) globally or for each interface.");
    WrappingLabel settingsNote=new WrappingLabel(" MTA must be configured either globally or on at least two interfaces prior to applying it to the phone proxy.");
    HyperlinkLabel warningNote=new HyperlinkLabel("Media Termination Address (MTA) cannot be configured at this time, because phone proxy is currently using global address and port settings.  To remove global address and use MTA instead, go to <a href='Context!Configuration!Firewall!Unified Communications!Phone Proxy'>Phone Proxy</a>.");
    JLabel warningLabel=new JLabel();
    JCheckBox enableCheck=new JCheckBox( "Enable Media Termination Address");
    JPanel settingsPanel=new JPanel();
    
    ButtonGroup radioGroup= new ButtonGroup();
    JRadioButton globalRadio=new JRadioButton("Configure global MTA on interface:");
    JRadioButton perInterfaceRadio=new JRadioButton("Configure MTA per interface");
    ServiceEditor globalAddressField;

    /**
     * Returns the table that tableScroll displays.
     */
    @Override
    public EnhancedTable getTable()
    {
        return table;
    }

    EnhancedTable table = new EnhancedTable();
    JScrollPane tableScroll=new JScrollPane( table );

    @Override
    public AbstractButton getAddButton()
    {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    JButton addButton = new JButton( "Add" );
    JButton editButton = new JButton( "Edit" );
    JButton deleteButton= new JButton( "Delete" );
    JPanel tablePanel=new JPanel();
    JPanel buttonPanel=new JPanel();
    
    TypedTextField minPortField = new TypedTextField( 50 );
    TextField maxPortField = new TextField( 50 );

}
