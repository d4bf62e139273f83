/*
 * Shows VPN sessions from the device in a table and lets the user act on them: a command-line
 * query is built from the session type, filter and sort choices, run on a background thread while
 * a progress dialog shows, and its text output is parsed into SessionRecord rows. Parsing splits
 * each "Key: value | Key: value" line into a per-record property table, then fills column values
 * using the detail keys and value maps that subclasses supply. Buttons and popup items all go
 * through actionPerformed, which runs details, single logoff, filtered bulk logout, ping or
 * re-sort. The static fields sessionsDetected and activeGroup are shared by every instance, and
 * parsing returns no records until some output has contained "Session ID:". refreshControls must
 * run after the view is shared, because it detaches every listener on the shared controls before
 * adding this panel's own.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.util.OptionMap;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.panels.RefreshablePanel;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.PingDialog;
import com.cisco.pdm.ui.PingPage;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Abstract base that subclasses complete by supplying column layout, detail keys, value maps, sort
 * options, filter options and logout options; it is the item, mouse and action listener for its
 * own controls.
 */
abstract class SessionPanel extends RefreshablePanel implements ItemListener, MouseListener
{
    /**
     * Cast from the superclass's view in the constructor, so the controller's view must be a
     * VpnSessionsPanel.
     */
    protected VpnSessionsPanel view;
    protected VpnSessionSummaryPanel controller;
    /**
     * Records parsed on the fetch thread build up here; updateTable copies into the table only
     * those past its current row count.
     */
    protected Vector sessionRows;
    protected ListTable table;
    /**
     * updateTable reads this model's row count as the index of the first record not yet inserted.
     */
    public EntryTableModel tableModel;
    public static final String DETAIL_COMMAND_PREFIX = "show vpn-sessiondb detail full ";
    public static final String CLUSTER_DETAIL_COMMAND = "cluster exec show vpn-sessiondb detail full l2l";
    public static final String ALL_SESSIONS_LABEL = "-- All Sessions --";
    public static final String FILTER_NAME_LABEL = "Filter Name:";
    public static final String IPV6_FILTER_LABEL = "IPv6 Filter:";
    public static final String EASYVPN_LABEL = "EasyVPN:";
    /**
     * Static and shared by all panels; it is set true once any command output contains "Session
     * ID:" and is only reset by the static initializer, and both parse methods return null while
     * it is false.
     */
    public static boolean sessionsDetected;
    protected JMenuItem detailsItem;
    protected JMenuItem logoutItem;
    protected JMenuItem pingItem;
    protected JPopupMenu popupMenu;
    protected String sortKey;
    /**
     * Static and overwritten by every constructor, so the most recently built panel decides which
     * cluster unit header ("<group>:*****") is matched and which group the details dialog
     * receives.
     */
    public static String activeGroup;
    /**
     * Display label and command value pairs for the two IP versions.
     */
    protected static final OptionMap IP_VERSION_OPTIONS;
    
    /**
     * Picks the prefix that opens each record in non-tunnel output: "Username:" when the device
     * reports feature 244, otherwise "Session ID:".
     */
    public static String getSessionKeyLabel() {
        if (MainFrameController.currentDevice().supportsFeature(244)) {
            return "Username:";
        }
        return "Session ID:";
    }
    
    /**
     * The view comes from the controller and is shared with it, which is why removeListeners and
     * addListeners rewire the shared controls. This panel's listener is removed from the view's
     * refresh button here.
     */
    public SessionPanel(final VpnSessionSummaryPanel controller, final ListTable table, final String group) {
        super(controller.view);
        this.sessionRows = new Vector();
        this.detailsItem = new JMenuItem("Details");
        this.logoutItem = new JMenuItem("Logout");
        this.pingItem = new JMenuItem("Ping");
        this.popupMenu = new JPopupMenu();
        this.sortKey = "-- None --";
        this.view = (VpnSessionsPanel)super.getView();
        this.table = table;
        SessionPanel.activeGroup = group;
        this.controller = controller;
        this.view.getRefreshButton().removeActionListener(this);
    }
    
    /**
     * The entry model must be a DetailTextModel or the first cast throws. The model is set on the
     * table before column names, widths and types are applied, and the popup menu is built from
     * the subclass's sort options.
     */
    void setupTable(final ListTable listTable, final EntryTableModel entryTableModel) {
        ((DetailTextModel)entryTableModel).setKeyGroups(this.getTableHeaders());
        listTable.setModel(entryTableModel);
        entryTableModel.setColumnNames(this.getColumnNames());
        listTable.setColumnWidths(this.getColumnWidths());
        // Zero is JTable.AUTO_RESIZE_OFF, so the widths from getColumnWidths are kept instead of
        // being stretched to fit the viewport.
        listTable.setAutoResizeMode(0);
        // Table action events reach actionPerformed with the table as source, and that path opens
        // session details.
        listTable.addActionListener(this);
        listTable.addMouseListener(this);
        // Sorting is off on the client side; row order comes from the " sort" clause that
        // buildSortArgument adds to the device query.
        listTable.setSortingEnabled(false);
        this.buildPopupMenu();
        for (int i = 0; i < this.getColumnClasses().length; ++i) {
            entryTableModel.setColumnType(i, this.getColumnClasses()[i]);
        }
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
    }
    
