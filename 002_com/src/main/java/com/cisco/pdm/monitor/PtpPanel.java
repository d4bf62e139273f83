package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.jidesoft.grid.TableUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

public class PtpPanel extends AuthorizedCommand
{
  private static final String PTP_CLOCK_COMMAND = "show ptp clock";
  private static final String PTP_PORT_COMMAND = "show ptp port";
  private PtpInfoPanel view;
  private String clockOutput = "";
  private String portOutput = "";
  private PtpDetails details;
  /**
   * Refilled on every successful doWork; performAction hands the model a copy, so clearing this
   * vector on the next poll does not change rows already shown.
   */
  private Vector<PtpPortRow> rows = new Vector();
  private final ListTable table;
  private final PtpTableModel model;

  public PtpPanel()
  {
    super(new PtpInfoPanel());
    this.view = ((PtpInfoPanel)super.getDialog());

    this.table = this.view.portTable;
    // Mode 0 is JTable's AUTO_RESIZE_OFF, which lets autoResizeAllColumns in performAction size
    // each column to its content instead of stretching columns to the view width.
    this.table.setAutoResizeMode(0);
    this.table.setSelectionType(2);
    this.table.setColumnAutoResizable(true);

    this.model = new PtpTableModel();
    this.table.setModel(this.model);
  }

  @Override
  public void execute()
  {
    // Clears the clock area before each run of the base command cycle.
    this.view.clockInfo.setText("");

    super.execute();
  }

  @Override
  public void doWork(Object paramObject)
    throws Exception
  {
    // Polling is skipped outside the monitoring view; outputs and rows keep their last values.
    if (!MainFrameController.getInstance2().isMonitoringView()) {
      Log.debug("PTPDataCtrl:doWork:!view");

      return;
    }

    CommandExecutor localCommandExecutor = MainFrameController.getConfigHelper();
    this.clockOutput = localCommandExecutor.handleWithTimeout("show ptp clock");

    // A null result, or one beginning with this prefix, ends the run before the port command is
    // sent.
    if ((this.clockOutput == null) || (this.clockOutput.startsWith("https://"))) {
      return;
    }

    if (!checkAuth("show ptp clock", this.clockOutput)) {
      return;
    }

    // Sent only after the clock output passed its checks, so a rejected clock command also leaves
    // the port output from the previous run.
    this.portOutput = localCommandExecutor.handleWithTimeout("show ptp port");

    if ((this.portOutput == null) || (this.portOutput.startsWith("https://"))) {
      return;
    }

    if (!checkAuth("show ptp port", this.portOutput)) {
      return;
    }

    StatusBar.updateProgress(3);

    // Rows are cleared only here, after both outputs passed every check, so a failed poll keeps
    // the last good table.
    this.rows.clear();
    if (this.clockOutput.contains("PTP CLOCK INFO"))
    {
      // Removes the heading wherever it appears before the text is shown.
      this.clockOutput = this.clockOutput.replace("PTP CLOCK INFO", "");
    }

    BufferedReader localBufferedReader = null;
    try {
      localBufferedReader = new BufferedReader(new StringReader(this.portOutput));

      // Each split on a label returns the empty text before it and the rest of the line, so index
      // 1 is the value with its leading space kept: "Port state: Master" gives " Master". A label
      // with nothing after it splits to fewer than two elements, index 1 throws, and the catch
      // below ends parsing with the rows built so far.
      String[] arrayOfString = new String[5];
      int i = 0;
      String str1 = "";
      String str2 = "";
      String str3 = "";
      String str4 = "";
      String str5 = "";
      String str6 = localBufferedReader.readLine();

      // a port row is complete once all five fields have been read
      while (str6 != null)
      {
        // Each line is trimmed before matching, so indented lines are still recognised.
        if (str6.trim().startsWith("PTP PORT DATASET:")) {
          arrayOfString = str6.trim().split("PTP PORT DATASET:");
          str1 = arrayOfString[1];

          // Assignment rather than OR starts a new block: bits left from an incomplete earlier
          // block are dropped, and its values are overwritten label by label.
          i = 1;
        } else if (str6.trim().startsWith("Port identity: Clock Identity:")) {
          arrayOfString = str6.trim().split("Port identity: Clock Identity:");
          str2 = arrayOfString[1];

          i |= 2;
        } else if (str6.trim().startsWith("Port identity: Port Number:")) {
          arrayOfString = str6.trim().split("Port identity: Port Number:");

          str3 = arrayOfString[1];
          i |= 4;
        } else if (str6.trim().startsWith("PTP version:")) {
          arrayOfString = str6.trim().split("PTP version:");
          str4 = arrayOfString[1];

          i |= 8;
        } else if (str6.trim().startsWith("Port state:")) {
          arrayOfString = str6.trim().split("Port state:");
          str5 = arrayOfString[1];

          i |= 16;
        }if (i == 31)
        {
          // The counter records which distinct fields were read since the current port block
          // began.
          PtpPortRow localPtpPortRow = new PtpPortRow(str1, str2, str3, str4, str5);
          this.rows.addElement(localPtpPortRow);
          // Reset so that the next row needs all five labels read again.
          i = 0;
        }
        str6 = localBufferedReader.readLine();
      }
    }
    catch (Exception localException)
    {
      // Parse errors are printed; rows added before the error stay in the list.
      localException.printStackTrace();
    } finally {
      localBufferedReader.close();
    }
  }

