/*
 * Shows a fixed, read-only table of the services that the default inspection traffic matches, with
 * a header label above it. The constructor builds the whole view once; nothing changes afterwards.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;

import com.cisco.pdm.gui.widgets.SimpleWidget;

public class DefaultInspectionPanel extends Panel
{
  /**
   * Column indexes passed to setCell, so each part of a service triple lands in its own column.
   */
  public static int COL_SERVICE = 0;
  public static int COL_PROTOCOL = 1;
  public static int COL_PORT = 2;

  /**
   * Flat list of triples (service, protocol, port), three strings per table row. The length must
   * stay a multiple of three, or the loop's i+1 or i+2 read runs past the end. Port text may be a
   * single port, a comma list or a dash range.
   */
  String defaultServices[] =
  {
    "ctiqbe", "tcp", "2748",
    "dns", "udp", "53",
    "ftp", "tcp", "21",
    "gtp", "udp", "2123, 3386",
    "h323 - h225", "tcp", "1720",
    "h323 - ras", "udp", "1718 - 1719",
    "http", "tcp", "80",
    "icmp", "icmp", "",
    "ils", "tcp", "389",
    "mgcp", "udp", "2427, 2727",
    "netbios", "udp", "137 - 138",
    "rsh", "tcp", "514",
    "rtsp", "tcp", "554",
    "sip", "tcp", "5060",
    "sip", "udp", "5060",
    "skinny", "tcp", "2000",
    "smtp", "tcp", "25",
    "sqlnet", "tcp", "1521",
    "sunrpc", "udp", "111",
    "tftp", "udp", "69",
    "xdmcp", "udp", "177"
  };

  Label headerLabel = new Label();
  BorderLayout layout = new BorderLayout();
  SimpleWidget servicesTable = new SimpleWidget();

  public DefaultInspectionPanel()
  {
    try {
      initComponents();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    setLayout(layout);
    headerLabel.setText("Following services will match the default inspection traffic:");
    servicesTable.setColumnAlignments(new String[]{"Left", "Left", "Left"});
    servicesTable.setHeaders(new String[] {"Service", "Protocol", "Port"});
    // Each pass consumes one triple. For example, i = 6 gives row 6/3 = 2 with "ftp", "tcp", "21";
    // the 63 strings fill rows 0 to 20.
    for (int i = 0; i < defaultServices.length; i += 3)
    {
      servicesTable.setCell(i/3, COL_SERVICE, defaultServices[i]);
      servicesTable.setCell(i/3, COL_PROTOCOL, defaultServices[i+1]);
      servicesTable.setCell(i/3, COL_PORT, defaultServices[i+2]);
    }

    // Header label goes in the north slot, and the table fills the remaining center space.
    add(headerLabel, BorderLayout.NORTH);
    add(servicesTable, BorderLayout.CENTER);
  }
}
