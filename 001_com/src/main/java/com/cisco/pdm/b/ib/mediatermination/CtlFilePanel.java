/*
 * Builds the Swing form for a Certificate Trust List file. It starts with an intro note and an
 * enable check box. Below them is an indented panel with two exclusive choices: reuse certificates
 * from an existing CTL file on flash, given by path, or list certificates for a new file in a
 * table with Add, Edit and Delete buttons. A section for the number of SAST certificates follows.
 * The table and its three buttons are handed out through the ToolbarButtons getters, and this
 * class attaches no listeners, so whatever drives table editing wires its own behavior.
 */
package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.wizard.control.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HtmlRadioButton;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.FormFactory;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class CtlFilePanel extends JPanel implements ToolbarButtons
{
    /**
     * Java runs the field initializers below before this body, so every widget that buildLayout
     * places already exists; a layout failure is only printed, which leaves the panel partly
     * built.
     */
    public CtlFilePanel()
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

    void buildLayout() throws Exception
    {
        introNote.setText( "Create a Certificate Trust List (CTL) file that needs to used by Phone proxy. Specifiy the certificates needed to be create a new CTL file or path of the existing CTL file to parse from flash." );
        // Grouping makes the two radio buttons mutually exclusive, and "use existing" starts as
        // the selected choice.
        radioGroup.add( useExistingRadio );
        radioGroup.add( createNewRadio );
        useExistingRadio.setSelected( true );

        // The spec has two columns, an indent and a growing column, which is why the full-width
        // rows below use span 2.
        ExtendedFormBuilder fb = new ExtendedFormBuilder( "indent, pref:grow", this, true );

        fb.appendLineWithSpan( introNote, 2 );
        fb.appendLabelLine( "" );
        fb.appendLineWithSpan( enableCheck, 2 );

        fb.indent();
        
        ExtendedFormBuilder fb1 = new ExtendedFormBuilder( "indent,pref,lgap,200dlu,rgap,pref,lgap,pref,filler", existingPanel );

        // The existingPanel spec has nine columns, so span 9 makes each radio row cross the whole
        // panel, while the path row and the table row sit under fb1.indent().
        fb1.appendLineWithSpan( useExistingRadio, 9 );
        
        fb1.indent();
        // The label, the path text field and the browse button fill one indented row.
        fb1.appendLineTriple( pathLabel, pathField, browseButton );

        fb1.unindent();
        fb1.appendLineWithSpan( createNewRadio, 9 );
        fb1.indent();
        fb1.append( tableScroll, 5 );
        
        ButtonStackBuilder bsb = new ButtonStackBuilder();
    
        // Making the stack's single column a growing button column lets the three buttons stretch
        // to that column's width.
        bsb.getLayout().setColumnSpec( 1, FormFactory.GROWING_BUTTON_COLSPEC );
        bsb.addButtons( new JButton[]{ addButton, editButton, deleteButton } );
        fb1.append( bsb.getPanel() );
        
        fb1.unindent();
        // Sets the row holding the table and button stack to the preferred row spec.
        fb1.setCurrentRowSpec( FormSpecs.prefRow );
        
        fb.appendLine( fb1.getPanel() );
        
        fb.appendParagraphGap();
        
        // The SAST spec has four columns, which matches the span of 4 used for the note.
        ExtendedFormBuilder fb2 = new ExtendedFormBuilder( "pref, lgap, 200dlu, filler", sastPanel );
        fb2.appendSeparator( "System Administrator Security Token(SAST)" );
        fb2.appendLineWithSpan( sastNote, 4 );
        fb2.appendLinePair( sastCountLabel, sastCountField );
        fb2.appendParagraphGap();
        fb.appendLine( fb2.getPanel() );

    }

    WrappingLabel introNote = new WrappingLabel();
    JCheckBox enableCheck = new JCheckBox( "Enable Certificate Trust List File" );

    WrappingLabel sastNote = new WrappingLabel( "Specify number of SAST certificates to be created in CTL record." );
    JLabel sastCountLabel = new JLabel( "Number of SAST Certificates:" );
    NumberField sastCountField = new NumberField();
    HtmlRadioButton useExistingRadio = new HtmlRadioButton( "Use Certificates that are present in an existing CTL file stored in flash" );
    JLabel pathLabel = new JLabel( "CTL File Path:" );
    JTextField pathField = new JTextField();
    JButton browseButton = new JButton( "Browse Flash..." );
    HtmlRadioButton createNewRadio = new HtmlRadioButton( "Create new CTL file. Specify certificates required to create a new CTL file" );

    /**
     * Returns the same table that tableScroll displays, so rows added through it appear in this
     * panel.
     */
    @Override
    public EnhancedTable getTable()
    {
        return table;
    }
    
    EnhancedTable table = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane( table );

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
    JButton deleteButton = new JButton( "Delete" );
    ButtonGroup radioGroup = new ButtonGroup();
    JPanel existingPanel = new JPanel();
    JPanel sastPanel = new JPanel();

 }
