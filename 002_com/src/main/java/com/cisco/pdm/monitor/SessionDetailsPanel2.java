/*
 * Shows the details of one VPN session in a dialog. The dialog has a one-row summary table filled
 * by the owning session monitor, a detail table with one row per sub-session, header labels, and
 * the ACLs applied to the session. loadSessionData runs the command it is given and parses the
 * '|'-separated output into SessionRow objects and a parsed monitor entry, then fetches the ACL
 * text. updateRows and updateView push that state into the tables and labels. The type of the
 * selected detail row decides whether the More button is enabled and which sub-session dialog it
 * opens. Which monitor drives the summary table, an AbstractSessionPanel or a SessionPanel,
 * depends on the constructor used.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.SwingDefaults;
import com.cisco.common.swing.widgets.table.ColumnTypes;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;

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

class SessionDetailsPanel2 extends com.cisco.gui.swing.panels.RefreshController implements ListSelectionListener
{
    /**
     * Each pair holds a display label and a short cipher name. ENCRYPTION_LABELS is built from
     * this table, and the parser converts every parsed encryption value through it before storing
     * it.
     */
    public static final String[][] ENCRYPTION_TYPES = {
            {"RC4", "rc4"},
            {"DES-56", "des"},
            {"3DES-168", "3des"},
            {"AES-128", "aes128"},
            {"AES-192", "aes192"},
            {"AES-256", "aes256"}
    };
    public static final com.cisco.common.util.OptionMap ENCRYPTION_LABELS = new com.cisco.common.util.OptionMap(ENCRYPTION_TYPES);

    /**
     * These are the six detail-table headers. Each two-line header matches a cell that rowModel
     * builds from a pair of fields.
     */
    public final String[]  columnNames =
		{"ID", "Type", "Local Addr. / Subnet Mask / Protocol / Port\nRemote Addr. / Subnet Mask / Protocol / Port", "Encryption", "Other", "Bytes Tx\nBytes Rx"};
    /**
     * The Other column is not built from a field pair; rowModel returns the row's extraText for
     * it.
     */
    public static final int OTHER_COLUMN_INDEX=4;
    public final int[] columnWidths =
		{25, 70, 250, 70, 240, 45};
    public final int[] preferredWidths =
		{130, 132, 120, 100, 250, 90};
    /**
     * Indexed like SessionRow.fields: a column that starts with a prefix fills the field at the
     * same index, and null slots are never matched. rowModel reads the slots in pairs (0,1), (2,3)
     * and so on up to (10,11), one pair per column. That is why the local and remote addresses
     * share column 2 and Bytes Tx and Rx share column 5.
     */
    public static final String[] LABEL_PREFIXES = {"Session ID:", null, "Type:", null, "Local IP Addr:", "Remote IP Addr:", "Encryption:", null, null, null, "Bytes Tx:", "Bytes Rx:"};
    public static final int TYPE_INDEX = 2;
    public static final int LOCAL_ADDR_INDEX = 4;
    public static final int REMOTE_ADDR_INDEX = 5;
    public static final int ENCRYPTION_INDEX = 6;



    /**
     * This is the SessionDetailsPanel created in the constructor call to super and read back
     * through getPanel().
     */
    private SessionDetailsPanel view;
    private final String sessionInfo;
    // We have to keep this field around because we need a handle on the dialog
    // to dispose at close.
    private com.cisco.pdm.ui.widgets.PdmDialog dialog;
    // Either sessionMonitor or ipsecMonitor is non-null, the other is null.
    private AbstractSessionPanel sessionMonitor;
    private SessionPanel ipsecMonitor;
    /**
     * The monitor's parse methods build these entries line by line during loadSessionData, and
     * each call receives the entry returned by the previous one. Only a SessionPanel sets
     * ipsecEntry.
     */
    private AbstractSessionPanel.SessionRow sessionEntry;
    private SessionPanel.SessionRecord ipsecEntry;

    /**
     * The loader thread fills rows with SessionRow objects and updateRows reads them. summaryLines
     * holds the columns containing "Sessions:" that appear before the first row; they are shown as
     * header labels.
     */
    private Vector rows = new Vector();
    private Vector summaryLines = new Vector();

    /**
     * The field is static, so every instance shares it. Each constructor overwrites it, and the
     * first constructor resets it to null. loadSessionData uses the filtered parse methods only
     * while it is non-null.
     */
    private static String sessionFilter = null;


    /**
     * A selectedRow of -1 means no row is selected. The update button refreshes the value before
     * each reload.
     */
    static class SelectionState
    {
        public int selectedRow = -1;
        public String summary = null;
    }
    protected SelectionState selection =
        new SelectionState();

    /*
     * Models of the summary table.
     */
    ColumnMappedTableModel detailModel = new ColumnMappedTableModel();
    /**
     * detailModel backs the summary table when an AbstractSessionPanel is used, and
     * ipsecDetailModel when a SessionPanel is used. showNacDetails reads its cells from
     * detailModel.
     */
    DetailTextModel ipsecDetailModel = new DetailTextModel();

    /*
     * Prepare the details display for a session of the given session monitor.
     */
    public SessionDetailsPanel2(AbstractSessionPanel sessionMonitor, String sessionInfo)
    {
        // With the filter cleared, loadSessionData parses lines through
        // sessionMonitor.parseSessionLine.
        super(new SessionDetailsPanel());
        this.view = (SessionDetailsPanel) getPanel();

        this.sessionInfo = sessionInfo;
        this.sessionMonitor = sessionMonitor;
        this.ipsecMonitor = null;
        rows.removeAllElements();
        ipsecEntry = null;
        sessionFilter = null;

        // configure the table for the session type passed in
        this.sessionMonitor.setupTable(view.summaryTable, detailModel);
        view.summaryTable.setRowSelectionAllowed(false);
        view.summaryTable.setColumnWidths(sessionMonitor.getColumnWidths());
        detailModel.setColumnType(1, ColumnTypes.MULTI_LINE);

        // configure the detail table
        view.detailTable.setModel(rowModel);
        view.detailTable.getEntryModel().setColumnNames(columnNames);
        view.detailTable.setColumnWidths(columnWidths);
        view.detailTable.setShowGrid(true);

        // Columns 2 to 5 hold two-line pairs or the multi-line Other text, so they need the
        // multi-line renderer.
        rowModel.setColumnType(2, ColumnTypes.MULTI_LINE);
        rowModel.setColumnType(3, ColumnTypes.MULTI_LINE);
        rowModel.setColumnType(4, ColumnTypes.MULTI_LINE);
        rowModel.setColumnType(5, ColumnTypes.MULTI_LINE);

        view.detailTable.setActionHandler(this);

        // Update the buttons when the selection changes:
        view.detailTable.getSelectionModel().addListSelectionListener(this);

        view.closeButton.addActionListener(this);
        view.helpButton.addActionListener(this);
        view.moreButton.addActionListener(this);
    }

    /*
     * Prepare the details display for a session of the given session monitor,
     * using a session filter.
     */
    public SessionDetailsPanel2(AbstractSessionPanel sessionMonitor, String sessionInfo,
                                String sessionFilter)
    {
        super(new SessionDetailsPanel());
        this.view = (SessionDetailsPanel) getPanel();

        this.sessionInfo = sessionInfo;
        this.sessionMonitor = sessionMonitor;
        this.ipsecMonitor = null;
        rows.removeAllElements();
        ipsecEntry = null;
        // This constructor differs from the first only in storing the filter. On devices with
        // feature 385, lines are then parsed with parseDetailedSession.
        SessionDetailsPanel2.sessionFilter = sessionFilter;

        // configure the table for the session type passed in
        this.sessionMonitor.setupTable(view.summaryTable, detailModel);
        view.summaryTable.setRowSelectionAllowed(false);
        view.summaryTable.setColumnWidths(sessionMonitor.getColumnWidths());
        detailModel.setColumnType(1, ColumnTypes.MULTI_LINE);

        // configure the detail table
        view.detailTable.setModel(rowModel);
        view.detailTable.getEntryModel().setColumnNames(columnNames);
        view.detailTable.setColumnWidths(columnWidths);
        view.detailTable.setShowGrid(true);

        rowModel.setColumnType(2, ColumnTypes.MULTI_LINE);
        rowModel.setColumnType(3, ColumnTypes.MULTI_LINE);
        rowModel.setColumnType(4, ColumnTypes.MULTI_LINE);
        rowModel.setColumnType(5, ColumnTypes.MULTI_LINE);

        view.detailTable.setActionHandler(this);

        // Update the buttons when the selection changes:
        view.detailTable.getSelectionModel().addListSelectionListener(this);

        view.closeButton.addActionListener(this);
        view.helpButton.addActionListener(this);
        view.moreButton.addActionListener(this);
    }

    /*
     * Prepare the details display for a session of the given session panel.
     * NB the type of the first argument
     */
    public SessionDetailsPanel2(SessionPanel ipsecMonitor, String sessionInfo,
                                String sessionFilter)
    {
        super(new SessionDetailsPanel());
        this.view = (SessionDetailsPanel) getPanel();

        // The summary table is driven by the SessionPanel and ipsecDetailModel. sessionEntry stays
        // null, so the sub-session and ACL paths rely on ipsecEntry.
        SessionDetailsPanel2.sessionFilter = sessionFilter;
        this.sessionInfo = sessionInfo;
        this.ipsecMonitor = ipsecMonitor;
        rows.removeAllElements();
        this.sessionMonitor = null;
        sessionEntry = null;

        // configure the table for the session type passed in
        this.ipsecMonitor.setupTable(view.summaryTable, ipsecDetailModel);
        view.summaryTable.setRowSelectionAllowed(false);
        view.summaryTable.setColumnWidths(ipsecMonitor.getColumnWidths());
        ipsecDetailModel.setColumnType(1, ColumnTypes.MULTI_LINE);

        // configure the detail table
        view.detailTable.setModel(rowModel);
        view.detailTable.getEntryModel().setColumnNames(columnNames);
        view.detailTable.setColumnWidths(columnWidths);
        view.detailTable.setShowGrid(true);

        rowModel.setColumnType(2, ColumnTypes.MULTI_LINE);
        rowModel.setColumnType(3, ColumnTypes.MULTI_LINE);
        rowModel.setColumnType(4, ColumnTypes.MULTI_LINE);
        rowModel.setColumnType(5, ColumnTypes.MULTI_LINE);

        view.detailTable.setActionHandler(this);

        // Update the buttons when the selection changes:
        view.detailTable.getSelectionModel().addListSelectionListener(this);

        view.closeButton.addActionListener(this);
        view.helpButton.addActionListener(this);
        view.moreButton.addActionListener(this);
    }

    /**
    * Create and display the session details dialog
    */
    public void showDialog()
    {
        // reset empties both tables and disables More before the dialog appears. The dialog is
        // made 10 px wider and 35 px taller than the view.
        reset();
        dialog = new com.cisco.pdm.ui.widgets.PdmDialog(com.cisco.pdm.filesystem.Log.getMainFrame(), "Session Details", true);
        dialog.getContentPane().add(view);
        dialog.setSize(view.getSize().width + 10, view.getSize().height + 35);
        dialog.requestFocus();
        dialog.toFront();
        dialog.setVisible(true);
    }

   /**
    * Extend to handle the update, close, help and details buttons.
    */
    @Override
    public void actionPerformed(ActionEvent ea)
    {
        Object source = ea.getSource();
        // The selected row is recorded before the superclass handles the update request.
        if (source == view.getUpdateButton()) {
            if (selection != null) {
                selection.selectedRow=view.detailTable.getSelectedRow();
                if (selection.selectedRow>0){

                }
            }
            super.actionPerformed(ea);
        } else if (source == view.closeButton) {
            closeDialog();
        } else if (source == view.helpButton) {
            showHelp();
        } else if (source == view.moreButton) {
            showSubSessionDetails();
        }
    }

    public void showSubSessionDetails()
    {
        // With no row selected, the More button does nothing.
        int row = view.detailTable.getSelectedRow();
        if (row < 0)
            return;

        SessionRow thisRow = (SessionRow)view.detailTable.getEntryModel().getEntry(row);
        String type = thisRow.fields[TYPE_INDEX];

        // IKE needs sessionEntry. IPsec uses ipsecMonitor when feature 385 is present and
        // ipsecEntry is set, and otherwise uses sessionMonitor with sessionEntry. NAC needs
        // sessionEntry. Any other type opens nothing.
        if ( type.equalsIgnoreCase("IKE") && sessionEntry != null) {
            (new com.cisco.pdm.monitor.IkeSaDetails(sessionMonitor.getIpAddress(sessionEntry), "mon_ike_details")).showInDialog("Sub-session Details");
        } else if ( ((type.toLowerCase()).startsWith("ipsec")) && (sessionEntry != null || ipsecEntry != null) ) {
            if (MainFrameController.currentDevice().hasFeature(385) && ipsecEntry != null) {
                (new com.cisco.pdm.monitor.IpsecSaDetails(ipsecMonitor.getIpAddress(ipsecEntry), thisRow.fields[LOCAL_ADDR_INDEX], thisRow.fields[REMOTE_ADDR_INDEX], "mon_ipsec_details")).showInDialog("Sub-session Details");
            } else {
                (new com.cisco.pdm.monitor.IpsecSaDetails(sessionMonitor.getIpAddress(sessionEntry), thisRow.fields[LOCAL_ADDR_INDEX], thisRow.fields[REMOTE_ADDR_INDEX], "mon_ipsec_details")).showInDialog("Sub-session Details");
            }
        } else if (((type.toLowerCase()).startsWith("nac")) && sessionEntry != null) {
            showNacDetails();
        }
    }

    private void showNacDetails()
    {

        // These empty defaults are passed on when a value cannot be found.
        String index = "";
        String ciscoTvAgent = "";
        String assetId = "";
        String label = "index";

        // The index is everything after the first "index" in sessionInfo, trimmed; for "... index
        // 7" it is "7".
        int ind = sessionInfo.indexOf(label);
        if (ind != -1) {
            index = sessionInfo.substring(ind + label.length()).trim();
        }

        try {

            // Only the part after the first newline of summary row 0 is kept, which is the second
            // line of a two-line cell. A cell without a newline is used whole.
            ciscoTvAgent = (String)detailModel.getValueAt(0,1);

            ind = ciscoTvAgent.indexOf("\n");
            if (ind != -1) {
                ciscoTvAgent = ciscoTvAgent.substring(ind + 1).trim();
            }

            assetId = (String)detailModel.getValueAt(0,0);
            ind = assetId.indexOf("\n");
            if (ind != -1) {
                assetId = assetId.substring(ind + 1).trim();
            }

        } catch (java.lang.NumberFormatException e) {
        }

        (new com.cisco.pdm.monitor.NacSessionDetailsController(index, assetId, ciscoTvAgent, "mon_nac_details")).showDialog("Sub-session Details");
    }

    /**
     * Extend to display online help.
     */
    protected void showHelp()
    {
        HelpContext.showHelp("vpn_sessions_details");
    }

    /**
     * Hide and dispose of the dialog.
     */
    protected void closeDialog()
    {
        stopUpdates();
        dialog.dispose();
    }

    @Override
    public void loadSessionData(Object argument) throws Exception
    {
        CommandExecutor executor = MainFrameController.getConfigHelper();

        String s = executor.handleWithTimeout((String) argument);
        // numTries counts restarts over the whole parse, not per busy line.
        int numTries = 0;
        if (s == null || s.length() <= 0 ||
            s.startsWith("https://"))
        {
            return;
        }
        if (!checkAuth((String) argument, s)) {
            return;
        }

        StatusBar.setProgressSteps(3);
        rows.removeAllElements();
        summaryLines.removeAllElements();
        SessionRow row = null;
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new StringReader(s));

           // Each line is split into columns on '|'. A column starting with one of
           // LABEL_PREFIXES fills the matching field of the current SessionRow,
           // "Type:" starts a new row, and any other column goes to the "Other" text.
           String line = "";
           int numSessions=0;
           while (!isThreadInterrupted() && (line = reader.readLine()) != null)
           {
               // Skip marker lines and count the lines reporting no session
               if (line.indexOf("***") != -1 ||
                  (line.startsWith("INFO: There are presently no active sessions")) ||
                  (line.startsWith("ERROR: Invalid Index")))
               {
                   if (line.indexOf("***") == -1)  {
                      numSessions++;
                   }
                   continue;
               }
               // Try again up to 3 times whenever another session is reported.
               else if (line.startsWith("Another session "))
               {
                   // The first three busy lines each wait 3 s and rerun the command. The fourth
                   // shows the message and returns. Replacing the reader makes the loop carry on
                   // from the first line of the new output.
                   if (numTries >= 3)
                   {
                       com.cisco.pdm.ui.MessageDialogs.showMessage(com.cisco.pdm.filesystem.Log.getParentComponent(),
                                                           AsdmDeviceUtils.getProductName() +
                                                           " is temporarily unable to contact the firewall.",
                                                           3);
                       return;
                   }
                   Thread.sleep(3000);
                   ++numTries;
                   // Start over.
                   String subResult = executor.handleWithTimeout((String) argument);
                   if (!checkAuth((String) argument, subResult))
                       return;
                   reader = new BufferedReader(new StringReader(subResult));
               }
               else if (line.length() > 0)
               {
                    // invokeAndWait makes the loader wait until the message has been shown and the
                    // dialog closed on the event thread, and only then return.
                    if ( (!MainFrameController.currentDevice().hasFeature(385) &&
                         (line.startsWith("ERROR: Invalid Index") ||
                          line.startsWith("There are presently no active VPN sessions"))) )
                    {
                       SwingUtilities.invokeAndWait(new Runnable() {

                           @Override
                           public void run()
                           {

                               com.cisco.pdm.ui.MessageDialogs.showMessage(view, "This session is no longer connected.", 2);
                               closeDialog();
                           }
                       });
                       return;
                    }

                    // The text between the first ':' and the next ':' or '|' becomes the session
                    // type, set on the event thread. The line is not parsed any further.
                    if (line.startsWith("Session Type:"))
                    {
                        StringTokenizer st = new StringTokenizer(line, ":|");
                        st.nextElement();
                        if (st.hasMoreTokens())
                        {
                            final String entry = st.nextToken().trim();
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    view.setSessionType(entry);
                                    view.validate();
                                }
                            });
                        }
                        continue;
                    }

                    // The parser is chosen by first match. With feature 385 and a filter,
                    // ipsecMonitor uses parseClusterSessionRecord, otherwise sessionMonitor uses
                    // parseDetailedSession. Without both, any sessionMonitor uses
                    // parseSessionLine. Key-label lines feed only the monitor entry, while "Type:"
                    // and "Session ID:" lines also go on to column parsing.
                    if (MainFrameController.currentDevice().hasFeature(385)
                        && SessionDetailsPanel2.sessionFilter != null && ipsecMonitor != null) {
                        if (line.startsWith(SessionPanel.getSessionKeyLabel())) {
                            ipsecEntry = ipsecMonitor.parseClusterSessionRecord(line, ipsecEntry, SessionDetailsPanel2.sessionFilter);
                            continue;
                        } else if (line.startsWith("Type:")){
                            ipsecEntry = ipsecMonitor.parseClusterSessionRecord(line, ipsecEntry, SessionDetailsPanel2.sessionFilter);
                        } else if (line.startsWith("Session ID:")) {
                            ipsecEntry = ipsecMonitor.parseClusterSessionRecord(line, ipsecEntry, SessionDetailsPanel2.sessionFilter);
                        }
                    } else if (MainFrameController.currentDevice().hasFeature(385)
                               && SessionDetailsPanel2.sessionFilter != null && sessionMonitor != null) {
                        if (line.startsWith(SessionPanel.getSessionKeyLabel())) {
                            sessionEntry = sessionMonitor.parseDetailedSession(line, sessionEntry, SessionDetailsPanel2.sessionFilter);
                            continue;
                        } else if (line.startsWith("Type:")){
                            sessionEntry = sessionMonitor.parseDetailedSession(line, sessionEntry, SessionDetailsPanel2.sessionFilter);
                        } else if (line.startsWith("Session ID:")) {
                            sessionEntry = sessionMonitor.parseDetailedSession(line, sessionEntry, SessionDetailsPanel2.sessionFilter);
                        }
                    } else if (sessionMonitor != null) {
                        if (line.startsWith(AbstractSessionPanel.sessionKeyLabel())) {
                                sessionEntry = sessionMonitor.parseSessionLine(line, sessionEntry);
                                continue;
                        } else if (line.startsWith("Type:")){
                            sessionEntry = sessionMonitor.parseSessionLine(line, sessionEntry);
                        } else if (line.startsWith("Session ID:")) {
                                sessionEntry = sessionMonitor.parseSessionLine(line, sessionEntry);
                        }
                    }

                    StringTokenizer st = new StringTokenizer(line, "|");
                    while (!isThreadInterrupted() && st.hasMoreElements())
                    {
                        String columnEntry = st.nextToken().trim();
                        boolean gotIt = false;
                        // Once a row exists, a "Sessions:" column is treated like any other
                        // column.
                        if (row == null && columnEntry.indexOf("Sessions:") >= 0)
                        {
                            summaryLines.add(columnEntry);
                            continue;
                        }
                        // The first matching prefix wins. While no row exists, a match other than
                        // "Type:" is dropped.
                        for (int i = 0; !isThreadInterrupted() && i < LABEL_PREFIXES.length; i++)
                        {
                            if (LABEL_PREFIXES[i] == null ||
                                !columnEntry.startsWith(LABEL_PREFIXES[i]))
                                continue;
                            gotIt = true;
                            // "Type:" closes the previous row. fireUpdate runs for each of the
                            // first 29 rows and then at sizes 30, 60, 90 and so on.
                            if (i == 2) {  // Type:
                                if (row != null) {
                                    rows.add(row);
                                    if (rows.size() % 30 == 0 || rows.size() < 30) {
                                        fireUpdate();
                                    }
                                }
                                row = new SessionRow();
                            }

                            if (row != null) {
                                String data = columnEntry.substring(LABEL_PREFIXES[i].length()).trim();
                                // The encryption value goes through ENCRYPTION_LABELS.lookup.
                                // Every other field stores the trimmed text after its prefix.
                                row.fields[i] = (i != ENCRYPTION_INDEX) ? data : ENCRYPTION_LABELS.lookup(data);
                                break;
                            }
                        }

                        // An unmatched column is kept only if text follows its first colon.
                        // "Mode:" has length 5 with the colon at 4, and 5 > 5 is false, so it is
                        // dropped. "Mode: a" gives 7 > 5, so it is kept. Without a colon, indexOf
                        // gives -1, so any non-empty column is kept.
                        if ( ! gotIt && row != null && ((columnEntry.trim()).length() >
                                               ((columnEntry.indexOf(":") + 1))  ) )
                        {
                            // Need to know how many lines there are so we can set the row height
                            ++row.lineCount;
                            row.extraText = row.extraText + columnEntry + "\n";
                        }

                    }
                }
            }

            // On devices with feature 385, if every unit reported no session or an invalid index,
            // the message is shown and the dialog is closed.
            if (numSessions == AppState.getUnitCount() && MainFrameController.currentDevice().hasFeature(385))
            {
               SwingUtilities.invokeAndWait(new Runnable() {

                   @Override
                   public void run()
                   {

                       com.cisco.pdm.ui.MessageDialogs.showMessage(view, "This session is no longer connected.", 2);
                       closeDialog();
                   }
               });
               return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // The reader is closed even after an exception. A caught exception is only printed, so
            // the last row and the ACLs are still processed.
            reader.close();
        }
        // Be sure to catch the last row (if any.)
        if (row != null) {
            rows.add(row);
        }

        /*
        * Get the ACLs, if any.
        */
        if (MainFrameController.currentDevice().hasFeature(385) && ipsecEntry != null) {
           if (ipsecEntry.filterName != null && ipsecEntry.filterName.length() > 0) {
               //ipv4 acl
               ipsecEntry.sessionType = fetchAclOutput("show access-list " + ipsecEntry.filterName);
           }
           if (ipsecEntry.ipv6FilterName != null && ipsecEntry.ipv6FilterName.length() > 0) {
               //ipv6 acl
                ipsecEntry.publicIp = fetchAclOutput("show ipv6 access-list " + ipsecEntry.ipv6FilterName);
           }
        } else if (sessionEntry != null) {
            if (sessionEntry.filterName != null && sessionEntry.filterName.length() > 0) {
               //ipv4 acl
               sessionEntry.username = fetchAclOutput("show access-list " + sessionEntry.filterName);
            }
            if (sessionEntry.ipv6FilterName != null && sessionEntry.ipv6FilterName.length() > 0) {
               //ipv6 acl
                sessionEntry.groupPolicy = fetchAclOutput("show ipv6 access-list " + sessionEntry.ipv6FilterName);
            }
        }
    }

   /**
    * Fills in the summary table, the ACL text and the header labels.
    */
   @Override
   public synchronized void updateView(boolean cancelled, boolean finalUpdate)
   {
       // A cancelled update leaves the view unchanged.
       if (cancelled)
           return;

       // sessionEntry is checked first and fills summary row 0. Newlines become <br>, and the html
       // wrapper makes the label render the markup.
       if (sessionEntry != null) {
           sessionMonitor.addRowToTable(0, sessionEntry, view.summaryTable);

           String acl = "";
           if (sessionEntry.username != null && sessionEntry.username.length() > 0) {
               acl += "<b>The following ACL is being applied to this session:</b><br>" + sessionEntry.username.replaceAll("\n", "<br>") + "<br>";
           } else {
               acl += "ACL is not applied to this session.<br>";
           }
           if (sessionEntry.groupPolicy != null && sessionEntry.groupPolicy.length() > 0) {
               acl += "<br><b>The following IPv6 ACL is being applied to this session:</b><br>" + sessionEntry.groupPolicy.replaceAll("\n", "<br>");
           } else {
               acl += "IPv6 ACL is not being applied to this session.";
           }
           acl = "<html>" + acl + "</html>";
           view.aclLabel.setText(acl);
       } else if (ipsecEntry != null) {
           ipsecMonitor.addRowToTable(0, ipsecEntry, view.summaryTable);

           String acl = "";
           if (ipsecEntry.sessionType != null && ipsecEntry.sessionType.length() > 0) {
               acl += "<b>The following ACL is being applied to this session:</b><br>" + ipsecEntry.sessionType.replaceAll("\n", "<br>") + "<br>";
           } else {
               acl += "ACL is not applied to this session.<br>";
           }
           if (ipsecEntry.publicIp != null && ipsecEntry.publicIp.length() > 0) {
               acl += "<br><b>The following IPv6 ACL is being applied to this session:</b><br>" + ipsecEntry.publicIp.replaceAll("\n", "<br>");
           } else {
               acl += "IPv6 ACL is not being applied to this session.";
           }
           acl = "<html>" + acl + "</html>";
           view.aclLabel.setText(acl);
       }

       // The header labels are rebuilt on every update from summaryLines.
       view.headerBar.clearLabels();
       for (Enumeration e = summaryLines.elements(); e.hasMoreElements();)
       {
           String msg = (String)e.nextElement();
           JLabel label = new JLabel(msg);
           view.headerBar.add(label);
       }
       view.headerBar.validate();
       // After the superclass update, the table takes focus and the More button is re-evaluated
       // for the current selection.
       super.updateView(cancelled, finalUpdate);
       view.detailTable.requestFocus();
       updateButtons();
   }

   /**
    * Runs the command and returns its output, retrying up to 3 times while
    * another session is reported. Returns null if no usable output was received.
    */
   protected String fetchAclOutput(String command) throws Exception
   {
       // This uses the same early exits as loadSessionData but returns null instead.
       CommandExecutor executor = MainFrameController.getConfigHelper();

       String s = executor.handleWithTimeout(command);
       if (s == null || s.length() <= 0 ||
           s.startsWith("https://"))
       {
           return null;
       }
       if (!checkAuth(command, s)) {
           return null;
       }

       int i = 0;
       // The whole output is checked, not each line. Up to three reruns follow, 3 s apart; if the
       // output is still busy after them, the message is shown and null is returned. An
       // interrupted thread ends the loop and returns the last output unchanged.
       while (!isThreadInterrupted() && s.startsWith("Another session ")) {
           if (i >= 3) {
               com.cisco.pdm.ui.MessageDialogs.showMessage(com.cisco.pdm.filesystem.Log.getParentComponent(),
                                                   AsdmDeviceUtils.getProductName() +
                                                   " is temporarily unable to contact the firewall.",
                                                   3);
               return null;
           }
           Thread.sleep(3000);
           ++i;
           // Start over.
           s = executor.handleWithTimeout(command);
           if (!checkAuth(command, s))
               return null;
       }

       return s;
   }

    /**
    * Extend to calculate row height for details that span
    * multiple lines.
    */

   @Override
   public void updateRows()
   {
        // The default font is used when the table has none.
        Font font = view.detailTable.getFont();
        if (font == null)
            font = SwingDefaults.DEFAULT_FONT;
        FontMetrics fontMetrics = view.detailTable.getFontMetrics(font);

        // Only rows beyond those already in the table are added, so repeated calls during loading
        // append new rows without re-adding earlier ones. For example, lineCount 4 with a 16 px
        // font height gives a height of 69. Rows of two lines or fewer keep the default height.
        int start = view.detailTable.getRowCount();
        int n = rows.size();
        for (int i = start; i < n; i++) {
            SessionRow row = (SessionRow) rows.elementAt(i);
            view.detailTable.getEntryModel().setEntry(i, row);
            if (row.lineCount > 2) {
                view.detailTable.setRowHeight(i, row.lineCount * fontMetrics.getHeight() + 5);
            }
        }
   }

   /**
    * fields follows the LABEL_PREFIXES indices. extraText collects unmatched columns, each ending
    * in "\n". lineCount counts those columns and is used to set the row height.
    */
   public class SessionRow
   {
       public String[] fields = new String[LABEL_PREFIXES.length];
       String extraText = "";
       int lineCount = 0;
   }

   /**
    * Clears both tables and disables the details button.
    */
   @Override
   public synchronized void reset()
   {
       view.summaryTable.getEntryModel().removeAllEntries();
       view.detailTable.getEntryModel().removeAllEntries();
       view.moreButton.setEnabled(false);
       super.reset();
   }

   @Override
   public Object getArgument()
   {
       return sessionInfo;
   }

   /**
    * Extend to update the details button.
    */
  public void onItemChanged(ItemEvent ei)
  {
     updateButtons();
  }


   /**
    * Respond to selection changes
    */
   @Override
   public void valueChanged(ListSelectionEvent lse) {
       // Intermediate events are ignored while the selection is still adjusting.
       if (lse.getValueIsAdjusting())
           return;
       updateButtons();
   }

    protected void updateButtons()
    {
       // With no selection or an empty entry, the More button keeps its current state.
       int row = view.detailTable.getSelectedRow();
       if (row < 0)
           return;
       SessionRow thisRow = (SessionRow)view.detailTable.getEntryModel().getEntry(row);
       if (thisRow == null)
          return;
       String type = thisRow.fields[TYPE_INDEX];
       // More is enabled for IKE and for types starting with ipsec or nac, ignoring case. These
       // are the same types showSubSessionDetails handles.
       if (!type.equalsIgnoreCase("IKE") && !(type.toLowerCase()).startsWith("ipsec") &&
           !(type.toLowerCase()).startsWith("nac"))
           view.moreButton.setEnabled(false);
       else
           view.moreButton.setEnabled(true);
    }


 /*
  * Joins each pair of fields into a two-line cell; the "Other"
  * column shows the extra text of the row.
  */
  com.cisco.common.swing.components.table.EntryTableModel rowModel = new com.cisco.common.swing.components.table.EntryTableModel()
  {
      @Override
      public Object getValueAt(int row, int col)
      {
          // Column 4 returns extraText. Otherwise column j joins fields[2j] and fields[2j+1] with
          // a newline; for example, fields 10 "100" and 11 "200" give "100\n200" for column 5. A
          // column whose first field is null yields "".
          SessionRow thisSession = (SessionRow) entries.get(row);
          if (col == OTHER_COLUMN_INDEX)
              return thisSession.extraText;

          int i = 0;
          for (int j = 0; j < columnNames.length; i += 2, j++)
          {
              // Skip null columns
              if (thisSession.fields[i] == null)
                  continue;
              String s = thisSession.fields[i];
              if (thisSession.fields[i + 1] != null)
                  s = s + "\n" + thisSession.fields[i + 1];
              if (j == col)
                  return s;
          }
          return "";
      }
  };
}
