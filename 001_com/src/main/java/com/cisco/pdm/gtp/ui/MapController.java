/*
 * Manages the GTP map page. The inherited table-pane code lists the current device's maps in the
 * upper table and edits them through one GtpMapEditor. This class keeps the lower detail table in
 * step with the selected or just-edited map. A selection change loads that map's settings into the
 * detail table, or clears it when nothing is selected, and deletion asks for confirmation first.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

import javax.swing.event.ListSelectionEvent;

/**
 * GTP Maps Configuration dialog controller.
 */
public class MapController extends BaseTablePane {
    MapPanel mapPanel;
    /**
     * One editor instance serves every add and edit, since createEntryController returns the same
     * object each time.
     */
    GtpMapEditor mapSource = new GtpMapEditor();

    /**
     * Constructor
     */
    public MapController(TabPage tabPage, ManagerApplet applet) {
	super(tabPage, applet, new MapPanel());
	table.setColumnWidths(165, 293);
	table.setShowGrid(true);
	installPopupMenu(new TableContextMenu(this));

	// The inherited container is cast to reach detailTable, which the ToolbarButtons getters do
	// not expose.
	mapPanel = (MapPanel) container;

	mapPanel.detailTable.setShowGrid(true);
	initTable();
    }

    private void initTable() {
	GtpSettingsTableModel detailModel = new GtpSettingsTableModel();
	mapPanel.detailTable.setModel(detailModel);
	mapPanel.detailTable.setColumnWidths(165, 293);
	// Sorting is off so the detail rows keep the order loadRows gives them.
	mapPanel.detailTable.setSortingEnabled(false);
    }

    @Override
    protected KeyedCollection getModelData() {
	return MainFrameController.currentDevice().getGtpMaps();
    }

    @Override
    protected EditableItem createEntryController() {
	return mapSource;
    }

    @Override
    protected BoundTableModel createBoundModel() {
	return new GtpMapTableModel();
    }

    @Override
    protected void editSelected() {
	// After the edit, the detail table is refreshed from the edited map only when the editor
	// reports a change.
	super.editSelected();
	// Load the map.
	if (mapSource.isModified3()) {
	    GtpMap map = (GtpMap) mapSource.getEditedValue();
	    loadDetails(map);
	}
    }

    @Override
    protected void deleteEntry() {
	int row = table.getSelectedRow();
	GtpMap map = (GtpMap) table.getSortableModel().getValue(row);

	// Declining returns before the superclass deletes anything.
	if (!MessageDialogs.confirm(7, map.getName(), "GTP map")) {
	    return;
	}
	super.deleteEntry();
    }

    /**
     * Overrides the default selection listener to load the selected map's details before any other processing.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
	// Adjusting events are skipped so the details load once, after the selection settles.
	if (e.getValueIsAdjusting()) {
	    return;
	}
	// Only events from the map table's own selection model are handled; for any other source,
	// neither the detail refresh nor the superclass handling runs.
	if (e.getSource() == table.getSelectionModel()) {
	    int rows = table.getSelectedRow();
	    if (rows != -1) {
		GtpMap aMap = (GtpMap) table.getSortableModel().getValue(rows);
		if (aMap != null) {
		    loadDetails(aMap);
		}

	    } else {
		// A row of -1 means nothing is selected, so the details are cleared instead of showing the
		// previously selected map.
		mapPanel.detailTable.getSortableModel().clearRows();
	    }
	    super.valueChanged(e);
	}
    }

    /**
     * Load data corresponding to the map into the detail table.
     */
    private synchronized void loadDetails(GtpMap aMap) {
	((GtpSettingsTableModel) mapPanel.detailTable.getModel()).loadRows(aMap);

    }
}
