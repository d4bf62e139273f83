/*
 * Builds its layout once in the constructor: a single growing column holding the description, the
 * checkbox and a ScrollPaneFormBuilder panel that wraps the route table with three buttons. Any
 * exception from building the layout is printed and swallowed, so construction still finishes. The
 * setEnabled override spreads enable or disable to the table and buttons, and enables Edit and
 * Delete only when the table has rows.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel with a description, an enable checkbox and a route table with Add, Edit and Delete
 * buttons, which are exposed through ToolbarButtons.
 */
public class RouteHealthInjectionPanel extends JPanel implements ToolbarButtons{
	
	/**
	 * Created without text and handed to the ScrollPaneFormBuilder in initLayout; the
	 * ToolbarButtons getters return these same instances.
	 */
	private JButton addButton = new JButton();
	private JButton editButton = new JButton();
	private JButton deleteButton = new JButton();
	
	EnhancedTable routeTable = new EnhancedTable();
	private JScrollPane scrollPane = new JScrollPane(routeTable);
	WrappingLabel description = new WrappingLabel(
			"Route health injection sends route health status to " 
			+ "the MSFC routing table for selected routes created from " 
			+ AsdmDeviceUtils.getFirewallType() + " static routes, interface " 
			+ "connected LANs or NAT-translated IP addresses.");
	JCheckBox enableCheckBox = new JCheckBox("Enable route health injection"); 
	
	/**
	 * Null until initLayout creates it.
	 */
	ScrollPaneFormBuilder tableHelper = null;

	public RouteHealthInjectionPanel() {
		try{
			initLayout();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void initLayout() throws Exception {
		this.tableHelper = new ScrollPaneFormBuilder(this.scrollPane, 
				new JButton[]{addButton, editButton, deleteButton});
		this.tableHelper.setGrowRow();
		
		FormBuilder builder = new FormBuilder(
		        "pref:grow",
		        this);
		builder.appendLine(description);
		builder.appendParagraphGap();
		builder.appendLine(enableCheckBox);
		builder.appendLine(tableHelper.getPanel());
	}
	
	/**
	 * Only the table and the three buttons are changed; the checkbox and the panel's own enabled
	 * flag stay as they were.
	 */
	@Override
	public void setEnabled(boolean val){
		if(!val){
			routeTable.setEnabled(false);
			addButton.setEnabled(false);
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}else{
			routeTable.setEnabled(true);
			addButton.setEnabled(true);
			// to prevent activating enabled Edit and Delete button if 
			// no rows in table
			if(routeTable.getRowCount()>0){
				editButton.setEnabled(true);
				deleteButton.setEnabled(true);	
			}
		}
	}

	@Override
	public EnhancedTable getTable() {
		return routeTable;
	}

	@Override
	public AbstractButton getAddButton() {
		return addButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return editButton;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return deleteButton;
	}
}
