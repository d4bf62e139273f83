/*
 * Shows the current device's syslog options and its syslog message table on one tab, with a filter
 * combo, an Edit dialog and a Restore action for the selected rows. On open, the facility,
 * timestamp and hide-username controls are filled from the device's SyslogConfig, and onUpdate
 * writes them back. The message list is fetched on a LoadMessagesThread the first time; after
 * that, onFilterChanged rebuilds the rows straight away. Edit and Restore change the selected
 * SyslogMessage objects in place, then reload the rows under the filter currently shown.
 * lastFilter, the static filterOptions array and settingsTable are shared by all of these paths.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SyslogConfig;
import com.cisco.pdm.pdmdata.config.SyslogMessage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.common.swing.widgets.table.ColumnTypes;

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

public class SyslogSettingsPanel
    extends BaseTablePane
    implements ItemListener, ActionListener
{

    /**
     * Text of the filter last accepted, so the combo can be set back to it when the user declines
     * to discard unapplied row changes.
     */
    private String            lastFilter;
    private SyslogFormatPanel  controls = null;
    private SyslogIdTableModel2    settingsTable;
    private LoadMessagesThread loadThread = null;
    /**
     * Static, so the strings built by the latest initControls are what every filterIndex call
     * compares against, whatever the instance.
     */
    private static String[] filterOptions = null;

    /**
     * Positions in filterOptions. With the four-entry list, only positions 0 to 3 exist, so
     * filterIndex can only return values 0 to 3.
     */
    private final static int FILTER_DISABLED = 1;
    private final static int FILTER_STANDBY_DISABLED = 2;
    private final static int FILTER_CHANGED_LEVEL = 3;
    private final static int FILTER_ACTIVE_OR_STANDBY = 4;
    private final static int FILTER_DISABLED_OR_CHANGED = 5;
    private final static int FILTER_ALL = 0;

    /**
     * Selectors for getCommonValue: standbyColumn reads isStandby, and any other value reads
     * isDisabled.
     */
    private static int activeColumn = 0;
    private static int standbyColumn = 1;
    
   
    /**
     * Messages with this syslog ID never take a new logging level from the edit dialog, and they
     * make getCommonLogLevel report no common level.
     */
    final static int NO_MESSAGE_ID = 106100;

    /**
     * Create a panel for the specified function
     */
    public SyslogSettingsPanel(final TabPage parent, final ManagerApplet context)
    {
        super(parent, context, new SyslogFormatPanel());
        // The base class keeps the SyslogFormatPanel passed to it as container. Keeping it under
        // its own type gives access to its combos, checks and buttons.
        controls = (SyslogFormatPanel) container;
        initControls();
        // In read-only mode the Edit and Restore buttons are hidden, so the selection can't be
        // changed through them.
        if (getContext().isReadOnly())
        {
            controls.getEditButton().setText("Edit");
            controls.getEditButton().setVisible(false);
            controls.restoreButton.setVisible(false);
        }
    }

    @Override
    protected BoundTableModel createBoundModel()
    {
        // initControls dereferences settingsTable, and only this method assigns it, so it must
        // have run before the constructor reaches initControls.
        settingsTable = new SyslogIdTableModel2();
        return settingsTable;
    }

    @Override
    protected KeyedCollection getModelData()
    {
        return MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions().getMessages();
    }

    @Override
    public Container createContent()
    {
        return container;
    }

    protected void initControls()
    {
        // Set the columns for the table
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Column 3 only gets a setting type when feature 279 is enabled, matching the longer
        // filter list that adds the standby choices.
        settingsTable.setColumnClass(0, ColumnTypes.ID_TYPE);
        settingsTable.setColumnClass(1, ColumnTypes.SETTING_TYPE);
        settingsTable.setColumnClass(2, ColumnTypes.SETTING_TYPE);
        if (Firewall.getInstance().isFeatureEnabled(279))
        {
            settingsTable.setColumnClass(3, ColumnTypes.SETTING_TYPE);
        }
       

        
        // Set the content of the filter drop down
        if (Firewall.getInstance().isFeatureEnabled(279))
        {
            filterOptions = new String[]
                {
                    "-- All syslog IDs --", 
                    "Disabled syslog IDs", 
                    "Disabled in standby unit syslog IDs",
                    "Syslog IDs with changed logging levels", 
                    "Syslog IDs disabled in active or standby unit", 
                    "Syslog IDs that are disabled or with a changed logging level"
                };
        }
        else
        {
            filterOptions = new String[]
                                       {
                    "-- All syslog IDs --", 
                    "Disabled syslog IDs", 
                    "Syslog IDs with changed logging levels", 
                    "Syslog IDs that are disabled or with a changed logging level"
                                       };                  
        }
        // The filter combo is filled before any listener is attached, so adding and preselecting
        // items doesn't trigger onFilterChanged.
        int size = filterOptions.length;
        for (int i = 0; i < size; i++)
        {
            controls.showCombo.addItem(filterOptions[i]);
        }
        controls.showCombo.setSelectedItem(filterOptions[FILTER_ALL]);
        lastFilter = filterOptions[FILTER_ALL];
        // The facility combo is filled only when empty, so a reused panel never holds the eight
        // levels twice.
        if(controls.facilityCombo.getItemCount() == 0)
        {
            for(int i = 0; i < 8; i++)
                controls.facilityCombo.addItem(SyslogConfig.FACILITY_LEVELS[i]);
        }
        // Listeners are attached last: showCombo drives filtering, and the other three controls
        // only enable Apply.
        controls.showCombo.addItemListener(this);
        controls.facilityCombo.addItemListener(this);
        controls.timestampCheck.addItemListener(this);
        controls.hideUsernameCheck.addItemListener(this);
      
    }

    @Override
    public void onOpen()
    {
        SyslogConfig syslogConfig = MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions();
        // The combo index is the facility level minus 16. For example, level 19 selects index 3,
        // the fourth of the eight entries.
        controls.facilityCombo.setSelectedIndex(syslogConfig.getFacilityLevel() - 16);
        controls.timestampCheck.setSelected(syslogConfig.isTimestamp());
        controls.hideUsernameCheck.setSelected(syslogConfig.isHideUsername());
        // The first open fetches the messages off the UI thread. The thread calls onFilterChanged
        // itself when it is done.
        if(!syslogConfig.isMessagesLoaded())
        {
            loadThread = new LoadMessagesThread();
            loadThread.start();
        } else
        {
            onFilterChanged();
        }
        // Apply starts disabled because the controls were just loaded from the config.
        // itemStateChanged enables it once one of them changes.
        getApplyButton().setEnabled(false);
        controls.facilityCombo.requestFocus();
    }

    @Override
    public void onClose()
    {
        // Turns the base pane's extra button into "Advanced...", handled by actionPerformed below.
        getExtraButton().setVisible(true);
        getExtraButton().setText("Advanced...");
        getExtraButton().addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The advanced dialog may change logging settings, so the rows are reloaded under the
        // current filter after it closes.
        openAdvancedDialog();
        resetSyslogMessagesAndRefresh();
    }

    public void onFilterChanged()
    {
        String filter = (String) controls.showCombo.getSelectedItem();
        int filterIndex = filterIndex(filter);
        // Changing the filter rebuilds the rows, so unapplied edits to the messages would be lost.
        // The user is asked first, but only when rows are shown and the data is marked modified.
        if ((controls.table.getRowCount() > 0) && (getModelData().isModified()))
        {
            // A result of 0 keeps the old view: the combo goes back to lastFilter and nothing is
            // reloaded. Any other answer calls onCancel and disables Apply before the rows are
            // rebuilt.
            if (0 == FrameDialog.showConfirm(container, "Syslog Message Settings",
                                                   "The changes you made to syslog messages which weren't applied will be discarded when updating the table view.  Do you want to continue?",
                                                    1))
            {
                controls.showCombo.setSelectedItem(lastFilter);
                return;
            } else
            {
                onCancel();
                getApplyButton().setEnabled(false);
            }
        }
        lastFilter = filter;
        loadFilter(filterIndex);
        updateButtons(true);
    }

    private static int filterIndex(String filter)
    {
        // Returns the position of the matching text in filterOptions, or 0 if none matches. For
        // example, with the four-entry list, "Syslog IDs with changed logging levels" yields 2.
        int filterIndex = 0;
        if (filter.equals(filterOptions[FILTER_ALL]))
            filterIndex = FILTER_ALL;
        else if (filter.equals(filterOptions[FILTER_DISABLED]))
            filterIndex = FILTER_DISABLED;
        else if (filter.equals(filterOptions[FILTER_STANDBY_DISABLED]))
            filterIndex = FILTER_STANDBY_DISABLED;
        else if (filter.equals(filterOptions[FILTER_CHANGED_LEVEL]))
            filterIndex = FILTER_CHANGED_LEVEL;
        else if (filter.equals(filterOptions[FILTER_ACTIVE_OR_STANDBY]))
            filterIndex = FILTER_ACTIVE_OR_STANDBY;
        else if(filter.equals(filterOptions[FILTER_DISABLED_OR_CHANGED]))
            filterIndex = FILTER_DISABLED_OR_CHANGED;
        return filterIndex;
    }


    public static void resetSyslogMessages()
    {
        // Asks the device's SyslogConfig to load its messages through the shared config helper.
        // The load thread makes the same call.
        MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions().loadMessages(MainFrameController.getConfigHelper());
    }

    /**
     * Loads the device's messages if they are not loaded yet (loadMessages does nothing once they
     * are), then rebuilds the rows under the filter shown, so an edited or restored row joins or
     * leaves the view.
     */
    private void resetSyslogMessagesAndRefresh()
    {
        resetSyslogMessages();
        loadFilter(filterIndex((String) controls.showCombo.getSelectedItem()));
    }

    private void loadFilter(int filter)
    {
        // The base pane's onOpen runs before the filter is set on the model, so each reload shows
        // the rows under the chosen filter.
        super.onOpen();
        settingsTable.setFilter(filter);
    }

    private void updateButtons(boolean show)
    {
        // Passing true recomputes the Edit and Restore states from the current selection. Passing
        // false disables both, whatever is selected.
        if(show)
            valueChanged(null);
        else
        {
            getAction(controls.editButton.getText()).setEnabled(false);
            getAction(controls.restoreButton.getText()).setEnabled(false);

        }
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public void onUpdate()
    {
        boolean isTimestamp = controls.timestampCheck.isSelected();
        boolean isHideUsername = controls.hideUsernameCheck.isSelected();
        // Inverse of the mapping in onOpen: combo index 3 is stored as facility level 19.
        int facilityLevel = controls.facilityCombo.getSelectedIndex() + 16;
        SyslogConfig syslogConfig = MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions();
        syslogConfig.setTimestamp(isTimestamp);
        syslogConfig.setHideUsername(isHideUsername);
        syslogConfig.setFacilityLevel(facilityLevel);
    }

    private void resetSelected()
    {
        // JTable returns the selected indices in ascending order, so the first and last entries
        // bound the range passed to fireTableRowsUpdated.
        int selected[] = controls.table.getSelectedRows();
        if(selected.length == 0)
        {
            return;
        } else
        {
            for(int i = 0; i < selected.length; i++) {
                resetRow(selected[i]);
            }
            settingsTable.fireTableRowsUpdated(selected[0], selected[selected.length - 1]);
            return;
        }
    }

    private void resetRow(int row)
    {
        // Each row's SyslogMessage is changed in place through the sortable model, so the row
        // index must be a view index from the table.
        SyslogMessage bindingNatRule = (SyslogMessage)table.getSortableModel().getValue(row);
        // Restoring means the default logging level, and clears both the disabled and the
        // standby-disabled flags.
        bindingNatRule.setCurrentLogLevel(bindingNatRule.getDefaultLogLevel());
        bindingNatRule.setDisabled(false);
        bindingNatRule.setStandby(false);
    }

   

    @Override
    protected void registerActions(ToolbarButtons panel)
    {
        
        AbstractButton editButton = panel.getEditButton();
        // Each action is named after its button's text, because valueChanged and updateButtons
        // look actions up by that text.
        AbstractAction edit = new AbstractAction("Edit")
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                openEditDialog();
                resetSyslogMessagesAndRefresh();
            }
        };
        registerAction(edit);
        editButton.setAction(edit);
        ((SyslogFormatPanel) panel).getActions().add(edit);

        AbstractButton b = ((SyslogFormatPanel) panel).restoreButton;
        AbstractAction action1 = new AbstractAction(b.getText())
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            	// Restore does something only when at least one selected row differs from its
            	// defaults (level, disabled or standby). Otherwise no reload happens.
            	if(hasModifiedSelection()){
            		resetSelected();
            		resetSyslogMessagesAndRefresh();
            	}
            }
        };
        registerAction(action1);
        b.setAction(action1);
    }



    private static void openAdvancedDialog()
    {
        DeviceIdPanel form = new DeviceIdPanel();
        AdvancedSyslogController controller = new AdvancedSyslogController(form);
        String title = "Advanced Syslog Configuration";
        // Settings are saved only when the dialog ends with OK and the controller reports a
        // change.
        controller.loadSettings();
        if (FrameDialog.showDialog(title, form, controller) == FrameDialog.RESULT_OK
            && controller.isModified())
        {
            controller.saveSettings();
        }
    }

    /**
     * Collects the SyslogMessage of every selected row, in ascending row order.
     */
    private Vector getSelectedMessages()
    {
        Vector vector = new Vector();
        int selected[] = controls.table.getSelectedRows();
        int size = selected.length;
        for(int i = 0; i < size; i++)
            vector.addElement(((SyslogMessage)controls.table.getSortableModel().getValue(selected[i])));

        return vector;
    }

    /**
     * Returns 1 if all selected messages have the flag of the given column set,
     * 0 if none have it, and 2 if the selection is mixed.
     */
    private int getCommonValue(int columnNum) 
    {
        // Needs at least one selected row, since the first message is read unconditionally. The
        // Edit action is enabled only while rows are selected.
        Object acl = null;
        Vector messages = getSelectedMessages();
        int size = messages.size();
        boolean backup = (columnNum == standbyColumn);
        SyslogMessage bindingNatRule = (SyslogMessage)messages.elementAt(0);
        // Example: three selected messages with disabled flags true, true and false give 1, 1 and
        // 0. The loop returns 2 at the third one.
        int main = backup ? (bindingNatRule.isStandby() ? 1 : 0) : (bindingNatRule.isDisabled() ? 1 : 0);
        if(size > 1)
        {
            for(int i = 1; i < size; i++)
            {
                bindingNatRule = (SyslogMessage)messages.elementAt(i);
                int cur = backup ? (bindingNatRule.isStandby() ? 1 : 0) : (bindingNatRule.isDisabled() ? 1 : 0);
                if(main != cur)
                    return 2;
            }

            return main;
        } else
        {
            return main;
        }
    }

    private String getCommonLogLevel()
    {
        String level = null;
        Vector messages = getSelectedMessages();
        int size = messages.size();
        // Returns the first selected message's level when every later one matches it. It returns
        // an empty string if one differs, or if a later selected message carries NO_MESSAGE_ID.
        SyslogMessage natRule = (SyslogMessage)messages.elementAt(0);
        level = natRule.getCurrentLogLevel();
        if(size > 1)
        {
            for(int i = 1; i < size; i++)
            {
                natRule = (SyslogMessage)messages.elementAt(i);
                if(level.compareTo(natRule.getCurrentLogLevel()) != 0 || Integer.parseInt(natRule.getSyslogId()) == NO_MESSAGE_ID)
                    return "";
            }

            return level;
        } else
        {
            return level;
        }
    }

    /**
     * Stops at the first selected row whose level isn't its default, or which is disabled or
     * standby-disabled.
     */
    private boolean hasModifiedSelection()
    {
        int selected[] = controls.table.getSelectedRows();
        int size = selected.length;
        for(int i = 0; i < size; i++)
        {
            SyslogMessage natRule = (SyslogMessage)controls.table.getSortableModel().getValue(selected[i]);
            if(!natRule.getCurrentLogLevel().equals(natRule.getDefaultLogLevel()))
                return true;
            if(natRule.isDisabled())
                return true;
            if(natRule.isStandby())
                return true;
        }

        return false;
    }

    private void openEditDialog()
    {
        SyslogIdPanel detailForm;
        // A mixed flag is true when getCommonValue returns 2, meaning the selection disagrees on
        // that flag.
        boolean isMixedDisabled = getCommonValue(activeColumn) == 2;
        boolean isMixedStandby = getCommonValue(standbyColumn) == 2;
        
        if(getCommonValue(activeColumn) == 2)
            detailForm = new SyslogIdPanel(isMixedDisabled, isMixedStandby);
        else
            detailForm = new SyslogIdPanel(isMixedDisabled, isMixedStandby);
        LoggingLevelController controller = new LoggingLevelController(detailForm);
        String title = "Edit Syslog ID Settings";
        // The controller gets the selected messages together with their common level and flag
        // states. After OK, isChanged compares the dialog against freshly computed common values,
        // and only a difference applies the form.
        controller.loadSettings(getSelectedMessages(), getCommonLogLevel(), getCommonValue(activeColumn), getCommonValue(standbyColumn));
        if(FrameDialog.showDialog(title, detailForm, controller) == FrameDialog.RESULT_OK && 
                controller.isChanged(getCommonValue(activeColumn), getCommonValue(standbyColumn), getCommonLogLevel()))
            applyToSelected(detailForm);
    }

    
	private void applyRow(int row, SyslogIdPanel detailForm)
    {
        SyslogMessage bindingNatRule = (SyslogMessage)table.getSortableModel().getValue(row);
        // When the "all" checkbox is enabled it decides the disabled flag. Otherwise the single
        // disable checkbox does.
        if(detailForm.disableAllCheckBox.isEnabled())
        {
            // state 2 means the selection is mixed and left unchanged
            if(detailForm.disableAllCheckBox.getState() != 2)
                bindingNatRule.setDisabled(detailForm.disableAllCheckBox.isSelected());
        } else
        {
            bindingNatRule.setDisabled(detailForm.disableCheckBox.isSelected());
        }
        if(detailForm.disableStandbyAllCheckBox.isEnabled())
        {
            if(detailForm.disableStandbyAllCheckBox.getState() != 2)
                bindingNatRule.setStandby(detailForm.disableStandbyAllCheckBox.isSelected());
        } else
        {
            bindingNatRule.setStandby(detailForm.disableStandbyCheckBox.isSelected());
        }
        String disabled = (String)detailForm.loggingLevelCombo.getSelectedItem();
        // A null level selection leaves the level alone. parseInt expects a numeric syslog ID and
        // throws NumberFormatException otherwise.
        if(disabled != null && Integer.parseInt(bindingNatRule.getSyslogId()) != NO_MESSAGE_ID)
            bindingNatRule.setCurrentLogLevel(disabled);
    }

    private void applyToSelected(SyslogIdPanel detailForm)
    {
        int selected[] = controls.table.getSelectedRows();
        int size = selected.length;
        if(size == 0)
            return;
        for(int i = 0; i < size; i++)
            applyRow(selected[i], detailForm);

        // Repaints from the lowest to the highest selected index, which covers every row changed
        // above.
        settingsTable.fireTableRowsUpdated(selected[0], selected[size - 1]);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // A state change of 1 is ItemEvent.SELECTED, so a combo switch refilters once, on the
        // newly selected item. Every other event only enables Apply.
        if(e.getSource() == controls.showCombo && e.getStateChange() == 1)
        {
            onFilterChanged();
        } else
        {
            getApplyButton().setEnabled(true);
            return;
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        int selected[] = table.getSelectedRows();
        boolean enable = selected.length > 0;
            // Both actions are found by the current text of their buttons, which registerActions
            // used as the action names.
            getAction(controls.editButton.getText()).setEnabled(enable);
        getAction(controls.restoreButton.getText()).setEnabled(enable);
    }

    void setControlsEnabled(boolean enabled)
    {
        controls.showLabel.setEnabled(enabled);
        controls.showCombo.setEnabled(enabled);
        controls.table.setEnabled(enabled);
        // Used by the load thread to lock the filter, table and reset controls while messages are
        // fetched, then unlock them.
        getResetButton().setEnabled(enabled);
        updateButtons(enabled);
    }


    class LoadMessagesThread extends Thread
    {
        LoadMessagesThread()
        {
            setName("LoadSyslogMessagesThread");
        }

        @Override
        public void run()
        {
            // Cursor 3 is Cursor.WAIT_CURSOR, shown while the device is queried. Cursor 0, set
            // after the rows are filtered, restores the default cursor.
            container.setCursor(new Cursor(3));
            setControlsEnabled(false);
            StatusBar.setStatusMessage(" ");
            StatusBar.setStatusMessage("Retrieving syslog's from the device..");
            MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions().loadMessages(MainFrameController.getConfigHelper());
            // Builds the rows from the newly loaded messages under the filter currently selected.
            onFilterChanged();
            container.setCursor(new Cursor(0));
            StatusBar.setStatusMessage(" ");
            setControlsEnabled(true);
        }
    }
}

