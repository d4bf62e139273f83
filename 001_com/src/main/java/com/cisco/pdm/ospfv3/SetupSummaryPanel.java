package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.AreaRange;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.dnd.VectorTableModel;

import java.awt.Container;
import java.util.Vector;

/**
 * Route Summarization tab of OspfAreaTabsPage: the area ranges of every OSPFv3 process and area,
 * listed in a SummaryRangePanel and edited with RouteSummaryDialogModel (the same shape as
 * SummaryPrefixPage).
 */
final class SetupSummaryPanel extends PanelController
{
	private final SummaryRangePanel rangePanel = new SummaryRangePanel();

	private final RangeController controller;
	private Ospfv3Processes processes;

	SetupSummaryPanel(final TabPage parent, final ManagerApplet host)
	{
		super(parent, host);
		controller = new RangeController(host);
		enableOnCompletion();
	}

	@Override
	public Container createContent()
	{
		return rangePanel;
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
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

	private final class RangeController extends AbstractEntryController
	{
		RangeController(final ManagerApplet host)
		{
			super(new ActionButtonSet(rangePanel.rangeTable, rangePanel.addButton, rangePanel.editButton, rangePanel.deleteButton), host);
		}

		protected void bindEntry(final Object config)
		{
			Vector<AreaRange> ranges = new Vector<AreaRange>();
			// Rows are flattened across all processes and their areas, in iteration order.
			for (final Object obj : processes)
			{
				for (final OspfArea area : ((Ospfv3Process) obj).getAreas())
				{
					for (final AreaRange range : area.getInterfaces())
					{
						ranges.add(range);
					}
				}
			}
			((RangeTableModel) tableModel).setRows(ranges);
		}

		protected RouteSummaryDialogModel createEntryController()
		{
			return new RouteSummaryDialogModel();
		}

		@Override
		protected RangeTableModel createTableModel()
		{
			return new RangeTableModel();
		}
	}

	private static final class RangeTableModel extends VectorTableModel<AreaRange>
	{
		private static final int COL_PROCESS_ID = 0;
		private static final int COL_AREA_ID = 1;
		private static final int COL_PREFIX = 2;
		private static final int COL_ADVERTISE = 3;
		private static final int COL_COST = 4;

		public RangeTableModel()
		{
			super("Process ID", "Area ID", "Prefix/Prefix Length", "Advertise", "Cost");
		}

		@Override
		public Class<?> getColumnClass(final int column)
		{
			switch (column)
			{
				case COL_PROCESS_ID:
				case COL_COST:
					return numberClass;
				case COL_ADVERTISE:
					return Boolean.class;
				default:
					return String.class;
			}
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			final AreaRange range = getRowAt(rowIndex);
			switch (columnIndex)
			{
				case COL_PROCESS_ID:
					return range.getProcessId();
				case COL_AREA_ID:
					return range.getAreaId();
				case COL_PREFIX:
					return range.getPrefixText();
				case COL_ADVERTISE:
					return range.isAdvertise();
				case COL_COST:
					// A range without a cost shows a blank cell.
					return range.hasCost() ? range.getCost() : null;
			}
			return null;
		}

		@Override
		public void removeRow(final int row)
		{
			final AreaRange range = getRowAt(row);
			// The range leaves its area's collection before the row goes, so the table and the
			// configuration stay in step.
			range.getOwner().removeObject(range);
			super.removeRow(row);
		}
	}
}