  @Override
  public Object getTarget()
  {
    // The same two commands doWork sends, in the same order.
    String[] arrayOfString = { "show ptp clock", "show ptp port" };
    return arrayOfString;
  }

  /**
   * Holds one parsed port block; fields are set once by the constructor and only read through the
   * getters.
   */
  private static final class PtpPortRow
  {
    private String name;
    private String clockIdentity;
    private String portNumber;
    private String version;
    private String state;

    public PtpPortRow(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
    {
      this.name = paramString1;
      this.clockIdentity = paramString2;
      this.portNumber = paramString3;
      this.version = paramString4;
      this.state = paramString5;
    }

    public String getName() {
      return this.name;
    }

    public String getClockIdentity() {
      return this.clockIdentity;
    }

    public String getPortNumber() {
      return this.portNumber;
    }

    public String getVersion() {
      return this.version;
    }

    public String getState() {
      return this.state;
    }
  }

  /**
   * Five fixed String columns mapped one-to-one onto PtpPortRow getters; the names passed to super
   * are the header texts.
   */
  private static final class PtpTableModel extends EntryTableModel<PtpPanel.PtpPortRow>
  {
    private static final int NAME_COLUMN = 0;
    private static final int CLOCK_IDENTITY_COLUMN = 1;
    private static final int PORT_NO_COLUMN = 2;
    private static final int VERSION_COLUMN = 3;
    private static final int STATE_COLUMN = 4;

    public PtpTableModel()
    {
      super("NAME", "CLOCK IDENTITY", "PORT NO", "VERSION", "STATE");
    }

    @Override
    public Class<?> getColumnClass(int paramInt)
    {
      switch (paramInt) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
        return String.class;
      }
      // Indexes outside 0 to 4 fall back to the base class.
      return super.getColumnClass(paramInt);
    }

    @Override
    public Object getValueAt(int paramInt1, int paramInt2)
    {
      PtpPanel.PtpPortRow localPtpPortRow = getEntry(paramInt1);

      switch (paramInt2)
      {
      case 0:
        return localPtpPortRow.getName();

      case 1:
        return localPtpPortRow.getClockIdentity();

      case 2:
        return localPtpPortRow.getPortNumber();

      case 3:
        return localPtpPortRow.getVersion();

      case 4:
        return localPtpPortRow.getState();
      }

      // Any other column index yields an empty cell.
      return null;
    }
  }

  @Override
  public void performAction() {
    // Null or empty output leaves the area as execute cleared it; otherwise the text is wrapped in
    // HTML pre so the CLI line breaks and spacing are kept.
    if ((this.clockOutput != null) && (!this.clockOutput.equals(""))) {
      this.view.clockInfo.setText("<html><body><pre>" + this.clockOutput + "</pre></body></html>");
    }

    if (this.details != null) {
      this.view.portInfo.setText("<html><body><pre>" + this.details.getText() + "</pre></body></html>");
    }

    // Copies the vector so the model's entries stay fixed while doWork refills rows.
    this.model.setEntries(new Vector(this.rows));
    // Resized after the entries change, because the widths follow the new content.
    TableUtils.autoResizeAllColumns(this.table);
  }
}
