/*
 * Builds a table of Type-7 AS external link-state entries from the device's OSPF database listing.
 * doWork runs the fixed command, splits the reply into lines and passes each one to parseLine.
 * parseLine tracks the current process ID, the current area and whether it is inside a Type-7
 * section, and returns a row only for data lines within such a section. Rows collect in lsaRows,
 * and performAction appends to the table those beyond its current row count. tableModel maps each
 * row's fields to eight columns.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.help.TableCommand;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;

public final class OspfDatabase extends TableCommand
{
    private Vector lsaRows = new Vector();
    private static final String OSPF_COMMAND = "show ospf database";
    public static final String TYPE7_LINK_STATES_HEADER = "Type-7 AS External Link States";
    Type7LsaPanel view;
    public OspfDatabase()
    {
        super(new Type7LsaPanel());
        view = (Type7LsaPanel) super.getDialog();
        // tableModel is declared further down, but it is initialized before this constructor body
        // runs.
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(view.columnWidths);
        // Columns 2 and 3 hold addresses, columns 0 and 4 are numeric, and columns 5 to 7 are
        // text; column 1 (area) gets no class here.
        tableModel.setColumnClass(2, VectorTableModel.IP_ADDRESS);
        tableModel.setColumnClass(3, VectorTableModel.IP_ADDRESS);
        tableModel.setColumnClass(0, VectorTableModel.NUMERIC);
        tableModel.setColumnClass(4, VectorTableModel.NUMERIC);
        tableModel.setColumnClass(5, VectorTableModel.TEXT);
        tableModel.setColumnClass(6, VectorTableModel.TEXT);
        tableModel.setColumnClass(7, VectorTableModel.TEXT);
        view.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    VectorTableModel tableModel = new VectorTableModel()
    {
        @Override
        public Object getValueAt(int r, int c)
        {
            // The column order is process, area, link ID, advertising router, age, sequence,
            // checksum, tag.
            OspfLsaRow row = (OspfLsaRow) rows.get(r);
            switch (c)
            {
            case 2:                
                return row.linkId;
            case 1:
                return row.area;
            case 3:
                return row.advertisingRouter;
            case 4:
                return row.age;
            case 5:
                return row.sequence;
            case 6:
                return row.checkSum;
            case 7:
                return row.tag;
            case 0:
                return row.process;
            default:
                return "";
            }
        }
    };

    @Override
    public void performAction()
    {
        // Only rows past the table's current count are appended, so rows added by earlier calls
        // are not repeated.
        int i = view.table.getRowCount();
        int acceptedRuleRows = lsaRows.size();
        for (; i < acceptedRuleRows; i++)
        {
            OspfLsaRow row = (OspfLsaRow) lsaRows.elementAt(i);
            view.table.getRowModel().addRowAt(i, row);
        }
    }

    /**
     * These fields carry parser state from one parseLine call to the next, so lines must be fed in
     * the order the device printed them.
     */
    private String processId = "";
    private String areaId = "";
    private boolean inExternalSection = false;

    public OspfLsaRow parseLine(String line)
    {
        OspfLsaRow row = null;
        String temp;
        String tempLine = line.trim();
        
        if (tempLine.length() == 0)
        {
            // line is empty, return null
            return null;
        }
        
        // For example, "... (Process ID 1)" sets processId to "1" and closes any open Type-7
        // section. The ID is the text up to the first ")" after the marker, so a line with no ")"
        // after it throws.
        if (tempLine.indexOf("Process ID") != -1)
        {
            temp = tempLine.substring(tempLine.indexOf("Process ID"));
            processId = temp.substring("Process ID".length(), temp.indexOf(")"));
            processId = processId.trim();
            inExternalSection = false;
            return null;
        }
        else if (tempLine.startsWith(TYPE7_LINK_STATES_HEADER))
        {
            // For example, "Type-7 AS External Link States (Area 0)" sets areaId to "0" and opens
            // the section.
            temp = tempLine.substring(tempLine.indexOf("Area"));
            areaId = temp.substring("Area".length(), temp.indexOf(")"));
            areaId = areaId.trim();
            inExternalSection = true;
            return null;
        }
        else if (tempLine.startsWith("Link ID"))
        {
            // Column header lines are dropped here, before the next test; otherwise their leading
            // letter would be read as the end of the section.
            return null;
        }
        else if (inExternalSection && !Character.isDigit(tempLine.charAt(0)))
        {
            // Inside the section, any line that does not start with a digit, such as the next
            // section header, closes the section.
            inExternalSection = false;
            return null;
        }
        else if (inExternalSection)
        {
            // Tokens are read in the order link ID, advertising router, age, sequence, checksum,
            // tag. A line with too few tokens makes nextToken throw NoSuchElementException out of
            // parseLine.
            StringTokenizer st = new StringTokenizer(tempLine);
            row = new OspfLsaRow();
            row.process = processId;
            row.area = areaId;
            row.linkId = st.nextToken();
            row.advertisingRouter = st.nextToken();
            row.age = st.nextToken();
            row.sequence = st.nextToken();
            row.checkSum = st.nextToken();
            // A checksum printed as "0x" followed by a space is joined with the next token, so
            // "0x" and "1a2b" give "0x1a2b".
            if (row.checkSum.equals("0x"))
            {
                row.checkSum += st.nextToken();
            }
            row.tag = st.nextToken();
        }            
    
        return row;
    }

    @Override
    public void doWork(Object target) throws Exception
    {
        CommandExecutor cmd = MainFrameController.getConfigHelper();
        // The target argument is ignored; the fixed command is always sent.
        String text = cmd.handleWithTimeout(OspfDatabase.OSPF_COMMAND);
        int retries = 0;

        if (text.startsWith("https://"))
            return;
        if (!checkAuth(OSPF_COMMAND, text))
            return;

        StatusBar.updateProgress(3);
        StringTokenizer st = new StringTokenizer(text, "\n");
        lsaRows.removeAllElements();

        while (!isThreadInterrupted() && st.hasMoreTokens())
        {
            // runOnEdt is called on each line until 30 rows exist, and after that only when the
            // row count is a multiple of 30.
            if (lsaRows.size() % 30 == 0 || lsaRows.size() < 30)
                runOnEdt();
            String line = st.nextToken();
            // A busy reply triggers up to three retries, 3 seconds apart, each re-tokenizing the
            // new reply from its start. After the third, a message is shown and parsing stops.
            if (line.startsWith("Another session "))
            {
                if (retries < 3)
                {
                    Thread.sleep(3000);
                    retries++;
                    text = cmd.handleWithTimeout(OspfDatabase.OSPF_COMMAND);
                    st = new StringTokenizer(text, "\n");
                }
                else
                {
                    StandardDialog2.showMessage(DeviceContext.getParentFrame(),
                                                                    AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                    return;
                }
            }
            else
            {
                String l = line.trim();
                // Lines beginning with "PDM" are skipped before parsing.
                if (l.startsWith("PDM"))
                {
                    continue;
                }

                OspfLsaRow row = parseLine(l);
                if (row != null)
                {
                    lsaRows.addElement(row);
                }
            }
        }
    }

    @Override
    public Object getTarget()
    {
        return OSPF_COMMAND;
    }

    static class OspfLsaRow 
    {
        public String process = "";
        public String area = "";
        public String linkId = "";
        public String advertisingRouter = "";
        public String age = "";
        public String sequence = "";
        public String checkSum = "";
        public String tag = "";
        
        @Override
        public String toString()
        {
            return process + " " + 
               area + " " + 
               "link id " + linkId + " " + 
               "advertising router " + advertisingRouter + " " + 
               "age " + age + " " + 
               "sequence " + sequence + " " + 
               "check sum " + checkSum + " " + 
               "tag " + tag;
        }
    }
}
