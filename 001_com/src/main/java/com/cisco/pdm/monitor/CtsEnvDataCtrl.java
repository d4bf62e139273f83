package com.cisco.pdm.monitor;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.TableUtils;

import javax.swing.JTable;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class CtsEnvDataCtrl extends AuthorizedCommand
{
  final static String ENV_DATA_COMMAND = "show cts environment-data";
  final static String SG_TABLE_COMMAND =  ENV_DATA_COMMAND + " sg-table";

  private String envData = "";
  private String sgTableData = "";
  private SecurityGroupPanel panel;

  private RouteDetail envStatus;
  private CacheSummary sgtSummary;
  private Vector<SgtRow> sgtRows = new Vector<SgtRow>();

  private final EnhancedTable table;
  private final SgtTableModel model;

  public CtsEnvDataCtrl() {
    super( new SecurityGroupPanel() );
    panel = (SecurityGroupPanel) super.getDialog();

    // Widths are managed by hand: auto-resize is off here, and performAction resizes every column
    // to fit its contents after each load.
    table = panel.sgtTable;
    table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    table.setFixedWidth(2);

    table.setColumnAutoResizable(true);

    model = new SgtTableModel();

    table.setModel(model);
  }

  @Override
  public void execute() {
    // Clears the old environment text before the base command runs, so stale data is not left on
    // screen during a refresh.
    panel.environmentView.setText("");
    super.execute();
  }

  @Override
  public void doWork(Object arg) throws Exception
  {
    if (!MainFrameController.getInstance2().isMonitoringView())
    {
      DeviceContext.trace("CTSEnvDataCtrl:doWork:!view");
      return;
    }

    CommandExecutor run = MainFrameController.getConfigHelper();

    // The sg-table command is only sent once this first output has passed both the prefix check
    // and the authorization check.
    envData = run.handleWithTimeout(ENV_DATA_COMMAND);
    if ((envData == null) || envData.startsWith("https://"))
    {
      return;
    }
    if (!checkAuth(ENV_DATA_COMMAND, envData)) return;

    sgTableData = run.handleWithTimeout(SG_TABLE_COMMAND);
    if ((sgTableData == null) || sgTableData.startsWith("https://"))
    {
      return;
    }
    if (!checkAuth(SG_TABLE_COMMAND, sgTableData)) return;

    StatusBar.updateProgress(3);

    // Cleared on each run so that repeated refreshes replace the rows instead of appending to
    // them.
    sgtRows.clear();
    BufferedReader br1 = null;
    BufferedReader br2 = null;
    try
    {
      br1 = new BufferedReader(new StringReader(envData));
      br2 = new BufferedReader(new StringReader(sgTableData));

      String line = "";
      // Each line holding the long "=" separator starts a fresh RouteDetail. Only the fields read
      // after the last separator survive.
      envStatus = new RouteDetail();
      for (line = br1.readLine(); (line != null); line = br1.readLine())
      {
        if (line.length() <= 0)
        {
          continue;
        }
        else if (line.startsWith("===================="))
        {
          envStatus = new RouteDetail();
        }
        else if (line.startsWith("Status:"))
        {
          // Each matched field keeps the whole line, label included, so the displayed text reads
          // like the device output.
          envStatus.status = line;
        }
        else if (line.startsWith("Last download attempt:"))
        {
          envStatus.network = line;
        }
        else if (line.startsWith("Environment Data Lifetime:"))
        {
          envStatus.nextHop = line;
        }
        else if (line.startsWith("Last update time:"))
        {
          envStatus.metric = line;
        }
        else if (line.startsWith("Env-data expires"))
        {
          envStatus.localPref = line;
        }
        else if (line.startsWith("Env-data refresh"))
        {
          envStatus.weight = line;
        }
      }

      // header lines up to the separator line
      String line2 = null;
      sgtSummary = new CacheSummary();
      // Reads the header block, picking out the validity and entry-count lines. If no dashed
      // separator ever appears, line2 ends as null and the table loop below is skipped.
      for (line2 = br2.readLine(); (line2 != null); line2 = br2.readLine())
      {
        if (line2.startsWith("Valid until:"))
        {
          sgtSummary.validUntil = line2;
        }
        else if (line2.startsWith("Showing"))
        {
          sgtSummary.totalEntries = line2;
        }
        // This is not an else-if, so a header line is tested against the separator as well. The
        // line after the separator is read here, so the table loop begins on the first data row.
        if (line2.startsWith("-------"))
        {
          line2 = br2.readLine();
          break;
        }
      }

      // reading sgt table
      while (line2 != null)
      {
        // Splits on whitespace and keeps only the first three tokens. For example, "A 5 x extra"
        // becomes a row with name A, tag 5 and type x.
        StringTokenizer st2 = new StringTokenizer(line2);
        if (st2.hasMoreElements())
        {
          try
          {
            String t1 = st2.nextToken();
            String t2 = st2.nextToken();
            String t3 = st2.nextToken();
            sgtRows.addElement(new SgtRow( t1, t2, t3));
          }
          catch (NoSuchElementException nsee)
          {
            line2 = br2.readLine();
            nsee.printStackTrace();
            continue;
          }
        }
        line2 = br2.readLine();
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      br1.close();
      br2.close();
    }
  }

  @Override
  public void performAction() {
    if (envStatus!=null)
      panel.environmentView.setText("<html><body><pre>" + envStatus.toHtml() +"</pre></body></html>");
    if (sgtSummary!=null)
      panel.sgtView.setText("<html><body><pre>" + sgtSummary.getSummary() +"</pre></body></html>");
    // The model gets its own copy, so clearing sgtRows in a later doWork does not change rows
    // already on display.
    model.setRows(new Vector<SgtRow>(sgtRows));
    TableUtils.autoResizeAllColumns(table);
  }

  @Override
  public Object getTarget() {
    return new String[] {ENV_DATA_COMMAND, SG_TABLE_COMMAND};
  }

  /**
   * Table model showing each SgtRow as three string columns: name, tag and type.
   */
  private static final class SgtTableModel extends VectorTableModel<CtsEnvDataCtrl.SgtRow>
  {
    private final static int COL_NAME = 0;
    private final static int COL_TAG = 1;
    private final static int COL_TYPE = 2;

    public SgtTableModel() {
           super("Name", "Tag", "Type");
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
      switch (column)
      {
        case COL_NAME:
        case COL_TAG:
        case COL_TYPE:
          return String.class;
      }
      // Any column past the three known ones falls back to the base model's class.
      return super.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
      CtsEnvDataCtrl.SgtRow sgtRow = getRowAt(row);
      switch(column) {
      case COL_NAME: return sgtRow.getName();
      case COL_TAG: return sgtRow.getTag();
      case COL_TYPE: return sgtRow.getType();
      }
      return null;
    }
  }

  /**
   * Immutable holder for one parsed sg-table line.
   */
  private static final class SgtRow {
    private String name;
    private String tag;
    private String type;

    public SgtRow(
      String name,
      String tag,
      String type
      )
    {
      this.name = name;
      this.tag = tag;
      this.type = type;
    }

    public String getName()
    {
      return name;
    }

    public String getTag()
    {
      return tag;
    }

    public String getType()
    {
      return type;
    }
  }
}
