/*
 * Lets the user view and edit logging settings for each syslog ID, plus the facility and timestamp
 * options, all held in the logging config's history object reached through AppContext. prepare
 * fills the facility and timestamp controls, then either starts a SyslogLoader thread to fetch the
 * messages or filters the cached ones at once. applyFilter maps the chosen option to an index, and
 * populateTable writes the matching messages into a three-column table. Edit and Restore Defaults
 * act on the selected rows: they remove each message from the store, add a rebuilt SyslogMessage
 * in its place, update the table cells to match, then set dirty and enable the context's Apply
 * button. The dirty flag makes a later filter change ask before it throws those unapplied edits
 * away.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.config.SyslogConfig;
import com.cisco.pdm.pdmdata.config.SyslogMessage;

import java.awt.Cursor;
import java.awt.Panel;

public class SyslogSettingsPanel 
    extends ChangeApplier 
    implements java.awt.event.ActionListener, java.awt.event.ItemListener 
{

    private SyslogConfigPanel unusedPanel = null;

    public static final int MODE_SUPPRESSED = 0;
    public static final int MODE_CHANGED = 1;
    public static final int MODE_ALL = 2;
    

    /**
     * Level text shared by the current selection; it is filled in by captureSelection.
     */
    private String commonMessage;
    private String currentFilter;
    /**
     * Suppressed state shared by the current selection, coded the way stateOf codes it: 0, 1 or 2.
     */
    private int commonLevel;
    /**
     * Messages looked up from the selected rows; editSelected empties it again after the edit
     * dialog closes.
     */
    private java.util.Vector selectedEntries;
    /**
     * Set once table edits have been written to the store but not yet applied; prepare clears it,
     * and applyFilter checks it before rebuilding the table.
     */
    private boolean dirty = false;
    private SyslogLoader loadThread = null;
    /**
     * Header order fixes the cell columns: 0 holds the ID, 1 the level and 2 the "Yes"/"No"
     * suppressed text.
     */
    private static final String[] COLUMN_NAMES = {
        "Syslog ID",
        "Logging Level",
        "Suppressed"
    };
    /**
     * Parallel to FILTER_OPTIONS and indexed by the FILTER_INDEX_* constants; the entry for the
     * chosen option becomes the table header text.
     */
    private static final String[] FILTER_DESCRIPTIONS = {
        "All syslog IDs listed below are suppressed.",
        "All syslog IDs listed below have changed logging levels.",
        "All syslog IDs listed below are suppressed or have changed logging levels.",
        "All syslog IDs are listed below."
    };    
    /**
     * The choice items, compared by exact string in filterIndex, so any change to an entry here
     * changes what filterIndex matches.
     */
    private static final String[] FILTER_OPTIONS = {
        "View suppressed syslog IDs only",
        "View syslog IDs with changed levels only",
        "View suppressed or changed level syslog IDs only",
        "View all syslog IDs"
    };    
    private static final int FILTER_INDEX_SUPPRESSED = 0;
    private static final int FILTER_INDEX_CHANGED = 1;
    private static final int FILTER_INDEX_SUPPRESSED_OR_CHANGED = 2;
    private static final int FILTER_INDEX_ALL = 3;

    private static final String LOGGING_MESSAGE_PREFIX = "logging message ";
    private static final String LEVEL_SEPARATOR = " level ";

    private static final String NO_PREFIX = "no ";
    private String MIXED_VALUE = "MIXED";

    /**
     * Messages with this ID show a level of "N/A", and saveEdited never gives them the common
     * level.
     */
    public static final int NO_SYSLOG_ID = 106100;
    private static final String NOT_APPLICABLE = "N/A";

    private SyslogConfigPanel panel = null;
    private SyslogEditPanel editController = null;
    private SyslogIdsPanel editPanel = null;
    private DeviceIdPanel advancedSettings = null;
    private SyslogAdvancedPanel advancedDialog = null;


    public SyslogSettingsPanel(BasePanel2 basePanel)
    {
        super(basePanel);
        panel = new SyslogConfigPanel();
        initControls();
    }



    public Panel getView() {

        return panel;
    }



    protected void initControls() 
    {
        // Adds the options in array order so each item's position in the choice equals its
        // FILTER_INDEX_* value.
        int length = FILTER_OPTIONS.length;
        for (int i=0; i < length; i++)
            panel.syslogIdChoice.addItem(FILTER_OPTIONS[i]);

        panel.syslogIdChoice.select(FILTER_OPTIONS[FILTER_INDEX_ALL]);
        currentFilter = FILTER_OPTIONS[FILTER_INDEX_ALL];
        try
        {
            // If the header vetoes the text, the exception is swallowed and the header keeps
            // whatever text it had before.
            panel.tableHeader.setText(FILTER_OPTIONS[FILTER_INDEX_ALL]);
        }
        catch (java.beans.PropertyVetoException pve)
        {
        }
  
        panel.table.setHeaders(COLUMN_NAMES);

        // the facility names are only added once
        if (panel.facilityChoice.getItemCount() == 0)
           for (int i=0; i < 8; i++)
                    panel.facilityChoice.add(SyslogConfig.FACILITY_LEVELS[i]);

        // This one object handles events from all of these controls, and actionPerformed and
        // itemStateChanged tell them apart by event source.
        panel.editButton.addActionListener(this);
        panel.syslogIdChoice.addItemListener(this);
        panel.restoreDefaultsButton.addActionListener(this);
        panel.facilityChoice.addItemListener(this);
        panel.timestampCheckbox.addItemListener(this);
    }



    public boolean isValid(LoggingSettingsPanel loggingPanel) 
    {
        return true;
    }


    // loads the syslog messages in the background if they are not loaded yet
    public void prepare()
    {
        SyslogConfig config = AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory();
        dirty = false;
        // Stored facility levels run from 16 upward, so a stored level of 20 selects choice index
        // 4.
        panel.facilityChoice.select(config.getFacilityLevel() - 16);
        panel.timestampCheckbox.setState(config.isTimestamp());

        // When messages are not loaded yet, the loader thread fetches them and then calls
        // applyFilter itself, so filtering happens either there or here, never both.
        if (!config.isMessagesLoaded())
        {
            loadThread = new SyslogLoader(this);
            loadThread.start();
        }
        else
            applyFilter();

        panel.table.repaint();

        // Apply starts disabled after a load; only edits, restores, the advanced dialog or a
        // facility or timestamp change turn it back on.
        getContext().getApplyButton().setEnabled(false);

        panel.facilityChoice.requestFocus();

    }



    public void onEnter()
    {
        getTertiaryButton().setVisible(true);
        getTertiaryButton().setLabel("Advanced");
        // Routes the tertiary button's clicks to actionPerformed, which opens the advanced dialog.
        getTertiaryButton().addActionListener(this);
    }
    

    public void applyFilter()
    {

        String filter = panel.syslogIdChoice.getSelectedItem();

        int filterIndex = filterIndex(filter);
        
        // Asks only if the edit dialog has been built, the table has rows and there are unapplied
        // edits.
        if (editPanel != null && panel.table.getRowCount() > 0  && dirty) 
        {
            int response = FrameDialog.showLevelMessage(
                panel, 
                "Syslog Message Settings", 
                "The changes you made to syslog messages which weren't applied"
                + " will be discarded when updating the table view."
                + "  Do you want to continue?",
                1);

            // A response of 0 puts the previous choice back and returns, so the table and the
            // stored edits stay as they were.
            if (0 == response)
            {
                panel.syslogIdChoice.select(currentFilter);
                return;
            }
            else
            {
                // Any other response discards the pending context changes, disables Apply and
                // clears dirty before the table is rebuilt.
                getContext().discardChanges();
                getContext().getApplyButton().setEnabled(false);
                dirty = false;
            }
            
        }

        try
        {
            panel.tableHeader.setText(FILTER_DESCRIPTIONS[filterIndex]);
        }
        catch (java.beans.PropertyVetoException pve)
        {
        }

        // Recorded so a later cancelled prompt can restore this choice.
        currentFilter = filter;
        populateTable(filterIndex);
        
        // populateTable has just selected row 0 when there are rows, so Edit and Restore Defaults
        // turn on exactly when the filtered table is not empty.
        updateButtons(true);

    }

    private int filterIndex(String filter)
    {
        // A string that matches no option falls back to index 0, the suppressed-only filter.
        int filterIndex = 0;


        if (filter.equals(FILTER_OPTIONS[FILTER_INDEX_ALL]))
            filterIndex = FILTER_INDEX_ALL;
        else if (filter.equals(FILTER_OPTIONS[FILTER_INDEX_SUPPRESSED]))
            filterIndex = FILTER_INDEX_SUPPRESSED;
        else if (filter.equals(FILTER_OPTIONS[FILTER_INDEX_CHANGED]))
            filterIndex = FILTER_INDEX_CHANGED;
        else if (filter.equals(FILTER_OPTIONS[FILTER_INDEX_SUPPRESSED_OR_CHANGED]))
            filterIndex = FILTER_INDEX_SUPPRESSED_OR_CHANGED;

        return filterIndex;

    }
    
    public static void clearSyslogCache()
    {
        // Reloads every message from the device through the command handler, replacing the cached
        // set.
        AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().loadMessages(AppContext.getCommandHandler());
    }
    
    private void populateTable(int filterMode)
    {
        panel.table.clear();
        panel.table.setRowCount(0);
  

        String key;
        SyslogMessage message;
        
        // Walks every cached message key and lets addRow decide whether that message gets a row.
        java.util.Enumeration ids = AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().getMessageEnumeration();
        while (ids.hasMoreElements())
        {
              key = (String) ids.nextElement();
            
              message = AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().getMessage(key);

              // The next free row index is the current row count, so a message that fails the
              // filter writes no cells and the next message reuses the same index.
              addRow(panel.table.getRowCount(), message, filterMode);
        }
        
 
        // Selects the first row so the edit buttons have a target; an empty result leaves nothing
        // selected.
        if (panel.table.getRowCount() > 0)
        {
            panel.table.selectRow(0);
            panel.table.setSelectionInterval(0, 0);
        }
    
    }



    protected void addRow(int rowCount, SyslogMessage message, int filterMode)
    {


        String level;

        // parseInt requires a numeric ID; a non-numeric one throws NumberFormatException.
        if (Integer.parseInt(message.getSyslogId()) == NO_SYSLOG_ID)
            level = NOT_APPLICABLE;
        else
            level = message.getCurrentLogLevel();

        // filterMode is a filter index: 0 keeps suppressed messages, 1 keeps those whose current
        // level differs from the default, 2 (MODE_ALL) keeps messages matching either test, and 3
        // keeps every message.
        switch (filterMode)
        {
            case MODE_SUPPRESSED:
                if (suppressedText(message).equals("Yes"))
                {
                    panel.table.setCell(rowCount, 0, message.getSyslogId());
                    panel.table.setCell(rowCount, 1, level);
                    panel.table.setCell(rowCount, 2, suppressedText(message));
                }
                break;
                 
            case MODE_CHANGED:
                if (!message.getDefaultLogLevel().equals(message.getCurrentLogLevel()))
                {
                    panel.table.setCell(rowCount, 0, message.getSyslogId());
                    panel.table.setCell(rowCount, 1, level);
                    panel.table.setCell(rowCount, 2, suppressedText(message));
                }
                break;
            case MODE_ALL:
                if (suppressedText(message).equals("Yes") || !message.getDefaultLogLevel().equals(message.getCurrentLogLevel()) ) 
                {
                    panel.table.setCell(rowCount, 0, message.getSyslogId());
                    panel.table.setCell(rowCount, 1, level);
                    panel.table.setCell(rowCount, 2, suppressedText(message));
                }
                break;
            case FILTER_INDEX_ALL:
                panel.table.setCell(rowCount, 0, message.getSyslogId());
                panel.table.setCell(rowCount, 1, level);
                panel.table.setCell(rowCount, 2, suppressedText(message));
                break;
            default:
                break;
        }
        


    }

    private void updateButtons(boolean enable) 
    {
        boolean hasSelection = false;
        // Both conditions must hold, so calling with false disables the buttons even when rows are
        // selected.
        if (enable && panel.table.getSelectedRows().length > 0)
            hasSelection = true;
        panel.editButton.setEnabled(hasSelection);
        panel.restoreDefaultsButton.setEnabled(hasSelection);
    }

      
    public boolean isBusy()
    {
        return true;
    }


    public void reset()
    {
        boolean logging = panel.timestampCheckbox.getState();
        // Converts the choice position back to a facility level; index 3 gives 19.
        int facility = panel.facilityChoice.getSelectedIndex() + 16;
        AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().setTimestamp(logging);
        AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().setFacilityLevel(facility);

    }


    public void applyChanges()
    {
        // restores the original level of the selected messages and unsuppresses them

        int[] selection = panel.table.getSelectedRows();
        int length = selection.length;
        String key = null;
        SyslogMessage message = null;
        SyslogMessage storedMessage = null;

        for (int i=0; i < length; i++)
        {
            // Column 0 holds the ID, which is also the key for looking the message up in the
            // store.
            key = panel.table.cellText(selection[i], 0);
            message = AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().getMessage(key);
            storedMessage = message;

            // always set level to the original level
            if (Integer.parseInt(key) == NO_SYSLOG_ID)
                 panel.table.setCell(selection[i], 1, NOT_APPLICABLE); 
            else
                panel.table.setCell(selection[i], 1, message.getDefaultLogLevel()); 


            // always unsuppress
            panel.table.setCell(selection[i], 2, "No"); 

            // The message is removed and a new one added, not changed in place, so the store ends
            // up holding a fresh object for this key.
            AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().getMessages().removeObject(message);

            // reset to loaded message
            message = new SyslogMessage(key, storedMessage.getDefaultLogLevel(), storedMessage.getDefaultLogLevel(), false, storedMessage.isStandby());
            AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().addMessage(message);
        }

	// Marks the rows as edited so a filter change will ask first, and lets the user apply the
	// restore.
	dirty = true;
        panel.table.repaint();
        getContext().getApplyButton().setEnabled(true);
    
    }


    public void actionPerformed(java.awt.event.ActionEvent event) {
        Object source = event.getSource();

        if (source == panel.editButton) {
            onEditClicked(event);
        }
        else if (source == panel.restoreDefaultsButton) {
            // Restore Defaults goes through applyIfChanged, so it does nothing when no selected
            // message differs from its defaults.
            onApplyClicked(event);
        }
        else if (source == getTertiaryButton()) {
            onAdvancedClicked(event);
        }

    }

    private void onEditClicked(java.awt.event.ActionEvent event)
    {
        editSelected();
    }


    private void onApplyClicked(java.awt.event.ActionEvent event)
    {
        applyIfChanged();
    }
   

    private void onAdvancedClicked(java.awt.event.ActionEvent event)
    {
        showAdvancedDialog();
    }

    private void showAdvancedDialog()
    {

        // The dialog and its panel are built on first use and reused after that; loadSettings
        // refreshes them on every showing.
        if (advancedDialog == null)
        {
            advancedSettings = new DeviceIdPanel();
            advancedDialog = new SyslogAdvancedPanel(advancedSettings);

        }

        String title = new String("Advanced Syslog Configuration");
        advancedDialog.loadSettings();
        int buttonClicked = FrameDialog.showDefaultDialogNoParentNoHelp(title, advancedSettings, advancedDialog);
        // Settings are saved, and Apply enabled, only when the user pressed OK and the dialog
        // reports a change.
        if (buttonClicked == FrameDialog.RESULT_OK && advancedDialog.isModified())
        {
            advancedDialog.saveSettings();
            getContext().getApplyButton().setEnabled(true);
        }

    }
        


    public void captureSelection()
    {
        // getCommonLevel and getCommonMessage each reload selectedEntries from the table, so all
        // three reflect the same current selection.
        selectedEntries = getSelectedEntries();
        int size = selectedEntries.size();
        commonLevel = getCommonLevel();
        commonMessage = getCommonMessage();
    }

        
    private java.util.Vector getSelectedEntries()
    {
        String key = null;
        String text = null;
        SyslogMessage message = null;
        java.util.Vector selection = new java.util.Vector();
        int[] selected = panel.table.getSelectedRows();
        int length = selected.length;
        for (int i=0; i < length; i++)
        {
            // Looks up each row's stored message by the ID in column 0, keeping the same order as
            // the selected rows.
            key = panel.table.cellText(selected[i], 0);
            text = panel.table.cellText(selected[i], 1);
            text = panel.table.cellText(selected[i], 2);
            message = AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().getMessage(key);
            selection.addElement( message);
        }

        return selection;
    }




    // common suppressed state of the selected row(s)
    private int getCommonLevel()
    {
        String levelString = null;
        SyslogMessage message = null;
        // Needs at least one selected row, since elementAt(0) on an empty vector throws
        // ArrayIndexOutOfBoundsException.
        selectedEntries = getSelectedEntries();
        int size = selectedEntries.size();
        String state = suppressedText(((SyslogMessage) selectedEntries.elementAt(0)));
        
        if (size > 1)
        {       
            for (int i=1; i < size; i++)
            {
                message = (SyslogMessage) selectedEntries.elementAt(i);
                // The first difference ends the scan: for example, "Yes" followed by "No" gives
                // MIXED_VALUE, which stateOf maps to 2.
                if (state.compareTo(suppressedText(message)) != 0)
                {
                    state = MIXED_VALUE;
                    break;
                }
            }
         
        }

        return stateOf(state);

    }

    // common logging level of the selected row(s), empty if they differ
    private String getCommonMessage()
    {
        String msgText = null;
        SyslogMessage message = null;
        selectedEntries = getSelectedEntries();
        int size = selectedEntries.size();
        msgText = ((SyslogMessage) selectedEntries.elementAt(0)).getCurrentLogLevel();

        if (size > 1)
        {
            for (int i=1; i < size; i++)
            {
                message = (SyslogMessage) selectedEntries.elementAt(i);
                // Returns the empty string if any entry after the first has a different current
                // level or carries NO_SYSLOG_ID.
                if ((msgText.compareTo(message.getCurrentLogLevel()) != 0) || 
                (Integer.parseInt(message.getSyslogId()) == NO_SYSLOG_ID))
                {
                    msgText = "";
                    break;
                }
            }
         
        }

        return msgText;
    } 



    private int stateOf(String stateText)
    {
        // "Yes" maps to 1, "No" to 0 and MIXED_VALUE to 2; any other text also maps to 0.
        int state = 0;
        if (stateText.equals("Yes"))
            state = 1;
        else if (stateText.equals("No"))
            state = 0;
        else if (stateText.equals( MIXED_VALUE))
            state = 2;


        return state;
    }

    private String stateToText(int state)
    {
        // The reverse of stateOf for 0 and 1 only; 2 or any other value gives the empty string.
        String stateText = "";
        if (state == 1)
           stateText = "Yes"; 
        else if (state == 0)
           stateText = "No"; 

        return stateText;
    }


    private void applyIfChanged()
    {
        if (hasChanges())
            applyChanges();
    }

    private boolean hasChanges()
    {
        int[] selected = panel.table.getSelectedRows();
        int length = selected.length;
        String key = null;
        SyslogMessage message = null;
        
        // Returns true at the first selected message whose level is not its default or that is
        // suppressed; an empty selection returns false.
        for (int i=0; i < length; i++)
        {
            key = panel.table.cellText(selected[i], 0);
            message = AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().getMessage(key);

            if (!message.getCurrentLogLevel().equals(message.getDefaultLogLevel()))
                return true;

            if (!suppressedText(message).equals("No"))
                return true;

        }

        return false;
    }


    private void editSelected()
    {
        
        // The edit panel and its controller are made once and reused; applyFilter uses a non-null
        // editPanel to know an edit may have happened.
        if (null == editController)
        {
            editPanel = new SyslogIdsPanel();
            editController = new SyslogEditPanel(editPanel);
        }


        String title = new String("Edit Syslog ID Settings");

        captureSelection();
        editController.setItems(selectedEntries, getCommonMessage(), getCommonLevel());
        // Changes are saved only when the dialog returns OK and the controller accepts the values
        // against the common level and state worked out before the dialog opened.
        if ((FrameDialog.showDefaultDialogNoParentNoHelp(title, editPanel, editController) == FrameDialog.RESULT_OK) && 
             editController.checkValid(getCommonLevel(), getCommonMessage()))
        {
            dirty = true;
            saveEdited();
            getContext().getApplyButton().setEnabled(true);

        }

        // Emptied after the dialog whatever the outcome, so the next edit starts from a freshly
        // captured selection.
        selectedEntries.removeAllElements();

    }



    public void saveEdited()
    {
        SyslogMessage message;
        SyslogMessage commonMessage = null;
        int commonRow =-1;
        String key;
        String level;
        String state;

        // remove selection from message store, change, and return to store
        int[] selected = panel.table.getSelectedRows();
        int length = selected.length;

        // Holds the removed messages by position i, so the second loop can copy each one's default
        // level and standby flag.
        java.util.Vector oldMessages = new java.util.Vector();

        for (int i=0; i < length; i++)
        {
            key = panel.table.cellText(selected[i],0);
            level = panel.table.cellText(selected[i],1);
            state = panel.table.cellText(selected[i],2);

            message = AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().getMessage(key);

            // Records which position holds the NO_SYSLOG_ID message so the level loops can leave
            // its level alone.
            if (Integer.parseInt(key) == NO_SYSLOG_ID)
            {
                commonMessage = message;
                commonRow = i;
            }

            // keep the original levels
            oldMessages.add(message);
            AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().getMessages().removeObject(message);
        }

        int commonState = editPanel.suppressCheckbox.getState();
        // State 2 means the checkbox was left mixed, so each row keeps its own suppressed text; 0
        // or 1 writes "No" or "Yes" to every selected row.
        if (commonState != 2 )
        {
            String stateText = stateToText(commonState);
            for (int i=0; i < length; i++)
                panel.table.setCell(selected[i], 2, stateText);
        }
 
        String commonLevel = editPanel.loggingLevelChoice.getSelectedItem();
        // An empty choice means the levels were mixed, so each row keeps its own level text.
        if (!commonLevel.equals(""))
        {
            for (int i=0; i <  length; i++)
            {
                if (i != commonRow) 
                    panel.table.setCell(selected[i], 1, commonLevel);
            }
        }

        // put the edited messages back into the store

        for (int i=0; i <  length; i++)
        {
            key = panel.table.cellText(selected[i],0);
            
            // the common id keeps its stored level
            if (i == commonRow)
                level = commonMessage.getCurrentLogLevel();
            else
                level =  panel.table.cellText(selected[i],1);

            // Column text "No" becomes not disabled, and anything else becomes disabled; a
            // checkbox state of 1 writes "Yes" and so stores the message as disabled.
            if (panel.table.cellText(selected[i],2).equals("No"))
                state = "enabled";  
            else
                state = "disabled";  

            // The rebuilt message takes its default level and standby flag from the removed
            // original, and its current level and suppressed state from the edited table cells.
            message = new SyslogMessage(key, ((SyslogMessage) oldMessages.elementAt(i)).getDefaultLogLevel(), level, state.equals("disabled"), ((SyslogMessage) oldMessages.elementAt(i)).isStandby());
            AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().addMessage(message);
        }

    }


    
    public void itemStateChanged(java.awt.event.ItemEvent event)
    {
        // The filter choice rebuilds the table; the facility choice and the timestamp checkbox
        // only enable Apply, and their values are read later by reset.
        if (event.getSource() == panel.syslogIdChoice)
            applyFilter();
        else
           getContext().getApplyButton().setEnabled(true); 
        

    }
    

    void setControlsEnabled(boolean enabled) {
        panel.syslogIdTableLabel.setEnabled(enabled);
        panel.syslogIdChoice.setEnabled(enabled);
        panel.table.setEnabled(enabled);
        getContext().getCancelButton().setEnabled(enabled);
        // Passing the same flag on means the edit buttons are also off while controls are
        // disabled, and follow the table selection when enabled.
        updateButtons(enabled);
    }
    
    
    /** The "Suppressed" column text: "Yes" for a disabled message, "No" otherwise. */
    private static String suppressedText(SyslogMessage message)
    {
        return message.isDisabled() ? "Yes" : "No";
    }

    /**
     * Runs the device fetch off the caller's thread; it reaches the panel through owner because
     * this nested class is static.
     */
    static class SyslogLoader extends Thread {
        private final SyslogSettingsPanel owner;
        
        SyslogLoader(SyslogSettingsPanel owner) {
            this.owner = owner;
            setName("LoadSyslogMessagesThread");
        }
        
        public void run() {
            // Shows a wait cursor and disables the controls before the fetch so the table and
            // filter cannot be used while messages load.
            owner.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            owner.setControlsEnabled(false);
            com.cisco.pdm.gui.StatusBar.clear();
            com.cisco.pdm.gui.StatusBar.setStatusMessage(" ");
            com.cisco.pdm.gui.StatusBar.clear();
            com.cisco.pdm.gui.StatusBar.setStatusMessage("Retrieving syslog's from the device..");
            AppContext.getInstance().getDevice().getReferences().getLoggingConfig().getAsdmHistory().loadMessages(AppContext.getCommandHandler());
            // Builds the table from the newly loaded messages before the cursor and controls are
            // restored.
            owner.applyFilter();
            owner.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            com.cisco.pdm.gui.StatusBar.clear();
            com.cisco.pdm.gui.StatusBar.setStatusMessage(" ");
            owner.setControlsEnabled(true);
        }
        
    }

}
