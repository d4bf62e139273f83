/*
 * Shows the IS-IS interface rows from the firewall's router configuration in a table with an
 * interface name column and a hello-padding check box that can be toggled in place. load fetches
 * RouterIsis from the Firewall singleton and hands its interface collection to the inner
 * controller. It then enables or disables the form according to whether IS-IS is on. bindEntry
 * filters those rows into the column model, which reads and writes IsisInterface objects directly,
 * so a check-box edit lands on the shared configuration object as soon as the cell is committed.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.isis.IsisInterface;
import com.cisco.pdm.pdmdata.isis.IsisInterfaces;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;
import com.cisco.pdm.isis.IsisInterfaceDialog;

/**
 * User Interface for entering router Interface information.
 */
public class IsisInterfaceTablePanel extends ConfigPanel {

	/**
	 * Pixel widths given to setColumnWidths, indexed by column position from the left.
	 */
	private static final int[] columnWidths = { 100, 30, 36, 80 };

	private final InterfaceConfigPanel tablePanel = new InterfaceConfigPanel();
	private final ListTable table;
	private final InterfaceTableModel interfaceEditor;
	private RouterIsis config;

	private IsisInterfaces interfaces;

	// -----------------------------------------------------------------------------------------
	public IsisInterfaceTablePanel(PageHost host, ManagerApplet context) {
		super(host, context);
		// The controller built below wraps tablePanel.interfaceTable in its ActionButtonSet, so
		// this field and the controller drive the same table instance.
		this.table = this.tablePanel.interfaceTable;
		table.setAutoResizeMode(ListTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		table.setColumnWidths(columnWidths);
		table.setName("ISISInterfaceTable");
		// Column 1 is HELLO_COLUMN; the column model's isCellEditable also allows editing only
		// that column.
		table.setColumnEditable(1, true);
		interfaceEditor = new InterfaceTableModel();
		interfaceEditor.setActionButtons(getActionButtons());
	}

	// -----------------------------------------------------------------------------------------
	@Override
	public Container getPanel() {
		return tablePanel;
	}
	
	@Override
	public void load() {
		// The config is re-read on every load, and bindEntry iterates the interfaces field, so
		// that field must be assigned before setSource hands the rows to the controller.
		config = Firewall.getInstance().getRouterIsis();
		interfaces = config.getSummaries(); // the per-interface IS-IS rows (IsisInterfaces; RouterIsis names them getSummaries)
		interfaceEditor.setSource(interfaces);
		interfaceEditor.setActionButtons(getActionButtons());
		// Clears the modified state once the fresh data is in place.
		resetModified();
		
		setControlsEnabled(config.isEnabled());
	}

	// -----------------------------------------------------------------------------------------
	public void setControlsEnabled(boolean enabled) {
		// Enabling and the info row are opposites: the info row is visible only while IS-IS is off
		// and the form is disabled.
		InputValidator.setContainerEnabled(tablePanel.panelBuilder.getPanel(), enabled);
		FormBuilder.setRowVisible(tablePanel.infoPanel, !enabled);
	}

	// -----------------------------------------------------------------------------------------
	@Override
	public boolean validate() {
		return true;
	}

	// -----------------------------------------------------------------------------------------
	@Override
	public void save() {}

	// -----------------------------------------------------------------------------------------
	private final class InterfaceTableModel extends DataTableController {
		InterfaceTableModel() {
			super(new ActionButtonSet(tablePanel.interfaceTable, tablePanel.editButton), pageHost);
		}
		@Override
		protected void bindEntry(Object context) {
			// A new Vector is built on each bind, so the table rows are replaced wholesale rather
			// than merged.
			Vector dataSet = new Vector();
			Iterator i = interfaces.iterator();
			while (i.hasNext()) {
				IsisInterface elem = (IsisInterface) i.next();
				FirewallInterface iface = elem.getNetworkInterface();
				// these interface kinds are hidden on second-model-group devices
				if (!MainFrameController.currentDevice().isSecondModelGroup()
						|| !iface.isManagementOnly() && !iface.isInternal()) {
					// Reached for every row when the device is not in the second model group;
					// otherwise only when the interface is neither management-only nor internal,
					// because && binds tighter than ||. Example: on such a device a
					// management-only interface is left out of the table.
					dataSet.add(elem);
				}
			}
			getInterfaceModel().setRows(dataSet);
		}

		@Override
		protected IsisInterfaceDialog createEntryController() {
			return new IsisInterfaceDialog(pageHost);
		}

		@Override
		protected EntryTableModel<IsisInterface> createColumnModel() {
			return new InterfaceColumnModel();
		}

		private InterfaceColumnModel getInterfaceModel() {
			// The cast holds because createColumnModel always returns an InterfaceColumnModel.
			return (InterfaceColumnModel) model;
		}
	}

	// -----------------------------------------------------------------------------------------
	private static final class InterfaceColumnModel
	extends EntryTableModel<IsisInterface> {

		private static final int NAME_COLUMN = 0;
		private static final int HELLO_COLUMN = 1;

		InterfaceColumnModel() {
			// Header order matches NAME_COLUMN 0 and HELLO_COLUMN 1.
			super("Interface Name", "Hello Padding");
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			IsisInterface iface = getRow(rowIndex);
			switch (columnIndex) {
			case NAME_COLUMN:
				return iface.getObjectKey();
			case HELLO_COLUMN:
				// Autoboxed to Boolean, which agrees with getColumnClass so the cell renders as a
				// check box.
				return iface.isHelloPadding();
			default:
				return null;
			}
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case HELLO_COLUMN:
				return Boolean.class;
			default:
				return super.getColumnClass(columnIndex);
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			switch (columnIndex) {
			case HELLO_COLUMN:
				return true;
			default:
				return false;
			}
		}

		@Override
		public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
			switch (columnIndex) {
			case HELLO_COLUMN:
				return BooleanCheckBoxCellEditor.CONTEXT;
			default:
				return super.getEditorContextAt(rowIndex, columnIndex);
			}
		}

		@Override
		public void setValueAt(Object val, int rowIndex, int columnIndex) {
			IsisInterface iface = getRow(rowIndex);

			switch (columnIndex) {
			case HELLO_COLUMN:
				// The cast relies on the Boolean column class and the check-box editor context
				// supplying a Boolean; edits to any other column are ignored.
				iface.setHelloPadding(((Boolean) val).booleanValue());
				break;
			}
		}
	}

}
