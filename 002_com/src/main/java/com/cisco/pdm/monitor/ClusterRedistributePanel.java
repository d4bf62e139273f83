/*
 * Shows how VPN sessions are distributed across cluster members and lets the user trigger a
 * redistribution. The static redistributeState selects the command: getTarget returns the show
 * command at 0 and the redistribute command at 1 or more, and the button handler advances the
 * state on each click. doWork runs the chosen command and, for the show command, parses the output
 * into the entries map, which performAction then flattens into table rows. Because the state is
 * static, every instance reads and writes the same value.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.cache.CommandCache;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.common.gui.table.list.ListTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class ClusterRedistributePanel extends AuthorizedCommand implements ItemListener {
    public static final String SHOW_DISTRIBUTION_COMMAND = "show cluster vpn-sessiondb distribution";
    public static final String REDISTRIBUTE_COMMAND = "cluster redistribute vpn-sessiondb";

    // Interface
    protected ClusterSessionsPanel3 view;

    // Table
    protected ListTableModel tableModel;
    // Ikev2 Dist Table Data
    private LinkedHashMap<String, VpnDistributionEntry> entries = new LinkedHashMap<String, VpnDistributionEntry>();

    private boolean readOnly;

    /* Creates the panel with the redistribute button shown */
    public ClusterRedistributePanel() {
        this(false);
    }

    /**
     * Creates the panel.
     *
     * @param readOnly if true, the redistribute button is not made visible
     */
    public ClusterRedistributePanel(boolean readOnly) {
        super(new ClusterSessionsPanel3(readOnly));
        this.view = (ClusterSessionsPanel3) super.getDialog();
        this.readOnly = readOnly;

        // Each new panel resets the shared state to 0, so the first fetch after construction runs
        // the show command.
        ClusterRedistributePanel.redistributeState = 0;
        MainFrameController.currentDevice();
        // Define columns in Table
        setupTable();
    }

    private static boolean isIkev2Enabled() {
        return TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
    }

    protected void setupTable() {
        // Only a writable panel makes the button visible here; the action listener is attached in
        // both cases.
        if (!readOnly) {
            view.redistributeButton.setVisible(true);
        }
        // Without IKEv2 support no table model is set and tableModel stays null, which
        // performAction checks before filling rows.
        if (isIkev2Enabled()) {
            tableModel = new VpnDistributionTableModel();
            view.sessionTable.setModel(tableModel);
            view.sessionTable.setStretchColumn(3);
        }
        view.sessionTable.setShowGrid(false);
        view.sessionTable.setSortingEnabled(false);
        view.sessionTable.setRowSelectionAllowed(false);
        view.validate();
        view.redistributeButton.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        try {
            // First click: state becomes 1 and the redistribute command runs with no reset. Later
            // clicks: state becomes 2, the command runs, and showWarning resets the state to 0
            // once the command returns text.
            if (s == view.redistributeButton) {
                // Redistribute button
                if (redistributeState < 1) {
                    redistributeState = 1;
                    showWarning(REDISTRIBUTE_COMMAND, false);
                } else {
                    redistributeState = 2;
                    showWarning(REDISTRIBUTE_COMMAND, true);
                }
            }
        } catch (Exception ep) {
            ep.printStackTrace();
        }
        super.actionPerformed(e);
    }

    private void showWarning(String command, boolean resetState) throws Exception {
        String[] msg;
        String message = "";

        if (redistributeState >= 1) {
            // Only the first line of a non-empty reply appears in the warning dialog, and the
            // reset to 0 happens only when that reply is non-empty, resetState is true and the
            // state is at 2.
            String temp = MainFrameController.getConfigHelper().handleWithTimeout(command);
            msg = temp.split("\n");
            if (temp.equals("") || checkAuth(REDISTRIBUTE_COMMAND, temp)) {
                if (temp != null) {
                    if (temp.length() > 0) {
                        MessageDialogs.showMessage(this, "Warning", msg[0], 0);
                        if (redistributeState >= 2) {
                            if (resetState) {
                                redistributeState = 0;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * Runs doWork on the calling thread instead of calling the superclass execute, then reports
     * completion; an exception is printed and completion is still reported.
     */
    @Override
    public synchronized void execute() {
        try {
            doWork(getTarget());
        } catch (Exception e) {
            e.printStackTrace();
        }
        onComplete(false, false);
    }

    @Override
    public void performAction() {

        // Re-read the distribution, then fill the table
        try {

            // The shared state is forced to 0 so that getTarget yields the show command for this
            // re-read, and the finally block restores the saved value even if doWork throws, so a
            // pending redistribute click is kept.
            int temp = ClusterRedistributePanel.redistributeState;
            ClusterRedistributePanel.redistributeState = 0;
            try {
                doWork(getTarget());
            } finally {
                ClusterRedistributePanel.redistributeState = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tableModel != null) {

            // The cast holds because tableModel is only ever assigned a VpnDistributionTableModel.
            tableModel.clearRows();
            ((VpnDistributionTableModel) tableModel).setEntries(entries);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    public static int redistributeState = 0;
    public static int statusFlag;

    public CommandCache cache = new CommandCache();

    private static class VpnDistributionTableModel extends ListTableModel<VpnDistributionEntry> {

        static final int MEMBER_COLUMN = 0;
        static final int ACTIVE_COLUMN = 1;
        static final int BACKUP_COLUMN = 2;
        final String[] columnNames = new String[]{"Member", "Active", "Backup"};

        VpnDistributionTableModel() {
            super();
            setColumnNames(columnNames);
        }

        void setEntries(Map<String, VpnDistributionEntry> _data) {
            setRows(toRows(_data));
        }

        // Each entry is followed by its children
        private static Vector<VpnDistributionEntry> toRows(Map<String, VpnDistributionEntry> _data) {
            final Vector<VpnDistributionEntry> vls = new Vector<VpnDistributionEntry>();
            for (final Map.Entry<String, VpnDistributionEntry> vpnEntry : _data.entrySet()) {
                vls.add(vpnEntry.getValue());
                for (final Map.Entry<String, VpnDistributionEntry> vpnchildEntry : vpnEntry.getValue().children.entrySet()) {
                    vls.add(vpnchildEntry.getValue());
                }
            }
            return vls;
        }

        @Override
        public Object getValueAt(int row, int col) {
            VpnDistributionEntry sel = getRow(row);
            switch (col) {
                case MEMBER_COLUMN:
                    return sel.name;
                case ACTIVE_COLUMN:
                    return sel.active;
                case BACKUP_COLUMN:
                    return sel.backup;
                default:
                    return null;
            }
        }

    }

    @Override
    public Object getTarget() {

        // A negative state yields an empty command string.
        if (redistributeState == 0)
            return SHOW_DISTRIBUTION_COMMAND;
        else if (redistributeState >= 1)
            return REDISTRIBUTE_COMMAND;
        else
            return "";
    }

    @Override
    public void doWork(Object command) throws Exception {

        if (isThreadInterrupted())
            return;

        String msg = "";
        String temp = MainFrameController.getConfigHelper().handleWithTimeout((String) command);

        // An auth failure returns before any parsing, leaving entries as they were.
        if (!checkAuth((String) command, temp))
            return;

        if (temp != null) {

            if (temp.length() > 0) {
                if (isIkev2Enabled()) {
                    if (Firewall.getInstance().isFeatureEnabled(385)) {
                        // Parsing happens only for the show command at state 0, with IKEv2 support
                        // and feature 385 present; a redistribute reply is never turned into rows.
                        if (redistributeState == 0) {
                            parseDistribution(temp);
                        }
                    }
                }
            }
        }
    }

    public void parseDistribution(String temp) {

        // The map is cleared first so each parse replaces the previous distribution; entries keep
        // the order their lines were read, and a later line with the same name replaces the
        // earlier value but keeps its position.
        entries.clear();
        String[] data = temp.split("\n");
        VpnDistributionEntry tempEntry = null;

        for (int i = 0; i < data.length; i++) {
            tempEntry = VpnDistributionEntry.parse(data[i]);
            if (tempEntry != null)
                entries.put(tempEntry.name, tempEntry);
        }
    }

    private static class VpnDistributionEntry {
        String name;
        String active;
        String backup = "";

        boolean child;
        LinkedHashMap<String, VpnDistributionEntry> children = new LinkedHashMap<String, VpnDistributionEntry>();

        /**
         * Example: 'unit-a: active: 4; backup: 2' splits on ':' into four parts, giving name
         * 'unit-a', active '4' (the text before ';' in the third part, since the second part
         * contains 'active') and backup '2' from the fourth part. A line without ':' has one part
         * and returns null; with two parts only the name is set and active stays null.
         */
        static VpnDistributionEntry parse(String data) {

            VpnDistributionEntry entry = new VpnDistributionEntry();

            String[] tableData = data.split(":");
            if (null != data && !data.equals("") && !tableData.equals("")) {
                if(tableData.length > 1) {
                    entry.name = tableData[0].trim();
                    if (tableData.length > 2 && tableData[1].contains("active")) {
                        entry.active = tableData[2].split(";")[0].trim();
                    }
                    if (tableData.length == 4) {
                        entry.backup = tableData[3].trim();
                    }
                    return entry;
                }
            }
            return null;
        }

        public void addChild(VpnDistributionEntry child) {
            // Marks the entry as a child and stores it under its name; toRows lists children
            // directly after their parent.
            child.child = true;
            children.put(child.name, child);
        }
    }

}
