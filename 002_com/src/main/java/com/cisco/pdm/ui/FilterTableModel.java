/*
 * Table model for certificate filter entries with four columns. The first three columns are tied
 * to registered object converters, so their String values convert through a column-specific
 * context, while the value column uses no context.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.vpn.FilterEntry;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

class FilterTableModel extends AbstractTableModel
{
   private final int COLUMN_FIELD = 0;
   private final int COLUMN_COMPONENT = 1;
   private final int COLUMN_OPERATOR = 2;
   private final int COLUMN_VALUE = 3;

   /**
    * Runs once when the class loads, registering each converter for String under its context
    * before any table asks for one.
    */
   static
   {
      ObjectConverterManager.registerConverter(String.class, new CertMatchingFieldOptions(),
            CertMatchingFieldOptions.FIELD_CONTEXT);
      ObjectConverterManager.registerConverter(String.class, new CertMatchingCriterionModel(),
            CertMatchingCriterionModel.converterContext);
      ObjectConverterManager.registerConverter(String.class, new OperatorConverter(),
            OperatorConverter.CONVERTER_CONTEXT);
   }

   FilterTableModel()
   {
      setColumnNames(new String[]
         { "Field", "Component", "Operator", "Value " });
   }

   @Override
   public ConverterContext getConverterContextAt(int row, int col)
   {
      switch (col)
      {
         case COLUMN_FIELD:
            return CertMatchingFieldOptions.FIELD_CONTEXT;
         case COLUMN_COMPONENT:
            return CertMatchingCriterionModel.converterContext;
         case COLUMN_OPERATOR:
            return OperatorConverter.CONVERTER_CONTEXT;
      }
      // Reached for the value column and for any unknown index, which then have no converter
      // context.
      return null;
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      // Rows must be FilterEntry objects; each column returns the raw getter value, and the
      // converter contexts above apply per column.
      FilterEntry entry = (FilterEntry) getRow(rowIndex);
      switch (columnIndex)
      {
         case COLUMN_FIELD:
            return entry.getField();
         case COLUMN_COMPONENT:
            return entry.getComponent();
         case COLUMN_OPERATOR:
            return entry.getOperator();
         case COLUMN_VALUE:
            return entry.getValue();
      }
      return "";
   }
}
