/*
 * Fetches the device's IPv4 and IPv6 security-group-tag mapping tables, parses each output line
 * into a tag, an optional name and an IP address, and shows the rows in a table that a filter
 * panel can narrow. doWork fills the shared mappings vector from both outputs, and performAction
 * hands a copy of it to the table model and refreshes the count labels. The table displays a
 * filterable wrapper around that model, so selected view rows are translated back before use. A
 * Where Used action, shared by a button and the table popup, looks up the security group for the
 * selected row and opens a usage report for it.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.nat.UsagePanel;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * CtsSgtIpMapController executes and returns IP address mappings with SGTs showing the custom names defined
 */

public class CtsSgtIpMapController extends AuthorizedCommand {
    /**
     * The command to retrieve the list of "show cts sgt" mappings 
     */
    final static String sgtMapCommand = "show asp table cts sgt-map";
    final static String sgtMapIpv6Command = "show asp table cts sgt-map ipv6";
    /**
     * instance of the mapping panel.
     */
    private SecurityGroupMappingPanel view;
    /**
     * Raw command replies from the last fetch, replaced on each doWork call.
     */
    private String sgtMapOutput = "";
    private String sgtMapIpv6Output = "";
    /**
     * Vector used for processing
     */
    private Vector<SgtMapping> mappings = new Vector<SgtMapping>();
    private final EnhancedTable table;
    private final SgtMappingTableModel tableModel;
    private final AbstractAction whereUsedAction;
    private static final Pattern noNamePattern = Pattern.compile("\\s+(\\S+)\\s+(\\d+)\\s{0,}", Pattern.CASE_INSENSITIVE);
    private static final Pattern namedPattern = Pattern.compile("\\s+(\\S+)\\s+(\\d+):(.*)\\s{0,}", Pattern.CASE_INSENSITIVE);
    /**
     * Null until the filter panel first fires; filtering is switched on only while it is non-null.
     */
    private FilterCriteria filter;
    private final FilterableTableModel filterableModel;

