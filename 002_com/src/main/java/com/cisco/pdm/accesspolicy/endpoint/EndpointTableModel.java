/*
 * Two-column table model over EndpointAttribute rows: an endpoint identifier, and the attribute's
 * plain-text name, operation and value shown as wrapped text.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class EndpointTableModel
  extends AbstractTableModel
{
  public static final int COL_ENDPOINT = 0;
  public static final int COL_DETAIL = 1;
  private ModelContainer device;
  
  EndpointTableModel(ModelContainer model)
  {
    setColumnNames("Endpoint ID", "Name/Operation/Value");
    setColumnType(1, wrappedText);
    this.device = model;
  }
  
  @Override
  public Object getValueAt(int row, int col)
  {
    EndpointAttribute attrib = (EndpointAttribute)getRowObject(row);
    switch (col) {
    case 0: 
      // Core categories show the category alone; others join category and endpoint id with a dot,
      // so file and 3 give file.3.
      if (attrib.isCoreCategory()) {
        return attrib.getCategory();
      }
      return attrib.getCategory() + "." + attrib.getEndpointId();
    
    case 1: 
      return attrib.toPlainText();
    }
    return "";
  }
  
  @Override
  public void setValueAt(int row, Object val)
  {
    super.setValueAt(row, val);
  }
}
