/*
 * Settings page for device syslog. Facility, timestamp format and username hiding are edited in
 * widgets and written to the device's SyslogConfig on save, while a table of per-ID logging
 * messages can be filtered, edited in bulk and reset to defaults. loadSettings copies SyslogConfig
 * into the widgets, then either starts LoadMessagesThread to fetch messages through the CLI runner
 * or goes straight to onFilterChanged; both paths reload the table and select the filter in
 * SyslogIdTableModel. Edits change SyslogMessage objects in the table model in place and then
 * refresh the touched rows. Item events from the controls enable the Apply button.
 */
package com.cisco.pdm.syslog;

import com.cisco.common.swing.table.render.ColumnIcons;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SyslogConfig;
import com.cisco.pdm.pdmdata.config.SyslogMessage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.cisco.pdm.ui.widgets.table.SettingsTableModel;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class SyslogMessagesPanel extends SettingsPanelBase implements ItemListener, ActionListener {

    /**
     * Combo text of the filter in effect, kept so that onFilterChanged can put the combo back when
     * the user refuses to discard changes.
     */
    private String lastFilter;
    private LoadMessagesThread loadThread = null;
    /**
     * Static, so the array is shared by all instances and rebuilt on each initFilters; the static
     * filterIndex reads it by position.
     */
    private static String[] filterOptions = null;
    private static final int FILTER_DISABLED = 1;
    private static final int FILTER_DISABLED_SECONDARY = 2;
    private static final int FILTER_CHANGED_LEVEL = 3;
    private static final int FILTER_DISABLED_OR_CHANGED_PRIMARY = 4;
    private static final int FILTER_DISABLED_OR_CHANGED = 5;
    private static final int FILTER_ALL = 0;
    private static int PRIMARY_UNIT = 0;
    private static int SECONDARY_UNIT = 1;
    /**
     * Messages with this ID never take a logging level from a bulk edit and make getCommonSyslogId
     * return "".
     */
    static final int NO_SYSLOG_ID = 106100;
    private SyslogMessagesWidgets widgets = null;
    private SyslogIdTableModel settingsModel;

    public SyslogMessagesPanel(PageHost pageHost, ManagerApplet configContext) {
        super(pageHost, configContext,new SyslogMessagesWidgets());

        // The widgets passed to super come back as super.panel; the cast gives typed access to the
        // combos, checkboxes and buttons.
        widgets = (SyslogMessagesWidgets) super.panel;
        initFilters();

        // Read-only pages hide the Edit and Reset buttons, so the table can still be browsed but
        // not changed.
        if (getPageContext().isReadOnly()) {
            widgets.getEditButton().setText("Edit");
            widgets.getEditButton().setVisible(false);
            widgets.resetButton.setVisible(false);
        }
    }

    @Override
    protected SettingsTableModel createDetailPanel() {
        // Also keeps the model in settingsModel, the only place that field is set, because
        // initFilters and applyFilter call it directly.
        settingsModel = new SyslogIdTableModel();
        return settingsModel;
    }

    @Override
    protected KeyedCollection getSyslogSettings() {
        return AsdmMainWindow.getFirePowerDevice().getAttributes().getDevice().getSyslogSettings().getLoggingMessages();
    }

    @Override
    public Container getContainer() {
        return panel;
    }

    protected void initFilters() {
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        settingsModel.setColumnIcon(0, ColumnIcons.KEY_ICON);
        settingsModel.setColumnIcon(1, ColumnIcons.VALUE_ICON);
        settingsModel.setColumnIcon(2, ColumnIcons.VALUE_ICON);
        // Feature 279 adds a fourth column and the two secondary-unit filter entries below, so the
        // column icons and the option list grow together.
        if (Firewall.getInstance().isFeatureEnabled(279))
            settingsModel.setColumnIcon(3, ColumnIcons.VALUE_ICON);
        
        // Option order must match the positions tested in filterIndex; the list has six entries
        // with feature 279 on and four with it off.
        if(Firewall.getInstance().isFeatureEnabled(279))
            filterOptions = new String[]{"-- All syslog IDs --", "Disabled syslog IDs", 
          		"Disabled in Secondary unit syslog IDs", "Syslog IDs with changed logging levels",
            		"Syslog IDs disabled in Primary or Secondary unit", 
            		"Syslog IDs that are disabled or with a changed logging level"};
        
        else
        	filterOptions = new String[]{"-- All syslog IDs --", "Disabled syslog IDs", 
        		"Syslog IDs with changed logging levels",
        		"Syslog IDs that are disabled or with a changed logging level"};

        int options = filterOptions.length;

        for (int i = 0; i < options; ++i) {
            widgets.filterCombo.addItem(filterOptions[i]);
        }

        // Starts on the first entry ("All") before the listener is attached below, so this
        // selection does not call onFilterChanged.
        widgets.filterCombo.setSelectedItem(filterOptions[0]);
        lastFilter = filterOptions[0];

        // Filled only when empty, so running this again does not add the eight facility entries
        // twice.
        if (widgets.facilityCombo.getItemCount() == 0) {
            for (int i = 0; i < 8; ++i) {
                widgets.facilityCombo.addItem(SyslogConfig.FACILITY_LEVELS[i]);
            }
        }

        widgets.filterCombo.addItemListener(this);
        widgets.facilityCombo.addItemListener(this);
        widgets.rateLimitCheckBox.addItemListener(this);
        widgets.rateLimitTypeCombo.addItem(SyslogConfig.LEGACY_TIMESTAMP_FORMAT);
        widgets.rateLimitTypeCombo.addItem(SyslogConfig.RFC5424_TIMESTAMP_FORMAT);
        widgets.rateLimitTypeCombo.addItemListener(this);
        // The timestamp type combo stays disabled until loadSettings or the user checks
        // rateLimitCheckBox.
        setRateLimitEnabled(false);
        widgets.hideUsernameCheckBox.addItemListener(this);
    }

    @Override
    public void loadSettings() {
        SyslogConfig syslogSettings2 = AsdmMainWindow.getFirePowerDevice().getAttributes().getDevice().getSyslogSettings();

        // The stored facility level is offset by 16 from the combo index: level 16 selects index 0
        // and level 23 selects index 7, the last of the eight entries; saveSettings adds the 16
        // back.
        widgets.facilityCombo.setSelectedIndex(syslogSettings2.getFacilityLevel() - 16);
        // The legacy format is tested first, so if both flags were set the combo would show the
        // legacy one.
        if (syslogSettings2.isTimestamp()) {
            widgets.rateLimitCheckBox.setSelected(true);
            widgets.rateLimitTypeCombo.setSelectedItem(SyslogConfig.LEGACY_TIMESTAMP_FORMAT);
        } else if (syslogSettings2.isTimestampRfc5424Enabled()) {
            widgets.rateLimitCheckBox.setSelected(true);
            widgets.rateLimitTypeCombo.setSelectedItem(SyslogConfig.RFC5424_TIMESTAMP_FORMAT);
        } else {
            widgets.rateLimitCheckBox.setSelected(false);
        }

        widgets.hideUsernameCheckBox.setSelected(syslogSettings2.isHideUsername());

        // The first visit fetches messages on a background thread; later visits only re-apply the
        // current filter.
        if (!syslogSettings2.isMessagesLoaded()) {
            loadThread = new LoadMessagesThread();
            loadThread.start();
        } else {
            onFilterChanged();
        }

        // Setting the widgets above fires item events that enable Apply, so it is turned off again
        // once the page shows stored values.
        getApplyButton().setEnabled(false);
        widgets.facilityCombo.requestFocus();
    }

    @Override
    public void initAdvancedButton() {
        getAdvancedButton().setVisible(true);
        getAdvancedButton().setText("Advanced...");
        getAdvancedButton().addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // notifyChanged runs after the dialog closes whether or not it was confirmed or changed
        // anything.
        showAdvancedDialog();
        notifyChanged();
    }

    /**
     * Reached from the filter combo and from LoadMessagesThread. If the table has rows and
     * unapplied edits, the user must agree to discard them first; otherwise the combo goes back to
     * lastFilter and nothing reloads.
     */
    public void onFilterChanged() {
        String filter = (String) widgets.filterCombo.getSelectedItem();
        int filterIndex = filterIndex(filter);

        if (widgets.messageTable.getRowCount() > 0 && getSyslogSettings().isModified()) {
            if (0 != DialogHelper.showConfirm(panel, "Syslog Message Settings", "The changes you made to syslog messages which weren't applied will be discarded when updating the table view.  Do you want to continue?", 1)) {
                // A nonzero answer from showConfirm continues with the reload; zero keeps the
                // current view.
                discardChanges(); // discard the changes displayed on the screen
                // reset the apply button back to its original state
                getApplyButton().setEnabled(false);
            } else {
                widgets.filterCombo.setSelectedItem(lastFilter);
                return;                
            }            
        }

        // lastFilter changes only after the switch is accepted, so it always names the view now in
        // the table.
        lastFilter = filter;
        applyFilter(filterIndex);
        setButtonsEnabled(true);
    }

    /**
     * Matches the combo text against filterOptions by position and returns the constant for the
     * first match; for example, "Disabled syslog IDs" at index 1 gives FILTER_DISABLED.
     */
    private static int filterIndex(String filter) {
        int filterIndex = 0;

        if (filter.equals(filterOptions[0]))
            filterIndex = FILTER_ALL;
        else if (filter.equals(filterOptions[1]))
            filterIndex = FILTER_DISABLED;
        else if (filter.equals(filterOptions[2]))
            filterIndex = FILTER_DISABLED_SECONDARY;
        else if (filter.equals(filterOptions[3]))
            filterIndex = FILTER_CHANGED_LEVEL;
        else if (filter.equals(filterOptions[4]))
            filterIndex = FILTER_DISABLED_OR_CHANGED_PRIMARY;
        else if (filter.equals(filterOptions[5]))
            filterIndex = FILTER_DISABLED_OR_CHANGED;
        return filterIndex;
    }

    /**
     * Re-reads the logging messages from the device through the shared CLI runner.
     */
    public static void applySyslogSettings() {
        AsdmMainWindow.getFirePowerDevice().getAttributes().getDevice().getSyslogSettings().refreshLoggingMessages(AsdmMainWindow.getCliRunner());
    }

    private void applyFilter(final int filter) {
        // Reloads the rows from getSyslogSettings through the base class before the model narrows
        // them to the chosen filter.
        super.loadSettings();
        settingsModel.selectFilter(filter);
    }

    private void setButtonsEnabled(boolean enabled) {
        if (enabled) {
            // Enabling does not force the buttons on; valueChanged turns Edit and Reset on only
            // when rows are selected.
            valueChanged(null);
        } else {
            AbstractButton editButton = getButton(widgets.editButton.getText());

            editButton.setEnabled(false);
            AbstractButton resetButton = getButton(widgets.resetButton.getText());

            resetButton.setEnabled(false);
        }
    }

    @Override
    public boolean isApplyEnabled() {
        return true;
    }

    @Override
    public void saveSettings() {
        // The "rateLimit" checkbox and combo control the timestamp setting: unchecked clears both
        // formats, and checked sets exactly one of them from the combo.
        boolean useTimestamp = widgets.rateLimitCheckBox.isSelected();
        boolean hideUsername = widgets.hideUsernameCheckBox.isSelected();
        // Inverse of the offset in loadSettings: combo index 0 stores facility 16.
        int facility = widgets.facilityCombo.getSelectedIndex() + 16;
        SyslogConfig syslogSettings2 = AsdmMainWindow.getFirePowerDevice().getAttributes().getDevice().getSyslogSettings();

        if (useTimestamp) {
            Object selectedItem = widgets.rateLimitTypeCombo.getSelectedItem();

            if (selectedItem.equals(SyslogConfig.RFC5424_TIMESTAMP_FORMAT)) {
                syslogSettings2.setTimestampRfc5424Enabled(true);
                syslogSettings2.setTimestamp(false);
            }
            else {
                syslogSettings2.setTimestampRfc5424Enabled(false);
                syslogSettings2.setTimestamp(true);
            }
        } else {
            syslogSettings2.setTimestamp(false);
            syslogSettings2.setTimestampRfc5424Enabled(false);
        }

        syslogSettings2.setHideUsername(hideUsername);
        syslogSettings2.setFacilityLevel(facility);
    }

    private void resetSelectedRows() {
        // Every selected row goes back to its default level with both disabled flags cleared, then
        // the span from the first to the last selected index is refreshed.
        int[] indeces = widgets.messageTable.getSelectedRows();

        if (indeces.length == 0) {
            return;
        }

        for (int i = 0; i < indeces.length; ++i) {
            resetRow(indeces[i]);
        }

        super.table.getModel().fireTableRowsUpdated(indeces[0], indeces[indeces.length - 1]);
    }

    /**
     * Changes the SyslogMessage held by the table model in place; the caller fires the table
     * update.
     */
    private void resetRow(int row) {
        SyslogMessage message = (SyslogMessage) super.table.getModel().getMessageAt(row);

        message.setCurrentLogLevel(message.getDefaultLogLevel());
        message.setDisabled(false);
        message.setStandby(false);
    }

    @Override
    protected void configureButtons(ButtonTablePanel buttonTable) {
        AbstractButton btnEdit = buttonTable.getEditButton();
        // The same Edit action drives both the button and the table popup menu, so both stay
        // enabled and disabled together.
        AbstractAction action = new AbstractAction("Edit") {
            @Override
            public void actionPerformed(ActionEvent e) {
                editSelected();
                notifyChanged();
            }
        };

        configureButton(action);
        btnEdit.setAction(action);
        buttonTable.getPopupMenu().add(action);

        AbstractButton btnReset = ((SyslogMessagesWidgets) buttonTable).resetButton;

        action = new AbstractAction(btnReset.getText()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Reset does nothing, not even notifyChanged, when no selected row differs from
                // its defaults.
                if (hasModifiedSelection()) {
                    resetSelectedRows();
                    notifyChanged();
                }
            }
        };

        configureButton(action);
        btnReset.setAction(action);
    }

    private static void showAdvancedDialog() {
        // Changes are applied only when the dialog returns 1 and the editor reports changes.
        AdvancedSyslogSettings model = new AdvancedSyslogSettings();
        AdvancedSyslogDialog editor = new AdvancedSyslogDialog(model);
        String title = "Advanced Syslog Configuration";

        editor.initialize();
        if (1 == DialogHelper.showOptionDialog(title, model, editor)) {
            if (editor.hasChanges()) {
                editor.apply();
            }
        }
    }

    private Vector getSelectedMessages() {
        Vector v = new Vector();
        int[] indeces = widgets.messageTable.getSelectedRows();
        int count = indeces.length;

        for (int i = 0; i < count; ++i) {
            v.addElement((SyslogMessage) widgets.messageTable.getModel().getMessageAt(indeces[i]));
        }

        return v;
    }

    /**
     * Reads the disabled flag for PRIMARY_UNIT or the standby flag for SECONDARY_UNIT across the
     * selection and returns 0 when none are set, 1 when all are set and 2 when they differ.
     * Example: disabled flags true, true, false start at state 1, and the third message differs,
     * so the result is 2. At least one row must be selected, since element 0 is read without a
     * check.
     */
    private int getSelectionState(int unit) {
        Vector v = getSelectedMessages();
        int count = v.size();
        boolean isSecondary = unit == SECONDARY_UNIT;
        boolean isSelected = isSecondary;
        SyslogMessage message = (SyslogMessage) v.elementAt(0);
        int state = isSecondary ? (message.isStandby() ? 1 : 0) : (message.isDisabled() ? 1 : 0);

        if (count > 1) {
            for (int i = 1; i < count; ++i) {
                message = (SyslogMessage) v.elementAt(i);
                isSelected = isSecondary ? message.isStandby() : message.isDisabled();

                if (state != (isSelected ? 1 : 0)) {
                    return 2;
                }
            }
        }

        return state;
    }

    /**
     * Returns the current log level shared by every selected message, or "" when levels differ or
     * a message after the first has NO_SYSLOG_ID. Like getSelectionState, it needs a non-empty
     * selection.
     */
    private String getCommonSyslogId() {
        Vector v = getSelectedMessages();
        int count = v.size();
        SyslogMessage message = (SyslogMessage) v.elementAt(0);
        String ret = message.getCurrentLogLevel();

        if (count > 1) {
            for (int i = 1; i < count; ++i) {
                message = (SyslogMessage) v.elementAt(i);

                if ((ret.compareTo(message.getCurrentLogLevel()) != 0) ||
                    (Integer.parseInt(message.getSyslogId()) == NO_SYSLOG_ID))
                    return "";
            }
        }

        return ret;
    }

    /**
     * A row counts as modified when its level differs from the default or either disabled flag is
     * set; the first such row ends the scan.
     */
    private boolean hasModifiedSelection() {
        int[] indeces = widgets.messageTable.getSelectedRows();
        int count = indeces.length;
        SyslogMessage message;

        for (int i = 0; i < count; ++i) {
            message = (SyslogMessage) widgets.messageTable.getModel().getMessageAt(indeces[i]);
            if (!message.getCurrentLogLevel().equals(message.getDefaultLogLevel())) {
                return true;
            }
            if (message.isDisabled()) {
                return true;
            }
            if (message.isStandby()) {
                return true;
            }
        }

        return false;
    }

    private void editSelected() {
        // Each flag is true when the selection is mixed (state 2) for that unit and is passed to
        // the options model.
        boolean hasIdenticalPolicies = getSelectionState(PRIMARY_UNIT) == 2;
        boolean hasIdenticalServices = getSelectionState(SECONDARY_UNIT) == 2;
        SyslogEditOptions model = null;

        if (getSelectionState(PRIMARY_UNIT) == 2)
            model = new SyslogEditOptions(hasIdenticalPolicies, hasIdenticalServices);
        else
            model = new SyslogEditOptions(hasIdenticalPolicies, hasIdenticalServices);

        SyslogIdEditDialog editor = new SyslogIdEditDialog(model);
        String title = "Edit Syslog ID Settings";

        // The dialog starts from the common level and the tri-states of both units, and
        // confirmChanges is given the same values again after the dialog closes.
        editor.initialize(getSelectedMessages(), getCommonSyslogId(), getSelectionState(PRIMARY_UNIT), getSelectionState(SECONDARY_UNIT));

        if (1 == DialogHelper.showOptionDialog(title, model, editor)) {
            if (editor.confirmChanges(getSelectionState(PRIMARY_UNIT), getSelectionState(SECONDARY_UNIT), getCommonSyslogId())) {
                applyEditToSelected(model);
            }
        }
    }

    /**
     * A tri-state control is used while it is enabled, and its state 2 leaves the message's flag
     * as it was; otherwise the plain checkbox value is written.
     */
    private void applyEdit(int row, SyslogEditOptions options) {
        SyslogMessage message = (SyslogMessage) super.table.getModel().getMessageAt(row);

        if (options.disabledTriState.isEnabled()) {
            if (options.disabledTriState.getState() != 2)
                message.setDisabled(options.disabledTriState.isSelected());
        } else {
            message.setDisabled(options.disabledCheckBox.isSelected());
        }

        if (options.standbyTriState.isEnabled()) {
            if (options.standbyTriState.getState() != 2)
                message.setStandby(options.standbyTriState.isSelected());
        } else {
            message.setStandby(options.standbyCheckBox.isSelected());
        }

        String logLevel = (String) options.levelCombo.getSelectedItem();

        // A null level leaves the level unchanged, and a message with NO_SYSLOG_ID never takes a
        // level here.
        if (logLevel != null && Integer.parseInt(message.getSyslogId()) != NO_SYSLOG_ID) {
            message.setCurrentLogLevel(logLevel);
        }
    }

    private void applyEditToSelected(SyslogEditOptions options) {
        int[] indeces = widgets.messageTable.getSelectedRows();
        int count = indeces.length;

        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; ++i) {
            applyEdit(indeces[i], options);
        }

        // Refreshes every row between the first and last selected indices, which also covers
        // unselected rows in that span.
        super.table.getModel().fireTableRowsUpdated(indeces[0], indeces[count - 1]);
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // Only the SELECTED event of the filter combo reloads the table; every other event enables
        // Apply, and the timestamp checkbox also enables or disables its type combo.
        if ((event.getSource() == widgets.filterCombo) && (event.getStateChange() == ItemEvent.SELECTED)) {
            onFilterChanged();
        } else if (event.getSource() == widgets.rateLimitCheckBox) {
            getApplyButton().setEnabled(true);
            setRateLimitEnabled(widgets.rateLimitCheckBox.isSelected());
        } else {
            getApplyButton().setEnabled(true);
        }
    }

    /**
     * When the combo is enabled, its selection is set from the stored SyslogConfig, RFC 5424 if
     * that is enabled there and legacy otherwise, not from the format picked earlier.
     */
    private void setRateLimitEnabled(boolean enabled) {
        widgets.rateLimitTypeCombo.setEnabled(enabled);
        SyslogConfig syslogSettings2 = AsdmMainWindow.getFirePowerDevice().getAttributes().getDevice().getSyslogSettings();

        if (enabled) {
            if (syslogSettings2.isTimestampRfc5424Enabled()) {
                widgets.rateLimitTypeCombo.setSelectedItem(SyslogConfig.RFC5424_TIMESTAMP_FORMAT);
            } else {
                widgets.rateLimitTypeCombo.setSelectedItem(SyslogConfig.LEGACY_TIMESTAMP_FORMAT);
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Edit and Reset are looked up by their button text and are enabled only while at least
        // one row is selected.
        boolean enabled = super.table.getSelectedRows().length > 0;

        getButton(widgets.editButton.getText()).setEnabled(enabled);
        getButton(widgets.resetButton.getText()).setEnabled(enabled);
    }

    /**
     * Used by LoadMessagesThread to lock the page while messages are fetched and unlock it
     * afterwards.
     */
    void setControlsEnabled(boolean enabled) {
        widgets.addButton.setEnabled(enabled);
        widgets.filterCombo.setEnabled(enabled);
        widgets.messageTable.setEnabled(enabled);
        getDeleteButton().setEnabled(enabled);
        setButtonsEnabled(enabled);
    }

    /**
     * Runs the device query off the calling thread so the page can show a wait cursor and status
     * lines during the fetch.
     */
    class LoadMessagesThread
            extends Thread {
        LoadMessagesThread() {
            setName("LoadSyslogMessagesThread");
        }

        @Override
        public void run() {
            panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            setControlsEnabled(false);
            StatusPanel.appendLine(" ");
            StatusPanel.appendLine("Retrieving syslog's from the device..");

            // Fills the logging messages from the device; the following onFilterChanged then loads
            // them into the table under the selected filter.
            AsdmMainWindow.getFirePowerDevice().getAttributes().getDevice().getSyslogSettings().refreshLoggingMessages(AsdmMainWindow.getCliRunner());

            onFilterChanged();
            panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            StatusPanel.appendLine(" ");
            setControlsEnabled(true);
        }
    }
}
