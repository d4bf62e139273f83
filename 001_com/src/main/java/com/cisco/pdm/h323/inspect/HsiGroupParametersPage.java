/*
 * Editor page for the HSI groups of an H.323 profile, shown as a table inside an EndpointsPanel.
 * The panel's table and its add, edit and delete buttons are bound through the inherited
 * TableEditPane. setData takes the profile's AliasList and shows it through an HsiGroupTableModel.
 * Editing one entry is delegated to an HsiGroupEditor built over the current criteria.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.h323.AliasList;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import javax.swing.JComponent;

class HsiGroupParametersPage extends TableEditPane implements EditorPage {
	
	private HsiGroupTableModel hsiModel;
	private EndpointsPanel groupPanel;
	EnhancedTable table;
	H323Profile model;
	AliasList criteria;

	public HsiGroupParametersPage(EndpointsPanel groupPanel, ManagerApplet appContext) {
		// The action button set links the panel's table with its add, edit and delete buttons for
		// the base class.
		super(new ActionButtonSet(groupPanel.getTable(),
				groupPanel.getAddButton(), 
				groupPanel.getEditButton(),
				groupPanel.getDeleteButton()), appContext);
		this.groupPanel = groupPanel;
		// Adds a context menu to the table, built by TableContextMenu around this page.
		this.installPopupMenu(new TableContextMenu(this));
		
		// The table displays hsiModel, and that is the model setData fills with the alias list.
		hsiModel = new HsiGroupTableModel();
		table = groupPanel.getTable();
		table.setModel(hsiModel);
		// One width for each of the three columns that HsiGroupTableModel defines.
		table.setColumnWidths(150, 200, 300);
	}
	
	@Override
	protected BoundTableModel createBoundModel() {
		return new HsiGroupTableModel();
	}

	@Override
	protected EditableItem createEntryController() {
		// The entry editor receives whatever list is currently held in criteria, which setData or
		// bindEntry last assigned.
		return new HsiGroupEditor(criteria);
	}

	@Override
    public void reset() {
	}
	
	public String defaultText() {
		return "";
	}

	@Override
    public boolean hasChanges() {
		return true;
	}

	@Override
    public void setData(InspectPolicyMap model) {
		this.model = (H323Profile) model;
		// criteria keeps a reference to the profile's own alias list, and the table is loaded from
		// that list.
		criteria = this.model.getAliasList();
		hsiModel.setData(criteria);
	}

	@Override
    public JComponent getComponent() {
		return groupPanel;
	}

	@Override
	protected void bindEntry(Object entry) {
		// Replaces criteria with the entry the base class binds.
		criteria = (AliasList) entry;		
	}
	
	@Override
	protected void deleteEntry() {
		// Does nothing when no row is selected.
		if (table.getSelectedRow() == -1) {
			return;
		}
		// Reads the selected group through the sortable model and passes it to criteria.addEntry
		// before the base class runs its own delete.
		int sel = view.getTable().getSelectedRow();
		HsiGroup g = (HsiGroup) table.getSortableModel().getValue(sel);
		criteria.addEntry(g);
		super.deleteEntry();
	}
	
}
