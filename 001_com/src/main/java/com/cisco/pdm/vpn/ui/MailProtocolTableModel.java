/*
 * Table model showing one row per interface, with its name and Yes/No flags for three secure mail
 * protocols. setPorts replaces the rows from an array, and getValueAt reads each cell directly
 * from that row's interface object.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.Vector;

class MailProtocolTableModel extends VectorTableModel
{
  /**
   * Constant ints so they can serve as case labels below; their order matches setColumnNames.
   */
  private final int colInterface = 0;
  private final int colPop3s     = 1;
  private final int colImap4s    = 2;
  private final int colSmtps     = 3;

  public final String yesText = "Yes";
  public final String noText  = "No";

  MailProtocolTableModel()
  {
    setColumnNames("Interface", "POP3S Enabled", "IMAP4S Enabled", "SMTPS Enabled");
    setColumnClasses(interfaceColumnClass, booleanColumnClass, booleanColumnClass,  booleanColumnClass);
  }

  /**
   * Rows follow the array order, one per interface; a null array throws NullPointerException.
   */
  void setPorts(FirewallInterface [] ifs)
  {
    Vector rows = new Vector();
    for (int i=0; i<ifs.length; ++i) {
      rows.addElement(ifs[i]);
    }
    setRows(rows);
  }

  public Object getValueAt(int row, int col)
  {
    FirewallInterface ifc = (FirewallInterface) getRowAt(row);
    switch(col)
    {
      case colInterface:
        return ifc.getNameIf();
      case colPop3s:
        return (ifc.isPop3sEnabled())? yesText : noText;
      case colImap4s:
        return (ifc.isImap4sEnabled())? yesText : noText;
      case colSmtps:
        return (ifc.isSmtpsEnabled())? yesText : noText;

      default:
        // Any column index above 3 yields an empty string.
        return "";
    }
  }

}
