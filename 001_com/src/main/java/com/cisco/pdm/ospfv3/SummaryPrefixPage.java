/*
 * Lists the summary prefixes of every process on the current device in one table with add, edit
 * and delete. onOpen fetches the process set and passes it to the inner controller. bindEntry
 * flattens each process's summary routes into rows. The table model shows process ID, prefix,
 * advertise and tag. The Advertise checkbox can be toggled in place, writing straight to the
 * route. Deleting a row also removes the route from its owning process. Adding is refused with a
 * message while the process set is empty.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.pdmdata.ospf2.SummaryRoute;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JTable;

public final class SummaryPrefixPage extends PanelController
{
	/**
	 * Despite its name this is the panel holding the grid and its buttons; the grid itself is its
	 * table field.
	 */
	private final SelectionHandler table = new SelectionHandler();

	private final SummaryPrefixController controller;
	/**
	 * Widths in dialog units for the Process ID, Prefix, Advertise and Tag columns.
	 */
	private static final int[] COLUMN_WIDTHS = new int[]{30, 100, 30, 44};
	/**
	 * Assigned in onOpen and read by addEntry and bindEntry, so both depend on onOpen having run.
	 */
	private Ospfv3Processes processes;

	public SummaryPrefixPage(final TabPage parent, final ManagerApplet host)
	{
		super(parent, host);
		controller = new SummaryPrefixController(host);
		EnhancedTable tab = table.table;
		tab.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tab.setColumnAutoResizable(true);
		tab.setColumnWidthsInDlu(COLUMN_WIDTHS);
		tab.setName("Ospfv3SummaryPrefixTable");

		tab.setColumnSortable(1, true);


		enableOnCompletion();
	}

	@Override
	public Container createContent()
	{
		return table;
	}

	@Override
	public void onOpen()
	{
		processes = MainFrameController.currentDevice().getChannelSet();
		controller.showEntry(processes);
	}

	@Override
	public void onUpdate()
	{
		;
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

	private final class SummaryPrefixController extends AbstractEntryController
	{
		public SummaryPrefixController(final ManagerApplet host)
		{
			super(new ActionButtonSet(table.table, table.addButton, table.editButton, table.deleteButton), host);
		}

		protected void addEntry()
		{
			// With no processes there is nothing to attach a summary to, so a message is shown
			// instead of opening the editor.
			if (processes.isEmpty4())
			{
				MessageDialog.showLevelOwned(table,
						"An OSPFv3 Process must be enabled before adding a Summary Prefix.", 2);
			}
			else
			{
				super.addEntry();
			}
		}

		protected void bindEntry(final Object config)
		{
			// The config argument is ignored; rows come from the processes field.
			Vector prefixes = new Vector();
			for (final Object obj : processes)
			{
				Ospfv3Process npro = (Ospfv3Process) obj;
				// Rows come out grouped by process, in the order the process set iterates.
				for (final SummaryRoute summary : npro.getRedistributions())
				{
					prefixes.add(summary);
				}
			}

			SummaryPrefixTableModel tableModel = getModel();
			tableModel.setRows(prefixes);
		}

		protected Ospfv3SummaryPrefixEditor createEntryController()
		{
			return new Ospfv3SummaryPrefixEditor();
		}

		private SummaryPrefixTableModel getModel()
		{
			return (SummaryPrefixTableModel) tableModel;
		}

		@Override
		protected SummaryPrefixTableModel createTableModel()
		{
			return new SummaryPrefixTableModel();
		}
	}

	private static final class SummaryPrefixTableModel extends VectorTableModel<SummaryRoute>
	{
		private static final int COL_PROCESS_ID = 0;
		private static final int COL_PREFIX = 1;
		private static final int COL_ADVERTISE = 2;
		private static final int COL_TAG = 3;

		public SummaryPrefixTableModel()
		{
			super("Process ID", "Prefix/Prefix Length", "Advertise", "Tag");
		}

		@Override
		public Class<?> getColumnClass(final int column)
		{
			switch (column)
			{
				case COL_PROCESS_ID:
					return numberClass;
				case COL_PREFIX:
					return String.class;
				case COL_ADVERTISE:
					return Boolean.class;
				case COL_TAG:
					return numberClass;
				default:
					return super.getColumnClass(column);
			}
		}

		public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
		{
			switch (columnIndex)
			{
				// Column 2 is COL_ADVERTISE; it gets the checkbox editor to match its Boolean
				// column class.
				case 2:
					return BooleanCheckBoxCellEditor.CONTEXT;
				default:
					return super.getEditorContextAt(rowIndex, columnIndex);
			}
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			final SummaryRoute route = getRowAt(rowIndex);
			switch (columnIndex)
			{
				case COL_PROCESS_ID:
					return route.getRouterId();
				case COL_PREFIX:
					return route.getPrefixText();
				case COL_ADVERTISE:
					return route.isAdvertised();
				case COL_TAG:
					// A route with no tag returns null rather than a default tag value.
					return route.hasTag() ? route.getTag() : null;
			}
			return null;
		}

		@Override
		public boolean isCellEditable(final int row, final int column)
		{
			switch (column)
			{
				// Only Advertise is editable; setValueAt handles no other column.
				case COL_ADVERTISE:
					return true;
				default:
					return false;
			}
		}

		@Override
		public void removeRow(final int row)
		{
			// The route must be read before super.removeRow, because afterwards the index no
			// longer points at it.
			final SummaryRoute route = getRowAt(row);
			// Removing it from the owning process first keeps the device configuration in line
			// with the table.
			route.getRouter().getRedistributions().removeObject(route);
			super.removeRow(row);
		}

		@Override
		public void setValueAt(final Object value, final int row, final int column)
		{
			final SummaryRoute route = getRowAt(row);
			switch (column)
			{
				case COL_ADVERTISE:
					// The value is cast to Boolean, matching the class given for this column;
					// writes to any other column are ignored.
					route.setAdvertised((Boolean) value);
					break;
			}
		}
	}
}
