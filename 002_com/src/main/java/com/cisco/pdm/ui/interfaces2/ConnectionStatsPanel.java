/*
 * Supplies the table model for a grouped statistics panel that shows, for each context row,
 * existing and peak connection counts for ASDM, Telnet and SSH. Each row record is a Map from
 * protocol name to that protocol's SortableRecord. getValueAt picks the record that matches the
 * column and reads it through the inherited accessors. getColumnGroups tells the panel which
 * column pairs share a heading.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.pdm.filesystem.Log;

import java.util.Map;

public class ConnectionStatsPanel extends GroupedStatsPanel
{
    protected ConnectionModel createModel()
    {
        return new ConnectionModel();
    }

    protected static class ConnectionModel extends GroupedStatsPanel.StatsModel
    {
        /**
         * Seven names, one per column index below. The Existing/Peak pair repeats for each
         * protocol and is told apart only by the group headers from COLUMN_GROUPS.
         */
        private static final String[] COLUMN_NAMES = {"Context", Log.getInstance().tr("Existing (#)"), Log.getInstance().tr("Peak (#)"),
                Log.getInstance().tr("Existing (#)"), Log.getInstance().tr("Peak (#)"), Log.getInstance().tr("Existing (#)"), Log.getInstance().tr("Peak (#)")};

        private static final int CONTEXT_COLUMN = 0;
        private static final int ASDM_EXISTING_COLUMN = 1;
        private static final int ASDM_PEAK_COLUMN = 2;
        private static final int TELNET_EXISTING_COLUMN = 3;
        private static final int TELNET_PEAK_COLUMN = 4;
        private static final int SSH_EXISTING_COLUMN = 5;
        private static final int SSH_PEAK_COLUMN = 6;
        /**
         * These are the keys of each row Map, indexed by the *_INDEX constants. getResourceNames
         * returns this same shared array, so its order must stay in line with those indexes.
         */
        private static final String[] PROTOCOL_NAMES = { "ASDM", "Telnet", "SSH"};
        private static final int ASDM_INDEX = 0;
        private static final int TELNET_INDEX = 1;
        private static final int SSH_INDEX = 2;

        private static final GroupedStatsPanel.ColumnGroup[] COLUMN_GROUPS = { new GroupedStatsPanel.ColumnGroup("ASDM Connections", ASDM_EXISTING_COLUMN,
                ASDM_PEAK_COLUMN), new GroupedStatsPanel.ColumnGroup("Telnet Connections", TELNET_EXISTING_COLUMN, TELNET_PEAK_COLUMN),
                new GroupedStatsPanel.ColumnGroup("SSH Connections", SSH_EXISTING_COLUMN, SSH_PEAK_COLUMN)};

        ConnectionModel()
        {
            setColumnNames(COLUMN_NAMES);
        }

        public Object getValueAt(int row, int column)
        {
            Map map = (Map)getRecord(row);

            switch (column) {
                case CONTEXT_COLUMN:
                    // The context name is taken from the ASDM record, so a row whose Map lacks an
                    // ASDM entry passes null to getContextName.
                    return getContextName((SortableRecord)map.get(PROTOCOL_NAMES[ASDM_INDEX]));
                case ASDM_EXISTING_COLUMN:
                    return getExistingCount((SortableRecord)map.get(PROTOCOL_NAMES[ASDM_INDEX]));
                case ASDM_PEAK_COLUMN:
                    return getPeakCount((SortableRecord)map.get(PROTOCOL_NAMES[ASDM_INDEX]));
                case TELNET_EXISTING_COLUMN:
                    return getExistingCount((SortableRecord)map.get(PROTOCOL_NAMES[TELNET_INDEX]));
                case TELNET_PEAK_COLUMN:
                    return getPeakCount((SortableRecord)map.get(PROTOCOL_NAMES[TELNET_INDEX]));
                case SSH_EXISTING_COLUMN:
                    return getExistingCount((SortableRecord)map.get(PROTOCOL_NAMES[SSH_INDEX]));
                case SSH_PEAK_COLUMN:
                    return getPeakCount((SortableRecord)map.get(PROTOCOL_NAMES[SSH_INDEX]));
            }
            // Any column outside 0 to 6 yields null.
            return null;
        }

        public String[] getResourceNames()
        {
            return PROTOCOL_NAMES;
        }

        public GroupedStatsPanel.ColumnGroup[] getColumnGroups()
        {
            return COLUMN_GROUPS;
        }
    }
}
