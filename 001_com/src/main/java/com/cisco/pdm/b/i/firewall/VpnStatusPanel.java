/*
 * Fills a small Component/Version/Status table from the current device. update runs queryStatuses,
 * which reads the first hostscan image name and, when there is one, parses the "show webvpn svc"
 * output for the first row. It next parses "show webvpn csd" when a CSD image is configured, and
 * then adds a Failover row from the route configuration. Rows go to indices 0, 1 and 2, with the
 * last two clamped to the row count. refresh empties the model so the next query starts from an
 * empty table.
 */
package com.cisco.pdm.b.i.firewall;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VpnStatusPanel extends JPanel {

  EnhancedTable statusTable = new EnhancedTable();
  JScrollPane tableScroll = new JScrollPane(statusTable);
  VpnStatusTableModel statusModel = new VpnStatusTableModel();
  VpnStatus currentStatus;
  final static int[] columnWidths = {30, 30};

  JPanel footerPanel = new JPanel();

  /**
   * These public fields keep values from the last query. Only deviceId and commandOutput are
   * cleared between calls, when no image is found or a command fails.
   */
  public String deviceId = "";
  public String lastStatus = "";
  public String commandOutput = "";
  public String lastError = "";

  public VpnStatusPanel() {
    try {
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    // The scroll pane asks for 300x100 pixels, which keeps the status table short inside its
    // section.
    tableScroll.setPreferredSize(new Dimension(300, 100));
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow");
    builder.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    builder.append(tableScroll);
    builder.setCurrentRowSpec(FormSpecs.growPrefRow);
    builder.append(footerPanel);
    setLayout(new BorderLayout());
    add(builder.getPanel());
    statusTable.setColumnWidths(columnWidths);
    statusTable.setModel(statusModel);
  }

  public void refresh() {
    if (statusTable != null) {
      // update only inserts rows, so calling it twice without refresh in between leaves a second
      // set of rows in the table.
      statusModel.clearRows();
    }
  }

  private void queryStatuses()
      throws InterruptedException {

    BufferedReader mIn = null;

    WebvpnConfig wvpn = MainFrameController.currentDevice().getWebvpnConfig();
    // Only the iterator's first element is used below, so any further hostscan images are ignored.
    Iterator<SvcImage> items = wvpn.getHostScanPolicy().iterator();

    // Only the first hostscan image is read. With no images, deviceId is cleared.
    if (items.hasNext())
      deviceId = items.next().getImageName();
    else
      deviceId = "";

    // getImageName may supply null, so both null and empty names lead to the "Not installed" row.
    if (deviceId != null && !deviceId.equals("")) {

      try {
        // If the command throws, commandOutput is cleared, so no older text is parsed below.
        commandOutput = MainFrameController.getConfigHelper().handle("show webvpn svc");
      } catch (Exception e) {
        e.printStackTrace();
        commandOutput = "";
      }

      try {

        mIn = new BufferedReader(new StringReader(commandOutput));

        String line = null;

        if (mIn != null) {
          // Each pass handles one line: a blank line is skipped by reading the next one, and a
          // non-blank line is tested against both the disabled messages and the version header
          // before the next read.
          for (line = mIn.readLine(); line != null; ) {
            line = line.trim();
            if (line == null || line.equals(""))
              line = mIn.readLine();
            else {
              if (line.startsWith("SSL VPN Client is not enabled.") || line.startsWith("INFO: WebVPN is not running")) {
                currentStatus = new VpnStatus("AnyConnect", "", "Disabled");
                // Every matching disabled line inserts its own row at index 0, so several matches
                // push earlier rows down.
                statusModel.insertRow(0, currentStatus);
              }
              // The line after a header starting with "CISCO" is taken whole as the version text,
              // and the loop then continues from the line after that.
              if (line.startsWith("CISCO")) {
                line = mIn.readLine();
                String result = line;
                currentStatus = new VpnStatus("AnyConnect", result, "Enabled");
                statusModel.insertRow(0, currentStatus);
              }
              line = mIn.readLine();
            }
          }
        }

      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        // The reader is closed even when parsing throws; an IOException from close is ignored.
        try {
          mIn.close();
        } catch (IOException e) {
        }
      }

    } else {
      currentStatus = new VpnStatus("AnyConnect", "", "Not installed");
      statusModel.insertRow(0, currentStatus);
    }

    // The CSD output is parsed only when getCsdImage is neither null nor empty.
    if (wvpn.getCsdImage() != null && !wvpn.getCsdImage().equals("")) {

      try {
        commandOutput = MainFrameController.getConfigHelper().handle("show webvpn csd");
      } catch (Exception e) {
        e.printStackTrace();
        commandOutput = "";
      }

      try {

        mIn = new BufferedReader(new StringReader(commandOutput));

        String line = null;

        if (mIn != null) {
          for (line = mIn.readLine(); line != null; ) {
            line = line.trim();
            if (line == null || line.equals(""))
              line = mIn.readLine();
            else {
              if (line.startsWith("Secure Desktop is not enabled.") || line.startsWith("INFO: WebVPN is not running")) {
                currentStatus = new VpnStatus("CSD", "", "Disabled");
                statusModel.insertRow(1, currentStatus);
              }
              if (line.startsWith("Secure Desktop version")) {
                // Example: "Secure Desktop version 3.2 running" splits into Secure, Desktop,
                // version, 3.2, so the version is "3.2". A line with fewer than four tokens makes
                // nextToken throw NoSuchElementException, which the catch prints, ending the
                // parsing of this output.
                StringTokenizer tok = new StringTokenizer(line, " ");

                // The fourth token is the version number
                tok.nextToken();
                tok.nextToken();
                tok.nextToken();
                String version = tok.nextToken();
                currentStatus = new VpnStatus("CSD", version, "Enabled");
                statusModel.insertRow(1, currentStatus);
              }
              line = mIn.readLine();
            }
          }
        }

      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        try {
          mIn.close();
        } catch (IOException e) {
        }
      }
    } else {
      currentStatus = new VpnStatus("CSD", "", "Not installed");
      // With no CSD image, the row goes to index 1, or to index 0 when the table is still empty.
      statusModel.insertRow(Math.min(1, statusModel.getRowCount()), currentStatus);
    }


    // The Failover row comes from routeConfig.isEnabled() and goes to index 2, or last if fewer
    // rows exist.
    boolean status = MainFrameController.currentDevice().routeConfig.isFailoverEnabled();
    if (status) {
      currentStatus = new VpnStatus("Failover", "", "Enabled");
    } else {
      currentStatus = new VpnStatus("Failover", "", "Disabled");
    }
    statusModel.insertRow(Math.min(2, statusModel.getRowCount()), currentStatus);
  }

  public void update(Firewall mdl) {
    try {
      // The InterruptedException declared by queryStatuses is caught and ignored, so update never
      // throws it.
      queryStatuses();
    } catch (InterruptedException ex) {
    }
  }

  /**
   * Holds one table row; equals compares all three strings.
   */
  static class VpnStatus {
    private String version;
    private String component;
    private String state;

    /**
     * The first argument is stored as the component and the second as the version, so callers pass
     * the name before the version.
     */
    VpnStatus(String item, String value, String state) {
      this.version = value;
      this.component = item;
      this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof VpnStatus)) return false;
      VpnStatus rhs = (VpnStatus) obj;
      return version.equals(rhs.version)
          && component.equals(rhs.component)
          && state.equals(rhs.state);
    }
  }

  class VpnStatusTableModel extends VectorTableModel {

    public final int componentColumn = 0;
    public final int versionColumn = 1;
    public final int statusColumn = 2;

    final String[] columnTitles =
        {"Component", "Version", "Status"};

    VpnStatusTableModel() {
      setRowHeightAt(columnTitles.length);
      setColumnNames(columnTitles);
    }

    @Override
    public Object getValueAt(int row, int col) {
      // Every row is cast to VpnStatus. For rows 0 to 2, columns 0, 1 and 2 return the component,
      // version and state, and any other column returns "". Any cell in row 3 or later also
      // returns "", so extra rows left by a second update without refresh show blank cells.
      VpnStatus st = (VpnStatus) rows.get(row);
      if ((col == versionColumn && row == 0) || (col == versionColumn && row == 1) || (col == versionColumn && row == 2))
        return st.version;
      else if ((col == componentColumn && row == 0) || (col == componentColumn && row == 1) || (col == componentColumn && row == 2))
        return st.component;
      else if ((col == statusColumn && row == 0) || (col == statusColumn && row == 1) || (col == statusColumn && row == 2))
        return st.state;
      else
        return "";
    }

    @Override
    public void insertRow(int i, Object val) {
      super.insertRow(i, val);
    }

  }
}
