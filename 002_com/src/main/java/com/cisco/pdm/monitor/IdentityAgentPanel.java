/*
 * Shows Active Directory agent status, per-domain status and agent counters in three tables, or a
 * message panel when the device output says the agent is not configured. doWork runs two show
 * commands and parses their text with the regex patterns below into the attributes, domains and
 * statistics lists, and it also sets adAgentConfigured. updateUi then toggles panel visibility and
 * copies those lists into the table models. Primary and secondary agent sections are merged into
 * one row per attribute or counter name, so each row shows both agents side by side.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.swing.panels.PanelController;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * UI panel that displays user-identity Active Directory Agent status/statistics
 */
public class IdentityAgentPanel extends PanelController {
    /**
     * Splits the statistics output into a primary block (group 1) and an optional secondary block
     * (group 2). Each block starts after the first line ending in "-" that follows its header.
     * Because doWork uses matches(), the whole response must start with "Primary AD Agent" (in any
     * case) or nothing is parsed. Group 1 is lazy, so when a "Secondary AD Agent" header is
     * present, group 1 stops just before it.
     */
    private static final Pattern agentStatisticsPattern = Pattern.compile("Primary AD Agent.*?-\\n(.*?)(?:Secondary AD Agent.*?-\\n(.*?))?", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Reads a counter line as a name, an integer total and the remaining text. For example, "
     * Update Requests: 12 00:01:05" gives "Update Requests", "12" and "00:01:05". The name ends at
     * the first colon, and at least one character must follow the number for the line to match.
     */
    private static final Pattern statisticLinePattern = Pattern.compile("\\s*([^:]+):\\s*(\\d+)\\s*(.+)", Pattern.CASE_INSENSITIVE);
    /**
     * Splits the status output into a primary section (group 1), an optional secondary section
     * (group 2) and an optional domain section (group 3). Each section starts after its header
     * line. As with the statistics pattern, matches() requires the response to begin with the
     * "Primary AD Agent:" header.
     */
    private static final Pattern adAgentStatusPattern = Pattern.compile("Primary AD Agent:[^\\n]*\\n(.*?)(?:Secondary AD Agent:[^\\n]*\\n(.*?))?(?:AD Domain Status:[^\\n]*\\n(.*?))?", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Matches either "name: value", with the name in group 1 cut at the first colon, or "token
     * value" with no colon, with the token in group 2. The value is in group 3 either way. For
     * example, "Status: up" gives "Status" and "up", and "Mode full" gives "Mode" and "full".
     */
    private static final Pattern attributeLinePattern = Pattern.compile("\\s*(?:(?:([^:]+):)|([^\\s]+))\\s*(.+)", Pattern.CASE_INSENSITIVE);
    /**
     * Takes the domain name between "Domain" and the first colon, and the status after that colon.
     * For example, "Domain CORP: up" gives "CORP" and "up".
     */
    private static final Pattern domainLinePattern = Pattern.compile("\\s*Domain\\s*([^:]+):\\s*(.+)", Pattern.CASE_INSENSITIVE);

    /**
     * Set from the status output on every refresh that passes both response checks. updateUi uses
     * it to choose between the message panel and the three data panels.
     */
    private boolean adAgentConfigured;

    private final ListTable domainsTable;
    private final DomainTableModel domainModel;
    private final ActiveDirectoryAgentPanel view;
    /**
     * These lists are filled by doWork and copied by updateUi. doWork clears them only after both
     * commands have passed checkResponse.
     */
    private final List<DomainEntry> domains = new ArrayList<DomainEntry>();
    private final List<AgentStatEntry> statistics = new ArrayList<AgentStatEntry>();
    private final List<AdAttributeEntry> attributes = new ArrayList<AdAttributeEntry>();
    private final ListTable statisticsTable;
    private final AgentStatTableModel statisticsModel;
    private final ListTable attributesTable;
    private final AdAttributeTableModel attributeModel;

    /**
     * All three tables get the same sizing setup and their own model. Only the statistics table
     * also gets a nested header.
     */
    public IdentityAgentPanel() {
        super(new ActiveDirectoryAgentPanel());

        this.view = (ActiveDirectoryAgentPanel) this.getView();

        attributesTable = view.statusTable;
        attributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        attributesTable.setRowMode(2);
        attributesTable.setColumnAutoResizable(true);
        attributeModel = new AdAttributeTableModel();
        attributesTable.setModel(attributeModel);

        domainsTable = view.domainsTable;
        domainsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        domainsTable.setRowMode(2);
        domainsTable.setColumnAutoResizable(true);
        domainModel = new DomainTableModel();
        domainsTable.setModel(domainModel);

        statisticsTable = view.statisticsTable;
        statisticsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        statisticsTable.setRowMode(2);
        statisticsTable.setColumnAutoResizable(true);
        statisticsModel = new AgentStatTableModel();
        statisticsTable.setModel(statisticsModel);
        statisticsTable.setNestedTableHeader(true);

        // The column model is read after setModel, so the columns looked up by index belong to the
        // statistics model. The PRIMARY_* and SECONDARY_* indexes place each agent's Total and
        // Last Activity columns under a shared heading.
        TableColumnModel columnModel = statisticsTable.getColumnModel();

        TableColumnGroup primaryGroup = new TableColumnGroup("Primary");
        primaryGroup.add(columnModel.getColumn(AgentStatTableModel.PRIMARY_TOTAL_COLUMN));
        primaryGroup.add(columnModel.getColumn(AgentStatTableModel.PRIMARY_LAST_ACTIVITY_COLUMN));

        TableColumnGroup secondaryGroup = new TableColumnGroup("Secondary");
        secondaryGroup.add(columnModel.getColumn(AgentStatTableModel.SECONDARY_TOTAL_COLUMN));
        secondaryGroup.add(columnModel.getColumn(AgentStatTableModel.SECONDARY_LAST_ACTIVITY_COLUMN));

        NestedTableHeader tableHeader = (NestedTableHeader) statisticsTable.getTableHeader();
        tableHeader.addColumnGroup(primaryGroup);
        tableHeader.addColumnGroup(secondaryGroup);
    }

    /**
     * Expects value to be the two-command array from getCommand: index 0 is the status command and
     * index 1 is the statistics command. Nothing happens outside the monitoring view. If the
     * status command fails checkResponse, the statistics command is never sent. On either failure
     * the method returns before any list is cleared, so the tables keep the previous refresh.
     */
    @Override
    public void doWork(Object value) throws Exception {
        if (AsdmMainWindow.getMainWindow().isMonitoringView()) {
            final String[] commands = (String[]) value;
            final CommandExecutor executor = AsdmMainWindow.getCliRunner();

            String result = executor.execute(commands[0]);
            String statisticsResult;
            if (!checkResponse(commands[0], result)) {
                return;
            } else {
                statisticsResult = executor.execute(commands[1]);
                if (!checkResponse(commands[1], statisticsResult)) {
                    return;
                }
            }

            StatusPanel.setStatus(3);

            domains.clear();
            attributes.clear();

            // Any status response containing this phrase marks the agent as not configured.
            // Parsing still runs below, but updateUi then hides the data panels.
            adAgentConfigured = !result.contains("AD-Agent not configured");

            // If the status text does not match, attributes and domains stay empty, because they
            // were cleared just above.
            Matcher matcher = adAgentStatusPattern.matcher(result);
            if (matcher.matches()) {
                String primaryResults;
                String secondaryResults;
                String tempAttributes;

                // The map is keyed by attribute name and keeps insertion order, so rows follow the
                // primary block's order. A repeated name replaces the earlier value but keeps its
                // first position.
                Map<String, AdAttributeEntry> tempAttributeMap = new LinkedHashMap<String, AdAttributeEntry>();

                primaryResults = matcher.group(1);
                for (String line : primaryResults.split("\n")) {
                    Matcher lineMatcher = attributeLinePattern.matcher(line);
                    if (lineMatcher.matches()) {
                        String attribute = null;
                        attribute = lineMatcher.group(1);
                        // Group 1 is null when the line had no colon, so the bare-token form
                        // supplies the name instead.
                        if (attribute == null) {
                            attribute = lineMatcher.group(2);
                        }
                        AdAttributeEntry entry = new AdAttributeEntry(attribute, lineMatcher.group(3));
                        tempAttributeMap.put(entry.getName(), entry);
                    }
                }

                // Group 2 is null when there is no secondary section. Secondary values only fill
                // attributes already found in the primary block: a name seen only here is dropped,
                // and an attribute the secondary block lacks keeps "N/A".
                secondaryResults = matcher.group(2);
                if (secondaryResults != null) {
                    for (String line : secondaryResults.split("\n")) {
                        Matcher lineMatcher = attributeLinePattern.matcher(line);
                        if (lineMatcher.matches()) {
                            String attribute = null;
                            attribute = lineMatcher.group(1);
                            if (attribute == null) {
                                attribute = lineMatcher.group(2);
                            }
                            AdAttributeEntry entry = tempAttributeMap.get(attribute);
                            if (entry != null) {
                                entry.setSecondary(lineMatcher.group(3));
                            }
                        }
                    }
                }

                attributes.addAll(tempAttributeMap.values());

                // Domain rows come only from group 3. Lines not of the "Domain name: status" form,
                // blank ones included, are skipped.
                tempAttributes = matcher.group(3);
                if (tempAttributes != null) {
                    for (String line : tempAttributes.split("\n")) {
                        Matcher lineMatcher = domainLinePattern.matcher(line);
                        if (lineMatcher.matches()) {
                            domains.add(new DomainEntry(lineMatcher.group(1), lineMatcher.group(2)));
                        }
                    }
                }
            }

            // Cleared whether or not the status text matched, so a statistics response that does
            // not match leaves the counters table empty.
            statistics.clear();

            matcher = agentStatisticsPattern.matcher(statisticsResult);
            if (matcher.matches()) {
                Map<String, AgentStatEntry> tempMap = new LinkedHashMap<String, AgentStatEntry>();

                String primaryStats = matcher.group(1);
                for (String line : primaryStats.split("\n")) {
                    Matcher lineMatcher = statisticLinePattern.matcher(line);
                    if (lineMatcher.matches()) {
                        // The regex guarantees digits only, but a total beyond int range makes
                        // parseInt throw NumberFormatException. That ends doWork with statistics
                        // already cleared.
                        AgentStatEntry entry = new AgentStatEntry(
                                lineMatcher.group(1),
                                Integer.parseInt(lineMatcher.group(2)),
                                lineMatcher.group(3));
                        tempMap.put(entry.getName(), entry);
                    }
                }

                String secondaryStats = matcher.group(2);
                if (secondaryStats != null) {
                    for (String line : secondaryStats.split("\n")) {
                        Matcher lineMatcher = statisticLinePattern.matcher(line);
                        if (lineMatcher.matches()) {
                            // Uses the same merge rule as the attributes. A counter is matched by
                            // name, a counter found only in the secondary block is dropped, and
                            // one missing there keeps a total of 0 and "N/A".
                            AgentStatEntry entry = tempMap.get(lineMatcher.group(1));
                            if (entry != null) {
                                entry.setSecondary(Integer.parseInt(lineMatcher.group(2)), lineMatcher.group(3));
                            }
                        }
                    }
                }
                statistics.addAll(tempMap.values());
            }
        } else {
            Log.debug("IdentityAgentCtrl:doWork:!view");
        }
    }

    /**
     * Toggles the panels first. Each model then gets a new Vector copied from its list, so the
     * model does not hold the list that the next doWork clears. Finally, columns are resized to
     * fit the new contents.
     */
    @Override
    public void updateUi() {
        FormBuilder.setShown(view.agentMessagePanel, !adAgentConfigured);
        FormBuilder.setShown(view.statusPanel, adAgentConfigured);
        FormBuilder.setShown(view.domainsPanel, adAgentConfigured);
        FormBuilder.setShown(view.statisticsPanel, adAgentConfigured);

        attributeModel.setEntries(new Vector<AdAttributeEntry>(attributes));
        TableUtils.autoResizeAllColumns(attributesTable);

        domainModel.setEntries(new Vector<DomainEntry>(domains));
        TableUtils.autoResizeAllColumns(domainsTable);

        statisticsModel.setEntries(new Vector<AgentStatEntry>(statistics));
        TableUtils.autoResizeAllColumns(statisticsTable);
    }

    /**
     * The order matters: doWork reads index 0 as the status output and index 1 as the statistics
     * output.
     */
    @Override
    public Object getCommand() {
        return new String[]{"show user-identity ad-agent",
                "show user-identity ad-agent statistics"};
    }

    /**
     * One row of the domains table, holding a domain name and its status text as parsed from the
     * domain section.
     */
    private static final class DomainEntry {
        private final String name;
        private final String status;

        public DomainEntry(String name, String status) {
            this.name = name;
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Two String columns, Name and Status. getValueAt returns null for any other column index.
     */
    private static final class DomainTableModel extends EntryTableModel<DomainEntry> {
        private static final int NAME_COLUMN = 0;
        private static final int STATUS_COLUMN = 1;

        public DomainTableModel() {
            super("Name", "Status");
        }

        @Override
        public Class<?> getColumnClass(int column) {
            switch (column) {
                case NAME_COLUMN:
                case STATUS_COLUMN:
                    return String.class;
            }
            return super.getColumnClass(column);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            DomainEntry entry = getEntry(rowIndex);

            switch (columnIndex) {
                case NAME_COLUMN:
                    return entry.getName();
                case STATUS_COLUMN:
                    return entry.getStatus();
            }

            return null;
        }
    }

    /**
     * A counter row. The primary total and last activity are fixed at creation. The secondary pair
     * starts as 0 and "N/A" and is replaced by setSecondary when the secondary block has a counter
     * of the same name.
     */
    private static final class AgentStatEntry {
        private final String primaryLastActivity;
        private final int primaryTotal;
        private String secondaryLastActivity;
        private int secondaryTotal;
        private final String name;

        public AgentStatEntry(String name, int total, String lastActivity) {
            this(name, total, lastActivity, 0, "N/A");
        }

        public AgentStatEntry(String name, int primaryTotal, String primaryActivity, int secondaryTotal, String secondaryActivity) {
            this.primaryLastActivity = primaryActivity;
            this.primaryTotal = primaryTotal;
            this.secondaryLastActivity = secondaryActivity;
            this.secondaryTotal = secondaryTotal;
            this.name = name;
        }

        public String getPrimaryLastActivity() {
            return primaryLastActivity;
        }

        public int getPrimaryTotal() {
            return primaryTotal;
        }

        public String getSecondaryLastActivity() {
            return secondaryLastActivity;
        }

        public int getSecondaryTotal() {
            return secondaryTotal;
        }

        public void setSecondary(int total, String lastActivity) {
            secondaryTotal = total;
            secondaryLastActivity = lastActivity;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Five columns: the counter name, then Total and Last Activity for the primary agent, then the
     * same pair for the secondary agent. The two pairs share header labels and are told apart by
     * the column groups the constructor builds from these index constants.
     */
    private static final class AgentStatTableModel extends EntryTableModel<AgentStatEntry> {
        private static final int NAME_COLUMN = 0;
        private static final int PRIMARY_TOTAL_COLUMN = 1;
        private static final int PRIMARY_LAST_ACTIVITY_COLUMN = 2;
        private static final int SECONDARY_TOTAL_COLUMN = 3;
        private static final int SECONDARY_LAST_ACTIVITY_COLUMN = 4;

        public AgentStatTableModel() {
            super("Counter", "Total", "Last Activity", "Total", "Last Activity");
        }

        @Override
        public Class<?> getColumnClass(int column) {
            switch (column) {
                case NAME_COLUMN:
                    return String.class;
                case PRIMARY_TOTAL_COLUMN:
                    return Integer.class;
                case PRIMARY_LAST_ACTIVITY_COLUMN:
                    return String.class;
                case SECONDARY_TOTAL_COLUMN:
                    return Integer.class;
                case SECONDARY_LAST_ACTIVITY_COLUMN:
                    return String.class;
            }
            return super.getColumnClass(column);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            AgentStatEntry entry = getEntry(rowIndex);

            switch (columnIndex) {
                case NAME_COLUMN:
                    return entry.getName();
                case PRIMARY_TOTAL_COLUMN:
                    return entry.getPrimaryTotal();
                case PRIMARY_LAST_ACTIVITY_COLUMN:
                    return entry.getPrimaryLastActivity();
                case SECONDARY_TOTAL_COLUMN:
                    return entry.getSecondaryTotal();
                case SECONDARY_LAST_ACTIVITY_COLUMN:
                    return entry.getSecondaryLastActivity();
            }

            return null;
        }

    }

    /**
     * An attribute row with a primary and a secondary value. The secondary value is "N/A" unless
     * doWork's merge calls setSecondary.
     */
    private static final class AdAttributeEntry {
        private final String primaryValue;
        private String secondaryValue;
        private final String name;

        public AdAttributeEntry(String name, String primaryValue) {
            this(name, primaryValue, "N/A");
        }

        public AdAttributeEntry(String name, String primaryValue, String secondaryValue) {
            this.primaryValue = primaryValue;
            this.secondaryValue = secondaryValue;
            this.name = name;
        }

        public String getPrimary() {
            return primaryValue;
        }

        public String getSecondary() {
            return secondaryValue;
        }

        public void setSecondary(String secondaryValue) {
            this.secondaryValue = secondaryValue;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Three String columns: attribute name, primary value and secondary value. Any other index
     * gives null.
     */
    private static final class AdAttributeTableModel extends EntryTableModel<AdAttributeEntry> {
        private static final int NAME_COLUMN = 0;
        private static final int PRIMARY_COLUMN = 1;
        private static final int SECONDARY_COLUMN = 2;

        public AdAttributeTableModel() {
            super("Attribute", "Primary", "Secondary");
        }

        @Override
        public Class<?> getColumnClass(int column) {
            switch (column) {
                case NAME_COLUMN:
                case PRIMARY_COLUMN:
                case SECONDARY_COLUMN:
                    return String.class;
            }
            return super.getColumnClass(column);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            AdAttributeEntry entry = getEntry(rowIndex);

            switch (columnIndex) {
                case NAME_COLUMN:
                    return entry.getName();
                case PRIMARY_COLUMN:
                    return entry.getPrimary();
                case SECONDARY_COLUMN:
                    return entry.getSecondary();
            }
            return null;
        }

    }
}
