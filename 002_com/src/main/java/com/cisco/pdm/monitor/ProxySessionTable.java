/*
 * Shows sessions from the mdm-proxy in a sortable table. doWork fetches the command output, skips
 * three header lines, and turns each later pipe-separated line into a ProxySessionRow held in
 * rows. updateView then inserts only the rows beyond the table's current count. The anonymous
 * EntryTableModel maps its eight columns to the row fields by index. While parsing, doWork calls
 * runOnEdt for each line until 30 rows exist, and after that only while the row count is a
 * multiple of 30.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProxySessionTable extends com.cisco.gui.core.panels.TableMonitorController
{
    /**
     * Holds one parsed session line. Its fields stay null when the line has fewer columns, but
     * such a row is never added to rows.
     */
    static class ProxySessionRow
    {
        public String peerAddress;
        public String protocol;
        public String localAddress;
        public String state;
        public String bytes;
        public String duration;
        public String packets;
        public String flags;
    }
    private MdmProxySessionsPanel view;
    /**
     * Raw Vector of ProxySessionRow. It is refilled by doWork on each fetch and read by
     * updateView.
     */
    private Vector rows;
    
    
    public ProxySessionTable()
    {
        super(new MdmProxySessionsPanel());
        rows = new Vector();
        
        view = (MdmProxySessionsPanel)super.getView();
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(MdmProxySessionsPanel.columnWidths);
        // Columns 1, 6 and 7 (protocol, packets and flags) get the default-order comparator; no
        // comparator is set here for the other columns.
        tableModel.setColumnComparator(1, com.cisco.gui.core.components.table.ColumnComparators.DEFAULT_ORDER);
        tableModel.setColumnComparator(6, com.cisco.gui.core.components.table.ColumnComparators.DEFAULT_ORDER);
        tableModel.setColumnComparator(7, com.cisco.gui.core.components.table.ColumnComparators.DEFAULT_ORDER);
    }
    
    @Override
    public void doWork(Object obj)
            throws Exception
        {
            if(isThreadInterrupted())
                return;
            String s = MainFrameController.getConfigHelper().fetchOutput((String)obj);
            // Null, empty or URL-prefixed output returns before handleResponse and before rows is
            // cleared, so the previous rows remain.
            if(s == null || s.length() <= 0 || s.startsWith("https://"))
                return;
            if(!handleResponse((String)obj, s))
                return;
            StatusBar.updateProgress(3);
            rows.removeAllElements();
            BufferedReader bufferedreader = null;
            try
            {
                ProxySessionRow session_rec = null;
                bufferedreader = new BufferedReader(new StringReader(s));
                // skip the header lines
                bufferedreader.readLine();
                bufferedreader.readLine();
                bufferedreader.readLine();
                String s1 = bufferedreader.readLine();
                do
                {
                    if(isThreadInterrupted() || s1 == null)
                        break;
                    // For example, once 45 rows are collected, runOnEdt is not called again until
                    // the count reaches 60.
                    if(rows.size() % 30 == 0 || rows.size() < 30)
                        runOnEdt();
                    // Blank lines and separator lines starting with "--" are skipped.
                    if(s1.length() > 0 && !s1.startsWith("--"))
                    {
                        StringTokenizer stringtokenizer = new StringTokenizer(s1, "|");
                        // Whatever comes before the first pipe is discarded. For a line "x | A | B
                        // | ...", peerAddress becomes "A", because StringTokenizer returns no
                        // empty tokens.
                        stringtokenizer.nextToken();
                        session_rec = new ProxySessionRow();
                        if(stringtokenizer.hasMoreElements())
                            session_rec.peerAddress = stringtokenizer.nextToken().trim();
                        if(stringtokenizer.hasMoreElements())
                            session_rec.protocol = stringtokenizer.nextToken().trim();
                        if(stringtokenizer.hasMoreElements())
                            session_rec.localAddress = stringtokenizer.nextToken().trim();
                        if(stringtokenizer.hasMoreElements())
                            session_rec.state = stringtokenizer.nextToken().trim();
                        if(stringtokenizer.hasMoreElements())
                            session_rec.bytes = stringtokenizer.nextToken().trim();
                        if(stringtokenizer.hasMoreElements())
                            session_rec.duration = stringtokenizer.nextToken().trim();
                        if(stringtokenizer.hasMoreElements())
                            session_rec.packets = stringtokenizer.nextToken().trim();
                        // A row is kept only when all eight fields through flags are present, so
                        // shorter lines are dropped.
                        if(stringtokenizer.hasMoreElements())
                        {
                            session_rec.flags = stringtokenizer.nextToken().trim();
                            rows.add(session_rec);
                        }
                    }
                    s1 = bufferedreader.readLine();
                } while(true);
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
            finally
            {
                bufferedreader.close();
            }
        }

        @Override
        public Object getCommand()
        {
            return "show mdm-proxy sessions";
        }

        @Override
        public void updateView()
        {
            // Rows are appended from index getRowCount onward. For example, with 10 rows shown and
            // 25 parsed, rows 10 to 24 are inserted. Rows already in the table are not updated.
            int i = view.table.getRowCount();
            int j = rows.size();
            for(int k = i; k < j; k++)
            {
                ProxySessionRow session_rec = (ProxySessionRow)rows.elementAt(k);
                com.cisco.common.swing.components.table.EntryTableModel entrytablemodel = view.table.getSortableModel();
                entrytablemodel.insertRow(k, session_rec);
            }

        }
        /**
         * Columns 0 to 7 map to the row fields in declaration order; any other index returns an
         * empty string.
         */
        com.cisco.common.swing.components.table.EntryTableModel tableModel = new com.cisco.common.swing.components.table.EntryTableModel() {
            @Override
            public Object getValueAt(int rowIdx, int colIdx)
            {
                ProxySessionRow session_rec = (ProxySessionRow)entries.get(rowIdx);
                Object obj = "";
                switch(colIdx)
                {
                case 0:
                    obj = session_rec.peerAddress;
                    break;

                case 1:
                    obj = session_rec.protocol;
                    break;

                case 2:
                    obj = session_rec.localAddress;
                    break;

                case 3:
                    obj = session_rec.state;
                    break;

                case 4:
                    obj = session_rec.bytes;
                    break;

                case 5:
                    obj = session_rec.duration;
                    break;

                case 6:
                    obj = session_rec.packets;
                    break;

                case 7:
                    obj = session_rec.flags;
                    break;
                }
                return obj;
            }

        };
}
