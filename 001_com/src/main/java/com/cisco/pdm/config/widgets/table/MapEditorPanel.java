/*
 * Edits a string map through a table with add and delete buttons. setMap puts a fresh
 * MapTableModel holding the map's entries on the table; onAdd appends the entry returned by the
 * subclass's editor, and onDelete removes the selected row and hands a copy of its entry back to
 * the subclass through setEntry. The delete action is enabled only while a row is selected, which
 * onDelete relies on. MapEntry is a plain key/value pair used to move entries between the editor
 * and the table.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class MapEditorPanel implements ListSelectionListener
{
  protected EnhancedTable table;
  protected String columnNames[];
  protected Action addAction;
  protected Action deleteAction;
  protected LimitedStringMap map;

  /**
   * Both buttons must be non-null, since their text becomes the action names; the column names are
   * reapplied on every setMap.
   */
  public MapEditorPanel(EnhancedTable table, JButton addButton, JButton deleteButton, String columnNames[])
  {
    this.table = table;
    this.columnNames = columnNames;

    addAction = new AbstractAction(addButton.getText(), new ImageIcon(ImageResources.newImage))
    {
      public void actionPerformed(ActionEvent e)
      {
        onAdd();
      }
    };

    deleteAction = new AbstractAction(deleteButton.getText(), new ImageIcon(ImageResources.editImage))
    {
      public void actionPerformed(ActionEvent e)
      {
        onDelete();
      }
    };

    table.getSelectionModel().addListSelectionListener(this);

    bindButton(addButton, addAction);
    bindButton(deleteButton, deleteAction);

    // Starts disabled; valueChanged enables it once a row is selected.
    deleteAction.setEnabled(false);
  }

  protected void bindButton(AbstractButton button, Action action)
  {
    if (button != null)
    {
      Icon icon = button.getIcon();
      button.setAction(action);
        if(!((button instanceof JideButton) || (button instanceof JideSplitButton)))
            button.setIcon(icon);
    }
  }


  protected abstract MapEntry createEntryEditor();

  protected abstract void setEntry(MapEntry entry);

  public MapTableModel createModel()
  {
    return new MapTableModel();
  }

  /**
   * Each call replaces the table model, so rows reflect the new map only; the argument must be a
   * LimitedStringMap or the cast fails.
   */
  public void setMap(Object map)
  {
    MapTableModel model = createModel();
    table.setModel(model);
    model.setColumnNames(columnNames);

    this.map = ((LimitedStringMap)map);
    model.setMap(this.map);

    if (model.getRowCount() > 0)
      table.scrollToRow(0);
  }

  /**
   * The editor returns the new entry, or null to add nothing, in which case -1 is returned. The
   * entry is appended after the last row, e.g. with 3 rows it becomes row 3, then the editor is
   * cleared with setEntry(null).
   */
  protected int onAdd()
  {
    DelegatingSortableTableModel model = table.getSortableModel();
    int row = -1;
    MapEntry entry = createEntryEditor();
    if (entry != null)
    {
      row = table.getRowCount();
      model.setRowValue(row, entry);
      setEntry(null);
    }
    if (row != -1)
      table.scrollToRow(row);
    return row;
  }

  protected int onDelete()
  {
    DelegatingSortableTableModel model = table.getSortableModel();
    int row = table.getSelectedRow();
    // The entry is read before the row is removed, so it can still be passed to setEntry
    // afterwards.
    Map.Entry entry = (Map.Entry)model.getValue(row);
    model.removeRow(row);
    // Removing the last row moves the index back one, e.g. deleting row 3 of 4 leaves 3 rows and
    // scrolls to row 2; deleting the only row gives -1 and no scroll.
    if (row == model.getRowCount())
      row--;
    setEntry(new MapEntry(entry));

    if (row != -1)
      table.scrollToRow(row);

    return row;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // Keeps delete enabled only while a row is selected.
    deleteAction.setEnabled(table.getSelectedRow() != -1);
  }

  /**
   * Defines simple pair of key and value that can be used as map entry/
   */
  public static class MapEntry implements Map.Entry
  {

    /**
     * Map entry key
     */
    private Object key;

    /**
     * Map entry associated with the key
     */
    private Object value;

    /**
     * Constructs map entry with some key and some paired value.
     */
    public MapEntry(Object key, Object value)
    {
      this.key = key;
      this.value = value;
    }

    public MapEntry(Map.Entry entry)
    {
      this(entry.getKey(), entry.getValue());
    }
    ;

    public Object getKey()
    {
      return this.key;
    }

    public Object getValue()
    {
      return this.value;
    }

    /**
     * Returns the value that was replaced.
     */
    public Object setValue(Object value)
    {
      Object temp = this.value;
      this.value = value;
      return temp;
    }

    /**
     * Method to compare two entries if their contents is equval
     */
    public boolean equals(Object obj)
    {
      // Equal to any Map.Entry whose key and value are equal, treating two nulls as equal.
      if (!(obj instanceof Map.Entry))
      {
        return false;
      } else
      {
        Map.Entry e = (Map.Entry)obj;
        if (key != null)
        {
          if (!key.equals(e.getKey()))
          {
            return false;
          }
        } else if (e.getKey() != null)
        {
          return false;
        }
        if (value != null)
        {
          if (!value.equals(e.getValue()))
          {
            return false;
          }
        } else if (e.getValue() != null)
        {
          return false;
        }
      }
      return true;
    }

    /**
     * Method to get hashcode that will allow to compare entries using any
     * collection
     *
     * @return The hashCode value
     */
    public int hashCode()
    {
      // Uses the key alone; entries that are equal have equal keys, so they also get the same
      // hash.
      return key.hashCode();
    }
  }


}
