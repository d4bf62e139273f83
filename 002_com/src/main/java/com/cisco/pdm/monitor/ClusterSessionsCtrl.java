/*
 * Runs the cluster VPN session distribution command, parses each output line into a per-member
 * entry and shows the entries in the dialog's table. The constructor builds the dialog. initTable
 * installs the three-column distribution model only when the current device supports IKEv2;
 * otherwise the table keeps its default columns and distributionModel stays null. doWork fills the
 * shared members map, and performAction then copies that map into the table model, so the parse
 * has to happen before the model is reloaded.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class ClusterSessionsCtrl extends AuthorizedCommand implements ItemListener {

    public StringTranslationTable dataModel = new StringTranslationTable();

    protected ClusterDistributionPanel view;

    public static final String SHOW_COMMAND = "show cluster vpn-sessiondb distribution";

    protected EntryTableModel distributionModel;

    /**
     * Entries are keyed by member name and kept in output order. A repeated name replaces the
     * earlier entry but keeps that entry's original position.
     */
    private LinkedHashMap<String, SessionEntry> members = new LinkedHashMap<String, SessionEntry>();

    private boolean clusterMode;

    public ClusterSessionsCtrl() {
        this(false);
    }

    /**
     * A true clusterMode is passed to the dialog as hideButtons, so no refresh button is added.
     */
    public ClusterSessionsCtrl(boolean clusterMode) {
        super(new ClusterDistributionPanel(clusterMode));
        view = (ClusterDistributionPanel) super.getDialog();
        this.clusterMode = clusterMode;
        MainFrameController.currentDevice();

        initTable();
    }

    private static boolean isIkeV2Enabled() {
        return TunnelGroup.supportsFeature(
                MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
    }

    protected void initTable() {
        // The same device feature check is repeated in doWork, so the table model and the parsing
        // are both enabled under the same condition.
        if (isIkeV2Enabled()) {
            distributionModel = new VpnDistributionTableModel();
            view.sessionTable.setModel(distributionModel);
            view.sessionTable.setResizeMode(3);
        }
        view.sessionTable.setShowGrid(false);
        view.sessionTable.setSortingEnabled(false);
        view.sessionTable.setRowSelectionAllowed(false);
        view.validate();
    }

    @Override
    public void start() {
        super.start();
    }

    /**
     * Any failure in doWork is printed, and onComplete still runs. Unlike performAction, this path
     * doesn't load members into the table model.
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
        try {
            doWork(getTarget());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // distributionModel is null when IKEv2 isn't supported. The only model ever assigned is
        // VpnDistributionTableModel, and the cast relies on that.
        if (distributionModel != null) {
            distributionModel.clearEntries();
            ((VpnDistributionTableModel) distributionModel).setEntries(members);
        }
    }

    private static class VpnDistributionTableModel extends
            EntryTableModel<SessionEntry> {

        static final int COL_MEMBER = 0;

        static final int COL_ACTIVE = 1;

        static final int COL_BACKUP = 2;

        final String[] columnNames = { "Member", "Active VPN Sessions",
                "Backup VPN Sessions" };

        VpnDistributionTableModel() {
            setColumnNames(columnNames);
        }

        void setEntries(Map<String, SessionEntry> map) {
            setRows(flatten(map));
        }

        // each member is followed by its children
        private static Vector<SessionEntry> flatten(
                Map<String, SessionEntry> map) {

            // Example of the flattening order: member A with children a1 and a2, followed by
            // member B, gives the rows A, a1, a2, B.
            Vector<SessionEntry> result = new Vector<SessionEntry>();

            for (Map.Entry<String, SessionEntry> e : map.entrySet()) {
                result.add(e.getValue());
                for (Map.Entry<String, SessionEntry> subEntry : e.getValue().children
                        .entrySet()) {
                    result.add(subEntry.getValue());
                }
            }

            return result;
        }

        /**
         * Each row is a SessionEntry. The backup column shows an empty string unless the entry's
         * line had a fourth field, and the active column is null when the second field lacked the
         * word active.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            SessionEntry e = getEntry(rowIndex);

            switch (columnIndex) {
            case COL_MEMBER:
                return e.name;
            case COL_ACTIVE:
                return e.activeSessions;
            case COL_BACKUP:
                return e.backupSessions;
            default:
                return null;
            }
        }

    }

    @Override
    public Object getTarget() {
        return SHOW_COMMAND;
    }

    @Override
    public void doWork(Object o) throws Exception {
        if (isThreadInterrupted())
            return;

        CommandExecutor cliRunner = MainFrameController.getConfigHelper();
        // execute the command
        String results = cliRunner.handle((String) o);
        // The output is checked against the command before any parsing. An empty result returns
        // early and leaves members as it was.
        if (!checkAuth((String) o, results))
            return;

        if (results == null || results.length() <= 0)
            return;
        // members is cleared only inside parseDistribution, so when either feature check fails the
        // previous parse is kept.
        if (isIkeV2Enabled()) {
            if (Firewall.getInstance().isFeatureEnabled(385))
                parseDistribution(results);
        }
    }

    public void parseDistribution(String results) {
        members.clear();
        // Lines that parseLine rejects come back as null and are skipped.
        String[] entries = results.split("\n");
        for (int i = 0; i < entries.length; i++) {
            SessionEntry entry = SessionEntry.parseLine(entries[i]);
            if (entry != null) {
                members.put(entry.name, entry);
            }
        }
    }

    private static class SessionEntry {

        String name;

        String activeSessions;

        String backupSessions = "";

        boolean isChild;

        LinkedHashMap<String, SessionEntry> children = new LinkedHashMap<String, SessionEntry>();

        static SessionEntry parseLine(String resultsString) {
            SessionEntry entry = new SessionEntry();
            // Example: the string "m1 : active : 5; x : 2" splits into four fields, giving the
            // name m1, active sessions 5 (the text before the first semicolon) and backup sessions
            // 2. A line without a colon has only one field, so parseLine returns null.
            String[] results = resultsString.split(":");
            if (resultsString != null && !resultsString.equals("")
                    && !results.equals("") && results.length > 1) {
                entry.name = results[0].trim();
                if (results[1].contains("active")) {
                    entry.activeSessions = results[2].split(";")[0].trim();
                }
                if (results.length == 4) {
                    entry.backupSessions = results[3].trim();
                }
                return entry;
            } else {
                return null;
            }

        }

        public void addChild(SessionEntry dest) {
            // Children are keyed by name, so adding a second child with the same name replaces the
            // first one.
            dest.isChild = true;
            children.put(dest.name, dest);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

}
