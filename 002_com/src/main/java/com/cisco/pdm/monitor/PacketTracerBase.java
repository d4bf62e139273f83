/*
 * Abstract controller for a table of cluster packet-tracer records, with subclasses supplying
 * columns, field keys, formatters, filters and sort orders. getCommand joins "cluster exec show
 * packet-tracer" with a filter suffix and a sort suffix. runCommand empties records, runs the
 * owner panel's command and then parseSessionOutput, which executes the command and turns each
 * packet line under this context's unit header into a TraceRecord. updateView appends only records
 * beyond the table's current row count, and refreshDone updates the buttons and selects the first
 * row. The static packetIdSeen and contextName are shared by every instance.
 */
package com.cisco.pdm.monitor;

import com.cisco.framework.gui.mvc.ViewController;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.util.OptionMap;
import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.StatusBar;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

abstract class PacketTracerBase extends ViewController implements ItemListener, MouseListener {

    /**
     * Initialized after super(owner.panelView) returns, so it is the owner's panel view cast to
     * PacketTracerView.
     */
    protected PacketTracerView view = (PacketTracerView) super.getView();
    protected ClusterPacketTracerPanel owner;
    /**
     * Filled by parseSessionOutput and read by index in updateView; runCommand empties it before
     * each run.
     */
    protected Vector records = new Vector();
    protected ListTable table;
    public EntryTableModel model;
    public static final String SHOW_PACKET_TRACER_CMD = "cluster exec show packet-tracer";
    public static final String ALL_SESSIONS_LABEL = "-- All Sessions --";
    public static final String FILTER_NAME_KEY = "Filter Name:";
    public static final String IPV6_FILTER_KEY = "IPv6 Filter:";
    public static final String EASY_VPN_KEY = "EasyVPN:";
    /**
     * Static, so once any instance sees "packet ID:" in output it stays true for all instances;
     * parseSessionRecord returns null until then.
     */
    public static boolean packetIdSeen = false;

    public static String packetIdLabel() {
        return("packet-id:");

    }
    protected JMenuItem detailsItem = new JMenuItem("Details");
    protected JMenuItem logoutItem = new JMenuItem("Logout");
    protected JMenuItem pingItem = new JMenuItem("Ping");


    // PopupMenu
    protected JPopupMenu popupMenu = new JPopupMenu();
    protected String selectedSort = "-- None --"; // no default sorting order.
    /**
     * Static even though the constructor sets it through this, so every instance uses the value
     * from the most recently built one.
     */
    public static String contextName = null;

    public PacketTracerBase(ClusterPacketTracerPanel owner, ListTable table, String contextName) {
        super(owner.panelView);
        this.table = table;
        this.contextName = contextName;
        this.owner = owner;

        // Detaches this controller from the refresh button's listener list.
        view.getRefreshButton().removeActionListener(this);

    }

    /**
     * The model must be an ItemTableModel, because the column keys from tableData are set on it
     * before the table is bound. columnClasses() is called once per column, and its length sets
     * how many classes are applied.
     */
    void setupTable(ListTable table, EntryTableModel model) {


        ((ItemTableModel) model).setColumnKeys(tableData());


        table.setModel(model);
        model.setColumnNames(columnHeaders());
        table.setColumnWidths(columnWidths());

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.addRowActionListener(this);
        table.addMouseListener(this);
        // Client sorting is off, so rows keep the order the device returned, which the sort suffix
        // in the command controls.
        table.setSortingEnabled(false);
        buildPopupMenu();
        for (int i = 0; i < columnClasses().length; i++) {
            model.setColumnClass(i, columnClasses()[i]);
        }

    }

