/*
 * Runs two agent show commands, parses their text output into attribute, domain and counter rows,
 * and shows them in three tables. getTarget supplies the commands as a two-element array, and
 * doWork sends each one and stops at the first failed authorization check. It then rebuilds the
 * adAgentConfigured flag and the three row lists from the replies. performAction reads that shared
 * state, so it must run after doWork. It shows either the intro panel or the three data panels,
 * and loads copies of the lists into the table models. In the statistics table, primary and
 * secondary values sit side by side under grouped headers.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.AuthorizedCommand;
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

public class AdAgentPanel extends AuthorizedCommand {
    /**
     * Set by doWork from the agent status output and read by performAction to choose which panels
     * are visible; stays false until a fetch passes both authorization checks.
     */
    private boolean adAgentConfigured;
    private final EnhancedTable domainTable;
    private final DomainTableModel domainModel;
    private final ActiveDirectoryAgentPanel view;
    /**
     * Row lists written by doWork and copied into the models by performAction. Each list is
     * cleared only after both commands passed authorization, so a failed fetch leaves the previous
     * rows in place.
     */
    private final List<DomainEntry> domains = new ArrayList<>();
    private final List<CounterEntry> counters= new ArrayList<>();
    private final List<AttributeEntry> attributes = new ArrayList<>();
    private final EnhancedTable counterTable;
    private final CounterTableModel counterModel;
    private final EnhancedTable attributeTable;
    private final AttributeTableModel attributeModel;

    public AdAgentPanel() {
        super(new ActiveDirectoryAgentPanel());

        view = (ActiveDirectoryAgentPanel) getDialog();

        attributeTable = view.statusTable;
        attributeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        attributeTable.setFixedWidth(2);
        attributeTable.setColumnAutoResizable(true);
        attributeModel = new AttributeTableModel();
        attributeTable.setModel(attributeModel);

        domainTable = view.domainsTable;
        domainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        domainTable.setFixedWidth(2);
        domainTable.setColumnAutoResizable(true);
        domainModel = new DomainTableModel();
        domainTable.setModel(domainModel);

        counterTable = view.statisticsTable;
        counterTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        counterTable.setFixedWidth(2);
        counterTable.setColumnAutoResizable(true);
        counterModel = new CounterTableModel();
        counterTable.setModel(counterModel);
        // Must be switched on before the header is cast to NestedTableHeader below, or the cast
        // fails.
        counterTable.setNestedTableHeader(true);

        // Column indices come from CounterTableModel. Columns 1–2 are grouped under "Primary" and
        // 3–4 under "Secondary", so the repeated "Total" and "Last Activity" labels can be told
        // apart.
        TableColumnModel cm = counterTable.getColumnModel();
        TableColumnGroup group = new TableColumnGroup("Primary");
        group.add(cm.getColumn(CounterTableModel.PRIMARY_TOTAL_COLUMN));
        group.add(cm.getColumn(CounterTableModel.PRIMARY_ACTIVITY_COLUMN));

        TableColumnGroup group2 = new TableColumnGroup("Secondary");
        group2.add(cm.getColumn(CounterTableModel.SECONDARY_TOTAL_COLUMN));
        group2.add(cm.getColumn(CounterTableModel.SECONDARY_ACTIVITY_COLUMN));

        NestedTableHeader header = (NestedTableHeader)counterTable.getTableHeader();
        header.addColumnGroup(group);
        header.addColumnGroup(group2);
    }

    @Override
    public void doWork(Object arg) throws Exception {
            // Nothing to do when the monitoring view is not shown.
            if (!MainFrameController.getInstance2().isMonitoringView()) {
              DeviceContext.trace("IdentityAgentCtrl:doWork:!view");
              return;
            }
            // arg is the array from getTarget: index 0 is the agent status command and index 1 the
            // statistics command; the local named domains actually holds the statistics output.
            String[] op = (String[]) arg;
            CommandExecutor helper = MainFrameController.getConfigHelper();
            String ret = helper.handleWithTimeout(op[0]);
            // Returning here skips all clearing and parsing, so performAction would redisplay the
            // rows from the last good fetch.
            if (!checkAuth(op[0], ret)) {
                return;
            }
            String domains = helper.handleWithTimeout(op[1]);
            if (!checkAuth(op[1], domains)) {
                return;
            }
            // Icon/description set if new statistics have been obtained.
            StatusBar.updateProgress(3);

            this.domains.clear();
            attributes.clear();
            
            // Any status output containing this phrase counts as not configured, including output
            // that fails to match the patterns below.
            adAgentConfigured = !ret.contains("AD-Agent not configured");
            
            // matches() needs the whole output to fit. Group 1 is the primary block, group 2 the
            // optional secondary block, and group 3 the optional domain status block; an absent
            // block gives null. Without a match, the attributes and domains lists stay empty.
            Matcher m = adAgentPattern.matcher(ret);
            if (m.matches()) {
                Map<String,AttributeEntry> map = new LinkedHashMap<>();
                for (String next : m.group(1).split("\n")) {
                    // A line is either "key: value" (group 1, the key may contain spaces) or
                    // "token value" (group 2, the first run of non-space characters). For example,
                    // "Status:  Up" gives key "Status" and value "Up", and "Hostname dc1" gives
                    // key "Hostname" and value "dc1".
                    Matcher line = attributeLinePattern.matcher(next);
                    if (line.matches()) {
                        String key = line.group(1);
                        if (key == null) key = line.group(2);
                        AttributeEntry attrib = new AttributeEntry(key,line.group(3));
                        // LinkedHashMap keeps rows in first-seen order; a repeated key replaces
                        // the value but keeps its original position.
                        map.put(attrib.attributeName(), attrib);
                    }
                }
                // Secondary values are merged into the matching primary entry by key. Keys seen
                // only in the secondary block are dropped, and entries with no secondary line keep
                // "N/A".
                String secondary = m.group(2);
                if (secondary !=null) {
                    for (String next : secondary.split("\n")) {
                        Matcher line = attributeLinePattern.matcher(next);
                        if (line.matches()) {
                            String key = line.group(1);
                            if (key == null) key = line.group(2);
                            AttributeEntry attrib = map.get(key);
                            if (attrib != null) {
                                attrib.setSecondary(line.group(3));
                            }
                        }
                    }
                }
                attributes.addAll(map.values());
                
                // Each "Domain NAME: status" line becomes one domain row; for example, "Domain
                // CORP: up" gives name "CORP" and status "up".
                secondary = m.group(3);
                if (secondary !=null) {
                    for (String next : secondary.split("\n")) {
                        Matcher line = domainLinePattern.matcher(next);
                        if (line.matches()) {
                            this.domains.add(new DomainEntry(line.group(1),line.group(2)));
                        }
                    }
                }                
            }
            
            // The counters are cleared here rather than with the other lists, but still only after
            // both authorization checks passed.
            counters.clear();
            m = primaryAgentPattern.matcher(domains);
            if (m.matches()) {
                Map<String,CounterEntry> map = new LinkedHashMap<>();
                for (String next : m.group(1).split("\n")) {
                    Matcher line = counterLinePattern.matcher(next);
                    if (line.matches()) {
                        // For example, "Logins: 42 5 minutes ago" gives name "Logins", total 42
                        // and last activity "5 minutes ago". A digit run beyond int range makes
                        // parseInt throw NumberFormatException out of doWork.
                        CounterEntry counter = new CounterEntry(line.group(1),Integer.parseInt(line.group(2)), line.group(3));
                        map.put(counter.name(),counter);
                    }
                }
                
                // As with attributes, secondary counters only update names already seen in the
                // primary block; other counters keep total 0 and "N/A".
                String secondary = m.group(2);
                if (secondary != null) {
                    for (String next : secondary.split("\n")) {
                        Matcher line = counterLinePattern.matcher(next);
                        if (line.matches()) {
                            CounterEntry counter = map.get(line.group(1));
                            if (counter != null) {
                                counter.setSecondary(Integer.parseInt(line.group(2)), line.group(3));
                            }
                        }
                    }
                }
                counters.addAll(map.values());
            }
    }

    @Override
    public void performAction() {
        // Show the intro only when no AD agent is configured.
        ExtendedFormBuilder.setRowVisible(view.introPanel, !adAgentConfigured);
        ExtendedFormBuilder.setRowVisible(view.statusPanel, adAgentConfigured);
        ExtendedFormBuilder.setRowVisible(view.domainsPanel, adAgentConfigured);
        ExtendedFormBuilder.setRowVisible(view.statisticsPanel, adAgentConfigured);

        // Each model gets a new Vector, so the next doWork can clear and refill the lists without
        // changing the rows on display.
        attributeModel.setRows(new Vector<>(attributes));
        TableUtils.autoResizeAllColumns(attributeTable);

        domainModel.setRows(new Vector<>(domains));
        TableUtils.autoResizeAllColumns(domainTable);
        
        counterModel.setRows(new Vector<>(counters));
        TableUtils.autoResizeAllColumns(counterTable);
    }

    @Override
    public Object getTarget() {
        // The order matters: doWork reads index 0 as the status command and index 1 as the
        // statistics command.
        return new String[] {
            "show user-identity ad-agent",
            "show user-identity ad-agent statistics" };
    }
    
    /**
     * Group 1 runs from the first "-" followed by a newline after "Primary AD Agent" up to the
     * secondary header, or to the end of the text; group 2 is whatever follows that secondary
     * header's own "-" line.
     */
    private static final Pattern primaryAgentPattern = Pattern.compile("Primary AD Agent.*?-\\n(.*?)(?:Secondary AD Agent.*?-\\n(.*?))?",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);    
    /**
     * Name is everything before the first colon, then a digit total, then the rest of the line as
     * the last-activity text.
     */
    private static final Pattern counterLinePattern = Pattern.compile("\\s*([^:]+):\\s*(\\d+)\\s*(.+)", Pattern.CASE_INSENSITIVE);
    /**
     * Lazy groups together with matches() let each block extend only up to the next header line,
     * and each header line is consumed up to its newline.
     */
    private static final Pattern adAgentPattern = Pattern.compile("Primary AD Agent:[^\\n]*\\n(.*?)(?:Secondary AD Agent:[^\\n]*\\n(.*?))?(?:AD Domain Status:[^\\n]*\\n(.*?))?",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    // Names can start with a space!!!
    private static final Pattern attributeLinePattern = Pattern.compile("\\s*(?:(?:([^:]+):)|([^\\s]+))\\s*(.+)", Pattern.CASE_INSENSITIVE);
    /**
     * Leading spaces and the word "Domain" are consumed; the name runs up to the first colon and
     * the status is the rest of the line.
     */
    private static final Pattern domainLinePattern = Pattern.compile("\\s*Domain\\s*([^:]+):\\s*(.+)", Pattern.CASE_INSENSITIVE);

    /**
     * The column constants are also read by the outer constructor to build the Primary and
     * Secondary header groups.
     */
    private static final class CounterTableModel extends VectorTableModel<CounterEntry> {
        private static final int COUNTER_COLUMN = 0;
        private static final int PRIMARY_TOTAL_COLUMN = 1;
        private static final int PRIMARY_ACTIVITY_COLUMN = 2;
        private static final int SECONDARY_TOTAL_COLUMN = 3;
        private static final int SECONDARY_ACTIVITY_COLUMN = 4;

        public CounterTableModel() {
            super("Counter", "Total", "Last Activity", "Total", "Last Activity");
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case COUNTER_COLUMN: return String.class;
                // Reporting Integer for the totals lets the table render them with a number
                // renderer instead of as text.
                case PRIMARY_TOTAL_COLUMN: return Integer.class;
                case PRIMARY_ACTIVITY_COLUMN: return String.class;
                case SECONDARY_TOTAL_COLUMN: return Integer.class;
                case SECONDARY_ACTIVITY_COLUMN: return String.class;
                default: return super.getColumnClass(columnIndex);
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            CounterEntry row = getRowAt(rowIndex);
            switch (columnIndex) {
                case COUNTER_COLUMN: return row.name();
                case PRIMARY_TOTAL_COLUMN: return row.primaryTotal();
                case PRIMARY_ACTIVITY_COLUMN: return row.primaryLastActivity();
                case SECONDARY_TOTAL_COLUMN: return row.secondaryTotal();
                case SECONDARY_ACTIVITY_COLUMN: return row.secondaryLastActivity();
                default: return null;
            }
        }
    }

    private static final class AttributeTableModel extends VectorTableModel<AttributeEntry> {
        private static final int ATTRIBUTE_COLUMN = 0;
        private static final int PRIMARY_COLUMN = 1;
        private static final int SECONDARY_COLUMN = 2;

        public AttributeTableModel() {
            super("Attribute", "Primary", "Secondary");
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case ATTRIBUTE_COLUMN:
                case PRIMARY_COLUMN:
                case SECONDARY_COLUMN:
                    return String.class;
                default:
                    return super.getColumnClass(columnIndex);
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            AttributeEntry row = getRowAt(rowIndex);
            switch (columnIndex) {
                case ATTRIBUTE_COLUMN: return row.attributeName();
                case PRIMARY_COLUMN: return row.primary();
                case SECONDARY_COLUMN: return row.secondary();
            }
            return null;
        }
    }

    /**
     * Secondary fields start as 0 and "N/A" and are changed only through setSecondary when a
     * matching secondary line is parsed.
     */
    private static final class CounterEntry {
        private final String primaryLastActivity;
        private final int primaryTotal;
        private String secondaryLastActivity;
        private int secondaryTotal;
        private final String name;

        public CounterEntry(String name, int primaryTotal, String primaryLastActivity) {
            this(name,primaryTotal,primaryLastActivity, 0, "N/A");
        }

        public CounterEntry(String name, int primaryTotal, String primaryLastActivity, int secondaryTotal, String secondaryLastActivity) {
            this.primaryLastActivity = primaryLastActivity;
            this.primaryTotal = primaryTotal;
            this.secondaryLastActivity = secondaryLastActivity;
            this.secondaryTotal = secondaryTotal;
            this.name = name;
        }

        public String primaryLastActivity() {
            return primaryLastActivity;
        }

        public int primaryTotal() {
            return primaryTotal;
        }

        public String secondaryLastActivity() {
            return secondaryLastActivity;
        }

        public int secondaryTotal() {
            return secondaryTotal;
        }

        public void setSecondary(int secondaryTotal, String secondaryLastActivity) {
            this.secondaryTotal = secondaryTotal;
            this.secondaryLastActivity = secondaryLastActivity;
        }

        public String name() {
            return name;
        }
    }

    /**
     * The secondary value starts as "N/A" until setSecondary finds a secondary line with the same
     * key.
     */
    private static final class AttributeEntry {
        private final String primary;
        private String secondary;
        private final String attributeName;

        public AttributeEntry(String attributeName,String primary) {
            this(attributeName,primary, "N/A");
        }

        public AttributeEntry(String attributeName,String primary, String secondary) {
            this.primary = primary;
            this.secondary = secondary;
            this.attributeName = attributeName;
        }

        public String primary() {
            return primary;
        }

        public String secondary() {
            return secondary;
        }

        public void setSecondary(String secondary) {
            this.secondary = secondary;
        }

        public String attributeName() {
            return attributeName;
        }
    }    

    private static final class DomainTableModel extends VectorTableModel<DomainEntry> {
        private static final int NAME_COLUMN = 0;
        private static final int STATUS_COLUMN = 1;

        public DomainTableModel() {
            super("Name","Status");
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case NAME_COLUMN:
                case STATUS_COLUMN:
                    return String.class;
                default:
                    return super.getColumnClass(columnIndex);
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            DomainEntry row = getRowAt(rowIndex);
            switch (columnIndex) {
                case NAME_COLUMN: return row.name();
                case STATUS_COLUMN: return row.status();
            }
            return null;
        }
    }

    private static final class DomainEntry {
        private final String name;
        private final String status;

        public DomainEntry(String name, String status) {
            this.name = name;
            this.status = status;
        }

        public String name() {
            return name;
        }

        public String status() {
            return status;
        }
    }
}
