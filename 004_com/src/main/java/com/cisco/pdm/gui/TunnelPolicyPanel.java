/*
 * Lists the IPSec tunnel policies (crypto map entries) of the device configuration in a grid and
 * handles the add, edit, delete, apply and reset buttons beside it. refreshTable flattens every
 * crypto map into a vector with collectAllTunnels, syncs that vector into the grid through the
 * inherited syncGrid, and then restores the earlier selection. setRowValues turns one entry into
 * the thirteen display strings of a row, and adjustRowHeight sizes the row to its tallest cell.
 * The rows vector is kept index-for-index with the grid rows, so a grid row number is also an
 * index into rows. Each action changes the configuration, marks it changed, refreshes the table
 * and then updates the edit and delete buttons.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.TimeOfDay;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.vpn.CryptoMap;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

import tea.set.SuperGrid;

public class TunnelPolicyPanel extends RowSyncHandler implements ActionListener {
    public static final String STATIC_MODE = "static";
    public static final String DYNAMIC_MODE = "dynamic";
    public static final String BIDIRECTIONAL = "Bidirectional";
    public static final String ORIGINATE_ONLY = "Originate Only";
    public static final String ANSWER_ONLY = "Answer Only";
    public static final String NONE_PRESHARED_KEYS = "None (Use Preshared Keys)";
    public static final String AGGRESSIVE = "Aggressive";
    public static final String MAIN_MODE = "Main";
    public static final String FROM_DATA = "From Data";
    public static final String FROM_RULE = "From Rule";
    public static final String YES = "Yes";
    public static final String NO = "No";
    private TunnelPolicyPanel2 view;
    private Vector rows;
    final private int columnCount;

    /**
     * Hands out consecutive column indexes during static initialisation, so the COL_ constants run
     * from 0 to 12 in declaration order. Once they are set, this counter holds the column count,
     * 13.
     */
    static int columnCounter = 0;

    public static final int COL_INTERFACE = columnCounter++; // 'Interface'
    public static final int COL_TYPE_PRIORITY = columnCounter++; // 'Type & Priority'
    public static final int COL_TRANSFORM_SET = columnCounter++; // 'Transform Set'
    public static final int COL_PEER = columnCounter++; // 'Peer'
    public static final int COL_CONNECTION_TYPE = columnCounter++; // 'Connection Type'
    public static final int COL_SA_LIFETIME = columnCounter++; // 'SA Lifetime'
    public static final int COL_PFS = columnCounter++; // 'PFS'
    public static final int COL_NAT_T = columnCounter++; // 'NAT_T Enabled'
    public static final int COL_RRI = columnCounter++; // 'RRI Enabled'
    public static final int COL_TRUSTPOINT = columnCounter++; // 'Trustpoint'
    public static final int COL_CHAIN = columnCounter++; // 'Chain Enabled'
    public static final int COL_IKE_MODE = columnCounter++; // 'IKE Negotiation Mode'
    public static final int COL_SA_INHERITANCE = columnCounter++; // 'SA Inheritance'

    // Columns headings and widths.
    static final String COLUMN_HEADERS[] = {
            "Interface", // COL_INTERFACE
            "Type & Priority", // COL_TYPE_PRIORITY
            "Transform Set", // COL_TRANSFORM_SET
            "Peer", // COL_PEER
            "Connection Type", // COL_CONNECTION_TYPE
            "SA Lifetime", // COL_SA_LIFETIME
            "PFS", // COL_PFS
            "NAT_T Enabled", // COL_NAT_T
            "RRI Enabled", // COL_RRI
            "Trustpoint", // COL_TRUSTPOINT
            "Chain Enabled", // COL_CHAIN
            "IKE Negotiation Mode", // COL_IKE_MODE
            "SA Inheritance" // COL_SA_INHERITANCE
    };

    /**
     * Must have one width per column, in the same order as COLUMN_HEADERS and the COL_ constants.
     * If either array is shorter than the column count, initGrid fails with an index error.
     */
    static final int COLUMN_WIDTHS[] = {
            100, // COL_INTERFACE
            90, // COL_TYPE_PRIORITY
            120, // COL_TRANSFORM_SET
            100, // COL_PEER
            100, // COL_CONNECTION_TYPE
            160, // COL_SA_LIFETIME
            84, // COL_PFS
            90, // COL_NAT_T
            80, // COL_RRI
            160, // COL_TRUSTPOINT
            90, // COL_CHAIN
            140, // COL_IKE_MODE
            86 // COL_SA_INHERITANCE
    };

    /**
     * Kept in a field so that refreshTable and actionPerformed can call it directly to re-evaluate
     * the button states.
     */
    private SelectionListener selectionListener;

    public TunnelPolicyPanel(TunnelPolicyPanel2 view) {
        // Read after the static initialisers have run, so this captures the final counter value of
        // 13.
        columnCount = columnCounter;
        this.view = view;
        rows = new Vector();
        initGrid();

        // Register listeners.
        view.addButton.addActionListener(this);
        view.editButton.addActionListener(this);
        view.deleteButton.addActionListener(this);
        view.applyButton.addActionListener(this);
        view.resetButton.addActionListener(this);
        // The grid's selection changes enable or disable the edit and delete buttons.
        view.tunnelGrid.addItemListener(selectionListener = new SelectionListener());
    }

    void initGrid() {
        // Action events from the grid also reach actionPerformed, which treats one carrying an
        // Integer object as an edit request.
        view.tunnelGrid.addActionListener(this);
        view.tunnelGrid.setColCount(columnCount);
        view.tunnelGrid.setAbsolute(3);
        view.tunnelGrid.setResizable(1);
        view.tunnelGrid.setReorderable(0);
        view.tunnelGrid.setRowSelectable(true);
        view.tunnelGrid.setAutoWrap(true);
        view.tunnelGrid.setHeaderSort(false);

        // Applies headers and widths by column index, which relies on the two arrays matching the
        // COL_ order.
        for (int col = 0; col < columnCount; col++) {
            view.tunnelGrid.setColWidth(col, COLUMN_WIDTHS[col]);
            view.tunnelGrid.setColHeader(col, COLUMN_HEADERS[col]);
        }

        view.tunnelGrid.setGridRowHeight(32);
        view.tunnelGrid.setGridMinRowHeight(32);
        view.tunnelGrid.setGridRowCharHeight(2);
    }

    /**
     * Fill the grid cells of the specified row number from the specified policy values.
     */
    void setRowValues(CryptoMapEntry policy, int i) {
        // Alignment is set per cell rather than per column, so it is applied again for every row
        // that gets filled.
        view.tunnelGrid.setAlignment(i, COL_PFS, 10);
        view.tunnelGrid.setAlignment(i, COL_CONNECTION_TYPE, 10);
        view.tunnelGrid.setAlignment(i, COL_NAT_T, 10);
        view.tunnelGrid.setAlignment(i, COL_RRI, 10);
        view.tunnelGrid.setAlignment(i, COL_CHAIN, 10);
        view.tunnelGrid.setAlignment(i, COL_IKE_MODE, 10);
        view.tunnelGrid.setAlignment(i, COL_SA_INHERITANCE, 10);

        Interface iface = policy.getOwner();
        // An entry with no owning interface is shown as "disabled" instead of an interface name.
        view.tunnelGrid.setObject(i, COL_INTERFACE, (iface == null ? "disabled" : (Object) iface.getNameIf()));

        // For example, a dynamic entry with priority 10 gives "dynamic - 10".
        String type = (policy.isDynamic() ? DYNAMIC_MODE : STATIC_MODE);
        String typePriority = type + " - " + policy.getPriority();
        view.tunnelGrid.setObject(i, COL_TYPE_PRIORITY, typePriority);

        Vector tsets = policy.getTransformSets();
        String tsetStr = "";
        // Several transform sets are joined with newlines, so two sets make a two-line cell, which
        // adjustRowHeight later accounts for. A null or empty list shows "not set!".
        if (tsets != null && tsets.size() > 0) {
            for (int j = 0; j < tsets.size(); j++)
                tsetStr = tsetStr + (j == 0 ? "" : "\n") + tsets.elementAt(j);
        } else
            tsetStr = "not set!";
        view.tunnelGrid.setObject(i, COL_TRANSFORM_SET, tsetStr);

        String peers = "";
        Vector ps = policy.getPeers();
        // Peers are joined in the same way. A dynamic entry without peers is left blank rather
        // than flagged, because only static entries show "not set!".
        if (ps != null && ps.size() > 0) {
            for (int j = 0; j < ps.size(); j++)
                peers = peers + (j == 0 ? "" : "\n") + ps.elementAt(j);
        } else if (!policy.isDynamic())
            peers = "not set!";
        view.tunnelGrid.setObject(i, COL_PEER, peers);

        // Dynamic entries leave the connection type blank. For static ones, 3 maps to
        // Bidirectional, 2 to Originate Only, and any other value to Answer Only.
        if (policy.isDynamic())
            view.tunnelGrid.setObject(i, COL_CONNECTION_TYPE, "");
        else {
            if (policy.getConnectionType() == 3)
                view.tunnelGrid.setObject(i, COL_CONNECTION_TYPE, BIDIRECTIONAL);
            else if (policy.getConnectionType() == 2)
                view.tunnelGrid.setObject(i, COL_CONNECTION_TYPE, ORIGINATE_ONLY);
            else
                view.tunnelGrid.setObject(i, COL_CONNECTION_TYPE, ANSWER_ONLY);
        }

        // Both limits are shown together, for example the formatted seconds followed by " or
        // 4608000 kbytes".
        String saLifetime = TimeOfDay.formatSeconds(policy.getSaLifetimeSeconds()) + " or " + policy.getSaLifetimeKilobytes()
                + " kbytes";
        view.tunnelGrid.setObject(i, COL_SA_LIFETIME, saLifetime);

        String pfs = "";
        // A PFS group of 0 leaves the cell blank. Any other value n is shown as "DH Group n".
        if (policy.getPfsGroup() != 0)
            pfs = "DH Group " + policy.getPfsGroup();
        view.tunnelGrid.setObject(i, COL_PFS, pfs);

        view.tunnelGrid.setObject(i, COL_NAT_T, (policy.isNatTDisabled() ? NO : YES));

        view.tunnelGrid.setObject(i, COL_RRI, (policy.isReverseRoute() ? NO : YES));

        if (policy.isDynamic())
            view.tunnelGrid.setObject(i, COL_TRUSTPOINT, "");
        else {
            // For static entries, getTrustpoint() must not be null because its length is read
            // here. An empty trustpoint means preshared keys are used, and the chain column is
            // then cleared.
            if (policy.getTrustpoint().length() == 0) {
                view.tunnelGrid.setObject(i, COL_TRUSTPOINT, NONE_PRESHARED_KEYS);
                view.tunnelGrid.setObject(i, COL_CHAIN, "");
            } else {
                view.tunnelGrid.setObject(i, COL_TRUSTPOINT, policy.getTrustpoint());
                view.tunnelGrid.setObject(i, COL_CHAIN, (policy.isTrustpointChain() ? YES : NO));
            }
        }

        if (policy.isDynamic())
            view.tunnelGrid.setObject(i, COL_IKE_MODE, "");
        else {
            // A phase 1 mode of 1 shows Main. Any other value shows Aggressive together with its
            // DH group, for example "Aggressive - DH Group 2".
            if (policy.getPhase1Mode() == 1)
                view.tunnelGrid.setObject(i, COL_IKE_MODE, MAIN_MODE);
            else
                view.tunnelGrid.setObject(i, COL_IKE_MODE, AGGRESSIVE + " - DH Group " + policy.getAggressiveGroup());
        }

        // SA Inheritance
        if (policy.isDynamic())
            view.tunnelGrid.setObject(i, COL_SA_INHERITANCE, "");
        else
            view.tunnelGrid.setObject(i, COL_SA_INHERITANCE, (policy.getInheritance() == 2
                    ? FROM_RULE : FROM_DATA));

        // This must run last, after every cell has its final text, because the height comes from
        // the line count of the cells.
        adjustRowHeight(view.tunnelGrid, i);
    }

    protected void onItemInserted(Object row, int rowNo) {
        // Rows that are not crypto map entries are ignored, so only policies are drawn. updateRow
        // also calls this to redraw an existing row in place.
        if (!(row instanceof CryptoMapEntry))
            return;
        CryptoMapEntry policy = (CryptoMapEntry) row;
        setRowValues(policy, rowNo);
    }

    /**
     * Add the policies of the specified Crypto Map to the specified vector; a policy that refers to a dynamic map is not
     * added itself, the policies of the dynamic map are collected instead.
     */
    private static void collectTunnels(CryptoMap map, Vector vec) {
        // Walks depth-first: the entries of a dynamic map take the place of the entry that refers
        // to it. If two entries refer to the same dynamic map, its entries are added twice.
        Vector policies = map.getEntries();
        for (int i = 0; i < policies.size(); i++) {
            CryptoMapEntry policy = (CryptoMapEntry) policies.elementAt(i);
            if (policy.hasDynamicMap())
                collectTunnels(policy.getDynamicMap(), vec);
            else
                vec.addElement(policy);
        }
    }

    /**
     * Add to the specified vector all the policies found in the VPN configuration.
     */
    public static void collectAllTunnels(Vector vec) {
        // Maps are visited in the order the IPSec configuration returns them, and that order
        // becomes the row order.
        Vector maps = AppContext.getDevice().getDeviceConfig().getIpsecConfig().getCryptoMaps();
        for (int i = 0; i < maps.size(); i++)
            collectTunnels((CryptoMap) maps.elementAt(i), vec);
    }

    /**
     * Rebuilds the table's rows from the current configuration.
     */
    public void refreshTable() {
        // A call from another thread (the navigation tree's) re-posts itself to the event thread,
        // the only one syncGrid may run on.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refreshTable();
                }
            });
            return;
        }
        // Save off this selection.
        CryptoMapEntry selPolicy = getSelectedPolicy();

        rows.removeAllElements();
        view.tunnelGrid.setRowCount(0);
        Vector v = new Vector();
        collectAllTunnels(v);
        syncGrid(v, rows, view.tunnelGrid);

        // Restore selection to the one we swapped out.
        int index;
        // indexOf matches with equals and returns the first hit, so a policy that appears more
        // than once through a shared dynamic map reselects its first row. If nothing matches, the
        // first row is selected when the grid has any rows.
        if (selPolicy == null || (index = rows.indexOf(selPolicy)) < 0) {
            if (view.tunnelGrid.getRowCount() > 0)
                selectRow(0);
        } else
            selectRow(index);

        // Synthesize an itemStateChanged() to update the buttons.
        selectionListener.itemStateChanged(null);
        // The apply button follows the configuration's modified flag rather than the local
        // actions, so changes made elsewhere also enable it.
        view.applyButton.setEnabled(AppContext.getDevice().getDeviceConfig().getIpsecConfig().isModified());
    }

    /**
     * Update the specified row for the specified policy. If the policy is dynamic and its map has shadows, then update
     * every grid row holding that policy instead.
     */
    private void updateRow(CryptoMapEntry policy, int row) {
        // Static entries, and dynamic ones whose map has no shadows, occupy a single row.
        // Otherwise the same entry can fill several rows, and each row that equals it is redrawn.
        if (!policy.isDynamic() || !policy.getMap().hasShadows())
            setRowValues(policy, row);
        else {
            int rowCount = rows.size();
            for (int i = 0; i < rowCount; i++) {
                if (policy.equals(rows.elementAt(i)))
                    onItemInserted(rows.elementAt(i), i);
            }
        }
    }

    /**
     * Returns the currently selected policy as found in the current configuration, or null.
     */
    public CryptoMapEntry getSelectedPolicy() {
        // Returns null when no row is selected or the row list is empty.
        if (view.tunnelGrid.getSelectedRow() == -1)
            return (null);

        if (rows.size() <= 0)
            return (null);

        // The cached row object may be out of date, so the entry is looked up again by map name,
        // dynamic flag and priority. The caller therefore gets the live configuration object, or
        // null if its map has gone.
        CryptoMapEntry policy = (CryptoMapEntry) (rows.elementAt(view.tunnelGrid.getSelectedRow()));
        CryptoMap cmap = AppContext.getDevice().getDeviceConfig().getIpsecConfig()
                .findMap(policy.getMap().getMapName(), policy.getMap().isDynamic());

        return cmap == null ? null : cmap.findEntry(policy.getPriority());
    }

    /**
     * Selects the row associated with the specified policy.
     */
    public void selectPolicy(CryptoMapEntry policy) {
        // When the policy is not in rows, indexOf gives -1 and that value is passed on to the grid
        // unchanged.
        selectRow(rows.indexOf(policy));
    }

    public void selectRow(int index) {
        view.tunnelGrid.selectRow(index);
    }

    /**
     * Listener for button events.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        Object item = null;
        // Only the grid's own event type carries an object. A plain button event leaves item null.
        if (evt instanceof tea.set.ActionObjectEvent)
            item = ((tea.set.ActionObjectEvent) evt).getObject();

        CryptoMapEntry policy;
        VpnPanel vpnPanel;
        int level;

        if (src == view.addButton) {
            TunnelPolicyPanel3 tunnelPolicyDialog = new TunnelPolicyPanel3();
            TunnelPolicyDialog lh = new TunnelPolicyDialog(tunnelPolicyDialog);
            level = FrameDialog.showDialog(CliContext.getFrame(), "Add Tunnel Policy", true, tunnelPolicyDialog, "OK",
                    "Cancel", "Help", lh, "add_tunnel_policy");
            // A result of 1 means the dialog was confirmed with OK. Refreshing first is required
            // so that the new policy exists in rows before it is selected.
            if (level == 1) {
                AppContext.getDevice().getDeviceConfig().getIpsecConfig().setChanged(true);
                refreshTable();
                selectPolicy(lh.getResultPolicy());
            }
        } else if (src == view.editButton || (src == view.tunnelGrid && item != null && item instanceof Integer)) {
            policy = getSelectedPolicy();
            if (policy == null)
                return;
            // The row is taken before the dialog opens, because refreshTable afterwards rebuilds
            // the grid and may change which row is selected.
            int row = view.tunnelGrid.getSelectedRow();

            TunnelPolicyPanel3 tunnelPolicyDialog = new TunnelPolicyPanel3();
            TunnelPolicyDialog lh = new TunnelPolicyDialog(tunnelPolicyDialog, policy);
            level = FrameDialog.showDialog(CliContext.getFrame(), "Edit Tunnel Policy", true, tunnelPolicyDialog, "OK",
                    "Cancel", "Help", lh, "edit_tunnel_policy");
            // Nothing is changed or marked unless the dialog was confirmed with OK and reports
            // that it changed the policy.
            if (level == 1 && lh.modified) {
                updateRow(policy, row);
                AppContext.getDevice().getDeviceConfig().getIpsecConfig().setChanged(true);
                refreshTable();
                selectPolicy(policy);
            }
        } else if (src == view.deleteButton) {
            policy = getSelectedPolicy();
            if (policy == null)
                return;
            // After the delete, the same index is selected again so the next policy takes the
            // removed one's place. If the last row was removed, the row above it is selected; if
            // the table is now empty, no row is selected.
            int row = view.tunnelGrid.getSelectedRow();
            policy.getMap().deleteEntry(policy);
            AppContext.getDevice().getDeviceConfig().getIpsecConfig().setChanged(true);
            refreshTable();
            if (rows.size() > row)
                selectRow(row);
            else if (row > 0)
                selectRow(row - 1);
        } else if (src == view.applyButton) {
            Vector commands = new Vector();
            FirewallConfig fireWallConfig = AppContext.getDevice();
            String scenario;
            // A non-null entry here stops the apply: the user is told about the tunnel policy
            // instead, and no commands are sent.
            policy = fireWallConfig.getDeviceConfig().getIpsecConfig().findFirstEntry();
            if (policy != null) {
                vpnPanel = AppContext.getInstance().configView.vpnPanel;
                // This command string marks an apply that happens while leaving the panel. When
                // the IPSec Rules page is already the target, only a message is shown; otherwise
                // the exception below breaks out of this method, so the final button update is
                // skipped.
                if (evt.getActionCommand().equals("Change Panel After Apply")) {
                    if (vpnPanel.tree.getSelectedNav().name.equals("IPSec Rules")) {
                        scenario = "There are no IPSec rules using the Tunnel Policy " + policy.getName() + ". "
                        + MessageStrings.ipsecTunnelPolicyMessage + " Please apply IPSec rules to it.";
                        PromptDialog.displayMessage(view, scenario, 1);
                        return;
                    }
                    scenario = "There are no IPSec rules using the Tunnel Policy " + policy.getName() + ". "
                    + MessageStrings.ipsecTunnelPolicyMessage;
                    PromptDialog.displayMessage(view, scenario, 1);
                    throw (new IllegalArgumentException(""));
                }

                scenario = "No IPSec rules are using the " + policy.getName() + " tunnel policy. "
                        + MessageStrings.ipsecTunnelPolicyMessage + "  Do you want " + FirewallUtils.getProductName()
                        + " to switch to the IPSec Rule panel so that you might add an IPSec rule?";
                // A result of 1 accepts the offer, which disables apply and moves the navigation
                // tree to the IPSec Rules page.
                level = FrameDialog.showLevelMessage(view, "Incomplete Tunnel Policy", scenario, 1);
                if (level == 1) {
                    view.applyButton.setEnabled(false);
                    vpnPanel.tree.select("IPSec" + com.cisco.pdm.graph.AppState.SEPARATOR + "IPSec Rules");
                }
                return;
            } else {
                // Changes are collected into commands first. The changed flag and the apply button
                // are cleared only if sending those commands succeeds, so after a failure apply
                // stays enabled for another try.
                HostNetworkPanelController.saveChanges(fireWallConfig, commands);
                if (AppContext.getInstance().applyFirewallCommands(commands, false)) {
                    AppContext.getDevice().getDeviceConfig().getIpsecConfig().setChanged(false);
                    view.applyButton.setEnabled(false);
                }
                ComponentUtils.requestInitialFocus(view);
            }
        } else if (src == view.resetButton) {
            // Reloads the configuration from the device, dropping local edits, and then clears the
            // changed flag to match.
            AppContext.getInstance().refreshAndLoad(false, false);
            AppContext.getDevice().getDeviceConfig().getIpsecConfig().setChanged(false);
            view.applyButton.setEnabled(false);
        }

        // Update the selection feedback on the buttons.
        selectionListener.itemStateChanged(null);
    }

    /**
     * Adjusts the height of the grid row to fit the cell value with the most lines.
     */
    public static void adjustRowHeight(SuperGrid grid, int row) {
        // If the grid has no font of its own, the standard font is measured instead.
        Font f = grid.getFont();
        if (f == null)
            f = UiConstants.standardFont;
        FontMetrics fm = grid.getFontMetrics(f);
        String attr = null;
        int endOf1stLine = 0;
        int maxlines = 1;
        // Only String cells are counted. Each newline adds one line, so a cell reading "a\nb\nc"
        // counts as 3 lines.
        for (int i = 0; i < grid.getColCount(); i++) {
            Object gridValue = grid.getObject(row, i);
            if (!(gridValue instanceof String))
                continue;
            attr = (String) gridValue;
            int lines;
            if ((lines = FirewallUtils.countChar(attr, '\n') + 1) > maxlines)
                maxlines = lines;
        }
        // For example, 3 lines with a font height of 12 give 3 × 12 + 5 = 41 pixels.
        grid.setRowHeight(row, maxlines * fm.getHeight() + 5);
    }

    class SelectionListener implements ItemListener {

        /**
         * The event is never read, so callers may pass null to force the buttons to match the
         * current selection. Edit and delete stay enabled only while the selected row still
         * resolves to a live entry.
         */
        public void itemStateChanged(ItemEvent evt) {
            boolean enable = (getSelectedPolicy() != null);
            // Buttons.
            view.editButton.setEnabled(enable);
            view.deleteButton.setEnabled(enable);
        }
    }
}
