/*
 * Table model whose rows are ChartDataEntry objects; each cell comes from the entry's getCell, and
 * all instances share ChartDataSet's editor context.
 */
package com.cisco.chart.ui;

import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.EditorContext;

class ChartEntryTableModel extends VectorTableModel {
   public Object getValueAt(int row, int column) {
      return ((ChartDataEntry)(getRowAt(row))).getCell(column);
   }
   
   public EditorContext getEditorContext() {
      return ChartDataSet.EDITOR_CONTEXT;
   }
}
