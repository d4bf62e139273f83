package com.cisco.pdm.inspect.dcerpcmap;

import com.cisco.pdm.pdmdata.gateway.DcerpcMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;

/**
 * Table pane listing the current device's DCERPC maps. It edits them with DcerpcMapEditor and
 * displays them through DcerpcMapTableModel.
 */
public class DcerpcMapView
extends BaseTablePane
{

	//========================================================================
	// Constructors
	//========================================================================

	/**
	 * Constructor. Sets up UI elements.
	 * @param context - the tab page for the view.
	 * @param applet - the manager applet instance.
	 */
	public DcerpcMapView(TabPage context, ManagerApplet applet)
	{
		// The base pane takes its table and buttons from DcerpcMapPanel. The four widths set next
		// match the model's four columns in order.
		super(context, applet, new DcerpcMapPanel());

		// set up the column widths  
		table.setColumnWidths(150, 75, 75, 75);

		installPopupMenu(new TableContextMenu(this));
	}
	
	//========================================================================
	// Methods implementing BaseTablePane
	//========================================================================


	/**
	 * Returns the map of DCERPC mappings that this view is editing.
	 */
	@Override
	protected KeyedCollection getModelData()
	{
		// Read again on every call, so the view always follows whichever device is current.
		return MainFrameController.currentDevice().getDcerpcMaps();
	}

	/**
	 * Factory method for creating an <code>EditableItem</code>. Subclasses
	 * may override as needed.
	 * 
	 * @return an <code>EditableItem</code>.
	 */
	@Override
	protected EditableItem createEntryController()
	{
		return new DcerpcMapEditor();
	}

	@Override
	protected BoundTableModel createBoundModel() 
	{
		return new DcerpcMapTableModel();
	}
    
    //========================================================================
	// BaseTablePane overrides
	//========================================================================

	@Override
	protected void deleteEntry()
	{
		// The row is read before confirming so the dialog can show the map's name.
		int selection = table.getSelectedRow();

		DcerpcMap m = (DcerpcMap) table.getSortableModel().getValue(selection);

		// Only a confirmed deletion reaches the base implementation; cancelling returns without
		// changes.
		if (!FormValidator.confirmDelete(32, m.getName(), "DCEPRC Map")) return;

		super.deleteEntry();
	}
    
}