    /**
     * Construct the controller together with the mapping panel it updates.
     * @param applet
     */
    public CtsSgtIpMapController(ManagerApplet applet) {
        super(new SecurityGroupMappingPanel(applet));
        view = (SecurityGroupMappingPanel) super.getDialog();
        // Looks the group up first by 'Name' plus the row's name, then by 'Tag' plus its tag. For
        // example, name Eng and tag 5 try NameEng and then Tag5. With no selection or no match it
        // does nothing.
        whereUsedAction = new AbstractAction("Where Used...") {
            public void actionPerformed(ActionEvent e) {
                SgtMapping mapping = getSelectedMapping();
                if (mapping == null) {
                    return;
                }
                String name = mapping.getName();
                String tag = mapping.getTag();
                NatPolicy policy = MainFrameController.currentDevice().getNatPolicy();
                SecurityGroup objectByName = policy.getServiceGroupByName("Name" + name);
                if(objectByName == null){
                    objectByName = policy.getServiceGroupByName("Tag" + tag);
                    if(objectByName == null){
                        return;
                    }
                }
                new UsagePanel(view, applet).checkObjectUsage(objectByName, false);
            }
        };
        view.whereUsedButton.setAction(whereUsedAction);

        table = view.mappingTable;
        table.setPopupAction(whereUsedAction);
        // Turns off fitting columns to the viewport width; performAction sizes the columns to
        // their content instead.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setFixedWidth(2);
        table.setColumnAutoResizable(true);
        tableModel = new SgtMappingTableModel();
        // tableModel is kept as the row source, while the table itself ends up showing the wrapper
        // installed below.
        table.setModel(tableModel);

        filterableModel = new FilterableTableModel(table.getModel());
        // Each filter is bound to one column index of tableModel and delegates to the current
        // filter criteria.
        filterableModel.addFilter(SgtMappingTableModel.TAG_COLUMN, new AbstractTableRowFilter<Object>() {
            @Override public boolean isValueFiltered(Object value) {
                return filter.matchesTagFilter(value);
            }
        });
        filterableModel.addFilter(SgtMappingTableModel.NAME_COLUMN, new AbstractTableRowFilter<Object>() {
            @Override public boolean isValueFiltered(Object value) {
                return filter.matchesNameFilter(value);
            }
        });
        filterableModel.addFilter(SgtMappingTableModel.IP_COLUMN, new AbstractTableRowFilter<Object>() {
            @Override public boolean isValueFiltered(Object value) {
                return filter.matchesTargetFilter(value);
            }
        });
        // From here the table's model is the filtered view, so its row indices differ from
        // tableModel's once filtering is on.
        table.setModel(filterableModel);
        view.filterPanel.setListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reads the new criteria, toggles filtering, keeps any selected row scrolled into
                // view and reports the visible row count, which can be lower than the total shown
                // in noteLabel.
                filter = view.filterPanel.getFilter();
                filterableModel.setFiltersApplied(filter != null);
                TableUtils.ensureRowSelectionVisible(table);
                view.footerLabel.setText("Total number of Security Group IP Mappings shown: " + table.getRowCount());
            }
        });
    }

    /**
     * perform any dialog cleanup before starting the monitoring.
     */
    public void execute() {
        // Empties the dialog's text field before the inherited run starts.
        view.dataModel.setText("");
        super.execute();
    }

    /**
     * get data for mapping table.
     * @param target command to execute, not used here.
     */
    public void doWork(Object target) throws Exception {
        // When the monitoring view is not active, nothing is fetched and the previous mappings
        // stay.
        if (!MainFrameController.getInstance().isMonitoringView()) {
            DeviceContext.debug("CTSSgtIPMapCtrl:doWork:!view");
            return;
        }

        CommandExecutor na = MainFrameController.getConfigHelper();
        sgtMapOutput = na.handleWithTimeout(sgtMapCommand);
        // A null reply, or one starting with that prefix, aborts the whole refresh before the IPv6
        // query.
        if (sgtMapOutput == null || sgtMapOutput.startsWith("https://")) return;
        if (checkAuth(sgtMapCommand, sgtMapOutput)) {

            sgtMapIpv6Output = na.handleWithTimeout(sgtMapIpv6Command);
            if (sgtMapIpv6Output == null || sgtMapIpv6Output.startsWith("https://")) return;
            if (checkAuth(sgtMapCommand, sgtMapIpv6Output)) {

                StatusBar.updateProgress(3);
                mappings.clear();

                BufferedReader streamReaderIpv4 = null;
                BufferedReader streamReaderIpv6 = null;
                try {
                    // first IPv4
                    streamReaderIpv4 = new BufferedReader(new StringReader(sgtMapOutput));
                    // then IPv6
                    streamReaderIpv6 = new BufferedReader(new StringReader(sgtMapIpv6Output));
                    // IPv4 lines are parsed first, so they come before IPv6 lines in mappings and
                    // in the table.
                    String line = streamReaderIpv4.readLine();
                    while (line!=null) {
                        parseLine(line);
                        line = streamReaderIpv4.readLine();
                    }
                    line = streamReaderIpv6.readLine();
                    while (line!=null) {
                        parseLine(line);
                        line = streamReaderIpv6.readLine();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    streamReaderIpv4.close();
                    streamReaderIpv6.close();
                }
            }
        }

    }

    /**
     * process one line of the "show asp table cts sgt-map" output.
     * @param line one line of the "show asp table cts sgt-map" output.
     */

    private void parseLine(String line) {
        // The unnamed form is tried first and needs the line to end after the digits, so any line
        // with ':name' falls through to the named form. Lines matching neither, such as headers or
        // blanks, are dropped. Groups are passed as name, tag, address, the reverse of their order
        // in the line.
        Matcher noNameMatcher = noNamePattern.matcher(line);
        Matcher namedMatcher = namedPattern.matcher(line);
        if (noNameMatcher.matches()) {
            mappings.addElement(new SgtMapping("", noNameMatcher.group(2), noNameMatcher.group(1)));
        } else if (namedMatcher.matches()) {
            mappings.addElement(new SgtMapping(namedMatcher.group(3).trim(), namedMatcher.group(2), namedMatcher.group(1)));
        }
    }

    private SgtMapping getSelectedMapping() {
        int viewRow = table.getSelectedRow();
        // Maps the selected view row through the filter wrapper back to a tableModel row; a
        // negative result, as when nothing is selected, gives null.
        int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), viewRow, tableModel);
        return (actualRow >= 0) ? tableModel.getRowAt(actualRow) : null;
    }

    /**
     * set dialog data from mappings vector.
     */
    public void performAction() {
        // show count of objects
        view.noteLabel.setText("Total number of Security Group IP Mappings:           " + mappings.size());
        // Both labels start at the full count; the filter listener later replaces the footer with
        // the number of visible rows.
        view.footerLabel.setText("Total number of Security Group IP Mappings shown: " + mappings.size());
        // The model receives a copy, so a later clear of mappings in doWork does not alter rows
        // already on display.
        tableModel.setRows(new Vector<SgtMapping>(mappings));
        TableUtils.autoResizeAllColumns(table);
    }

    /**
     * get formatted command to execute.
     */
    public Object getTarget() {
        // Only the IPv4 command is reported here; doWork ignores its target and issues both
        // queries itself.
        String[] str = new String[1];
        str[0] = sgtMapCommand;
        return str;
    }


    //----------------------------------------------------------------------------
    private static final class SgtMapping {

        /**
         * Empty string for lines that carry no name.
         */
        private String name;
        private String tag;
        private String ipAddress;

        public SgtMapping(String name, String tag, String ip) {
            this.name = name;
            this.tag = tag;
            this.ipAddress = ip;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public String getIpAddress() {
            return ipAddress;
        }
    }

    private static final class SgtMappingTableModel extends VectorTableModel<SgtMapping> {

        /**
         * These indices match the header order given to the superclass and are used to bind the
         * row filters.
         */
        private static final int TAG_COLUMN = 0;
        private static final int NAME_COLUMN = 1;
        private static final int IP_COLUMN = 2;

        public SgtMappingTableModel() {
            super("Tag", "Name", "IP Address");
        }

        @Override public Class<?> getColumnClass(int column) {
            switch (column) {
                case TAG_COLUMN:
                case NAME_COLUMN:
                case IP_COLUMN:
                    return String.class;
                default:
                    return super.getColumnClass(column);
            }
        }
        /**
         * Columns beyond the three defined ones read as null.
         */
        @Override public Object getValueAt(int row, int column) {
            SgtMapping mapping = getRowAt(row);
            switch (column) {
                case TAG_COLUMN:
                    return mapping.getTag();
                case NAME_COLUMN:
                    return mapping.getName();
                case IP_COLUMN:
                    return mapping.getIpAddress();
                default:
                    return null;
            }
        }
    }
}
