/*
 * Supplies the VPN session table's column names, widths and classes, its detail labels, and the
 * filter and sort choices that the base session panel reads through protected getters. The
 * constructor installs a session model and wraps it in a filterable model. It also adds a
 * connection-status filter on the duration column, applied only while that filter type is
 * selected. Several maps are static, so entries put in by one instance are seen by all.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.FilterableTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VpnSessionsPanel extends AbstractSessionPanel {

  /**
   * Column index in the filterable model that receives the connection-status row filter.
   */
  private static final int DURATION_COLUMN = 6;

  // Groups of detail labels
  private static final String[][] LABEL_GROUPS = {
      { "Username:" },
      { "Group:", "Group Policy:", "Tunnel Group:" },
      { "IP Addr:", "Assigned IPv6:", "Public IP:" },
      { "Protocol:", "Encryption:" }, { "Login Time:", "Duration:" },
      { "Bytes Tx:", "Bytes Rx:"}, { "Inactivity:" }, { "Audit Session ID:" },
      { "Security Group Tag:" }, {"Cer Auth Int:"}, {"Cer Auth Left:"} };

  // The column containing a public IP address
  public static final int PUBLIC_IP_COLUMN = 5;

  // Column names used in the details view
  public static final String[] DETAIL_NAMES = {
      "Username:", "Group:", "Group Policy:", "Tunnel Group:",
      "IP Addr:", "Public IP:", "Protocol:", "Encryption:", "Login Time:", "Duration:",
      "Bytes Tx:", "Bytes Rx:", "Inactivity:", "Audit Session ID:",
      "Security Group Tag:", "Cer Auth Int:", "Cer Auth Left:" };

  // Filter columns based on fixed text options
  protected static final Map<String, StringTranslationTable> detailFilters = new HashMap<>();

  // Top level filter
  public static StringTranslationTable sessionFilter;
  static {

    // Runs once when the class loads and uses whichever device is current at that moment; with
    // unified IP address support the top filter gains two address-type rows, giving 8 entries
    // instead of 6.
    if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE)) {
      sessionFilter = new StringTranslationTable( new String[][] {
              { "-- All Sessions --", "" },
              { "Username", "name" }, { "Assigned IP Address", "a-ipaddress" },
              {"Assigned IP Address Type", "a-ipversion"},
              { "Public IP Address", "p-ipaddress" },
              {"Public IP Address Type", "p-ipversion"},
              { "Encryption", "encryption" },
              { "Connection Status", "" } });
    } else {
      sessionFilter = new StringTranslationTable( new String[][] {
              { "-- All Sessions --", "" },
              { "Username", "name" }, { "Assigned IP Address", "a-ipaddress" },
              { "Public IP Address", "p-ipaddress" },
              { "Encryption", "encryption" },
              { "Connection Status", "" } });
    }
  }

  // Secondary filter
  private static final StringTranslationTable encryptionFilter = new StringTranslationTable(
      new String[][] { { "RC4", "rc4" }, { "DES-56", "des" },
          { "3DES-168", "3des" }, });
  /**
   * Both status options carry an empty value; the duration row filter in the constructor works
   * from the selected combo index instead.
   */
  private static final StringTranslationTable statusFilter = new StringTranslationTable(
          new String[][] {
              { "Active", "" }, { "Inactive", "" } });

  // Filter options with all SVC sessions as the first entry
  private static final StringTranslationTable svcFilter = new StringTranslationTable(
      new String[][] { { "-- All Sessions --", "svc" }, { "Username", "name" },
          { "IP Address", "ipaddress" }, });

  // Map of filter items based on corresponding options
  private Map<String, StringTranslationTable> columnFilterMap = new HashMap<String, StringTranslationTable>();
  private static final Map<String, StringTranslationTable> secondaryFilters = new HashMap<String, StringTranslationTable>();

  // Allowed sort options
  private static final StringTranslationTable noneFilter = new StringTranslationTable(
      new String[][] { { "-- None --", "" }, { "Username", "name" },
          { "Assigned IP Address", "a-ipaddress" },
          { "Public IP Address", "p-ipaddress" }, { "Encryption", "encryption" } });

  // Table model for the session table
  private ListTextTableModel detailRenderer = new SessionCellRenderer();

  public VpnSessionsPanel(VpnSessionSummaryPanel view) {
    super(view, view.view.anyConnectTable);

    tableModel = detailRenderer;
    configureTable(table, tableModel);

    // Set filter fields for table view
    columnFilterMap.put("Encryption", encryptionFilter);
    columnFilterMap.put("Assigned IP Address Type", IP_VERSION_OPTIONS);
    columnFilterMap.put("Public IP Address Type", IP_VERSION_OPTIONS);
    columnFilterMap.put("Connection Status", statusFilter);

    // Set filter fields for detail view
    detailFilters.put("Encryption:", encryptionFilter);
    // detailFilters is static, so each new panel puts these same keys again, and put replaces the
    // earlier values rather than adding duplicates.
    detailFilters.put("Assigned IP Address Type", IP_VERSION_OPTIONS);
    detailFilters.put("Public IP Address Type", IP_VERSION_OPTIONS);

    // Wraps whatever model the table holds after configureTable and then installs the wrapper, so
    // views and filters see rows through it.
    final FilterableTableModel filterModel = new FilterableTableModel(table.getModel());
    table.setModel(filterModel);
    // Filter the inactivity column by the selected connection status
    filterModel.addFilter(DURATION_COLUMN, new AbstractTableRowFilter() {
      public boolean isValueFiltered(Object value) {
        // With the first option selected, rows whose duration differs from 0h:00m:00s are
        // filtered. With the second, rows equal to it are filtered. No selection (-1) or any other
        // index filters nothing.
        switch (ui.filterValueCombo.getSelectedIndex()){
          case 0:
            return !"0h:00m:00s".equals(value);
          case 1:
            return "0h:00m:00s".equals(value);
          default:
            return false;
        }
      }
    });
    ui.filterTypeCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String selectedConnectionStatus = (String)ui.filterTypeCombo.getSelectedItem();
        // Filters turn on only while Connection Status is the chosen type, and turn off for every
        // other choice, including null.
        filterModel.setFiltersApplied("Connection Status".equals(selectedConnectionStatus));
      }
    });
  }

  protected String[] getColumnNames() {
    return buildColumnNames();
  }

  /**
   * Always seven base columns, plus two when feature 244 is enabled and two more for feature 284,
   * so the count is 7, 9 or 11.
   */
  private String[] buildColumnNames() {
    List columns = new ArrayList();
    Firewall firewall = MainFrameController.currentDevice();

    //Add default columns up front
    String[] columnNames = new String[]{
        "Username",
        "Group Policy\nConnection Profile",
        "Assigned IP Address\nPublic IP Address",
        "Protocol\nEncryption",
        "Login Time\nDuration",
        "Bytes Tx\nBytes Rx",
    "Inactivity"};
    for (String name : columnNames) {
      columns.add(name);
    }

    // Add optional columns
    if (firewall.isFeatureEnabled(244)) {
      columns.add("Audit Session ID");
      columns.add("Security Group Tag");
    }

    if (firewall.isFeatureEnabled(284)) {
      columns.add("Cer Auth Int");
      columns.add("Cer Auth Left");
    }

    return (String[])columns.toArray(new String[columns.size()]);
  }

  protected int[] getColumnWidths() {
    Firewall firewall = MainFrameController.currentDevice();
    // Widths follow the same count as the names: copyOf truncates or zero-pads the nine defaults,
    // and every column from base onward is set to 100. With 244 off and 284 on, base is 7, the
    // array has 9 entries, and entries 7 and 8 become 100. With both on it has 11 entries, and the
    // padded entries 9 and 10 become 100.
    int base = firewall.isFeatureEnabled(244) ? 9 : 7;
    int[] widths = Arrays.copyOf(new int[] { 125, 125, 132, 190, 100, 100, 100, 100, 125 },
        firewall.isFeatureEnabled(284) ? base + 2 : base);
    for (int i = base; i < widths.length; i++) {
      widths[i] = 100;
    }
    return widths;
  }

  protected String[] getValueFieldNames() {
    return DETAIL_NAMES;
  }

  protected Map<String, StringTranslationTable> getValueFieldMaps() {
    return detailFilters;
  }

  protected StringTranslationTable getFilterOptions() {
    return sessionFilter;
  }

  protected Map<String, StringTranslationTable> getFilterItems() {
    return columnFilterMap;
  }

  /**
   * Only the all-sessions choice has no value to filter by; any other string, including null,
   * returns true.
   */
  protected boolean hasFilterValue(String filterColumn) {
    if ("-- All Sessions --".equals(filterColumn)) {
      return false;
    }
    return true;
  }

  protected Map<String, StringTranslationTable> getIpVersionItems() {
    return secondaryFilters;
  }

  protected StringTranslationTable getIpVersionOptions() {
    return svcFilter;
  }

  protected boolean isCustomIpVersion(String filterColumn) {
    if ("-- All Sessions --".equals(filterColumn)) {
      return false;
    }
    return true;
  }

  /**
   * Reads index 5, the same as PUBLIC_IP_COLUMN, so a record needs at least six column values.
   */
  protected String getIpAddress(SessionRecord r) {
    return r.columnValues[5];
  }

  /**
   * Gives a multi-line text class for the first six columns only.
   */
  @Override
  protected Class[] getColumnClasses() {
    return new Class[] {VectorTableModel.MULTILINE_TEXT_CLASS, VectorTableModel.MULTILINE_TEXT_CLASS, VectorTableModel.MULTILINE_TEXT_CLASS, VectorTableModel.MULTILINE_TEXT_CLASS, VectorTableModel.MULTILINE_TEXT_CLASS, VectorTableModel.MULTILINE_TEXT_CLASS};
  }

  protected StringTranslationTable getSortOptions() {
    return noneFilter;
  }

  protected String[][] getColumnOptions() {
    return LABEL_GROUPS;
  }

  /**
   * Formats the address column of the session table
   */
  private static class SessionCellRenderer extends ListTextTableModel {

    // Column index of assigned IP address 
    private static final int ADDRESS_COLUMN = 2;

    protected String formatCell(SessionRecord record, int columnIndex) {

      // Only address column needs special handling
      if (columnIndex != ADDRESS_COLUMN) {
        return super.formatCell(record, columnIndex);
      }

      // Proceed with address column handling
      String[] attributeNames = cellTexts[columnIndex];

      Object obj1 = record.attributes.get(attributeNames[0]);
      Object obj2 = record.attributes.get(attributeNames[1]);
      Object obj3 = record.attributes.get(attributeNames[2]);

      String content = "";
      if (obj1 != null) {
        content = obj1.toString();
        if (obj2 != null) {
          content = content + ", " + obj2.toString();
        }
      } else if (obj2 != null) {
        content = content + obj2.toString();
      }

      if (obj3 != null) {
        if (content.length() == 0) {
          content = content + "n/a" + "\n" + obj3;
        } else {
          content = content + "\n" + obj3;
        }
      }

      return content.trim();
    }
  }
}
