/*
 * A table model whose rows belong to a config object: each change to the rows (set, insert, move,
 * remove, clear) first updates the rows and then marks that owner modified. setRows with a
 * ModelRows sets the owner and the rows together.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.dnd.VectorTableModel;

import java.util.Vector;

public abstract class ModelTableModel extends VectorTableModel
{
    protected ConfigObject owner;

    public void setRows(ModelRows modelrows)
    {
      owner = modelrows.owner;
      setRows(modelrows.rows);
    }

    public void setRow(int i, Object obj)
    {
      super.setRow(i, obj);
      if (owner != null)
        owner.setModified();
    }

    public void insertRow(int i, Object obj)
    {
      super.insertRow(i, obj);
      if (owner != null)
        owner.setModified();
    }

    public void moveRow2(int i, int j)
    {
      super.moveRow2(i, j);
      if (owner != null)
        owner.setModified();
    }

    public void removeRow(int i)
    {
      super.removeRow(i);
      if (owner != null)
        owner.setModified();
    }

    public void clearRows()
    {
        // An empty table is left alone, so clearing it does not mark the owner modified.
        if (getRowCount() > 0)
        {
            super.clearRows();
            if (owner != null)
                owner.setModified();
        }
    }

    public static class ModelRows
    {
        public ConfigObject owner;
        public Vector rows;

        public ModelRows(ConfigObject owner, Vector rows)
        {
            this.owner = owner;
            this.rows = rows;
        }
    }
}
