/*
 * Runs "show ospf database" and shows only the entries of its Summary Net Link States sections in
 * a seven-column table. doWork splits the output into lines and passes each trimmed line to
 * parseLine. parseLine carries the current process id, area id and in-section flag across calls,
 * so lines must arrive in output order. Parsed rows collect in ospfRows, and runOnEdt is called at
 * intervals while parsing; performAction appends only the rows the table does not yet hold.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;

import javax.swing.JTable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class OspfDatabaseCtrl extends TableCommand
{
private Vector ospfRows = new Vector();
private static final String OSPF_DATABASE_COMMAND = "show ospf database";

public static final String SUMMARY_NET_LINK_STATES = "Summary Net Link States";

Type3LsaPanel panel;

public OspfDatabaseCtrl()
{
    super( new Type3LsaPanel() );

    // rowModel is assigned by its field initializer, which runs before this constructor body, so
    // it is already set when used here.
    panel = (Type3LsaPanel)super.getDialog();
    panel.table.setModel(rowModel);
    panel.table.setShowGrid(true);
    rowModel.setColumnNames(panel.columnNames);
    panel.table.setColumnWidths(Type3LsaPanel.columnWidths);
    panel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Columns are typed so they sort sensibly: process id and age as numbers, link id and
    // advertising router as addresses, sequence and checksum as hex.
    rowModel.setColumnClass(2,VectorTableModel.ADDRESS_CLASS);
    rowModel.setColumnClass(3,VectorTableModel.ADDRESS_CLASS);
    rowModel.setColumnClass(0,VectorTableModel.NUMBER_CLASS);
    rowModel.setColumnClass(4,VectorTableModel.NUMBER_CLASS);
    rowModel.setColumnClass(5, VectorTableModel.HEX_CLASS);
    rowModel.setColumnClass(6,VectorTableModel.HEX_CLASS);
}

VectorTableModel rowModel = new VectorTableModel()
{

  @Override
  public Object getValueAt(int row, int col)
  {
    // Rows are cast to OspfLinkStateRow, which is the only row type doWork adds to ospfRows.
    OspfDatabaseCtrl.OspfLinkStateRow rowObject = (OspfDatabaseCtrl.OspfLinkStateRow)rows.get(row);
    switch(col)
    {
      case 0:
        return rowObject.processId;
      case 1:
        return rowObject.areaId;
      case 2:
        return rowObject.linkId;
      case 3:
        return rowObject.advertisingRouter;
      case 4:
        return rowObject.age;
      case 5:
        return rowObject.sequence;
      case 6:
        return rowObject.checksum;
      default:
        return "";
    }
  }

};
@Override
public void performAction()
{
      // The current row count marks how many parsed rows are already shown. Calling this
      // repeatedly during parsing therefore adds each row only once.
      int size = panel.table.getRowCount();
      int count = ospfRows.size();
    // only rows not yet shown in the table are added
    for (int i = size; i < count; i++)
    {
      OspfDatabaseCtrl.OspfLinkStateRow rowObject = (OspfDatabaseCtrl.OspfLinkStateRow)ospfRows.elementAt(i);

      panel.table.getVectorTableModel().insertRow(i, rowObject);
    }

}


    /**
     * Parsing state shared between parseLine calls during one pass over the command output.
     */
    private boolean inSummaryArea = false;
    private String processId = "";
    private String areaId = "";



