/*
 * A chart data set whose table model reads each cell through the ChartRow at that row, so the
 * columns follow that row's type. createTableModel builds the model once and then returns the same
 * instance.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.dnd.VectorTableModel;

class SummaryTable extends ChartDataSet
{
	private SummaryTableModel model;

	public SummaryTable(String[] aColumns, String aKey, String aValueLabel, String aCategoryLabel)
	{
		super(aColumns, aKey, aValueLabel, aCategoryLabel);
		model = null;
	}

	@Override
	protected VectorTableModel createTableModel()
	{
		if (model == null)
			model = new SummaryTableModel();

		return model;
	}

	/**
	 * The TableModel that reads its cells from the chart rows.
	 */
	class SummaryTableModel extends VectorTableModel
	{
		@Override
		public Object getValueAt(int row, int col)
		{
			return ((ChartRow) getRowAt(row)).getCell(col);
		}

		@Override
		public Class getColumnClass(int col)
		{
			return super.getColumnClass(col);
		}
	}
}
