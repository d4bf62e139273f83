/*
 * Builds the SIP map list page with a null layout: a description label, a scrollable table, and
 * Add, Edit and Delete buttons in a column to the right. Through ToolbarButtons it hands the table
 * and the three buttons to the code that drives the list, such as SipMapListPanel's base class.
 */
package com.cisco.pdm.b.ib.f.content.sipmap;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SipMapListLayout extends JPanel implements ToolbarButtons
{

    WrappingLabel infoLabel = new WrappingLabel();
    EnhancedTable table = new EnhancedTable();
    /**
     * The table is wrapped at construction, so the scroll pane, not the table, receives bounds and
     * is added to the panel.
     */
    JScrollPane scrollPane = new JScrollPane( table );
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

    public SipMapListLayout()
    {
        try {
            // A failure while building components is printed, and the panel is left as far as it
            // got.
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Component initialization.
     *
     * @throws java.lang.Exception
     */
    private void initComponents() throws Exception {

        setLayout( null );
        setSize( new Dimension( 580, 380 ) );
        infoLabel.setText( "Define SIP maps and configure their properties." );
        infoLabel.setBounds( new Rectangle( 20, 0, 462, 24 ) );
        add( infoLabel );
        // The pane spans x 20 to 482, leaving an 8 pixel gap before the buttons at x 490.
        scrollPane.setBounds( new Rectangle( 20, 26, 462, 200 ) );
        add( scrollPane );
        addButton.setText( "Add" );
        addButton.setBounds( new Rectangle( 490, 26, 80, 28 ) );
        add( addButton );
        // Buttons are 28 pixels high at y 26, 59 and 94, so the top one lines up with the top of
        // the table.
        editButton.setBounds( new Rectangle( 490, 59, 80, 28 ) );
        // Only Add starts enabled; Edit and Delete begin disabled.
        editButton.setEnabled( false );
        editButton.setText( "Edit" );
        add( editButton );
        deleteButton.setBounds( new Rectangle( 490, 94, 80, 28 ) );
        deleteButton.setEnabled( false );
        deleteButton.setText( "Delete" );
        add( deleteButton );
    }
    
    /**
     * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getTable()
     */
    @Override
    public EnhancedTable getTable()
    {
        return this.table;
    }
    
    /**
     * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getAddButton()
     */
    @Override
    public AbstractButton getAddButton()
    {
        return this.addButton;
    }
    
    /**
     * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getEditButton()
     */
    @Override
    public AbstractButton getEditButton()
    {
        return this.editButton;
    }
    
    /**
     * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getDeleteButton()
     */
    @Override
    public AbstractButton getDeleteButton()
    {
        return this.deleteButton;
    }
}
