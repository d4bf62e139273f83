/*
 * Builds a Swing panel for client updates: an enable checkbox, a scrollable table of client image
 * entries with Add, Edit and Delete buttons, and a live update row with a tunnel group combo and
 * an Update Now button. The constructor runs init once to lay these parts out with form builders.
 * The ToolbarButtons getters hand the same button and table instances to outside code, which
 * attaches its own behavior because no listeners are wired here.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class define Client Update 
 */
public  class ClientUpdatePanel    extends JPanel  implements ToolbarButtons  {
	
    JCheckBox enableUpdateCheckBox = new JCheckBox("Enable Client Update");
    EnhancedTable clientTable = new EnhancedTable();
    JScrollPane clientScroll = new JScrollPane(clientTable);
  	JButton addButton  = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");
	
    /**
     * Holds the separator that appendSeparator returns for the live update section. It is assigned
     * only inside init, so it stays null if init throws before reaching it.
     */
    JComponent updateSeparator;
    JPanel updatePanel = new JPanel();
    JComboBox tunnelGroupCombo = new JComboBox();
    JButton updateNowButton = new JButton("Update Now");

    // constructor
    public ClientUpdatePanel() {
        super();

        // Any exception from init is printed and swallowed, so construction still succeeds even if
        // the panel is only partly built.
        try  {
            init();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    private void init() throws Exception {
        
        clientTable.setDefaultHeight(150);
    	// Puts the three toolbar buttons with the client table's scroll pane; the resulting panel
    	// is added under the Client Images separator further down.
    	ScrollPaneFormBuilder cb = new ScrollPaneFormBuilder(clientScroll, 
	        new JButton[] { addButton,    editButton, deleteButton}, true);
      ExtendedFormBuilder ub = new ExtendedFormBuilder(
	        "pref, lgap, pref, rgap, pref, filler", 
	        updatePanel, true);
        // The span of 6 matches the six entries in the column spec above, so the instruction text
        // covers the whole row.
        ub.appendLabel(
            "To update currently connected VPN clients, " +
            "select the desired tunnel group and click Update Now.", 6);
        ub.appendLabelledLinePair("Tunnel Group:", tunnelGroupCombo, updateNowButton);
        
		// Lays out this panel itself as one growing column that stacks the intro text, checkbox,
		// image table and update section in that order.
		ExtendedFormBuilder eb = new ExtendedFormBuilder("pref:grow", this);
		eb.appendLabelLine("Specify platform and asdm images for connecting " + 
		                      "clients and optionally upgrade connected clients.");		
		eb.appendLine(enableUpdateCheckBox);
		eb.appendSeparator("Client Images");
		eb.appendLine(cb.getPanel());
		updateSeparator = eb.appendSeparator("Live Client Update");
		eb.appendLine(ub.getPanel());
       
    }
	/**
	 * {@inheritDoc}
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getAddButton()
	 */
	@Override
	public AbstractButton getAddButton() {
		return addButton;
	}
	/**
	 * {@inheritDoc}
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getDeleteButton()
	 */
	@Override
	public AbstractButton getDeleteButton() {
		return deleteButton;
	}
	/**
	 * {@inheritDoc}
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getEditButton()
	 */
	@Override
	public AbstractButton getEditButton() {
		return editButton;
	}
	/**
	 * {@inheritDoc}
	 * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getClientTable()
	 */
	@Override
	public EnhancedTable getTable() {
		return clientTable;
	}
}
