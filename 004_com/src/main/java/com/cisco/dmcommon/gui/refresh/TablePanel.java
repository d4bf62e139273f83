/*
 * Places a PagedTable below the header text area of a RefreshPanel at fixed pixel positions: the
 * text area at x 12, y 0, 545 by 40, and the table at x 12, y 40, 545 by 300.
 */
package com.cisco.dmcommon.gui.refresh;

import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.beans.PropertyVetoException;

//=====================================================================
public class TablePanel extends RefreshPanel
//=====================================================================
{
  protected PagedTable table = new PagedTable();

  public static final int MARGIN_LEFT  = 12;
  public static final int HEADER_HEIGHT = 40;
  public static final int TABLE_HEIGHT = 300;
  public static final int TABLE_WIDTH  = 545;
  /**
   * 557 with the left margin; TOTAL_WIDTH is the table width alone, 545.
   */
  public static final int PANEL_WIDTH  = MARGIN_LEFT + TABLE_WIDTH;
  public static final int TOTAL_WIDTH  = TABLE_WIDTH;

  public static final int ROW_ACTION = 0;
  public static final int COLUMN_ACTION = 1;

 public TablePanel(String title, String infoMsg) {
    super(title, infoMsg);

    textArea.setBounds(MARGIN_LEFT, 0, TABLE_WIDTH, HEADER_HEIGHT);

    table.setBounds(MARGIN_LEFT, HEADER_HEIGHT, TABLE_WIDTH, TABLE_HEIGHT);

    add(table);
  }

  /**
   * Sets the alignments, then defaultRow as the column names, then the headers; a
   * PropertyVetoException is printed and the setters after it are skipped.
   */
  public void setTableData(String[] headers, String[] alignments, String[] defaultRow) {
    try {
      table.setColumnAlignments(alignments);
      table.setColumnNames(defaultRow);
      table.setHeaders(headers);
    }
    catch (PropertyVetoException ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Same as setTableData but leaves the column names unchanged.
   */
  public void setTableRows(String[] headers, String[] alignments) {
    try {
      table.setColumnAlignments(alignments);
      table.setHeaders(headers);
    }
    catch (PropertyVetoException ex) {
      ex.printStackTrace();
    }
  }

  public PagedTable getTable() { return table; }

  public void setCellValue(int row, int col, String value) {
    table.setCell(row, col, (Object) value);
  }

  /**
   * ROW_ACTION sorts by date and COLUMN_ACTION by default order, both given row; any other mode
   * does nothing.
   */
  protected void applyRowAction(int row, int mode) {
    switch(mode) {
      case ROW_ACTION:
        table.sortByDate(row); break;
      case COLUMN_ACTION:
        table.sortByDefault(row); break;
      default:

    }

  }

}
