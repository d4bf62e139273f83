/*
 * Table model for route entries whose headers depend on the current device. The netmask header
 * mentions prefix length when that is allowed, and a traffic zone column is appended when the
 * device supports it and the caller asks for it.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;

class RouteTableModel extends VectorTableModel<RouteEntry2> {
  private static final int PROTOCOL_COLUMN = 0;
  private static final int TYPE_COLUMN = 1;
  private static final int DESTINATION_COLUMN = 2;
  private static final int NETMASK_COLUMN = 3;
  private static final int GATEWAY_COLUMN = 4;
  private static final int INTERFACE_COLUMN = 5;
  private static final int METRIC_COLUMN = 6;
  private static final int TRAFFIC_ZONE_COLUMN = 7;
  /**
   * Static and shared by every instance: each construction overwrites index 3, so the array holds
   * the header choice of the most recently built model.
   */
  private static String[] columnNames23 = new String[] { "Protocol", "Type",
      "Destination IP", null, "Gateway", "Interface", "[AD/Metric]" };

  public RouteTableModel(boolean showTrafficZone) {
    final Firewall firewall = MainFrameController.currentDevice();
    // False only when the device is both outside primary state and lacking feature 139; for
    // example, a device in primary state always gets the prefix-length header.
    boolean prefixLengthAllowed = !firewall.isPrimaryState()
        && !firewall.supportsFeature(139) ? false : true;
    columnNames23[3] = (prefixLengthAllowed ? "Netmask/\nPrefix Length"
        : "Netmask");

    // Extend a copy so the shared names are not extended again on each construction
    String[] names = columnNames23;
    if ((firewall.supportsFeature(268)) && (showTrafficZone)) {
      names = Arrays.copyOf(columnNames23,
        columnNames23.length + 1);
      names[(names.length - 1)] = "Traffic Zone";
    }

    setColumnNames(names);
  }

  public Object getValueAt(int row, int column) {
    RouteEntry2 r = this.rows.get(row);
    switch (column) {
    case 0:
      return r.getMetric();
    case 1:
      return r.getExtra();
    case 2:
      return r.getNetwork();
    case 3:
      return r.getUpdated();
    case 4:
      return r.getNetmask();
    case 5:
      return r.getGateway();
    case 6:
      return r.getInterface();
    case 7:
      return r.getNotes();
    }
    return "";
  }
}
