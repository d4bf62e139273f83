/*
 * Shows a string map as a two-column table of keys and values, with one row per map entry. Each
 * row change (insert, replace, remove, clear) is applied to the map first and then to the rows, so
 * both hold the same entries. An insert or replace that would duplicate another row's key is
 * refused with IllegalArgumentException.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.dnd.VectorTableModel;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class MapTableModel extends VectorTableModel
{
  public static final int COLUMN_KEY = 0;
  public static final int COLUMN_VALUE = 1;

  protected LimitedStringMap map;

  /**
   * Constructor.
   */
  public MapTableModel() {}

  public void setMap(LimitedStringMap table)
  {
    map = table;

    Vector v = new Vector();
    Iterator iter = map.entrySet().iterator();
    // Rows take the iteration order of the map's entry set.
    while (iter.hasNext()) {
      v.addElement(iter.next());
    }
    setRows(v);
  }
  
  public LimitedStringMap getMap()
  {
    return map;
  }

  public Object getValueAt(int row, int column)
  {
    Map.Entry map = (Map.Entry)getRow2(row);
    switch (column)
    {
      // Cells show the text of the key and value; any other column shows an empty string.
      case COLUMN_KEY: return map.getKey().toString();
      case COLUMN_VALUE: return map.getValue().toString();
      default: return "";
    }
  }

  public void removeRow(int row)
  {
    // The map entry is removed under the key's toString text, then the row is removed.
    Object key = getValueAt(row, COLUMN_KEY);
    map.remove(key);
    super.removeRow(row);
  }
  
  public void clearRows()
  {
    map.clear();
    super.clearRows();
  }

  public void insertRow(int row, Object object)
  {
    Map.Entry entry = (Map.Entry)object;
    // A duplicate key is refused before either the map or the rows change.
    if(map.containsKey(entry.getKey()))
      throw new IllegalArgumentException("Entry already exists");
    map.put(entry.getKey(), entry.getValue()); 
    super.insertRow(row, entry);
  }

  public void setRow(int i, Object object)
  {
    // The row's own key passes the duplicate check, so an entry can be replaced under its own
    // key. On a clash the exception comes before the map changes, so map and rows stay alike.
    Object key = getValueAt(i, COLUMN_KEY);
    Map.Entry entry = (Map.Entry)object;
    if(!key.equals(entry.getKey()) && map.containsKey(entry.getKey()))
      throw new IllegalArgumentException("Entry already exists");
    map.remove(key);
    map.put(entry.getKey(), entry.getValue());
    super.setRow(i, entry);
  }
}
