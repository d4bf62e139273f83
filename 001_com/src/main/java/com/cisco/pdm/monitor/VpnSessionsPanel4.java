/*
 * Shows the details of one VPN session in a dialog: a one-row summary table set up by the parent
 * AbstractSessionPanel, a details table with one row per sub-session, header labels and an HTML
 * label listing applied ACLs. doWork runs the session query, re-runs it while the device reports
 * another session busy, and parses the pipe-delimited reply: a "Type:" token opens a new
 * VpnSessionRow, labelled tokens fill its values array at their DETAIL_LABELS index, and other
 * "label: value" tokens are appended to its other text. It then fetches the IPv4 and IPv6
 * access-list text for the session's filters. performAction appends newly parsed rows to the
 * details table and onComplete refreshes the summary row, ACL text and header labels. The rows,
 * summaryLabels and currentSession fields are shared between doWork and these UI methods.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.applet.support.StringTranslationTable;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class VpnSessionsPanel4 extends AuthorizedCommand
    implements ListSelectionListener
{
/**
 * Pairs of display name and device keyword; ENCRYPTION_LOOKUP is built from them and doWork passes
 * each parsed Encryption value through its reverseLookup.
 */
public static final String ENCRYPTION_ALGORITHMS[][] = {
    {
        "RC4", "rc4"
    }, {
        "DES-56", "des"
    }, {
        "3DES-168", "3des"
    }, {
        "AES-128", "aes128"
    }, {
        "AES-192", "aes192"
    }, {
        "AES-256", "aes256"
    }
};

    public static final StringTranslationTable ENCRYPTION_LOOKUP;
    public final String columnNames[];

    public VpnSessionsPanel4(AbstractSessionPanel monitor, String query)
    {
        super(new SessionDetailsDialog());
        // Six names, two of them holding a line break, matching the two-value cells that
        // detailTableModel builds; the length also bounds the getValueAt loop.
        columnNames = (new String[] {
            "ID", "Type", "Local Addr. / Subnet Mask / Protocol / Port\nRemote Addr. / Subnet Mask / Protocol / Port", "Encryption", "Other", "Bytes Tx\nBytes Rx"
        });
        // Applied to the details table in the constructor.
        columnWidths = (new int[] {
            25, 70, 250, 70, 240, 45
        });
        preferredColumnWidths = (new int[] {
            130, 132, 120, 100, 250, 90
        });
        panel = (SessionDetailsDialog)super.getDialog();
        rows = new Vector();
        summaryLabels = new Vector();
        selection = new SelectionState();
        summaryModel = new ListTextTableModel();
        // Column c shows values[2c] and, when present, values[2c+1] on a second line, or "" when
        // values[2c] is null; column 4 shows the collected other text instead. Example: column 2
        // reads values[4] and values[5], the local and remote IP lines, and column 5 reads
        // values[10] and values[11], bytes sent and received.
        detailTableModel = new VectorTableModel() {

            public Object getValueAt(int row, int column)
            {
                VpnSessionRow v = (VpnSessionRow)rows.get(row);
                if (column == 4)
                    return v.otherText;
                // each column shows a pair of detail values, one per line
                int idx = 0;
                int valueIdx = 0;
                do {
                    if (idx >= columnNames.length)
                        break;
                    if (v.values[valueIdx] != null) {
                        String items = v.values[valueIdx];
                        if (v.values[valueIdx + 1] != null)
                            items = (new StringBuilder()).append(items).append("\n").append(v.values[valueIdx + 1]).toString();
                        if (idx == column)
                            return items;
                    }
                    idx++;
                    valueIdx += 2;
                } while (true);
                return "";
            }

        }
;
        sessionQuery = query;
        this.monitor = monitor;
        // The parent panel configures the summary table with summaryModel and supplies its column
        // widths, so the summary row uses the parent's layout.
        monitor.configureTable(panel.summaryTable, summaryModel);
        panel.summaryTable.setRowSelectionAllowed(false);
        panel.summaryTable.setColumnWidths(monitor.getColumnWidths());
        summaryModel.setColumnClass(1, RowDataProvider.MULTI_LINE);
        panel.detailsTable.setModel(detailTableModel);
        panel.detailsTable.getSortableModel().setColumnNames(columnNames);
        panel.detailsTable.setColumnWidths(columnWidths);
        panel.detailsTable.setShowGrid(true);
        // Columns 2 to 5 may hold two or more lines and use the multi-line renderer class.
        detailTableModel.setColumnClass(2, RowDataProvider.MULTI_LINE);
        detailTableModel.setColumnClass(3, RowDataProvider.MULTI_LINE);
        detailTableModel.setColumnClass(4, RowDataProvider.MULTI_LINE);
        detailTableModel.setColumnClass(5, RowDataProvider.MULTI_LINE);
        panel.detailsTable.addActionListener(this);
        // Selection changes drive updateButtons, which enables More only for row types that
        // openSubSession can open.
        panel.detailsTable.getSelectionModel().addListSelectionListener(this);
        panel.closeButton.addActionListener(this);
        panel.helpButton.addActionListener(this);
        panel.moreButton.addActionListener(this);
    }

    /**
     * Starts the query before the dialog is built, then sizes the dialog to the panel size plus 10
     * by 35 pixels.
     */
    public void show()
    {
        execute();
        monitorDialog = new TitledDialog(DeviceContext.getMainFrame(), "Session Details", true);
        monitorDialog.getContentPane().add(panel);
        monitorDialog.setSize(panel.getSize().width + 10, panel.getSize().height + 35);
        monitorDialog.requestFocus();
        monitorDialog.toFront();
        monitorDialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object evtSource = e.getSource();
        if (evtSource == panel.getRefreshButton())
        {
            if(selection != null)
            {
                // Records the selected details row before the inherited handler re-runs the query.
                selection.selectedRow = panel.detailsTable.getSelectedRow();
                if(selection.selectedRow > 0);
            }
            super.actionPerformed(e);
        } else
        if (evtSource == panel.closeButton)
            closeDialog();
        else
        if (evtSource == panel.helpButton)
            showHelp();
        else
        if (evtSource == panel.moreButton)
            openSubSession();
    }

    /**
     * Opens a sub-session view chosen by the selected row's Type value, values[2]: IKE and ipsec
     * types use currentSession's IP address, ipsec adds the row's local and remote address text
     * from values[4] and values[5], and nac types go to openNacDetails. Nothing opens while
     * currentSession is null.
     */
    public void openSubSession()
    {
        int rownum = panel.detailsTable.getSelectedRow();
        if (rownum < 0)
            return;
        VpnSessionRow r = (VpnSessionRow)panel.detailsTable.getSortableModel().getRowAt(rownum);
        String type = r.values[2];
        if (type.equalsIgnoreCase("IKE") && currentSession != null)
            (new IkeSaDetails(monitor.getIpAddress(currentSession), "mon_ike_details")).showHelp("Sub-session Details");
        else
        if (type.toLowerCase().startsWith("ipsec") && currentSession != null)
            (new IpsecSaDetails(monitor.getIpAddress(currentSession), r.values[4], r.values[5], "mon_ipsec_details")).showHelp("Sub-session Details");
        else
        if (type.toLowerCase().startsWith("nac") && currentSession != null)
            openNacDetails();
    }

    /**
     * The index is the text after the word "index" in the session query, so a query ending "index
     * 7" gives "7"; user and tunnel group are the second lines of summary cells 0 and 1, or the
     * whole cell when it has no line break.
     */
    private void openNacDetails()
    {
        String index = "";
        String tunnelGroup = "";
        String user = "";
        String keyWord = "index";
        int idx = sessionQuery.indexOf(keyWord);
        if (idx != -1)
            index = sessionQuery.substring(idx + keyWord.length()).trim();
        try
        {
            tunnelGroup = (String)summaryModel.getValueAt(0, 1);
            idx = tunnelGroup.indexOf("\n");
            if (idx != -1)
                tunnelGroup = tunnelGroup.substring(idx + 1).trim();
            user = (String)summaryModel.getValueAt(0, 0);
            idx = user.indexOf("\n");
            if (idx != -1)
                user = user.substring(idx + 1).trim();
        }
        catch (NumberFormatException e) { }
        (new NacSessionDetailsController(index, user, tunnelGroup, "mon_nac_details")).showDialog("Sub-session Details");
    }

    protected void showHelp()
    {
        HelpContext.showHelp("vpn_sessions_details");
    }

    /**
     * Cancels running work before the dialog is disposed.
     */
    protected void closeDialog()
    {
        cancelAll();
        monitorDialog.dispose();
    }

    public void doWork(Object argument)
        throws Exception
    {
        CommandExecutor cmdLineHandler = MainFrameController.getConfigHelper();
        String output = cmdLineHandler.handleWithTimeout((String)argument);
        int wsResponseCount = 0;
        if (output == null || output.length() <= 0 || output.startsWith("https://"))
            return;
        if (!checkAuth((String)argument, output))
            return;
        StatusBar.updateProgress(3);
        // Cleared only after the reply passed checkAuth.
        rows.removeAllElements();
        summaryLabels.removeAllElements();
        VpnSessionRow vr = null;
        String ATTR_VALUE_DELIMITER = "|";
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new StringReader(output));
            String line;
            while (!isThreadInterrupted() && (line = in.readLine()) != null)
            {
                if (line.startsWith("Another session "))
                {
                    // the device is busy: wait and run the command again, a few times at most
                    if (wsResponseCount >= 3)
                    {
                        // Reached on the fourth busy reply, after three re-runs with a 3-second
                        // wait each all came back busy.
                        StandardDialog2.showMessage(DeviceContext.getMainWindow(), (new StringBuilder()).append(AsdmDeviceUtils.getProductName()).append(" is temporarily unable to contact the firewall.").toString(), 3);
                        return;
                    }
                    Thread.sleep(3000L);
                    wsResponseCount++;
                    output = cmdLineHandler.handleWithTimeout((String)argument);
                    if (!checkAuth((String)argument, output))
                        return;
                    in = new BufferedReader(new StringReader(output));
                    // Parsing restarts from the first line of the new reply.
                    continue;
                }
                if (line.length() <= 0)
                    continue;
                if (line.startsWith("ERROR: Invalid Index") || line.startsWith("There are presently no active VPN sessions"))
                {
                    // Runs on the event thread and waits, so the message is shown and the dialog
                    // closed before doWork returns without building rows.
                    SwingUtilities.invokeAndWait(new Runnable() {

                        public void run()
                        {
                            StandardDialog2.showMessage(panel, "This session is no longer connected.", 2);
                            closeDialog();
                        }

                    }
);
                    return;
                }
                if (line.startsWith("Session Type:"))
                {
                    // Splitting on both ':' and '|' makes the first token the label and the second
                    // the type, which is handed to the panel on the event thread.
                    StringTokenizer strk = new StringTokenizer(line, ":|");
                    strk.nextElement();
                    if (strk.hasMoreTokens())
                    {
                        final String type = strk.nextToken().trim();
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run()
                            {
                                panel.setSessionType(type);
                                panel.validate();
                            }

                        }
);
                    }
                    continue;
                }
                if (line.startsWith(AbstractSessionPanel.sessionKeyLabel()))
                {
                    // Lines starting with the session key label update currentSession and skip
                    // token parsing.
                    currentSession = monitor.parseRecord(line, currentSession);
                    continue;
                }
                // Type: and Session ID: lines update currentSession and, with no continue, are
                // also tokenized for detail values.
                if (line.startsWith("Type:"))
                    currentSession = monitor.parseRecord(line, currentSession);
                else
                if (line.startsWith("Session ID:"))
                    currentSession = monitor.parseRecord(line, currentSession);
                for (StringTokenizer strk = new StringTokenizer(line, ATTR_VALUE_DELIMITER); !isThreadInterrupted() && strk.hasMoreElements();)
                {
                    String tmp = strk.nextToken().trim();
                    boolean found = false;
                    // Before the first row exists, tokens containing "Sessions:" become header
                    // labels that onComplete shows above the details table.
                    if (vr == null && tmp.indexOf("Sessions:") >= 0)
                    {
                        summaryLabels.add(tmp);
                    } else
                    {
                        // Finds the first DETAIL_LABELS entry the token starts with; the index of
                        // that entry is the slot in values.
                        for (int i = 0; !isThreadInterrupted() && i < DETAIL_LABELS.length; i++)
                            if (DETAIL_LABELS[i] != null && tmp.startsWith(DETAIL_LABELS[i]))
                            {
                                found = true;
                                // a "Type:" entry starts a new row
                                if (i == 2)
                                {
                                    if (vr != null)
                                    {
                                        rows.add(vr);
                                        // Finished rows are pushed through runOnEdt at every size
                                        // up to 29 and then at every 30th row, e.g. sizes 1 to 29,
                                        // 30, 60, 90.
                                        if (rows.size() % 30 == 0 || rows.size() < 30)
                                            runOnEdt();
                                    }
                                    vr = new VpnSessionRow();
                                }
                                // Labelled tokens before the first Type: have no row; found stays
                                // true so they are also kept out of the other text.
                                if (vr == null)
                                    continue;
                                String value = tmp.substring(DETAIL_LABELS[i].length()).trim();
                                // Slot 6, Encryption, is passed through ENCRYPTION_LOOKUP; other
                                // slots keep the trimmed text after the label.
                                vr.values[i] = i != 6 ? value : ENCRYPTION_LOOKUP.reverseLookup(value);
                                break;
                            }

                        // Unmatched tokens go to the Other column when text follows their first
                        // colon: "Hashing: SHA1" is kept but "Hashing:" is dropped, and a token
                        // with no colon is kept if non-empty. lineCount later sets the row height.
                        if (!found && vr != null && tmp.trim().length() > tmp.indexOf(":") + 1)
                        {
                            vr.lineCount++;
                            VpnSessionRow vpnsessionrow = vr;
                            vpnsessionrow.otherText = (new StringBuilder()).append(vpnsessionrow.otherText).append(tmp).append("\n").toString();
                        }
                    }
                }
            }
        }
        catch (Exception exc)
        {
            // Rows parsed before the exception are still used below.
            exc.printStackTrace();
        }
        finally
        {
            in.close();
        }
        // A row is stored only when the next Type: token starts another, so the last one is added
        // here.
        if (vr != null)
            rows.add(vr);
        // The access-list text is fetched for the filter names parseRecord stored in
        // currentSession.
        if (currentSession != null && currentSession.filterName != null && currentSession.filterName.length() > 0)
        {
            String filter = (new StringBuilder()).append("show access-list ").append(currentSession.filterName).toString();
            currentSession.aclText = fetchCommandOutput(filter);
        }
        if (currentSession != null && currentSession.ipv6Filter != null && currentSession.ipv6Filter.length() > 0)
        {
            String filter = (new StringBuilder()).append("show ipv6 access-list ").append(currentSession.ipv6Filter).toString();
            currentSession.ipv6AclText = fetchCommandOutput(filter);
        }
    }

    /**
     * Returns at once when complete is true; the summary row, ACL label and header labels are
     * refreshed only on a call with complete false.
     */
    public synchronized void onComplete(boolean complete, boolean success)
    {
        if (complete)
            return;
        if (currentSession != null)
        {
            monitor.updateTableRow(0, currentSession, panel.summaryTable);
            String text = "";
            if (currentSession.aclText != null && currentSession.aclText.length() > 0)
                text = (new StringBuilder()).append(text).append("<b>The following ACL is being applied to this session:</b><br>").append(currentSession.aclText.replaceAll("\n", "<br>")).append("<br>").toString();
            else
                text = (new StringBuilder()).append(text).append("ACL is not applied to this session.<br>").toString();
            if (currentSession.ipv6AclText != null && currentSession.ipv6AclText.length() > 0)
                text = (new StringBuilder()).append(text).append("<br><b>The following IPv6 ACL is being applied to this session:</b><br>").append(currentSession.ipv6AclText.replaceAll("\n", "<br>")).toString();
            else
                text = (new StringBuilder()).append(text).append("IPv6 ACL is not being applied to this session.").toString();
            text = (new StringBuilder()).append("<html>").append(text).append("</html>").toString();
            panel.aclLabel.setText(text);
        }
        // The header is rebuilt from summaryLabels, one JLabel per collected "Sessions:" token.
        panel.detailsHeader.clear();
        for(Enumeration en = summaryLabels.elements(); en.hasMoreElements();)
            panel.detailsHeader.add(new JLabel((String)en.nextElement()));

        panel.detailsHeader.validate();
        super.onComplete(complete, success);
        panel.detailsTable.requestFocus();
        updateButtons();
    }

    protected String fetchCommandOutput(String command)
        throws Exception
    {
        CommandExecutor cmdLineHandler = MainFrameController.getConfigHelper();
        String output = cmdLineHandler.handleWithTimeout(command);
        if (output == null || output.length() <= 0 || output.startsWith("https://"))
            return null;
        if (!checkAuth(command, output))
            return null;
        int wsResponseCount = 0;
        for(; !isThreadInterrupted() && output.startsWith("Another session "); wsResponseCount++)
            if (wsResponseCount >= 3)
            {
                StandardDialog2.showMessage(DeviceContext.getMainWindow(), (new StringBuilder()).append(AsdmDeviceUtils.getProductName()).append(" is temporarily unable to contact the firewall.").toString(), 3);
                return null;
            } else
            {
                Thread.sleep(3000L);
                output = cmdLineHandler.handleWithTimeout(command);
                if (!checkAuth(command, output))
                    return null;
            }

        return output;
    }

    /**
     * Inserts only rows past those already in the table, so repeated calls append new rows; a row
     * with more than two other lines gets lineCount times the font height plus 5, e.g. 4 lines at
     * 15 pixels give 65.
     */
    public void performAction()
    {
        Font font = panel.detailsTable.getFont();
        if (font == null)
            font = DialogConstants.DEFAULT_FONT;
        FontMetrics fm = panel.detailsTable.getFontMetrics(font);
        int startRow = panel.detailsTable.getRowCount();
        int endRow = rows.size();
        for(int i = startRow; i < endRow; i++)
        {
            VpnSessionRow v = (VpnSessionRow)rows.elementAt(i);
            panel.detailsTable.getSortableModel().insertRow(i, v);
            if (v.lineCount > 2)
                panel.detailsTable.setRowHeight(i, v.lineCount * fm.getHeight() + 5);
        }

    }

    /**
     * Clears both tables and disables More so rows from the last run are not shown or opened while
     * the query runs again.
     */
    public synchronized void execute()
    {
        panel.summaryTable.getSortableModel().removeAllRows();
        panel.detailsTable.getSortableModel().removeAllRows();
        panel.moreButton.setEnabled(false);
        super.execute();
    }

    public Object getTarget()
    {
        return sessionQuery;
    }

    public void onItemChanged(ItemEvent e)
    {
        updateButtons();
    }

    /**
     * Ignores events while the selection is still adjusting.
     */
    public void valueChanged(ListSelectionEvent lse)
    {
        if (lse.getValueIsAdjusting())
            return;
        else
            updateButtons();
    }

    protected void updateButtons()
    {
        int rownum = panel.detailsTable.getSelectedRow();
        if (rownum < 0)
            return;
        VpnSessionRow r = (VpnSessionRow)panel.detailsTable.getSortableModel().getRowAt(rownum);
        if (r == null)
            return;
        String type = r.values[2];
        // Same type tests as openSubSession, so More is enabled only for a row it can open.
        if (type.equalsIgnoreCase("IKE") || type.toLowerCase().startsWith("ipsec") || type.toLowerCase().startsWith("nac"))
            panel.moreButton.setEnabled(true);
        else
            panel.moreButton.setEnabled(false);
    }

    public static final int OTHER_COLUMN = 4;
    public static final int TYPE_INDEX = 2;
    public static final int LOCAL_IP_INDEX = 4;
    public static final int REMOTE_IP_INDEX = 5;
    public static final int ENCRYPTION_INDEX = 6;
    public final int columnWidths[];
    public final int preferredColumnWidths[];
    /**
     * The index of each label is its slot in VpnSessionRow.values, and slots 2c and 2c+1 form
     * detail column c; null slots never match, so those values stay null.
     */
    public static final String DETAIL_LABELS[] = {
        "Session ID:", null, "Type:", null, "Local IP Addr:", "Remote IP Addr:", "Encryption:", null, null, null, 
        "Bytes Tx:", "Bytes Rx:"
    };
    private SessionDetailsDialog panel;
    private final String sessionQuery;
    private TitledDialog monitorDialog;
    private AbstractSessionPanel monitor;
    /**
     * Built up by monitor.parseRecord from session key, Type: and Session ID: lines; it holds the
     * filter names and ACL text used by onComplete.
     */
    private AbstractSessionPanel.SessionRecord currentSession;
    private Vector rows;
    private Vector summaryLabels;
    protected SelectionState selection;
    ListTextTableModel summaryModel;
    VectorTableModel detailTableModel;

    static 
    {
        ENCRYPTION_LOOKUP = new StringTranslationTable(ENCRYPTION_ALGORITHMS);
    }

    /**
     * One sub-session: values indexed like DETAIL_LABELS, otherText with one line per unmatched
     * token, and lineCount counting those lines.
     */
    public class VpnSessionRow
    {

        public String values[];
        String otherText;
        int lineCount;

        public VpnSessionRow()
        {
            values = new String[DETAIL_LABELS.length];
            otherText = "";
            lineCount = 0;
        }
    }

    /**
     * Holds the details-table row selected when Refresh was pressed; -1 means none recorded.
     */
    static class SelectionState
    {

        public int selectedRow;
        public String details;

        SelectionState()
        {
            selectedRow = -1;
            details = null;
        }
    }

}
