/*
 * Supplies a chart data set whose table model treats each row as a StatRow and asks it for its
 * cell values.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.dnd.VectorTableModel;

class StatsTable extends ChartDataSet
{
	private StatsTableModel model = null;
	public StatsTable(String[] columns, String idProperty, String property, String label)
	{
		super(columns, idProperty, property, label);
	}

	@Override
	protected VectorTableModel createTableModel()
	{
		// Built on the first call and reused, so repeated calls return the same model.
		if(model == null)
			model = new StatsTableModel();
		
		return model;
	}//createTableModel

	class StatsTableModel extends VectorTableModel
	{
		@Override
		public Class getColumnClass(int column)
		{
			return super.getColumnClass(column);
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			// Every row must be a StatRow; any other object fails this cast.
			StatRow entry = (StatRow) getRowAt(row);
			return entry.getCell(column);
		}
	}//inner class StatsTableModel
}//class StatsTable
