/*
 * Shows each DhcpOption row of the bound model as two text columns, a code and its data.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.config.DhcpOption;

class OptionTableModel extends BoundTableModel
{
  final static int CODE_COLUMN = 0;
  final static int DATA_COLUMN = 1;
  
  OptionTableModel()
  {
    super();
    setColumnNames("Option Code", "Option Data");
  }


  @Override
  public Object getValueAt(int row, int col)
  {
    DhcpOption option = (DhcpOption)getRowAt(row);

    switch(col)
    {
      case CODE_COLUMN:
        return codeText(option);
      case DATA_COLUMN:
        return dataText(option);
      default:
        return "";
    }
  }

  private String codeText(DhcpOption opt)
  {
    // Codes that DhcpOptions finds show its name; any other code shows as its number, so an
    // unlisted code 250 reads as 250.
    int index = DhcpOptions.indexOf(opt.getCode());
    String text;
    if (index >= 0)
    {
      text = DhcpOptions.getName(index);
    } else
    {
      text = Integer.toString(opt.getCode());
    }

    return text;
  }

  private String dataText(DhcpOption opt)
  {
    String text = opt.getValuePart(1);
    // Only options of type id 2 with a non-empty second part show both parts joined by a
    // semicolon, as in a;b; all others show the first part alone.
    if ((opt.getTypeId() == 2) &&
        (opt.getValuePart(2) != null) &&
        !opt.getValuePart(2).equals(""))
    {
      text = text + ";" + opt.getValuePart(2);
    }

    return text;
  }
}
