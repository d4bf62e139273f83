/*
 * Loads one session's details with the command given as key and shows them in a dialog made of a
 * header grid, summary labels, a sub-session grid and ACL text. Off the event thread, onResult
 * parses the reply into SubSessionRow objects, summary lines and the session row from the "Index:"
 * line, and fetches the session's access list when one is named. doAction appends the parsed rows
 * to the grid. When the work ends, onStateChanged fills the header, the ACL text and the summary
 * labels, then restores the selection. Selecting an IKE or IPsec row enables More, which opens the
 * matching sub-session dialog.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;
import tea.set.ActionObjectEvent;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A class for loading the details about a particular session from the
 * firewall and displaying it to the user.
 */
class SessionListPanel extends AuthorizedCommand
    implements ItemListener {

    /**
     * Each grid column shows two consecutive entries of detailLabels, one per line, so
     * detailLabels must stay twice as long as this array, and columnWidths must match it.
     */
    public final String[] columnNames =
    {"ID",
    "Type",
    "Local Addr. / Subnet Mask / Protocol / Port\nRemote Addr. / Subnet Mask / Protocol / Port",
    "Encryption",
    "Other",
    "Bytes Tx\nBytes Rx"
    };

    public static final int localIpIndex = 4;

    public final int[] columnWidths =
    {25,
    70,
    250,
    70,
    240,
    45
    };

    /**
     * A token that starts with one of these labels fills the values slot at the same index. Null
     * slots are never matched and leave the second line of a column empty.
     */
    public static final String[] detailLabels =
    {
        "Session ID:",
        null,
        "Type:",
        null,
        "Local IP Addr:",
        "Remote IP Addr:",
        "Encryption:",
        null,
        null,
        null,
        "Bytes Tx:",
        "Bytes Rx:"
    };

    /**
     * These index detailLabels and SubSessionRow.values, except otherColumnIndex, which is a grid
     * column.
     */
    public static final int typeIndex = 2;
    public static final int otherColumnIndex = 4;
    public static final int remoteIpIndex = 5;
    public static final int encryptionIndex = 6;

    private SessionDetailsPanel detailsPanel;

    private final String key;
    private ModalDialog detailsDialog;
    private SessionTablePanel sessionSource;
    /**
     * The session row parsed from the "Index:" line. While it is null, no header, ACL text or
     * sub-session dialog is shown.
     */
    private SessionTablePanel.SessionRow selectedAcl;
    private Vector rows = new Vector();
    private Vector summaryLines = new Vector(); // stuff about the whole session
    /**
     * Remembers a grid row and its ID across a refresh so that row can be reselected; -1 means
     * none.
     */
    protected SelectedSession selection = new SelectedSession();

    public static final int[] columnAlignments =
    {
        20,
        18,
        17,
        18,
        17,
        20,
    };
    
    /**
     * values is indexed like detailLabels; details gathers tokens that matched no label, one per
     * line, and subSessionCount counts those lines.
     */
    public class SubSessionRow {
        public String[] values = new String[detailLabels.length];
        String details = "";
        int subSessionCount = 0;
    }

    public SessionListPanel(SessionTablePanel sessionSource, String key) {

        super(new SessionDetailsPanel());

        detailsPanel = (SessionDetailsPanel)super.view;
        this.key = key;
        this.sessionSource = sessionSource;

        // The header grid gets one fixed, unselectable row, which onStateChanged fills from
        // selectedAcl.
        sessionSource.configureGrid(detailsPanel.headerGrid);
        detailsPanel.headerGrid.setRowSelectable(false);
        detailsPanel.headerGrid.addRow(1);

        // Configure the grid
        detailsPanel.detailsGrid.setColCount(columnNames.length);
        for (int i = 0; i < columnNames.length; i++) {
            detailsPanel.detailsGrid.setColWidth(i, columnWidths[i]);
            detailsPanel.detailsGrid.setAlignment(-1, i, 18);
            detailsPanel.detailsGrid.setColHeader(i, columnNames[i]);
        }

        detailsPanel.detailsGrid.addActionListener(this);
        detailsPanel.detailsGrid.addItemListener(this);
        detailsPanel.closeButton.addActionListener(this);
        detailsPanel.helpButton.addActionListener(this);
        detailsPanel.moreButton.addActionListener(this);
    }

    /**
     * Loading starts before the dialog is built; the dialog is the panel's size plus 10 by 35
     * pixels.
     */
    public void showDetails() {
        runCommand();
        detailsDialog = new ModalDialog(CliContext.getFrame(), "Session Details", true);
        detailsDialog.add(detailsPanel);
        detailsDialog.setSize(detailsPanel.getSize().width + 10, detailsPanel.getSize().height + 35);
        detailsDialog.requestFocus();
        detailsDialog.toFront();
        detailsDialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent event) {
        Object src = event.getSource();

        if (src == detailsPanel.getRefreshButton()) {
            // Only a row after the first records its ID. onStateChanged needs row > 0, so
            // otherwise it falls back to row 0.
            if (selection != null) {
                selection.row = detailsPanel.detailsGrid.getSelectedRow();
                if (selection.row > 0)
                    selection.id = detailsPanel.detailsGrid.getText(selection.row, 0);
            }
            super.actionPerformed(event);
        } else if (src == detailsPanel.closeButton) {
            closeDetails();
        } else if (src == detailsPanel.helpButton) {
            showHelp();
        } else if (src == detailsPanel.moreButton) {
            showSubSessionDetails();
        } else if (event instanceof ActionObjectEvent) {
            int row = ((Integer)((ActionObjectEvent)event).getObject()).intValue();
            detailsPanel.detailsGrid.selectRow(row);
            if (detailsPanel.moreButton.isEnabled())
                showSubSessionDetails();
        }
    }

    public void showSubSessionDetails() {
        // Get the details for the selected sub-session
        int row = detailsPanel.detailsGrid.getSelectedRow();
        SubSessionRow r = (SubSessionRow)detailsPanel.detailsGrid.getRowUserObject(row);
        String type = r.values[typeIndex];

        // Both dialogs need the session's address, so nothing opens while selectedAcl is null.
        // IPsec also passes the local and remote addresses from values 4 and 5.
        if (type.equalsIgnoreCase("IKE") && selectedAcl != null)
            new IkeSaDetailsDialog(sessionSource.getRowAddress(selectedAcl), "Monitoring/todo.html").showHelp("Sub-session Details");
        else if (type.toLowerCase().startsWith("ipsec") && selectedAcl != null) {
            new IpsecSaDetails(sessionSource.getRowAddress(selectedAcl),
                                   r.values[localIpIndex],
                                   r.values[remoteIpIndex], "Monitoring/todo.html")
                .showHelp("Sub-session Details");
        }
    }

    protected void showHelp() {
        PdmCtxHelp.doHelp("Monitoring/todo.html");
    }

    protected void closeDetails() {
        // Cancels the running command before the dialog is disposed; the parsing loops stop once
        // isCancelled is true.
        cancelTask();
        detailsDialog.dispose();
    }

    public void onResult(Object cmd) throws Exception {

        String line;
        int retryCount = 0, delayTime = 3000;
        FirewallConfig device = AppContext.getDevice();
        String result = device.sendCommand((String)cmd);

        // On these replies the rows and summary lines from the previous load are left untouched.
        if (result == null || result.length() <= 0 || result.startsWith("https://")) {
            return;
        }

        if (!checkAuthorization((String)cmd, result))
            return;
        else
            StatusBar.advanceProgress(3);

        rows.removeAllElements();
        summaryLines.removeAllElements();
        BufferedReader in = new BufferedReader(new StringReader(result));
        line = "";
        SubSessionRow row = null;

        while (!isCancelled() && ((line = in.readLine()) != null)) {
            // Parsing continues from the start of the new reply, but rows, summary lines and the
            // row in progress are not reset.
            if (line.startsWith("Another session ")) {
                if (retryCount < 3) {
                    Thread.sleep(delayTime);
                    ++retryCount;
                    result = device.sendCommand((String)cmd);
                    if (!checkAuthorization((String)cmd, result))
                        return;
                    in = new BufferedReader(new StringReader(result));
                    continue;
                } else {
                    PromptDialog.displayMessage(CliContext.getFrame(),
                        FirewallUtils.getProductName() + " is temporarily unable to contact the firewall.",
                        3);
                    return;
                }
            }
            // Skip empty lines; close the dialog if the session has ended
            if (line.length() <= 0) {
                continue;
            } else if (line.startsWith("ERROR: Invalid Index") ||
                       line.startsWith("There are presently no active VPN sessions")) {
                // invokeAndWait blocks this thread until the message and closeDetails have run on
                // the event thread, and parsing then stops without adding the pending row.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        PromptDialog.displayMessage(detailsPanel, "This session is no longer connected.", 2);
                        closeDetails();
                    }
                });

                return;
            } else if (line.startsWith("Session Type:")) {
                // Splits on ':' and '|' and drops the first token, so "Session Type: X | Y" gives
                // "X"; the panel is updated later on the event thread.
                StringTokenizer lineTokenizer = new StringTokenizer(line, ":|");
                lineTokenizer.nextElement();

                if (lineTokenizer.hasMoreTokens()) {
                    final String sessionType = lineTokenizer.nextToken().trim();

                    SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                detailsPanel.setSessionType(sessionType);

                                detailsPanel.validate();
                            }
                        });
                }

                continue;
            } else if (line.startsWith("Index:")) {
                selectedAcl = sessionSource.parseRow(line);
                continue;
            }

            StringTokenizer tok = new StringTokenizer(line, "|");

            while (!isCancelled() && tok.hasMoreElements()) {
                String token = tok.nextToken().trim();
                boolean anyRecordFound;

                anyRecordFound = false;

                // Before the first "Type:" token, tokens containing "Sessions:" become summary
                // labels; after it, they are matched like any other token.
                if (row == null) {
                    if ((token.indexOf("Sessions:")) >= 0) {
                        summaryLines.add(token);
                        continue;
                    }
                }

                // The first matching label wins. A value matched before any row exists is dropped.
                for (int i=0; !isCancelled() && i < detailLabels.length; i++) {
                    if (detailLabels[i] == null || !token.startsWith(detailLabels[i])) {
                        continue;
                    }

                    anyRecordFound = true;

                    // A "Type:" token closes the previous row and opens a new one, so every stored
                    // row has values[typeIndex] set. The grid is refreshed while fewer than 30
                    // rows exist and then at each multiple of 30.
                    if (i == typeIndex) { // Beginning of a new row
                        if (row != null) {
                            rows.add(row);

                            if ((rows.size() % 30 == 0) || (rows.size() < 30))
                                runOnEventThread();
                        }

                        row = new SubSessionRow();
                    }

                    if (row != null) {
                        String contents = token.substring(detailLabels[i].length()).trim();

                        // Index 6 is encryptionIndex; the display text is stored as its key from
                        // encryptionChoices.
                        if (i == 6)
                            contents = SessionTablePanel.encryptionChoices.translateToKey(contents);

                        row.values[i] = contents;
                    }

                    break;
                }

                // Counts as detail only if text follows the first colon: "Foo: bar" (length 8,
                // colon at 3) is kept and "Foo:" is not. A non-empty token with no colon is always
                // kept.
                if (!anyRecordFound && row != null &&
                        token.trim().length() > token.indexOf(":")+1) {
                    row.subSessionCount++;
                    row.details = row.details + token + "\n";
                }
            }
        }

        // The last row is not followed by a "Type:" token, so it is added here.
        if (row != null)
            rows.add(row);
        // Fetches the ACL only when a filter name exists and detail is still empty, so each
        // session row is loaded once.
        if (selectedAcl != null && selectedAcl.filterName.length() > 0 && selectedAcl.detail.length() == 0)
            loadAccessList(selectedAcl);
    }

    public synchronized void onStateChanged(boolean busy, boolean paintRequired) {
        if (busy)
            return;

        if (selectedAcl != null) {

            sessionSource.fillRow(0, selectedAcl, detailsPanel.headerGrid);
            detailsPanel.headerPanel.validate();

            if (selectedAcl.detail.length() > 0) {
                detailsPanel.aclText.setText("\nThe following ACL is being applied to this session:\n\n" + selectedAcl.detail);
            } else {
                detailsPanel.aclText.setText("\nACLs are not being applied to this session.");
            }
        }

        detailsPanel.detailsHeader.clear();
        Enumeration e = summaryLines.elements();
        while (e.hasMoreElements()) {
            detailsPanel.detailsHeader.add(new Label((String)e.nextElement()));
        }
        detailsPanel.detailsHeader.validate();

        super.onStateChanged(busy, paintRequired);

        if (detailsPanel.detailsGrid.getRowCount() > 0) {
            // Reselects the remembered row only if it still exists and its first column still
            // holds the remembered ID; otherwise row 0 is selected.
            if (selection != null && selection.row > 0 && selection.row < detailsPanel.detailsGrid.getRowCount()
                && selection.id.equals(detailsPanel.detailsGrid.getText(selection.row, 0)))
                detailsPanel.detailsGrid.selectRow(selection.row);
            else
                detailsPanel.detailsGrid.selectRow(0);
        }

        detailsPanel.detailsGrid.requestFocus();
        updateButtons();
    }

    /**
     * Stores the reply to "show access-list <filterName>" in row.detail. On any early return
     * detail stays empty, so the next load tries again.
     */
    protected void loadAccessList(SessionTablePanel.SessionRow row)
            throws Exception {
        StringBuffer cmd = new StringBuffer("show access-list ").append(row.filterName);
        FirewallConfig device = AppContext.getDevice();
        String result = device.sendCommand(cmd.toString());

        if (result == null || result.length() <= 0 || result.startsWith("https://")) {
            return;
        }

        if (!checkAuthorization(cmd.toString(), result))
            return;

        int retryCount = 0, delayTime = 3000;

        // Unlike onResult, this checks only the start of the whole reply for the busy text.
        while (!isCancelled() && result.startsWith("Another session ")) {
            if (retryCount < 3) {
                Thread.sleep(delayTime);
                ++retryCount;
                result = device.sendCommand(cmd.toString());
                if (!checkAuthorization(cmd.toString(), result))
                    return;
            } else {
                PromptDialog.displayMessage(CliContext.getFrame(),
                    FirewallUtils.getProductName() + " is temporarily unable to contact the firewall.",
                    3);
                return;
            }
        }

        row.detail = result;
    }

    /**
     * Grid rows are appended from the current row count up to rows.size(). runCommand resets the
     * count to 0, so each load starts with an empty grid.
     */
    public void doAction() {

        Font f = detailsPanel.detailsGrid.getFont();
        if (f == null)
            f = UiConstants.standardFont;
        FontMetrics fm = detailsPanel.detailsGrid.getFontMetrics(f);

        detailsPanel.detailsGrid.setSuspended(true);
        int start = detailsPanel.detailsGrid.getRowCount();
        int end = rows.size();

        detailsPanel.detailsGrid.addRow(end - start);

        for (int i = start; i < end; ++i) {
            SubSessionRow row = (SubSessionRow)rows.elementAt(i);
            detailsPanel.detailsGrid.setGap(i, -99, com.cisco.pdm.pdmdata.UiConstants.DEFAULT_GAP);
            detailsPanel.detailsGrid.setRowUserObject(i, row); // For sub-session details

            // Each column shows two consecutive values, one per line
            for (int col = 0, valueIdx = 0; col < columnNames.length; col++, valueIdx += 2) {
                if (row.values[valueIdx] != null) {
                    detailsPanel.detailsGrid.setAlignment(i, col, columnAlignments[col]);
                    String value = row.values[valueIdx];
                    if (row.values[valueIdx + 1] != null)
                        value = value + "\n" + row.values[valueIdx + 1];
                    detailsPanel.detailsGrid.setObject(i, col, value);
                }
            }

            final String details = row.details;
            // Column 4 is overwritten with the detail text, replacing values 8 and 9.
            detailsPanel.detailsGrid.setObject(i, otherColumnIndex, details);

            // A row with 4 detail lines and a 15-pixel font height grows to 4*15+5 = 65 pixels.
            if (row.subSessionCount > 2) {
                detailsPanel.detailsGrid.setRowHeight(i, row.subSessionCount *
                    fm.getHeight() + 5);
            }
        }

        detailsPanel.detailsGrid.setSuspended(false);
    }

    public synchronized void runCommand() {
        // Disabling More here means no row from the previous load can open a dialog.
        detailsPanel.detailsGrid.setRowCount(0);
        detailsPanel.moreButton.setEnabled(false);
        super.runCommand();
    }

    public Object buildRequest() {
        return key;
    }

    class SelectedSession {
        public int row = -1;
        public String id = null;
    }

    public void itemStateChanged(ItemEvent e) {
        updateButtons();
    }

    /**
     * Enables More only for type "IKE" or a type starting with "ipsec", in any case, which are the
     * cases showSubSessionDetails handles. Does nothing when the selected row has no
     * SubSessionRow.
     */
    protected void updateButtons() {
        int row = detailsPanel.detailsGrid.getSelectedRow();
        SubSessionRow r = (SubSessionRow)detailsPanel.detailsGrid.getRowUserObject(row);

        if (r == null)
            return;

        String type = r.values[typeIndex];
        if (type.equalsIgnoreCase("IKE") || type.toLowerCase().startsWith("ipsec"))
            detailsPanel.moreButton.setEnabled(true);
        else
            detailsPanel.moreButton.setEnabled(false);
    }
}
