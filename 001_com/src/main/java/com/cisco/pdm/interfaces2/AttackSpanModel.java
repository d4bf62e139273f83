/*
 * Supplies a fixed nine-row, three-column table of attack data items in which some cells are
 * merged vertically. Five row records are added once at construction, each keyed by the table row
 * it starts on. getValueAt finds the record whose start row matches the requested row.
 * getCellSpanAt turns the number of newline-separated lines in that cell's text into a row span.
 * Rows that no record starts on have no values and no span; they are the rows the spans cover.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.SpanModel;

import java.util.Iterator;

class AttackSpanModel extends VectorTableModel implements SpanModel {

  /**
   * One span object is reused and overwritten by every successful getCellSpanAt call, so a
   * returned span reflects only the most recent lookup.
   */
  CellSpan cellSpan;

  @Override
  public int getRowCount() {
    return 9;
  }

  @Override
  public int getColumnCount() {
    return 3;
  }

  @Override
  public Class getColumnClass(int column) {
    return COLUMN_CLASS;
  }

  public AttackSpanModel() {
    cellSpan = new CellSpan(0, 0, 1, 1);
    setCellStyleEnabled(false);
    addRows();
  }

  private void addRows() {
    // Cell text is padded with space-only lines so every cell of a record splits into the same
    // number of lines. String.split drops trailing empty strings, so a bare trailing newline would
    // not count; for example, "Partial\n " yields two lines and a row span of 2.
    AttackRow row = new AttackRow(0,
                                  2,
                                  "Partial\n ",
                                  "Protocol Attributes (e.g. TCP max,\nsegment size and options string)",
                                  "Track potential threats and understand\nthreat exposure");
    rows.add(row);

    row = new AttackRow(2,
                        2,
                        " \n ",
                        "Attack Type (e.g. Signature Fired\nand Risk Rating)",
                        "Used to understand current attacks and\nattack severity");
    rows.add(row);

    row = new AttackRow(4,
                        1,
                        " ",
                        "Connecting IP Address and port",
                        "Identifies attack source");
    rows.add(row);

    row = new AttackRow(5,
                        3,
                        " \n \n ",
                        "Summary IPS performance\n(CPU utilization memory usage,\ninline vs. promiscuous, etc)",
                        "Tracks product efficacy\n \n ");
    rows.add(row);

    row = new AttackRow(8,
                        1,
                        "Full",
                        "Victim IP address and port",
                        "Detect threat behavioral patterns");
    rows.add(row);

  }

  @Override
  public CellSpan getCellSpanAt(int row, int column) {
    Iterator iter = rows.iterator();
    AttackRow r;
    boolean found = false;

    String data;
    while (!found && iter.hasNext()) {
      r = (AttackRow)iter.next();

      if (r.row == row) {
        data = (String)getValueAt(row, column);
        // A column outside 0 to 2 yields null text, which ends the search with no span.
        if (data == null)
          break;

        found = true;
        cellSpan.setRow(row);
        cellSpan.setColumn(column);
        // Example: row 5, column 1 holds three lines, so the span covers rows 5 to 7 and ends just
        // before the record starting at row 8.
        String[] lines = data.split("\\n");
        cellSpan.setRowSpan(lines.length);
        cellSpan.setColumnSpan(1);

      }
    }

    if (found)
      return cellSpan;
    else
      return null;
  }

  @Override
  public boolean isCellSpanOn() {
    return true;
  }

  /**
   * Scans the records linearly for the one starting at the given row; rows 1, 3, 6 and 7 match
   * none and return null.
   */
  @Override
  public Object getValueAt(int row, int column) {
    if (rows != null && rows.size() > 0) {
      AttackRow currRow;
      for (Object row1 : rows) {
        currRow = (AttackRow)row1;
        if (currRow.row == row) {
          switch (column) {
          case 0:
            return currRow.column0;
          case 1:
            return currRow.column1;
          case 2:
            return currRow.column2;
          default:
            return null;
          }
        }
      }
    }
    return null;
  }

}
