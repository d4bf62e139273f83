package com.cisco.dmcommon.gui.widgets.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that sits between a JTable and its source model and shows the source rows
 * sorted: a click on a header of the attached table header sorts by that column, a second click
 * on the same column reverses the order. Rows are addressed in the source's (logical) order by
 * convertRow, which gives the view row of a logical row.
 */
public class ProxyTableModel extends AbstractTableModel implements TableModelListener
{
  private TableModel source;
  private int[] viewToModel = new int[0];
  private int sortColumn = -1;
  private boolean ascending = true;
  private int columnCount = -1;
  private JTableHeader header;
  private final MouseAdapter headerListener = new MouseAdapter() {
    public void mouseClicked(MouseEvent e) {
      int view = header.columnAtPoint(e.getPoint());
      if (view < 0)
        return;
      int column = header.getColumnModel().getColumn(view).getModelIndex();
      if (column == sortColumn)
        ascending = !ascending;
      else {
        sortColumn = column;
        ascending = true;
      }
      resort();
      fireTableDataChanged();
    }
  };

  public ProxyTableModel(TableModel source)
  {
    setSourceModel(source);
  }

  public TableModel getSourceModel()
  {
    return source;
  }

  public void setSourceModel(TableModel newSource)
  {
    if (source != null)
      source.removeTableModelListener(this);
    source = newSource;
    if (source != null)
      source.addTableModelListener(this);
    resort();
    fireTableStructureChanged();
  }

  /** Header clicks on this header sort the rows. */
  public void attachHeader(JTableHeader newHeader)
  {
    if (header != null)
      header.removeMouseListener(headerListener);
    header = newHeader;
    if (header != null)
      header.addMouseListener(headerListener);
  }

  /** Shows this many columns instead of the source's count. */
  public void setColumnCount(int count)
  {
    columnCount = count;
    fireTableStructureChanged();
  }

  /** The view row that shows the given source row, or the row itself when it isn't shown. */
  public int convertRow(int logicalRow)
  {
    for (int i = 0; i < viewToModel.length; i++)
      if (viewToModel[i] == logicalRow)
        return i;
    return logicalRow;
  }

  /** The source row shown at the given view row. */
  public int toSourceRow(int viewRow)
  {
    return viewRow >= 0 && viewRow < viewToModel.length ? viewToModel[viewRow] : viewRow;
  }

  private void resort()
  {
    int rows = source == null ? 0 : source.getRowCount();
    Integer[] order = new Integer[rows];
    for (int i = 0; i < rows; i++)
      order[i] = Integer.valueOf(i);
    if (sortColumn >= 0 && source != null && sortColumn < source.getColumnCount()) {
      Arrays.sort(order, new Comparator() {
        public int compare(Object a, Object b) {
          Object va = source.getValueAt(((Integer) a).intValue(), sortColumn);
          Object vb = source.getValueAt(((Integer) b).intValue(), sortColumn);
          int result;
          if (va == null || vb == null)
            result = va == null ? (vb == null ? 0 : -1) : 1;
          else if (va instanceof Comparable && va.getClass().isInstance(vb))
            result = ((Comparable) va).compareTo(vb);
          else
            result = va.toString().compareToIgnoreCase(vb.toString());
          return ascending ? result : -result;
        }
      });
    }
    viewToModel = new int[rows];
    for (int i = 0; i < rows; i++)
      viewToModel[i] = order[i].intValue();
  }

  public void tableChanged(TableModelEvent e)
  {
    resort();
    if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
      fireTableStructureChanged();
    else
      fireTableDataChanged();
  }

  public int getRowCount()
  {
    return viewToModel.length;
  }

  public int getColumnCount()
  {
    if (columnCount >= 0)
      return columnCount;
    return source == null ? 0 : source.getColumnCount();
  }

  public String getColumnName(int column)
  {
    return source != null && column < source.getColumnCount() ? source.getColumnName(column) : super.getColumnName(column);
  }

  public Class getColumnClass(int column)
  {
    return source != null && column < source.getColumnCount() ? source.getColumnClass(column) : Object.class;
  }

  public boolean isCellEditable(int row, int column)
  {
    return source != null && column < source.getColumnCount() && source.isCellEditable(toSourceRow(row), column);
  }

  public Object getValueAt(int row, int column)
  {
    if (source == null || column >= source.getColumnCount())
      return null;
    return source.getValueAt(toSourceRow(row), column);
  }

  public void setValueAt(Object value, int row, int column)
  {
    if (source != null && column < source.getColumnCount())
      source.setValueAt(value, toSourceRow(row), column);
  }
}
