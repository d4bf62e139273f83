/*
 * Shows the device's RIP database as a table of routes. doWork fetches the show output, retries
 * while another session holds the device, and passes each non-blank line to parseRouteLine.
 * parseRouteLine keeps state across lines in inRedistributed, inRoutes, pendingType and
 * pendingNetwork, and returns a RipRouteRow only for lines that complete a route. performAction
 * appends the newly parsed rows to the table. A toggle button flips showSummarized, which decides
 * whether auto-summary lines become rows, and then refreshes.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.filesystem.Log;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

public final class RipDatabaseTable extends com.cisco.gui.core.panels.TableMonitorController
{
    /**
     * Every field starts as an empty string and the mask starts as a host mask, so columns a line
     * does not set still show a value.
     */
    static class RipRouteRow
    {
        public String type;
        public String network;
        public String mask;
        public String nextHop;
        public String metric;
        public String interfaceName;

        public RipRouteRow()
        {
            type = "";
            network = "";
            mask = "255.255.255.255";
            nextHop = "";
            metric = "";
            interfaceName = "";
        }
    }
    private RipRoutesPanel view;
    private Vector rows;
    private final String command = "show rip database";
    /**
     * These flags carry parser state between lines of one fetch; doWork resets them and the two
     * pending strings before parsing.
     */
    private boolean inRedistributed;
    private boolean inRoutes;
    /**
     * pendingType and pendingNetwork hold the first two tokens of a header line until a later line
     * completes the route. They are then copied into the row's network and mask, not its type.
     */
    private String pendingType;
    private String pendingNetwork;
    /**
     * Read by parseRouteLine and flipped by the toggle button.
     */
    boolean showSummarized;

    public RipDatabaseTable()
    {
        super(new RipRoutesPanel());
        rows = new Vector();
        inRedistributed = false;
        inRoutes = false;
        pendingType = "";
        pendingNetwork = "";
        showSummarized = false;
        view = (RipRoutesPanel)super.getView();
        view.toggleButton.addActionListener(this);
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(RipRoutesPanel.columnWidths);
        view.table.setAutoResizeMode(0);
        // Columns 1 to 3 (network, mask and next hop) sort in address order.
        tableModel.setColumnComparator(3, com.cisco.common.swing.components.table.EntryTableModel.ADDRESS_ORDER);
        tableModel.setColumnComparator(2, com.cisco.common.swing.components.table.EntryTableModel.ADDRESS_ORDER);
        tableModel.setColumnComparator(1, com.cisco.common.swing.components.table.EntryTableModel.ADDRESS_ORDER);
    }

    @Override
    public void performAction()
    {
        // Inserts only the rows past the table's current row count. For example, with 4 rows shown
        // and 9 parsed, rows 4 to 8 are inserted.
        int i = view.table.getRowCount();
        int j = rows.size();
        for(int k = i; k < j; k++)
        {
            RipRouteRow s = (RipRouteRow)rows.elementAt(k);
            com.cisco.common.swing.components.table.EntryTableModel entrytablemodel = view.table.getSortableModel();
            entrytablemodel.insertRow(k, s);
        }

    }

    com.cisco.common.swing.components.table.EntryTableModel tableModel = new com.cisco.common.swing.components.table.EntryTableModel() {
        @Override
        public Object getValueAt(int i, int j)
        {
            RipRouteRow rowdata = (RipRouteRow)entries.get(i);
            Object obj = "";
            switch(j)
            {
            case 0:
                obj = rowdata.type;
                break;

            case 1:
                obj = rowdata.network;
                break;

            case 2:
                obj = rowdata.mask;
                break;

            case 3:
                obj = rowdata.nextHop;
                break;

            case 4:
                obj = rowdata.metric;
                break;

            case 5:
                obj = rowdata.interfaceName;
                break;
            }
            return obj;
        }

    };

    /**
     * Returns a row or null. The checks run in a fixed order, so a line containing both
     * "auto-summary" and "via" is treated as a summary line.
     */
    private RipRouteRow parseRouteLine(String s)
    {
        RipRouteRow rowdata = null;
        // A summary line closes any open section. It yields a Summarized row, with its first two
        // tokens as network and mask, only while showSummarized is true; otherwise it returns
        // null.
        if(s.indexOf("auto-summary") != -1)
        {
            if(showSummarized)
            {
                rowdata = new RipRouteRow();
                StringTokenizer stringtokenizer = new StringTokenizer(s);
                if(stringtokenizer.hasMoreTokens())
                    rowdata.network = stringtokenizer.nextToken();
                if(stringtokenizer.hasMoreTokens())
                    rowdata.mask = stringtokenizer.nextToken();
                rowdata.type = "Summarized";
            }
            inRedistributed = false;
            inRoutes = false;
            pendingType = "";
            pendingNetwork = "";
        } else
        if(s.indexOf("directly connected") != -1)
        {
            // A connected route takes network and mask from the first two whitespace tokens, and
            // its metric from the text between the first and second commas, untrimmed.
            rowdata = new RipRouteRow();
            inRedistributed = false;
            inRoutes = false;
            pendingType = "";
            pendingNetwork = "";
            rowdata.type = "Connected";
            String s1 = s;
            StringTokenizer stringtokenizer1 = new StringTokenizer(s);
            if(stringtokenizer1.hasMoreTokens())
                rowdata.network = stringtokenizer1.nextToken();
            if(stringtokenizer1.hasMoreTokens())
                rowdata.mask = stringtokenizer1.nextToken();
            StringTokenizer stringtokenizer2 = new StringTokenizer(s1, ",");
            if(stringtokenizer2.hasMoreTokens())
                stringtokenizer2.nextToken();
            if(stringtokenizer2.hasMoreTokens())
                rowdata.metric = stringtokenizer2.nextToken();
        } else
        if(s.indexOf("redistributed") != -1)
        {
            inRedistributed = true;
            inRoutes = false;
            StringTokenizer stringtokenizer3 = new StringTokenizer(s);
            if(stringtokenizer3.hasMoreTokens())
                pendingType = stringtokenizer3.nextToken();
            if(stringtokenizer3.hasMoreTokens())
                pendingNetwork = stringtokenizer3.nextToken();
        } else
        if(!inRedistributed && (!inRoutes || s.indexOf("via") == -1))
        {
            // Any other line outside a section, or a non-"via" line inside a route, is taken as a
            // route header, and its first two tokens are held until a "via" line.
            inRoutes = true;
            inRedistributed = false;
            StringTokenizer stringtokenizer4 = new StringTokenizer(s);
            if(stringtokenizer4.hasMoreTokens())
                pendingType = stringtokenizer4.nextToken();
            if(stringtokenizer4.hasMoreTokens())
                pendingNetwork = stringtokenizer4.nextToken();
        } else
        if(inRedistributed && s.indexOf("[0] via 0.0.0.0") != -1)
        {
            // This completes a redistributed entry as a Static row. Any other line inside that
            // section matches no branch, returns null and keeps the pending tokens.
            rowdata = new RipRouteRow();
            rowdata.network = pendingType;
            rowdata.mask = pendingNetwork;
            pendingType = "";
            pendingNetwork = "";
            rowdata.type = "Static";
            inRoutes = false;
            inRedistributed = false;
        } else
        if(inRoutes && s.indexOf("via") != -1)
        {
            inRedistributed = false;
            // inRoutes stays true here, so each further via line makes another row for the same
            // pending header.
            rowdata = new RipRouteRow();
            rowdata.network = pendingType;
            rowdata.mask = pendingNetwork;
            // The text after "via" is trimmed once and split on commas. For example, "via A, B, C"
            // gives nextHop "A", interfaceName " B" and metric " C", keeping the inner leading
            // spaces.
            String s2 = s.substring(s.indexOf("via") + 3).trim();
            StringTokenizer stringtokenizer5 = new StringTokenizer(s2, ",");
            if(stringtokenizer5.hasMoreTokens())
                rowdata.nextHop = stringtokenizer5.nextToken();
            if(stringtokenizer5.hasMoreTokens())
                rowdata.interfaceName = stringtokenizer5.nextToken();
            if(stringtokenizer5.hasMoreTokens())
                rowdata.metric = stringtokenizer5.nextToken();
            rowdata.type = "";
        }
        return rowdata;
    }

    @Override
    public void doWork(Object obj)
        throws Exception
    {
        // The first fetch uses the fixed command string; retries fetch using the obj argument.
        CommandExecutor commandexecutor = MainFrameController.getConfigHelper();
        String s = commandexecutor.fetchOutput("show rip database");
        int j = 0;
        if(s.startsWith("https://"))
            return;
        if(!handleResponse((String)obj, s))
            return;
        StatusBar.updateProgress(3);
        // StringTokenizer skips consecutive newlines, so blank lines never reach the loop.
        StringTokenizer stringtokenizer = new StringTokenizer(s, "\n");
        RipRouteRow rowdata = null;
        rows.removeAllElements();
        // Resetting the state here stops a section left open at the end of the previous fetch from
        // affecting the first lines of this one.
        inRedistributed = false;
        inRoutes = false;
        pendingType = "";
        pendingNetwork = "";
        do
        {
            if(isThreadInterrupted() || !stringtokenizer.hasMoreTokens())
                break;
            // runOnEdt is called on every line until 30 rows exist, and after that only while the
            // row count is a multiple of 30.
            if(rows.size() % 30 == 0 || rows.size() < 30)
                runOnEdt();
            String s1 = stringtokenizer.nextToken();
            if(s1.startsWith("Another session "))
            {
                // the device is busy: retry up to three times before giving up
                if(j >= 3)
                {
                    MessageDialogs.showMessage(Log.getParentFrame(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                    return;
                }
                Thread.sleep(3000L);
                j++;
                // After a 3-second pause the output is fetched again and parsing restarts from its
                // first line. j reaches 3 after the third retry, so a fourth busy line shows the
                // message and returns.
                s = commandexecutor.fetchOutput((String)obj);
                stringtokenizer = new StringTokenizer(s, "\n");
            } else
            if(s1.trim().length() != 0 && !s1.startsWith("PDM"))
            {
                rowdata = parseRouteLine(s1);
                if(rowdata != null)
                    rows.addElement(rowdata);
            }
        } while(true);
    }

    @Override
    public Object getTarget()
    {
        // Returns the same command string that doWork fetches.
        return "show rip database";
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == view.toggleButton)
        {
            if(showSummarized)
            {
                showSummarized = false;
                view.toggleButton.setText("Show Summarized Routes");
            } else
            {
                showSummarized = true;
                view.toggleButton.setText("Hide Summarized Routes");
            }
            // Refreshing after the flip makes the new setting apply to a fresh parse of the
            // database.
            refresh();
        }
        super.actionPerformed(e);
    }

}
