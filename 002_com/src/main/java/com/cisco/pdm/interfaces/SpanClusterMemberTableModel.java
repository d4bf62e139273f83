/*
 * Table model listing member interfaces, with an editable switch ID column. IDs live in a map
 * keyed by raw display name, seeded from each member's vssId and updated by edits, and are not
 * written back to the InterfaceBase objects. A stored "0" shows as "-- None --", and any edited
 * value containing "None" is stored as "0".
 */
package com.cisco.pdm.interfaces;

import com.cisco.ui.swing.table.dnd.ColumnClasses;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.jidesoft.grid.EditorContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SpanClusterMemberTableModel extends EntryTableModel<InterfaceBase>
{
  /**
   * Never cleared: a later setEntries adds or overwrites names but keeps those from earlier
   * vectors.
   */
  private Map<String, String> memberIdMap = new HashMap();
  /**
   * Static, so one editor context is shared by every instance.
   */
  public static final EditorContext editorContext = new EditorContext("SpanClusterMemberTableModel");
  public static final int MEMBER_COLUMN = 0;
  public static final int ID_COLUMN = 1;

  public SpanClusterMemberTableModel() {
	  
    setColumnNames("Member Interface", "VSS or vPC Switch ID");
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return columnIndex == ID_COLUMN;
  }

  @Override
  public void setEntries(Vector<InterfaceBase> memberVector)
  {
    // A null vector is ignored, leaving the current rows and map unchanged.
    if (memberVector != null) {
      Iterator e = memberVector.iterator();

      while (e.hasNext()) {
        InterfaceBase port = (InterfaceBase)e.next();
        // A duplicate name keeps the last member's ID; for example, vssId 3 is stored as "3".
        memberIdMap.put(port
          .getDisplayNameRaw(), port.vssId() + "");
      }

      super.setEntries(memberVector);
    }
  }

  public Object getValueAt(int row, int col)
  {
    InterfaceBase port = (InterfaceBase)getEntry(row);

    switch (col) {
    case MEMBER_COLUMN:
      return port.getDisplayNameRaw();
    case ID_COLUMN:
      String devName = port.getDisplayNameRaw();

      // A member seeded with vssId 0 is stored as "0" and displayed as "-- None --".
      if ((devName == null) || (((String)memberIdMap.get(devName)).equals("0"))) {
        return "-- None --";
      }

      return memberIdMap.get(devName);
    }

    // Columns other than the two defined return null.
    return null;
  }

  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    super.setValueAt(value, rowIndex, columnIndex);

    InterfaceBase port = (InterfaceBase)getEntry(rowIndex);
    String key = port.getDisplayNameRaw();
    // The editor must supply a String because of this cast; choosing "-- None --" stores "0",
    // which reads back as "-- None --".
    String val = (String)value;

    if (val.contains("None")) {
      val = "0";
    }

    memberIdMap.put(key, val);
    fireTableCellUpdated(rowIndex, columnIndex);
  }

  public Class<?> getColumnClass(int col)
  {
    if (col == ID_COLUMN) {
      return ColumnClasses.EDITABLE;
    }

    return super.getColumnClass(col);
  }

  public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
  {
    if (columnIndex == ID_COLUMN) {
      return editorContext;
    }

    return super.getEditorContextAt(rowIndex, columnIndex);
  }
}