    public void mouseClicked(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    /**
     * Handled on both press and release because Swing reports the popup trigger on different
     * events on different platforms.
     */
    public void mousePressed(MouseEvent e) {
        showPopupIfTrigger(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopupIfTrigger(e);

    }

    private void showPopupIfTrigger(MouseEvent e) {
        // Selects the row under the pointer before the menu opens, so Details acts on the clicked
        // row; rowAtPoint gives -1 outside any row, leaving the selection as it was.
        if (e.isPopupTrigger() && (e.getSource() instanceof JTable)) {
            int r = table.rowAtPoint(e.getPoint());
            if (r != -1) {
                table.selectRow(r);
            }
            popupMenu.show((Component) e.getSource(), e.getX(), e.getY());

        }

    }

    /**
     * rebindListeners calls removeListeners first, so each of these is registered once.
     */
    protected void addListeners() {
        view.detailsButton.addActionListener(this);
        detailsItem.addActionListener(this);
        view.clearButton.addActionListener(this);
        pingItem.addActionListener(this);
        view.filterButton.addActionListener(this);
        view.filterTypeCombo.addItemListener(this);

    }

    /**
     * Strips every listener from each component, including ones this class did not add.
     */
    protected void removeListeners() {
        ActionListener[] listeners = view.detailsButton.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            view.detailsButton.removeActionListener(listeners[i]);

        }
        listeners = detailsItem.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            detailsItem.removeActionListener(listeners[i]);

        }
        listeners = logoutItem.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            logoutItem.removeActionListener(listeners[i]);

        }
        listeners = view.clearButton.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            view.clearButton.removeActionListener(listeners[i]);

        }
        listeners = pingItem.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            pingItem.removeActionListener(listeners[i]);

        }
        listeners = view.filterButton.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            view.filterButton.removeActionListener(listeners[i]);

        }
        ItemListener[] itemListener = view.filterTypeCombo.getItemListeners();
        for (int i = 0; i < itemListener.length; i++) {
            view.filterTypeCombo.removeItemListener(itemListener[i]);

        }

    }

    /**
     * Each sort item's label is names[0], and that label becomes its action command, which
     * actionPerformed stores in selectedSort and sortSuffix maps back through getValue. removeAll
     * keeps a rebuild from duplicating entries.
     */
    protected void buildPopupMenu() {
        JMenuItem sortOption;
        JMenu sortMenu;

        sortMenu = new JMenu("Table Sort Order ");

        ListIterator i = sortOrders().optionIterator();
        while (i.hasNext()) {
            String names[] = (String[]) (String[]) i.next();
            sortOption = new JMenuItem(names[0]);
            sortOption.addActionListener(this);
            sortMenu.add(sortOption);
        }

        popupMenu.removeAll();
        popupMenu.add(sortMenu);
        popupMenu.add("-");
        popupMenu.add(detailsItem);
        popupMenu.add(logoutItem);
        popupMenu.add(pingItem);

    }

    protected abstract OptionMap sortOrders();

    /**
     * The order matters: listeners are replaced before the filter combos are repopulated, then the
     * buttons follow the current row count.
     */
    protected void rebindListeners() {
        removeListeners();
        addListeners();
        refreshFilters();
        updateButtons();
    }

    /**
     * After repopulating, selectFilter is called for whichever item is selected, so the value
     * widgets match the filter type.
     */
    protected void refreshFilters() {
        OptionMap filterOptions = filterOptions();
        view.filterTypeCombo.removeAllItems();
        filterOptions.populate(view.filterTypeCombo);
        selectFilter((String) view.filterTypeCombo.getSelectedItem());
    }

    protected abstract String[] columnHeaders();

    protected abstract int[] columnWidths();

    protected abstract Class[] columnClasses();

    protected abstract String[] fieldKeys();

    protected abstract Map fieldFormatters();

    protected abstract String[][] tableData();

    /**
     * Any JMenuItem not matched above is a sort option: its label becomes selectedSort and the
     * base controller then handles the event.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == view.getRefreshButton() || src == view.filterButton) {
            super.actionPerformed(evt);

        } else if (src == view.detailsButton || src == detailsItem || src == table) {
            showSessionDetails();

        } else if (src == view.clearButton) {
            clearSessions();

        } else if (src == pingItem) {
            // Ping takes no action in this table.

        } else {
            if (src instanceof JMenuItem) {
                selectedSort = evt.getActionCommand();
                super.actionPerformed(evt);
            }

        }

    }

    /**
     * Acts only with a selected row whose record has a sessionId, and then sends one cluster-wide
     * clear command that does not depend on which record is selected.
     */
    protected void clearSessions() {
        CommandExecutor cli = MainFrameController.getConfigHelper();
        if ((table.getSelectedRow() < 0)) {
            return;
        }
        TraceRecord r = selectedRecord();
        if (r == null) {
            return;
        }
        if (r.sessionId != null) {
            String result = "";
            result = cli.handle("cluster exec clear packet-tracer");
            if (result != null && result.length() > 0 && !result.startsWith("https://")
                    && !result.startsWith("INFO: There are presently no active sessions")
                    && result.indexOf("ERROR:") <= -1) {
                return;
            }

        }

    }

    private TraceRecord selectedRecord() {
        int row = table.getSelectedRow();
        if (row < 0) {
            return null;
        }

        // The table model may be wrapped, so the view row is mapped to the row of the underlying
        // EntryTableModel before the entry is fetched.
        EntryTableModel mod = (EntryTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), EntryTableModel.class);

        row = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, mod);

        return (TraceRecord) mod.getEntry(row);
    }

    protected void showSessionDetails() {
        TraceRecord r = selectedRecord();
        if (r == null) {
            return;
        }
        // The record's sessionId is passed to the details dialog together with contextName.
        if (r.sessionId != null) {
            String result = "";
            new VpnSessionDetails(this, "cluster exec show packet-tracer", contextName, r.sessionId).show();

        }

    }

    public void itemStateChanged(ItemEvent evt) {
        // A JComboBox change fires a DESELECTED and a SELECTED event, so ignoring the first
        // handles each change once.
        if (evt.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
        if (evt.getSource() == view.filterTypeCombo) {
            selectFilter((String) view.filterTypeCombo.getSelectedItem());
        }

    }

    /**
     * A filter with an OptionMap in filterMap gets a combo of fixed values. Any other filter gets
     * the text field, cleared and editable only when isFreeTextFilter is true. validate() re-lays
     * out the panel after the visibility swap.
     */
    protected void selectFilter(String filterName) {
        OptionMap map = (OptionMap) filterMap().get(filterName);
        if (map != null) {
            view.filterValueCombo.removeAllItems();
            map.populate(view.filterValueCombo);
            view.filterValueCombo.setVisible(true);
            view.filterValueField.setVisible(false);
        } else {
            view.filterValueCombo.setVisible(false);
            view.filterValueField.setVisible(true);
            boolean shouldBeEditable = isFreeTextFilter(filterName);
            view.filterValueField.setEditable(shouldBeEditable);
            view.filterValueField.setEnabled(shouldBeEditable);
            view.filterValueField.setText("");
        }
        view.filterPanel.validate();

    }

    protected abstract Map filterMap();

    protected abstract OptionMap filterOptions();

    protected abstract boolean isFreeTextFilter(String filterName);

    public synchronized void refresh() {
        // commandSuffix is null only when a free-text filter value fails validation; in that case
        // the table is left untouched.
        if (!hasSelectedContext()) {
            return;
        }
        table.getRowModel().clearRows();
        super.refresh();
    }

    public boolean hasSelectedContext() {
        return commandSuffix() != null;
    }

    /**
     * The owner's command runs between clearing records and parsing this controller's own command
     * o.
     */
    public void runCommand(Object o) throws Exception {
        records.removeAllElements();
        owner.runCommand(owner.getCommand());
        parseSessionOutput(o, null);
    }

    protected void parseSessionOutput(Object o, String filterName) throws Exception {
        CommandExecutor cli = MainFrameController.getConfigHelper();
        TraceRecord r = null;
        String packetId = "packet ID:";
        if (((String) o).contains("Tracer Packet ID"))
        {
            packetId = "packet ID:";
        }
        else
        {
            packetId = packetIdLabel();
        }
        // Runs with a timeout; empty output, a link, a no-sessions notice or any "ERROR:" text
        // ends parsing with records empty.
        String result = cli.handleWithTimeout((String) o);
        if (result == null || result.length() <= 0 || result.startsWith("https://")
                || result.startsWith("INFO: There are presently no active sessions")
                || result.indexOf("ERROR:") > -1) {
            return;
        }


        if (!checkAuth((String) o, result)) {
            return;
        }

        // Sets the static flag used by parseSessionRecord; it is never reset here.
        if ((result != null && result.contains("packet ID:"))) {
            packetIdSeen = true;
        }
        StatusBar.updateProgress(3);
        TraceRecord r1 = null;
        r1 = null;
        // Parsing happens only when the current device reports the feature checked here; otherwise
        // records stay empty.
        if (MainFrameController.currentDevice().hasFeature(385)) {
            String showOutput[] = result.trim().split("\n");
            Boolean contextShown = false;
            // contextShown records whether contextName is among the known context names; if it is
            // not, no lines are parsed and the unit-change notice is shown.
            for (String cn : AppState.getContextNames()) {
                if (cn.equals(contextName)) {
                    contextShown = true;
                    for (int i = 0; i < showOutput.length; i++) {
                        String line = showOutput[i];
                        // Only unit header lines containing contextName followed by "(LOCAL):***"
                        // or ":****" start a block for this context.
                        if (line.equals("") || !(line.contains(contextName + "(LOCAL):***") || line.contains(contextName + ":****"))) {
                            continue;
                        }
                        // Inside a block, the loop stops at the first line that is a link, a
                        // notice, an error or contains "***", which marks the next unit header.
                        for (int j = i + 2; j < showOutput.length; j++) { // skip the unit header and the line below it
                            String line1 = showOutput[j];
                            if( line1 == null || !line1.equals("")){

                                if (line1 == null || line1.length() <= 0 || line1.startsWith("https://")
                                        || line1.startsWith("INFO: There are presently no active sessions")
                                        || line1.indexOf("ERROR:") > -1 || line1.contains("***")) {
                                    break;
                                }
                                // Only "====" lines containing "Tracer origin-id" start a section;
                                // stripping the '=' characters and trimming turns "==== Tracer
                                // origin-id 5 ====" into "Tracer origin-id 5", which becomes the
                                // origin id of each record in it.
                                if ((line1.length() <= 0) || line1.startsWith("====")) {
                                    if (line1.contains("Tracer origin-id")) {
                                        line1 = line1.replace("=", "").trim();
                                        String origin_id = line1;

                                        r1 = null;
                                        // Parses each "packet-id:" line until a "********" line. A
                                        // line containing "====" sets j to k - 1, so the outer j++
                                        // resumes at that next section header.
                                        for (int k = j + 1; k < showOutput.length; k++) {
                                            String line2 = showOutput[k];
                                            if( !line2.equals("") && line2.contains("********")){
                                                break;
                                            }
                                            else if( !line2.equals("") && (line2.startsWith("packet-id:"))){
                                                r1 = parsePacketLine(line2, r1, origin_id);
                                                if (r1 != null) {
                                                    records.add(r1);
                                                    // Same progressive redraw rule as elsewhere: every
                                                    // record while fewer than 30, then on each multiple
                                                    // of 30.
                                                    if (records.size() % 30 == 0 || records.size() < 30) {
                                                        requestUpdate();
                                                    }
                                                    r1 = null;
                                                }
                                            }
                                            else{
                                                if (line2.contains("====")) {
                                                    j = k - 1;
                                                    break;
                                                }
                                                r1=null;
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
            if( contextShown == false ){
               ClusterConfig.showUnitChangeNotice(contextName);
            }

        }

    }

    protected TraceRecord parseSessionSummary(String line)
            throws Exception {
        return parseSessionRecord(line, null);
    }

    /**
     * Splits on spaces and keys off markers: "packet-id:" stores the origin id and takes the next
     * token as Protocol, "src" and "dst" take the next token as addresses, and a token starting
     * with "(" and "code" store the first character of the next token. For each key the first
     * non-empty value wins. A marker with no token after it makes nextToken throw
     * NoSuchElementException.
     */
    protected TraceRecord parsePacketLine(String line, TraceRecord r, String orgin_id)
            throws Exception {
        if (r == null) {
            r = new TraceRecord();
        }
        if ((line != null) && (line.length() != 0)) {
            StringTokenizer st1 = new StringTokenizer(line, " ");

            while ((!isThreadInterrupted())
                    && (st1.hasMoreElements())) {
                String u = st1.nextToken();
                u = u.trim();

                if( u.equals("packet-id:")){
                    String key = "packet-id:";
                    String value = orgin_id;
                    if ((r.fields.get(key) == null)
                    && (value.length() != 0)) {
                        r.fields.put(key, value);
                        }

                    String key1 = "Protocol:";
                    String value1 = st1.nextToken().trim();
                    if ((r.fields.get(key1) == null)
                    && (value1.length() != 0)) {
                        r.fields.put(key1, value1);
                        }
                }
                else if( u.equals("src")){
                    String key = "Source:";
                    String value = st1.nextToken();
                    int colon = value.indexOf(':');
                    String Interface = colon >= 0 ? value.substring(0, colon) : "";
                    value = value.substring(colon + 1);
                    if ((r.fields.get(key) == null)
                    && (value.length() != 0)) {
                        r.fields.put(key, value);
                        r.fields.put("Interface:",Interface);
                        }
                }
                else if( u.equals("dst")){
                    String key = "Destination:";
                    String value = st1.nextToken();
                    if ((r.fields.get(key) == null)
                    && (value.length() != 0)) {
                        r.fields.put(key, value);
                        }
                }
                else if( u.startsWith("(")){
                    String key = "Type:";
                    String value = st1.nextToken();
                    if ((r.fields.get(key) == null)
                    && (value.length() != 0)) {
                        // Stores a Character rather than a String, which is why the values loop
                        // below converts with stored + "" instead of a cast.
                        r.fields.put(key, value.charAt(0));
                        }
                }
                else if( u.equals("code")){
                    String key = "Code:";
                    String value = st1.nextToken();
                    if ((r.fields.get(key) == null)
                    && (value.length() != 0)) {
                        r.fields.put(key, value.charAt(0));
                        }
                }


            }

            // The packet-id key holds the origin id text, so sessionId here is the section's
            // origin id.
            r.sessionId = (String) r.fields.get(packetIdLabel());

            r.filterName = (String) r.fields.get("Filter Name:");
            r.ipv6Filter = (String) r.fields.get("IPv6 Filter:");
            String tmp = (String) r.fields.get("EasyVPN:");

            boolean easyVPN = (tmp != null) && (tmp.trim().equals("1"));



            // Fills values in fieldKeys order, using the key's OptionMap label when a formatter
            // exists; keys with no field leave null, and an interrupt stops the loop early.
            for (int i = 0; ((!isThreadInterrupted()) && (i < fieldKeys().length));
                    i++) {
                String key = fieldKeys()[i];
                Object stored = r.fields.get(key);
                String value = stored != null ? stored + "" : null;
                if (value != null) {
                    OptionMap fmt = (OptionMap) fieldFormatters().get(key);

                    r.values[i] = (fmt != null ? fmt.getLabel(value) : value);
                }
            }
            return r;

        }
        else return r;
    }


    /**
     * Splits on '|' and parses each piece as "{0}:{1}", so "Session ID: 12" yields key "Session
     * ID:" and value "12". The first non-empty value per key wins, and pieces without a colon are
     * skipped through the caught ParseException.
     */
    protected TraceRecord parseSessionRecord(String line, TraceRecord r)
            throws Exception {
        if (r == null) {
            r = new TraceRecord();
        }
        if ((line != null) && (line.length() != 0)) {
            StringTokenizer st = new StringTokenizer(line, "|");

            while ((!isThreadInterrupted())
                    && (st.hasMoreElements())) {
                String u = st.nextToken();
                u = u.trim();
                MessageFormat fmt = new MessageFormat("{0}:{1}");
                try {
                    Object[] result = fmt.parse(u);
                    if (result.length == 2) {
                        String key = result[0].toString() + ':';
                        String value = result[1].toString().trim();
                        if ((r.fields.get(key) == null)
                                && (value.length() != 0)) {
                            r.fields.put(key, value);
                        }
                    }
                } catch (ParseException e) {
                }
            }

            r.sessionId = (String) r.fields.get("Session ID:");
            // Until packetIdSeen is set, the parsed record is dropped and callers get null.
            if (!packetIdSeen) {
                return null;
            }

            r.filterName = (String) r.fields.get("Filter Name:");
            r.ipv6Filter = (String) r.fields.get("IPv6 Filter:");
            String tmp = (String) r.fields.get("EasyVPN:");

            boolean easyVPN = (tmp != null) && (tmp.trim().equals("1"));



            for (int i = 0; ((!isThreadInterrupted()) && (i < fieldKeys().length));
                    i++) {
                String key = fieldKeys()[i];
                // Safe to cast here because this method only stores String values.
                String value = (String) r.fields.get(key);
                if (value != null) {
                    OptionMap fmt = (OptionMap) fieldFormatters().get(key);

                    r.values[i] = (fmt != null ? fmt.getLabel(value) : value);
                }
            }


            return r;
        }
        else return r;
    }

    /**
     * Adds only records with an index at or beyond the current row count, e.g. with 30 rows shown
     * and 45 records it adds indexes 30 to 44; refresh clears the rows first so the indexes line
     * up.
     */
    public void updateView() {
        int count = model.getRowCount();
        int end = records.size();


        for (int i = count; i < end; i++) {
            addRecord(i, (TraceRecord) records.elementAt(i), table);
        }

    }

    protected void addRecord(int index, TraceRecord r, ListTable table) {
        if (r != null) {
            table.getRowModel().addRow(index, r);
        }
    }

    protected abstract String describeRecord(TraceRecord paramTraceRecord);

    public void updateButtons() {
        boolean enabled = table.getRowCount() > 0;
        view.detailsButton.setEnabled(enabled);
        view.clearButton.setEnabled(enabled);
    }

    /**
     * The owner finishes first, then the base class, then the buttons follow the new row count and
     * row 0 is selected so Details has a target.
     */
    public synchronized void refreshDone(boolean visible, boolean animate) {
        owner.refreshDone(visible, animate);
        super.refreshDone(visible, animate);
        updateButtons();
        if (table.getRowCount() > 0) {
            table.selectRow(0);
        }
    }

    public Object getCommand() {
        String suffix = commandSuffix();


        return "cluster exec show packet-tracer" + suffix + sortSuffix();
    }

    /**
     * Returns "" when the filter type has an empty value. "orgin:id" becomes " orgin", and a
     * free-text value "3:7" then gives " orgin 3 id 7", using only the first two colon parts. A
     * failed free-text value gives null.
     */
    protected String commandSuffix() {
        String filter = (String) view.filterTypeCombo.getSelectedItem();
        OptionMap opts = filterOptions();
        String str1 = opts.getSelectedValue(view.filterTypeCombo);
        String str2 = "";
        if (str1.length() > 0) {
            if (str1.equals("orgin:id")) {
                str2 = " orgin";
            } else {
                str2 = " " + str1;
            }
            boolean freeText = isFreeTextFilter(filter);
            if ((freeText)) {
                String filterValue = readFilterValue((OptionMap) filterMap().get(filter));

                if( filterValue != null){
                    if( filterValue.contains(":")){
                        String val[] = filterValue.split(":");
                        str2 = str2 + " " + val[0] + " id " + val[1];
                    }
                    else{
                        str2 = str2 + " " + filterValue;
                    }
                }else{
                    str2 = null;
                }
            }
        }
        return str2;
    }

    /**
     * Combo-backed filters use the selected combo value; the text field is checked by
     * InputValidator with the arguments shown and yields null on failure, or else its trimmed
     * text.
     */
    protected String readFilterValue(OptionMap opts) {
        String filterValue = "";
        if (opts != null) {
            filterValue = opts.getSelectedValue(view.filterValueCombo);
        } else if (!InputValidator.validateInputField(view, view.filterValueField, 64, 7)) {
            filterValue = null;
        } else {
            filterValue = view.filterValueField.getText().trim();
        }
        return filterValue;
    }

    protected String sortSuffix() {
        // When the option map yields an empty value for selectedSort, no sort clause is added to
        // the command.
        String result = sortOrders().getValue(selectedSort);
        if (result.length() > 0) {
            return " sort " + result;
        }
        return "";
    }

    public ListTable getTable() {
        return table;
    }

    /**
     * values is sized from fieldKeys() when each record is built. fields is a Hashtable keyed by
     * labels that end in ':', and a Hashtable rejects null keys and values.
     */
    class TraceRecord {

        String[] values = new String[fieldKeys().length];
        String sessionId;
        String filterName = "";
        String ipv6Filter = "";
        String note = "";
        String label = "";
        java.util.Dictionary fields = new Hashtable();

        TraceRecord() {
        }
    }
}
