package com.cisco.pdm.ospf;

import com.cisco.dnd.RowDataProvider;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;

/**
 * Base of the OSPF tables. The data is the device's OSPF process table; each table lists what it
 * collects from the processes (areas, interfaces, filters ...), so rows are not the processes
 * themselves. Row changes reach the processes through attachItem and detachItem.
 */
abstract class AbstractOspfTableModel extends BoundTableModel
{
   /** Column classes; the look and feel picks the renderer by class. */
   protected static final Class<?> defaultColumnClass = RowDataProvider.STRING_CLASS;
   protected static final Class<?> defaultClass = RowDataProvider.STRING_CLASS;
   protected static final Class<?> valueClass = RowDataProvider.STRING_CLASS;
   protected static final Class<?> itemClass = RowDataProvider.STRING_CLASS;
   protected static final Class<?> interfaceColumnClass = RowDataProvider.STRING_CLASS;
   protected static final Class<?> accessRuleColumnClass = RowDataProvider.STRING_CLASS;
   protected static final Class<?> integerClass = RowDataProvider.INTEGER_CLASS;
   protected static final Class<?> asColumnClass = RowDataProvider.INTEGER_CLASS;
   /** Centered text (the Set renderer). */
   protected static final Class<?> centeredClass = RowDataProvider.SET_CLASS;
   /** One line per entry (the stacked list renderer). */
   protected static final Class<?> multiLineClass = RowDataProvider.stackedListType;

   protected OspfProcessTable ospfConfig;

   AbstractOspfTableModel(String... columnNames)
   {
      super(columnNames);
      // The rows are not the entries of the bound collection.
      readOnly = true;
   }

   /**
    * Keeps the process table; subclasses then fill the rows from it.
    */
   @Override
   public void setData(KeyedCollection data)
   {
      entries = data;
      ospfConfig = (OspfProcessTable) data;
   }

   /** Adds a new row's entry to its process. */
   public void attachItem(Object item)
   {
   }

   /** Removes a row's entry from its process. */
   public void detachItem(Object item)
   {
   }

   @Override
   public void insertRow(int row, Object item)
   {
      attachItem(item);
      super.insertRow(row, item);
   }

   @Override
   public void removeRow(int row)
   {
      detachItem(getRowAt(row));
      super.removeRow(row);
   }

   @Override
   public void setRow(int row, Object item)
   {
      detachItem(getRowAt(row));
      attachItem(item);
      super.setRow(row, item);
   }
}