public OspfLinkStateRow parseLine(String line)
{
  OspfLinkStateRow row = null;
  line = line.trim();
  if (line.trim().length() == 0)
    return null;

  // For "... (Process ID 1)", the text from "Process ID" is "Process ID 1)". The ten characters of
  // "Process ID" are skipped up to ")", which gives " 1", and trimming yields "1".
  if (line.indexOf("Process ID") != -1)
  {
    line = line.substring(line.indexOf("Process ID"));
    processId = line.substring(10, line.indexOf(")"));
    processId  = processId.trim();
    inSummaryArea = false;
    return null;
  }

  // For "Summary Net Link States (Area 0)", the four characters of "Area" are skipped up to ")",
  // and trimming yields "0". Only the lines that follow become rows.
  if (line.startsWith(SUMMARY_NET_LINK_STATES))
  {
    line = line.substring(line.indexOf("Area"));
    areaId = line.substring(4, line.indexOf(")"));
    areaId = areaId.trim();
    inSummaryArea = true;
    return null;
  }

  if (line.startsWith("Link ID"))
    return null;

  // Inside a summary section, a line that does not start with a digit ends the section.
  if ((inSummaryArea) && (!Character.isDigit(line.charAt(0))))
  {
  inSummaryArea = false;
    return null;
  }

  if (inSummaryArea)
  {
    // Five whitespace-separated tokens are read. A checksum split as "0x" and a separate value is
    // joined back into one token.
    StringTokenizer st = new StringTokenizer(line);
    row = new OspfLinkStateRow();
    row.processId = processId;
    row.areaId = areaId;
    row.linkId = st.nextToken();
    row.advertisingRouter = st.nextToken();
    row.age = st.nextToken();
    row.sequence  = st.nextToken();
    row.checksum = st.nextToken();
    if (row.checksum.equals("0x"))
      row.checksum = row.checksum + st.nextToken();
  }

  return row;

}

@Override
public void doWork(Object arg) throws Exception {

  String targetString = (String)arg;

CommandExecutor run = MainFrameController.getConfigHelper();
 String ospfData = run.handleWithTimeout(targetString);
 int retryCount = 0;
 // Output starting with this prefix ends the run with no rows changed.
 if (ospfData.startsWith("https://"))
  return;
 if (!checkAuth(targetString, ospfData)) return;

 StatusBar.updateProgress(3);

 StringTokenizer st =
          new StringTokenizer(ospfData, "\n");
 ospfRows.removeAllElements();

      while ( (!isThreadInterrupted()) &&
                                st.hasMoreTokens()
                             )
      {
        // runOnEdt is called on every pass while fewer than 30 rows exist, and after that whenever
        // the row count is a multiple of 30.
        if ((ospfRows.size() % 30 == 0) ||
            (ospfRows.size() < 30))
            runOnEdt();
        String nextLine =
                                    st.nextToken();
        // On a busy-session reply, the command is re-run after a three-second pause. When three
        // retries have already been made, a message is shown and the run ends.
        if (nextLine.startsWith("Another session "))
        {
          if (retryCount >= 3)
          {
            StandardDialog2.showMessage(DeviceContext.getParentFrame(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
                                 3);
            return;
          }
          Thread.sleep(3000);
          retryCount++;
          ospfData = run.handleWithTimeout(OspfDatabaseCtrl.OSPF_DATABASE_COMMAND);
          // Parsing restarts from the top of the new output. Rows collected before the retry stay
          // in ospfRows.
          st =
                             new StringTokenizer(ospfData, "\n");
          continue;
        }
      nextLine = nextLine.trim();
      // Lines beginning with "PDM" are skipped rather than parsed.
      if (nextLine.startsWith("PDM"))
        continue;

        OspfLinkStateRow row = parseLine(nextLine);
        if (row != null)
        {
          ospfRows.addElement(row);
        }
    }


}

/**
 * Holds one summary link-state entry with its process and area. Every field defaults to an empty
 * string.
 */
static class OspfLinkStateRow
{
  public String processId = "";
  public String areaId = "";
  public String linkId = "";
  public String advertisingRouter = "";
  public String age = "";
  public String sequence = "";
  public String checksum = "";

  @Override
  public String toString()
  {
    return processId + " " + areaId + " link id " + linkId + " advertising router " + advertisingRouter +
    " age " + age + " sequence " + sequence + " check sum " + checksum;
  }
}

@Override
public Object getTarget() {
    return OspfDatabaseCtrl.OSPF_DATABASE_COMMAND;
}

}
