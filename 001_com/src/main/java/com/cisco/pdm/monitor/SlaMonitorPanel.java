/*
 * Shows the operational state of one SLA monitor as a two-column table of statistics and values.
 * setMonitorId picks the monitor, getTarget turns it into the show command, doWork runs that
 * command and parses the output into the rows vector, and performAction copies the rows not yet in
 * the table into the sortable model. rows is shared by the worker parse, performAction and the
 * tableModel getter, which reads it by index.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class SlaMonitorPanel extends TableCommand
{
    private Vector rows = new Vector();
    private String commandPrefix = "show sla monitor operational-state ";
    private String rttHeader = "RTT Values";
    /**
     * -1 means unset; doWork parses output only for ids above zero.
     */
    private long monitorId = -1;

    SlaStatusPanel view;


    public String [] columnNames = {
        "Statistic",
        "Value"};

    public static final int [] columnWidths = {
        350,
        193};

    public static final int COL_STATISTIC = 0;
    public static final int COL_VALUE = 1;

    public SlaMonitorPanel()
    {
        super (new SlaStatusPanel ());

        view = (SlaStatusPanel) super.getDialog();

        // tableModel is a field initializer, so it is already built when the constructor body
        // runs.
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(columnNames);
        view.table.setColumnWidths(columnWidths);
    }

    public void setMonitorId (long id) {monitorId = id;}

    @Override
    public void doWork (Object target) throws Exception
    {
        // Stays false until a line whose name starts with "RTT Values"; lines before that are read
        // as one name:value pair each, and lines after it as tab-separated pairs.
        boolean tableSkipped = false;

        if (isThreadInterrupted())
            return;

        String command = (String) target;
        String output = MainFrameController.getConfigHelper().handle(command);
        if (null == output || output.length () <= 0 || output.startsWith ("https://"))
            return;
        if (! checkAuth (command, output))
            return;

        StatusBar.updateProgress (3);

        // Parse the output line by line.
        rows.removeAllElements();

        if (monitorId > 0)
            view.idValueLabel.setText(monitorId+"");
        else
            view.idValueLabel.setText("ID Not set");

        if (monitorId > 0)
        {
            BufferedReader reader = null;

            try
            {
                reader = new BufferedReader (new StringReader (output));
                String line = reader.readLine ();

                while (! isThreadInterrupted() && line != null)
                {
                    // Refreshes on every line while fewer than 30 rows exist, and afterwards on
                    // each line that leaves the count at a multiple of 30, such as 30, 60 or 90.
                    if ((rows.size () % 30) == 0 || rows.size () < 30)
                        runOnEdt ();
                    if (tableSkipped == false)
                        tableSkipped = parseEntry (line);
                    else
                        parseLine (line);
                    line = reader.readLine ();
                }
            } catch (Exception e)
            {
                e.printStackTrace ();
            } finally
            {
                reader.close ();
            }
        }
    }

    /**
     * Splits a line on tabs, e.g. "A: 1\tB: 2" gives two rows; the result of parseEntry is ignored
     * here.
     */
    private void parseLine (String entry)
    {
        StringTokenizer tokenizer = new StringTokenizer (entry, "\t");

        while (tokenizer.hasMoreElements ())
        {
            String nameValuePair = (String) tokenizer.nextElement ();
            parseEntry (nameValuePair);
        }

    }

    /**
     * Adds a row when a colon appears after index 0: "Completion: ok" gives name "Completion" and
     * value " ok", leading space kept. A line with no colon, or one starting with a colon, adds
     * nothing and returns false. Returns true when the name starts with "RTT Values"; a name
     * exactly equal to it is not stored as a row.
     */
    private boolean parseEntry (String nameValuePair)
    {
        SlaRow row = new SlaRow ();
        String name = null;
        int i = nameValuePair.indexOf (':');

        if (i > 0)
        {
            name = nameValuePair.substring (0, i);
            if (null != name && ! name.equals(rttHeader))
            {
                row.name = name;
                row.value = nameValuePair.substring (i+1);
                rows.add (row);
            }
        }

        if (null != name && name.startsWith(rttHeader))
            return true;
        else
            return false;
    }

    @Override
    protected  synchronized void execute ()
    {
        // Clears the visible rows before the base execute, so performAction, which starts at the
        // table's row count, inserts every parsed row again.
        view.table.getSortableModel().clearRows ();
        super.execute ();
    }
    @Override
    public Object getTarget ()
    {
        // e.g. monitor 7 gives "show sla monitor operational-state 7".
        return commandPrefix + monitorId;
    }
    @Override
    public void performAction ()
    {
        int size = view.table.getRowCount();
        int finalSize = rows.size();
        // Inserts only the rows past the current table size, so repeated calls during parsing add
        // each row once.
        for (int i = size; i < finalSize; i++)
        {
            SlaRow row = (SlaRow) rows.elementAt(i);
            view.table.getSortableModel().insertRow (i, row);
        }
    }

    VectorTableModel tableModel = new VectorTableModel()
    {
        @Override
        public Object getValueAt (int row, int column)
        {
            SlaRow r = (SlaRow) rows.get (row);

            switch (column)
            {
                case COL_STATISTIC:
                    return r.name;
                case COL_VALUE:
                    return r.value;
                default:
                    return "";
            }
        }
    };

    static class SlaRow
    {
        public String name = "";
        public String value = "";
    }

}
