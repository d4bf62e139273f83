/*
 * Table model for a six-column rule table that turns each PolicyTableRow into display values under
 * the headers Interface, Source, Destination, Service, Mode and Virtual Sensor. It reports
 * per-cell classes to a JIDE grid through ContextSensitiveTableModel.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.policy.IpsMode;
import com.cisco.pdm.ui.nat.converter.ServiceObjectConverter;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

class RuleTableModel extends AbstractTableModel implements ContextSensitiveTableModel {
   static final int COL_INTERFACE = 0;
   static final int COL_SOURCE = 1;
   static final int COL_DESTINATION = 2;
   static final int COL_SERVICE = 3;
   static final int COL_MODE = 4;
   static final int COL_VIRTUAL_SENSOR = 5;

   RuleTableModel() {
      this.setColumnNames("Interface", "Source", "Destination", "Service", "Mode", "Virtual Sensor");
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      PolicyTableRow data = (PolicyTableRow)this.getRows().get(rowIndex);
      switch(columnIndex) {
      case 0:
         return data.getDisplayName();
      case 1:
         return data.getSourceAddress();
      case 2:
         return data.getActionName();
      case 3:
         // NetworkService values go through ServiceObjectConverter with newlines turned into
         // commas, so a two-line service text shows as one line; other values are returned as they
         // are.
         return data.getServiceName() instanceof NetworkService ? (new ServiceObjectConverter()).toString(data.getServiceName(), null).replace('\n', ',') : data.getServiceName();
      case 4:
         // Any operating mode other than PROMISCUOUS is shown as Inline.
         return data.getQueryResult().getIpsConfig().getOperatingMode() == IpsMode.PROMISCUOUS ? "Promiscuous" : "Inline";
      case 5:
         return data.getValue();
      default:
         return "";
      }
   }

   @Override
   public Class getColumnClass(int c) {
      // Columns 1 and 2 report AbstractNetworkObject and every other column String; getCellClassAt
      // returns that same class for every cell of a column.
      return c != 1 && c != 2 ? String.class : AbstractNetworkObject.class;
   }

   @Override
   public Class getCellClassAt(int row, int column) {
      return this.getColumnClass(column);
   }

   @Override
   public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
      // No converter or editor context is supplied for any cell.
      return null;
   }

   @Override
   public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
      return null;
   }
}