    /**
     * The popup trigger is checked on both press and release because Swing platforms differ on
     * which mouse event carries it.
     */
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        this.handlePopupTrigger(mouseEvent);
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        this.handlePopupTrigger(mouseEvent);
    }
    
    /**
     * Before the menu opens, the row under the pointer is selected so Details, Logout and Ping act
     * on it. A click below the last row (rowAtPoint -1) leaves the selection as it was but still
     * shows the menu.
     */
    private void handlePopupTrigger(final MouseEvent mouseEvent) {
        if (mouseEvent.isPopupTrigger() && mouseEvent.getSource() instanceof JTable) {
            final int rowAtPoint = this.table.rowAtPoint(mouseEvent.getPoint());
            if (rowAtPoint != -1) {
                this.table.selectRow(rowAtPoint);
            }
            this.popupMenu.show((Component)mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
        }
    }
    
    /**
     * Adding assumes none of these listeners are attached yet, since a duplicate would fire each
     * action twice; refreshControls calls removeListeners first to keep that true.
     */
    protected void addListeners() {
        this.view.detailsButton.addActionListener(this);
        this.detailsItem.addActionListener(this);
        this.view.logoutButton.addActionListener(this);
        this.logoutItem.addActionListener(this);
        this.view.pingButton.addActionListener(this);
        this.pingItem.addActionListener(this);
        this.view.filterButton.addActionListener(this);
        this.view.logoutSessionsButton.addActionListener(this);
        this.view.filterCombo.addItemListener(this);
        this.view.logoutFilterCombo.addItemListener(this);
    }
    
    /**
     * Removes every listener on these shared controls, not only this panel's, so any panel that
     * used the same view stops receiving their events until it adds its own listeners again.
     */
    protected void removeListeners() {
        ActionListener[] actionListeners = this.view.detailsButton.getActionListeners();
        for (int i = 0; i < actionListeners.length; ++i) {
            this.view.detailsButton.removeActionListener(actionListeners[i]);
        }
        actionListeners = this.detailsItem.getActionListeners();
        for (int i = 0; i < actionListeners.length; ++i) {
            this.detailsItem.removeActionListener(actionListeners[i]);
        }
        actionListeners = this.view.logoutButton.getActionListeners();
        for (int i = 0; i < actionListeners.length; ++i) {
            this.view.logoutButton.removeActionListener(actionListeners[i]);
        }
        actionListeners = this.logoutItem.getActionListeners();
        for (int i = 0; i < actionListeners.length; ++i) {
            this.logoutItem.removeActionListener(actionListeners[i]);
        }
        actionListeners = this.view.pingButton.getActionListeners();
        for (int i = 0; i < actionListeners.length; ++i) {
            this.view.pingButton.removeActionListener(actionListeners[i]);
        }
        actionListeners = this.pingItem.getActionListeners();
        for (int i = 0; i < actionListeners.length; ++i) {
            this.pingItem.removeActionListener(actionListeners[i]);
        }
        actionListeners = this.view.filterButton.getActionListeners();
        for (int i = 0; i < actionListeners.length; ++i) {
            this.view.filterButton.removeActionListener(actionListeners[i]);
        }
        actionListeners = this.view.logoutSessionsButton.getActionListeners();
        for (int i = 0; i < actionListeners.length; ++i) {
            this.view.logoutSessionsButton.removeActionListener(actionListeners[i]);
        }
        final ItemListener[] itemListeners = this.view.filterCombo.getItemListeners();
        for (int i = 0; i < itemListeners.length; ++i) {
            this.view.filterCombo.removeItemListener(itemListeners[i]);
        }
        final ItemListener[] itemListeners2 = this.view.logoutFilterCombo.getItemListeners();
        for (int j = 0; j < itemListeners2.length; ++j) {
            this.view.logoutFilterCombo.removeItemListener(itemListeners2[j]);
        }
    }
    
    /**
     * Each sort option becomes a menu item labelled with its display text. Its action command is
     * that label, which actionPerformed stores in sortKey and buildSortArgument maps back to the
     * device's sort value. removeAll runs first so a rebuild does not add the reused Details,
     * Logout and Ping items twice.
     */
    protected void buildPopupMenu() {
        final JMenu menu = new JMenu("Table Sort Order ");
        final ListIterator iterator = this.getSortOptions().entryIterator();
        while (iterator.hasNext()) {
            final String[] array = (String[])iterator.next();
            final JMenuItem menuItem = new JMenuItem(array[0]);
            menuItem.addActionListener(this);
            menu.add(menuItem);
        }
        this.popupMenu.removeAll();
        this.popupMenu.add(menu);
        this.popupMenu.add("-");
        this.popupMenu.add(this.detailsItem);
        this.popupMenu.add(this.logoutItem);
        this.popupMenu.add(this.pingItem);
    }
    
    protected abstract OptionMap getSortOptions();
    
    /**
     * The order matters: listeners are rewired before the filter combos are repopulated, and the
     * buttons are enabled last from the current row count.
     */
    protected void refreshControls() {
        this.removeListeners();
        this.addListeners();
        this.refreshFilters();
        this.updateButtons();
    }
    
    /**
     * After each combo is refilled, the value widgets are updated directly for its first
     * selection, so they match even when populating fires no selection event.
     */
    protected void refreshFilters() {
        final OptionMap filterOptions = this.getFilterOptions();
        this.view.filterCombo.removeAllItems();
        filterOptions.populate(this.view.filterCombo);
        this.updateFilterValues((String)this.view.filterCombo.getSelectedItem());
        final OptionMap logoutFilterOptions = this.getLogoutFilterOptions();
        this.view.logoutFilterCombo.removeAllItems();
        logoutFilterOptions.populate(this.view.logoutFilterCombo);
        this.updateLogoutFilterValues((String)this.view.logoutFilterCombo.getSelectedItem());
    }
    
    protected abstract String[] getColumnNames();
    
    protected abstract int[] getColumnWidths();
    
    protected abstract Class[] getColumnClasses();
    
    protected abstract String[] getDetailKeys();
    
    protected abstract Map getValueMaps();
    
    protected abstract String[][] getTableHeaders();
    
    /**
     * The specific buttons and menu items are tested first. Details, Logout and Ping items are
     * also JMenuItems, so only the sort-order items reach the final branch, where the clicked
     * label becomes sortKey and a refresh goes through the superclass handler.
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final Object source = actionEvent.getSource();
        if (source == this.view.getRefreshButton() || source == this.view.filterButton) {
            super.actionPerformed(actionEvent);
        }
        else if (source == this.view.logoutSessionsButton) {
            this.logoutSelected();
        }
        else if (source == this.view.detailsButton || source == this.detailsItem || source == this.table) {
            this.showSessionDetails();
        }
        else if (source == this.view.logoutButton || source == this.logoutItem) {
            this.logoffSelected();
        }
        else if (source == this.view.pingButton || source == this.pingItem) {
            this.pingSelected();
        }
        else if (source instanceof JMenuItem) {
            this.sortKey = actionEvent.getActionCommand();
            super.actionPerformed(actionEvent);
        }
    }
    
    /**
     * Does nothing without a selection. The target address comes from the subclass; a null address
     * shows a message instead of the ping dialog, and a non-null one is set as the dialog's target
     * before it opens.
     */
    protected void pingSelected() {
        final int selectedRow = this.table.getSelectedRow();
        if (selectedRow < 0) {
            return;
        }
        final SessionRecord sessionRecord = (SessionRecord)this.table.getEntryModel().getEntryAt(selectedRow);
        final PingDialog pingDialog = new PingDialog(MainFrameController.currentDevice().supportsFeature(184));
        final PingPage pingPage = new PingPage(pingDialog, MainFrameController.currentDevice());
        if (this.getIpAddress(sessionRecord) != null) {
            final ConfirmDialog dialog = ConfirmDialog.create(Log.getFrame(), "Ping", true, pingDialog, "Ping", "Close", "Help", pingPage, "Menus/tools_ping.htm");
            pingPage.setTargetAddress(this.getIpAddress(sessionRecord));
            dialog.setVisible(true);
        }
        else {
            MessageDialogs.showMessage(this.view, "Unknown IP Address", 2);
        }
    }
    
    /**
     * Maps the view row through any wrapping table models to the row in the underlying
     * EntryTableModel, so the correct record comes back even when a wrapper reorders rows. Returns
     * null when nothing is selected.
     */
    private SessionRecord getSelectedRecord() {
        final int selectedRow = this.table.getSelectedRow();
        if (selectedRow < 0) {
            return null;
        }
        final EntryTableModel entryTableModel = (EntryTableModel)TableModelWrapperUtils.getActualTableModel(this.table.getModel(), EntryTableModel.class);
        return (SessionRecord)entryTableModel.getEntry(TableModelWrapperUtils.getActualRowAt(this.table.getModel(), selectedRow, entryTableModel));
    }
    
    /**
     * Records without a session index are ignored. For index "12" the command is "show
     * vpn-sessiondb detail full index 12", with "cluster exec " in front when the device reports
     * feature 385.
     */
    protected void showSessionDetails() {
        final SessionRecord selectedRecord = this.getSelectedRecord();
        if (selectedRecord == null) {
            return;
        }
        if (selectedRecord.sessionIndex != null) {
            final String s = "";
            String s2;
            if (MainFrameController.currentDevice().supportsFeature(385)) {
                s2 = "cluster exec show vpn-sessiondb detail full index " + selectedRecord.sessionIndex;
            }
            else {
                s2 = "show vpn-sessiondb detail full index " + selectedRecord.sessionIndex;
            }
            new SessionDetailsPanel2(this, s2, SessionPanel.activeGroup).showDialog();
        }
    }
    
    protected abstract String getIpAddress(final SessionRecord p0);
    
    /**
     * Sends, for example, "vpn-sessiondb logoff index 12 noconfirm" for session index 12, and
     * reloads the table only if checkCommandResult accepts the device's reply.
     */
    protected void logoffSelected() {
        final SessionRecord selectedRecord = this.getSelectedRecord();
        if (selectedRecord == null) {
            return;
        }
        final String string = "vpn-sessiondb logoff index " + selectedRecord.sessionIndex + " noconfirm";
        if (this.checkCommandResult(string, MainFrameController.getConfigHelper().handle(string))) {
            this.refresh();
        }
    }
    
    /**
     * A null filter means the detail value failed validation, so nothing is sent and no dialog is
     * shown. Otherwise the user must confirm, then the filter text is split on commas and each
     * piece becomes one "vpn-sessiondb logoff <piece> noconfirm" command. The first result that
     * checkCommandResult rejects stops the loop without a refresh.
     */
    protected void logoutSelected() {
        final String s = "vpn-sessiondb logoff ";
        final String buildLogoutFilter = this.buildLogoutFilter();
        if (buildLogoutFilter != null) {
            final int dc = DialogHelper.showOptionDialog(this.view, "Confirm Logout Sessions", "Are you sure you want to logout the sessions?", 1, "Yes", "No", null, null, null);
            // Dialog results 0 and 3 abandon the logout; any other result goes ahead.
            if (dc == 0 || dc == 3) {
                return;
            }
            for (String s2 : buildLogoutFilter.split(",")) {
                s2 = s + s2 + " noconfirm";
                if (!this.checkCommandResult(s, MainFrameController.getConfigHelper().handle(s2))) {
                    return;
                }
            }
            this.refresh();
        }
    }
    
    /**
     * Returns "" when the selected option maps to an empty value, the bare value when the option
     * takes no detail, the value plus a space plus the detail when it does, and null when the
     * detail fails validation. The selected display label is the key for both isLogoutTextEnabled
     * and getLogoutOptions.
     */
    protected String buildLogoutFilter() {
        final String s = (String)this.view.logoutFilterCombo.getSelectedItem();
        final String h = this.getLogoutFilterOptions().getSelectedValue(this.view.logoutFilterCombo);
        String string = "";
        if (h.length() > 0) {
            string += h;
            if (this.isLogoutTextEnabled(s)) {
                final String buildLogoutDetail = this.buildLogoutDetail((OptionMap)this.getLogoutOptions().get(s));
                if (buildLogoutDetail != null) {
                    string = string + " " + buildLogoutDetail;
                }
                else {
                    return null;
                }
            }
        }
        return string;
    }
    
    /**
     * A choice list (option map) for the label means the detail is the combo's selected value.
     * Otherwise the free-text field must pass InputValidator with arguments 64 and 7, and a
     * failure returns null, which aborts the logout.
     */
    protected String buildLogoutDetail(final OptionMap optionMap) {
        String s = "";
        if (optionMap != null) {
            s = optionMap.getSelectedValue(this.view.logoutValueCombo);
        }
        else {
            if (!InputValidator.validateInputField(this.view, this.view.logoutValueField, 64, 7)) {
                return null;
            }
            s = this.view.logoutValueField.getValue();
        }
        return s;
    }
    
    /**
     * State change 2 is ItemEvent.DESELECTED. Skipping it means each combo change refreshes the
     * value widgets once, for the newly selected item.
     */
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        if (itemEvent.getStateChange() == 2) {
            return;
        }
        final Object source = itemEvent.getSource();
        if (source == this.view.filterCombo) {
            this.updateFilterValues((String)this.view.filterCombo.getSelectedItem());
        }
        else if (source == this.view.logoutFilterCombo) {
            this.updateLogoutFilterValues((String)this.view.logoutFilterCombo.getSelectedItem());
        }
    }
    
    /**
     * Shows a value combo filled from the label's option map when one exists. Otherwise it shows
     * the text field, enabled only if the subclass allows free text for that label and cleared
     * either way; validate re-lays out the panel after the visibility swap.
     */
    protected void updateFilterValues(final String s) {
        final OptionMap optionMap = (OptionMap)this.getFilterValueMaps().get(s);
        if (optionMap != null) {
            this.view.filterValueCombo.removeAllItems();
            optionMap.populate(this.view.filterValueCombo);
            this.view.filterValueCombo.setVisible(true);
            this.view.filterValueField.setVisible(false);
        }
        else {
            this.view.filterValueCombo.setVisible(false);
            this.view.filterValueField.setVisible(true);
            final boolean filterTextEnabled = this.isFilterTextEnabled(s);
            this.view.filterValueField.setEditable(filterTextEnabled);
            this.view.filterValueField.setEnabled(filterTextEnabled);
            this.view.filterValueField.setText("");
        }
        this.view.filterValuePanel.validate();
    }
    
    /**
     * Logout counterpart of updateFilterValues, with the same combo-or-text-field swap driven by
     * getLogoutOptions and isLogoutTextEnabled.
     */
    protected void updateLogoutFilterValues(final String s) {
        final OptionMap optionMap = (OptionMap)this.getLogoutOptions().get(s);
        if (optionMap != null) {
            this.view.logoutValueCombo.removeAllItems();
            optionMap.populate(this.view.logoutValueCombo);
            this.view.logoutValueCombo.setVisible(true);
            this.view.logoutValueField.setVisible(false);
        }
        else {
            this.view.logoutValueCombo.setVisible(false);
            this.view.logoutValueField.setVisible(true);
            final boolean logoutTextEnabled = this.isLogoutTextEnabled(s);
            this.view.logoutValueField.setEditable(logoutTextEnabled);
            this.view.logoutValueField.setEnabled(logoutTextEnabled);
            this.view.logoutValueField.setText("");
        }
        this.view.logoutValuePanel.validate();
    }
    
    protected abstract Map getFilterValueMaps();
    
    protected abstract OptionMap getFilterOptions();
    
    protected abstract boolean isFilterTextEnabled(final String p0);
    
    protected abstract Map getLogoutOptions();
    
    protected abstract OptionMap getLogoutFilterOptions();
    
    protected abstract boolean isLogoutTextEnabled(final String p0);
    
    /**
     * An invalid filter returns before the entries are cleared, so the existing rows stay. This
     * guard also keeps buildQuery from appending a null filter argument.
     */
    @Override
    public synchronized void refresh() {
        if (!this.hasValidFilter()) {
            return;
        }
        this.table.getEntryModel().clearEntries();
        super.refresh();
    }
    
    /**
     * False only when the selected filter needs a detail value and that value fails validation.
     */
    public boolean hasValidFilter() {
        return this.buildFilterArgument() != null;
    }
    
    /**
     * Resets the record list, then starts the fetch thread before showing the indeterminate
     * progress dialog with the wait cursor (predefined cursor 3), so the thread can hide the
     * dialog in its finally block. The cluster status flag is set here and cleared by that thread.
     */
    @Override
    public void fetchData(final Object o) throws Exception {
        ClusterRedistributePanel.statusFlag = 1;
        this.sessionRows.removeAllElements();
        final ProgressDialog progressDialog = ProgressDialog.create(Log.getFrame());
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Retrieval of data may take several minutes. Please wait for a while...");
        progressDialog.setCursor(Cursor.getPredefinedCursor(3));
        progressDialog.getProgressIndicator().setIndeterminate(true);
        new SessionFetchThread(progressDialog, o).start();
        progressDialog.setVisible(true);
    }
    
    /**
     * o is the command text, and the second argument is not read. The record key label is "Session
     * ID:" for commands naming l2l or ospfv3, otherwise getSessionKeyLabel's choice; an
     * "anyconnect" command then overrides it to "Username:" or "Session ID:" depending on feature
     * 395. For example "show vpn-sessiondb detail full l2l" keeps "Session ID:".
     */
    protected void parseSessionOutput(final Object o, final String s) throws Exception {
        final CommandExecutor cliRunner = MainFrameController.getConfigHelper();
        final String s2 = (String)o;
        String s3 = "";
        String sessionKeyLabel = "Session ID:";
        if (!s2.contains("l2l") && !s2.contains("ospfv3")) {
            sessionKeyLabel = getSessionKeyLabel();
        }
        if (s2.contains("anyconnect")) {
            if (MainFrameController.currentDevice().supportsFeature(395)) {
                sessionKeyLabel = "Username:";
            }
            else {
                sessionKeyLabel = "Session ID:";
            }
        }
        final String execute = cliRunner.handleWithTimeout((String)o);
        if (execute == null || execute.length() <= 0 || execute.startsWith("https://") || execute.startsWith("INFO: There are presently no active sessions") || execute.indexOf("ERROR:") > -1) {
            return;
        }
        if (!this.checkCommandResult((String)o, execute)) {
            return;
        }
        // Once set here, the flag stays true for every panel, which lets both parse methods return
        // records.
        if (execute != null && execute.contains("Session ID:")) {
            SessionPanel.sessionsDetected = true;
        }
        StatusBar.updateProgress(3);
        BufferedReader bufferedReader = null;
        // Feature 385 selects the branch that reads output from "cluster exec" commands.
        if (MainFrameController.currentDevice().supportsFeature(385)) {
            // cluster output: one block per unit, each headed by "<unit>:*****"
            final String[] split = execute.trim().split("\n");
            for (int i = 0; i < split.length; ++i) {
                String s4 = split[i];
                // Only the block whose header names activeGroup is parsed; the inner scan stops at
                // a blank-length line, an error or no-sessions line, or the next "***" header.
                if (s4.contains(SessionPanel.activeGroup + ":*****") && !s4.equals("")) {
                    s3 = s3 + "\n" + s4;
                    for (int j = i + 1; j < split.length; ++j) {
                        s4 = split[j];
                        if (s4 != null && s4.equals("")) {
                            continue;
                        }
                        if (s4 == null) {
                            break;
                        }
                        if (s4.length() <= 0 || s4.startsWith("https://") || s4.startsWith("INFO: There are presently no active sessions") || s4.indexOf("ERROR:") > -1 || s4.contains("***")) {
                            break;
                        }
                        // Empty lines were already skipped, so this continues unless the line
                        // starts with "Session Type:" and also contains "LAN-to-LAN Detailed";
                        // only such a section header starts record parsing.
                        if ((s4.length() > 0 && !s4.startsWith("Session Type:")) || !s4.contains("LAN-to-LAN Detailed")) {
                            continue;
                        }
                        SessionRecord sessionRecord = null;
                        // Each "Session ID:" line is parsed on its own. Any other line resets the
                        // record to null, so fields come only from the ID lines, and a line
                        // containing "***" ends the section.
                        for (int k = j + 1; k < split.length; ++k) {
                            s4 = split[k];
                            if (!s4.startsWith("Session ID:")) {
                                if (s4.contains("***")) {
                                    break;
                                }
                                sessionRecord = null;
                            }
                            else {
                                sessionRecord = this.parseClusterSessionRecord(s4, sessionRecord, SessionPanel.activeGroup);
                                if (sessionRecord == null) {
                                    continue;
                                }
                                this.sessionRows.add(sessionRecord);
                                // The table is asked to update after each of the first 29 records
                                // and then after every 30th (30, 60, 90), which limits redraws on
                                // large outputs.
                                if (this.sessionRows.size() % 30 == 0 || this.sessionRows.size() < 30) {
                                    this.requestTableUpdate();
                                }
                            }
                        }
                    }
                }
                // Every unit header line seen is collected in s3 so the check below can tell
                // whether the active unit was present at all.
                if (s4.contains(":*****")) {
                    s3 = s3 + "\n" + s4;
                }
            }
            // Unit headers were found but none named activeGroup, so the user is told that the
            // unit has changed.
            if (!s3.equals("") && !s3.contains(SessionPanel.activeGroup + ":*****")) {
                ClusterConfig.showUnitChangeNotice(SessionPanel.activeGroup);
            }
        }
        else {
            try {
                bufferedReader = new BufferedReader(new StringReader(execute));
                String parseSessionRecord = "";
                String s4 = bufferedReader.readLine();
                // Reading stops early if the fetch thread is interrupted.
                while (!this.isThreadInterrupted() && s4 != null) {
                    // The device reported a busy session: the command is re-run after a 3-second
                    // sleep and reading restarts from the new output. The counter is checked
                    // before it is incremented, so once it reaches 3 a message is shown and
                    // parsing ends.
                    if (s4.startsWith("Another session ")) {
                        if (this.retryCount >= 3) {
                            MessageDialogs.showMessage(Log.getRootComponent(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                            return;
                        }
                        Thread.sleep(3000);
                        ++this.retryCount;
                        final String execute2 = cliRunner.handleWithTimeout((String)o);
                        if (!this.checkCommandResult((String)o, execute2)) {
                            return;
                        }
                        bufferedReader = new BufferedReader(new StringReader(execute2));
                        s4 = bufferedReader.readLine();
                    }
                    else {
                        // A non-empty line that is not a "Session Type:" header is where records
                        // begin; each record runs from one key-label line up to the next.
                        if (s4.length() > 0 && !s4.startsWith("Session Type:")) {
                            // each record starts with the key label and runs until the next one
                            while (s4 != null && s4.startsWith(sessionKeyLabel)) {
                                SessionRecord sessionRecord2 = null;
                                // Every line up to the next key-label line is merged into one
                                // record, and parseSessionRecord keeps the first value seen for
                                // each key.
                                do {
                                    sessionRecord2 = this.parseSessionRecord(s4, sessionRecord2);
                                    s4 = bufferedReader.readLine();
                                } while (s4 != null && !s4.startsWith(sessionKeyLabel));
                                if (sessionRecord2 == null) {
                                    continue;
                                }
                                this.sessionRows.add(sessionRecord2);
                                // Same batching as the cluster branch: an update after each of the
                                // first 29 records, then after every 30th.
                                if (this.sessionRows.size() % 30 != 0 && this.sessionRows.size() >= 30) {
                                    continue;
                                }
                                this.requestTableUpdate();
                            }
                        }
                        else if (s4.contains("IKEv1 IPsec Detailed")) {
                            s4 = bufferedReader.readLine();
                            if (s4 != null && s4.length() <= 0) {
                                s4 = bufferedReader.readLine();
                            }
                            if (s4 == null || !s4.startsWith("IP Addr:")) {
                                continue;
                            }
                            sessionKeyLabel = "IP Addr:";
                        }
                        else {
                            // Other lines, such as empty ones and "Session Type:" headers without
                            // the IKEv1 marker, are skipped.
                            s4 = bufferedReader.readLine();
                        }
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                bufferedReader.close();
            }
        }
    }
    
    /**
     * Parses one line into a fresh record; like parseSessionRecord it returns null while no
     * "Session ID:" output has been seen.
     */
    protected SessionRecord parseSingleSession(final String s) throws Exception {
        return this.parseSessionRecord(s, null);
    }
    
    /**
     * Splits the line on "|" and parses each token with the pattern "{0}:{1}", whose last argument
     * takes the rest of the token. "Login Time: 10:20:30" therefore gives key "Login Time" and
     * value "10:20:30", and a token without a colon throws ParseException and is skipped. s2 is
     * the unit name recorded as the owner.
     */
    protected SessionRecord parseClusterSessionRecord(final String s, SessionRecord sessionRecord, final String s2) throws Exception {
        if (sessionRecord == null) {
            sessionRecord = this.new SessionRecord();
        }
        if (s == null || s.length() == 0) {
            return sessionRecord;
        }
        final StringTokenizer stringTokenizer = new StringTokenizer(s, "|");
        while (!this.isThreadInterrupted() && stringTokenizer.hasMoreElements()) {
            final String trim = stringTokenizer.nextToken().trim();
            final MessageFormat messageFormat = new MessageFormat("{0}:{1}");
            try {
                final Object[] parse = messageFormat.parse(trim);
                if (parse.length != 2) {
                    continue;
                }
                String s3 = null;
                String s4 = null;
                // "Session State" becomes two properties. The owner is the given unit, and the
                // backup is the state text with "Cluster Owner (backup is" and ")" removed.
                // "Unknown" in any case becomes empty and is then dropped by the length check
                // below.
                if (parse[0].toString().equals("Session State")) {
                    sessionRecord.properties.put("Owner:", s2);
                    s3 = "Backup:";
                    s4 = parse[1].toString().trim().replace("Cluster Owner (backup is", "").replace(")", "");
                    if (s4.toLowerCase().equals("Unknown".toLowerCase())) {
                        s4 = "";
                    }
                }
                else if (parse[0].toString().equals("Session ID")) {
                    s3 = "Index Number:";
                    s4 = parse[1].toString().trim();
                }
                else {
                    s3 = parse[0].toString() + ':';
                    s4 = parse[1].toString().trim();
                }
                // The first non-empty value for a key wins; later duplicates and empty values are
                // ignored.
                if (sessionRecord.properties.get(s3) == null && s4.length() != 0) {
                    sessionRecord.properties.put(s3, s4);
                }
            }
            catch (ParseException ex) {}
        }
        // sessionIndex is filled even when the record is then discarded because no output has yet
        // contained "Session ID:".
        sessionRecord.sessionIndex = (String)sessionRecord.properties.get("Index Number:");
        if (!SessionPanel.sessionsDetected) {
            return null;
        }
        sessionRecord.filterName = (String)sessionRecord.properties.get("Filter Name:");
        sessionRecord.ipv6FilterName = (String)sessionRecord.properties.get("IPv6 Filter:");
        final String easyVpnValue = (String)sessionRecord.properties.get("EasyVPN:");
        final int easyVpn = easyVpnValue != null && easyVpnValue.trim().equals("1") ? 1 : 0;
        // detailValues lines up index by index with getDetailKeys. A value map for the key turns
        // the raw text into its display value, and keys missing from the properties leave null in
        // that slot.
        for (int i = 0; !this.isThreadInterrupted() && i < this.getDetailKeys().length; ++i) {
            final String s5 = this.getDetailKeys()[i];
            final String s6 = (String)sessionRecord.properties.get(s5);
            if (s6 != null) {
                final OptionMap optionMap = (OptionMap)this.getValueMaps().get(s5);
                sessionRecord.detailValues[i] = ((optionMap != null) ? optionMap.getDisplayValue(s6) : s6);
            }
        }
        return sessionRecord;
    }
    
    /**
     * Same tokenizing as the cluster parser, except every key is stored as-is with ':' appended
     * and the session index is read from "Session ID:".
     */
    protected SessionRecord parseSessionRecord(final String s, SessionRecord sessionRecord) throws Exception {
        if (sessionRecord == null) {
            sessionRecord = this.new SessionRecord();
        }
        if (s == null || s.length() == 0) {
            return sessionRecord;
        }
        final StringTokenizer stringTokenizer = new StringTokenizer(s, "|");
        while (!this.isThreadInterrupted() && stringTokenizer.hasMoreElements()) {
            final String trim = stringTokenizer.nextToken().trim();
            final MessageFormat messageFormat = new MessageFormat("{0}:{1}");
            try {
                final Object[] parse = messageFormat.parse(trim);
                if (parse.length != 2) {
                    continue;
                }
                final String string = parse[0].toString() + ':';
                final String s2 = parse[1].toString().trim();
                if (sessionRecord.properties.get(string) == null && s2.length() != 0) {
                    sessionRecord.properties.put(string, s2);
                }
            }
            catch (ParseException ex) {}
        }
        sessionRecord.sessionIndex = (String)sessionRecord.properties.get("Session ID:");
        if (!SessionPanel.sessionsDetected) {
            return null;
        }
        sessionRecord.filterName = (String)sessionRecord.properties.get("Filter Name:");
        sessionRecord.ipv6FilterName = (String)sessionRecord.properties.get("IPv6 Filter:");
        final String easyVpnValue = (String)sessionRecord.properties.get("EasyVPN:");
        final int easyVpn = easyVpnValue != null && easyVpnValue.trim().equals("1") ? 1 : 0;
        for (int i = 0; !this.isThreadInterrupted() && i < this.getDetailKeys().length; ++i) {
            final String s3 = this.getDetailKeys()[i];
            final String s4 = (String)sessionRecord.properties.get(s3);
            if (s4 != null) {
                final OptionMap optionMap = (OptionMap)this.getValueMaps().get(s3);
                sessionRecord.detailValues[i] = ((optionMap != null) ? optionMap.getDisplayValue(s4) : s4);
            }
        }
        return sessionRecord;
    }
    
    /**
     * Inserts only records at indexes from the current row count up to the list size. With 30 rows
     * shown and 45 records parsed it inserts 30 to 44, so repeated batched calls add each record
     * once.
     */
    @Override
    public void updateTable() {
        for (int rowCount = this.tableModel.getRowCount(), size = this.sessionRows.size(), i = rowCount; i < size; ++i) {
            this.addRowToTable(i, (SessionRecord)this.sessionRows.elementAt(i), this.table);
        }
    }
    
    /**
     * The record is inserted at the same index it holds in sessionRows; a null record is skipped.
     */
    protected void addRowToTable(final int n, final SessionRecord sessionRecord, final ListTable listTable) {
        if (sessionRecord != null) {
            listTable.getEntryModel().insertEntryAt(n, sessionRecord);
        }
    }
    
    /**
     * Details, Logout and Ping are enabled only when the table has at least one row.
     */
    public void updateButtons() {
        final boolean b = this.table.getRowCount() > 0;
        this.view.detailsButton.setEnabled(b);
        this.view.logoutButton.setEnabled(b);
        this.view.pingButton.setEnabled(b);
    }
    
    /**
     * The controller is notified before the superclass finishes. The first row is then selected so
     * the buttons just enabled have a target.
     */
    @Override
    public synchronized void finishRefresh(final boolean b, final boolean b2) {
        this.controller.finishRefresh(b, b2);
        super.finishRefresh(b, b2);
        this.updateButtons();
        if (this.table.getRowCount() > 0) {
            this.table.selectRow(0);
        }
    }
    
    /**
     * The cluster form ignores the session type combo and always queries l2l sessions. The other
     * form inserts the selected type value, e.g. "show vpn-sessiondb detail full " + type + "
     * filter <name> <value>" + " sort <key>". A null filter argument would be joined as text,
     * which refresh prevents by checking hasValidFilter first.
     */
    @Override
    public Object buildQuery() {
        if (MainFrameController.currentDevice().supportsFeature(385)) {
            return "cluster exec show vpn-sessiondb detail full l2l" + this.buildFilterArgument() + this.buildSortArgument();
        }
        return "show vpn-sessiondb detail full " + this.controller.sessionTypeOptions.getSelectedValue(this.view.sessionTypeCombo) + this.buildFilterArgument() + this.buildSortArgument();
    }
    
    /**
     * Returns "" for an option whose value is empty, " filter <value>" when it takes no detail, "
     * filter <value> <detail>" when it does, and null when the detail fails validation.
     */
    protected String buildFilterArgument() {
        final String s = (String)this.view.filterCombo.getSelectedItem();
        final String h = this.getFilterOptions().getSelectedValue(this.view.filterCombo);
        String string = "";
        if (h.length() > 0) {
            string = " filter " + h;
            if (this.isFilterTextEnabled(s)) {
                final String buildFilterDetail = this.buildFilterDetail((OptionMap)this.getFilterValueMaps().get(s));
                if (buildFilterDetail != null) {
                    string = string + " " + buildFilterDetail;
                }
                else {
                    string = null;
                }
            }
        }
        return string;
    }
    
    /**
     * Returns the combo's selected value when the label has an option map. Otherwise it validates
     * the text field with InputValidator (arguments 64 and 7) and returns the trimmed text, or
     * null if validation fails.
     */
    protected String buildFilterDetail(final OptionMap optionMap) {
        String s = "";
        if (optionMap != null) {
            s = optionMap.getSelectedValue(this.view.filterValueCombo);
        }
        else {
            if (!InputValidator.validateInputField(this.view, this.view.filterValueField, 64, 7)) {
                return null;
            }
            s = this.view.filterValueField.getText().trim();
        }
        return s;
    }
    
    /**
     * sortKey holds the display label of the chosen sort item ("-- None --" at first), mapped here
     * to the device sort value; an empty mapped value adds no sort clause.
     */
    protected String buildSortArgument() {
        final String o = this.getSortOptions().getValue(this.sortKey);
        if (o.length() > 0) {
            return " sort " + o;
        }
        return "";
    }
    
    public ListTable getTable() {
        return this.table;
    }
    
    static {
        SessionPanel.sessionsDetected = false;
        SessionPanel.activeGroup = null;
        IP_VERSION_OPTIONS = new OptionMap(new String[][] { { "IP version 4", "v4" }, { "IP version 6", "v6" } });
    }
    
    /**
     * An inner class because its constructor sizes detailValues from the enclosing panel's
     * getDetailKeys; it is created with this.new.
     */
    class SessionRecord
    {
        String[] detailValues;
        String sessionIndex;
        String filterName;
        String ipv6FilterName;
        String sessionType;
        String publicIp;
        String assignedIp;
        String lastActivity;
        /**
         * Raw parsed fields keyed by their label with a trailing colon, such as "Filter Name:";
         * the first value stored for a key is kept.
         */
        Dictionary properties;
        
        SessionRecord() {
            this.detailValues = new String[SessionPanel.this.getDetailKeys().length];
            this.filterName = "";
            this.ipv6FilterName = "";
            this.sessionType = "";
            this.publicIp = "";
            this.assignedIp = "";
            this.lastActivity = "";
            this.properties = new Hashtable();
        }
    }
    
    /**
     * Runs the controller's own fetch with its query, then parses this panel's command text. Its
     * finally block always clears the cluster status flag and hides the progress dialog, even
     * after an exception.
     */
    class SessionFetchThread extends Thread
    {
        ProgressDialog progressDialog;
        Object data;
        
        public SessionFetchThread(final ProgressDialog progressDialog, final Object data) {
            this.progressDialog = null;
            this.progressDialog = progressDialog;
            this.data = data;
        }
        
        @Override
        public void run() {
            try {
                SessionPanel.this.controller.fetchData(SessionPanel.this.controller.buildQuery());
                SessionPanel.this.parseSessionOutput(this.data, null);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                ClusterRedistributePanel.statusFlag = 0;
                if (this.progressDialog != null) {
                    this.progressDialog.setVisible(false);
                }
            }
        }
    }
}
