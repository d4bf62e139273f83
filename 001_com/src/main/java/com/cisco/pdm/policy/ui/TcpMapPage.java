/*
 * Table page that lists the current device's TCP maps in a twenty-column table with a grouped "TCP
 * Options" header. Feature 327 is read in the constructor before setupTable, because both
 * setupTable and createEntryController branch on it. When it is enabled, the MSS and MD5 columns
 * join the group and TcpMapWizardPage is the editor. Otherwise those columns are hidden and the
 * trafficmatch TcpMapEditor is used.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.gateway.TcpMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnGroup;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 *
 * Table page for TCP map panel
 */
public class TcpMapPage extends BaseTablePane {
	/**
	 * Names are in the same order as TcpMapTableModel's column index constants, so index n here
	 * labels column n there.
	 */
	private static final String[] COLUMN_NAMES = new String[] { "Map Name", "Urgent Flag",
			"Window Variation", "Exceed MSS", "Check\nRetransmission", "Past-window\nSequence Data",
			"SYN Data", "SYNACK Data", "Inavlid Ack", "TTL Evasion\nProtection",
			"Verify\nChecksum", "Reserved Bits", "Selective Ack", "Time Stamp", "Window Scale",
			"Range", "MSS", "MD5", "Queue Size", "Queue Timeout" };

	//for adding columns group properly:
	/** model */
	TcpMapTableModel tableModel;
	/** is extended mode */
	boolean extendedOptionsEnabled;

	/**
	 * create TCP Map Page
	 *
	 * @param context
	 */
	public TcpMapPage(TabPage help, ManagerApplet context) {
		super(help, context, new TcpMapListPanel());
		
		//see if extended TCP options should be shown
		extendedOptionsEnabled = MainFrameController.currentDevice().isFeatureEnabled(327);
		

		// Runs after extendedOptionsEnabled is set, since the column grouping below depends on it.
		setupTable();
	}

	/**
	 * setup the table 
	 */
	private void setupTable() {
		//set preferred column widths for the table:
		table.setColumnWidths(130, 70, 110, 70, 80, 80, 100, 100, 80, 80, 80, 90, 90, 90, 90, 120, 90, 90, 80, 80);
		// With auto resize off, the table keeps the widths set above instead of squeezing them
		// into the viewport.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setHeaderReorderable(false);
		
		//use column groups
		table.setModel(tableModel);
		// Names are set after setModel, on the model the table now uses.
		tableModel.setColumnNames(COLUMN_NAMES );
		TableColumnModel columnModel = table.getColumnModel();
		TableColumnGroup columnGroup = new TableColumnGroup("TCP Options");
		// Columns 12 to 15 are Selective Ack, Time Stamp, Window Scale and Range.
		columnGroup.add(columnModel.getColumn(12));
		columnGroup.add(columnModel.getColumn(13));
		columnGroup.add(columnModel.getColumn(14));
		columnGroup.add(columnModel.getColumn(15));
		if (extendedOptionsEnabled) {
			columnGroup.add(columnModel.getColumn(16));
			columnGroup.add(columnModel.getColumn(17));

		} else {
			// Columns 16 and 17 are MSS and MD5.
			TableColumnChooser.hideColumn(table, 16);
			TableColumnChooser.hideColumn(table, 17);
		}
		table.setNestedTableHeader(true);
        ((NestedTableHeader)table.getTableHeader()).addColumnGroup(columnGroup);

		

	}

	/*
	 * @see com.cisco.pdm.config.widgets.table.BaseTablePane#createTableModel()
	 */
	@Override
	protected BoundTableModel createBoundModel() {
		tableModel = new TcpMapTableModel();
		return tableModel;
	}

	/*
	 * @see com.cisco.pdm.config.widgets.table.BaseTablePane#createCollection()
	 */
	@Override
	protected KeyedCollection getModelData() {
		return MainFrameController.currentDevice().getTcpMaps();
	}

	/**
	 * create editor (rule or map)
	 */
	@Override
	protected EditableItem createEntryController() {
		if (extendedOptionsEnabled)
			return new TcpMapWizardPage(getContext());
		else
			return new com.cisco.pdm.trafficmatch.TcpMapEditor();
	}

	public String getStorageKey() {
		return "tcp_maps";
	}

	/*
	 * (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.BaseTablePane#confirmDelete()
	 */
	@Override
	protected void deleteEntry() {
		int index = table.getSelectedRow();
		// The selected row is read through the sortable model to get its TcpMap, so the
		// confirmation names the right map.
		TcpMap item = (TcpMap) table.getSortableModel().getValue(index);
		
		// The superclass deletion runs only after the user confirms.
		if (MessageDialogs.confirmDelete(20, item.getName(),"TCP Map")) {
			super.deleteEntry();		
		}
	}

}
