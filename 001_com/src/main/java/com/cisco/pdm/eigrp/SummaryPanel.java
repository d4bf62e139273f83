/*
 * Lays out a scrollable EnhancedTable with Add, Edit and Delete buttons under a section header
 * about summarising routes. The table and buttons are handed out through the ToolbarButtons
 * getters for a controller to wire. Edit and Delete start disabled.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class SummaryPanel extends JPanel implements ToolbarButtons 
{
	EnhancedTable table = new EnhancedTable();
	private JScrollPane scrollPane = new JScrollPane(this.table);
	JButton addButton = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");
	private ExtendedFormBuilder layout;
	
	/**
	 * A failure in init is printed rather than thrown, so the panel can come back partly built.
	 */
	public SummaryPanel()
	{
		try {
			init();
		}catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	void init()
		throws Exception
	{
		// The scroll pane asks for only 100 by 100; the grow row settings let the form give it the
		// remaining space.
		scrollPane.setPreferredSize(new Dimension(100, 100));
		ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(this.scrollPane,new JButton[] {addButton, editButton, deleteButton},true);
		scrollBuilder.setSectionHeader("Routes that match the specified IP Address mask pair can be summarized.");
		scrollBuilder.setGrowRow();
		this.layout = new ExtendedFormBuilder("pref:grow", this);
		this.layout.append(scrollBuilder.getPanel());
		layout.setCurrentRowSpec(FormSpecs.growPrefRow);
		// Enabling Edit and Delete is left to whatever code handles the table selection.
		editButton.setEnabled(false);
		deleteButton.setEnabled(false);
	}
	
	public AbstractButton getAddButton()
	{
		return this.addButton;
	}
    
    public AbstractButton getDeleteButton()
    {
        return this.deleteButton;
    }

    public AbstractButton getEditButton()
    {
        return this.editButton;
    }
    
    public EnhancedTable getTable()
    {
		return this.table;
    }
}
