/*
 * A chart data set whose table model reads each cell from the UsageEntry stored at that row.
 * createTableModel builds the DetailTableModel only once and returns that same instance on every
 * later call.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.nat.RuleType;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;

class DetailTable extends ChartDataSet
{
	private DetailTableModel model;

	public DetailTable(String[] aColumns, String aKey, String aValueLabel, String aCategoryLabel)
	{
		super(aColumns, aKey, aValueLabel, aCategoryLabel);
		model = null;
	}

	@Override
	protected VectorTableModel createTableModel()
	{
		if (model == null)
			model = new DetailTableModel();

		return model;
	}

	/**
	 * The TableModel that reads its cells from the usage entries.
	 */
	class DetailTableModel extends VectorTableModel
	{
		@Override
		public Object getValueAt(int row, int col)
		{
			return ((UsageEntry) getRowAt(row)).getCell(col);
		}

		/**
		 * Columns 3 and 4 report AbstractNetworkObject, column 5 NetworkService and column 6
		 * RuleType. Every other column falls back to the superclass type.
		 */
		@Override
		public Class getColumnClass(int col)
		{
			// address, service and rule type columns use their own cell types
			return col == 3 || col == 4
					? AbstractNetworkObject.class
					: col == 5 ? NetworkService.class : col == 6
							? RuleType.class : super.getColumnClass(col);
		}
	}
}
