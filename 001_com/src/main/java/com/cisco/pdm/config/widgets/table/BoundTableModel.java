/*
 * Table model that keeps a KeyedCollection in step with its rows: setData loads the rows from the
 * collection, and insert, remove, replace and clear change the collection too unless readOnly is
 * set. setData must be called before any non-empty rows are set, because the row setters refuse to
 * run without a collection.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.RowData;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Enumeration;
import java.util.Vector;

public abstract class BoundTableModel extends VectorTableModel {
   protected KeyedCollection entries;
   protected boolean readOnly = false;

   public BoundTableModel(String... columnNames) {
      super(columnNames);
   }

   public void setData(KeyedCollection data) {
      this.entries = data;
      // For a sorted collection, rows are built in key order by looking up each key's string form;
      // otherwise the values are enumerated directly.
      if (this.entries instanceof SortedCollection) {
         Vector<Object> vct = new Vector<>();
         Enumeration enu = this.entries.getKeyEnumeration();

         while(enu.hasMoreElements()) {
            vct.addElement(this.entries.getByKey(enu.nextElement().toString()));
         }

         this.setRows(vct);
      } else {
         this.setRowsFromEnumeration(this.entries.getValueEnumeration());
      }

   }

   public KeyedCollection getData() {
      return this.entries;
   }

   @Override
   public void setRows(Vector newRows) {
      // Clearing with an empty vector is allowed before setData; any non-empty set without a
      // collection throws.
      if (this.entries == null && newRows.size() > 0) {
         throw new IllegalAccessError("Please use setData method instead!");
      } else {
         super.setRows(newRows);
      }
   }

   @Override
   public void setRowsFromEnumeration(Enumeration enu) {
      if (this.entries == null) {
         throw new IllegalAccessError("Please use setData method instead!");
      } else {
         super.setRowsFromEnumeration(enu);
      }
   }

   @Override
   public void removeRow(int rowIndex) {
      if (!this.readOnly) {
         // The object is read before the superclass removes the row, so the same object leaves the
         // collection.
         Object obj = this.rows.get(rowIndex);
         this.entries.removeObject((ConfigObject)obj);
      }

      super.removeRow(rowIndex);
   }

   @Override
   public void clearRows() {
      if (!this.readOnly) {
         this.entries.clearAll();
      }

      super.clearRows();
   }

   @Override
   public void insertRow(int row, Object item) {
      if (!this.readOnly) {
         this.entries.addObject((ConfigObject)item);
      }

      super.insertRow(row, item);
   }

   @Override
   public void setRow(int row, Object item) {
      // The previous row object is removed from the collection and the new one is added in its
      // place.
      Object prvObj = this.rows.get(row);
      if (!this.readOnly) {
         this.entries.removeObject((ConfigObject)prvObj);
         this.entries.addObject((ConfigObject)item);
      }

      super.setRow(row, item);
   }

   /** Redraws the row holding the record. */
   public void applyRecord(RowData record) {
      // indexOf compares rows by equals; a record not in the table causes no redraw.
      int row = this.rows.indexOf(record);
      if (row >= 0) {
         this.fireTableRowsUpdated(row, row);
      }

   }

   /** Sets the column's value in each row. */
   public void setColumnValue(int col, Object value) {
      // Goes through setValueAt for each row, so any per-cell rules in setValueAt apply to every
      // row.
      for(int row = 0; row < this.getRowCount(); ++row) {
         this.setValueAt(value, row, col);
      }

   }

   public void clearColumn(int col) {
      this.setColumnValue(col, null);
   }
}
