/*
 * Controls the add and edit dialog for a named event list (LoggingListConfig). initialize must run
 * first: it stores the mode and original, then builds a working copy, which is a new empty list
 * when adding or a clone when editing. That same copy goes to both sub-editors, and both share one
 * EventFilterPanel. isActive gates acceptance. When the mode is not 2 it checks the name: field
 * validation, a non-digit first character, no existing log file entry with that name, and no
 * prefix of the first eight severity names. It then stores the name. In every mode it rejects an
 * empty list.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingListConfig;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.text.MessageFormat;

class EventListEditor implements EditableItem
{
    /**
     * Maximum name length passed to the field validator in isActive.
     */
    private static final int MAX_NAME_LENGTH = 31;
    private static final String EDIT_TITLE = "Edit Event List";
    private static final String ADD_TITLE = "Add Event List";

    private LoggingListConfig originalList = null;
    private LoggingListConfig editedList = null;
    /**
     * The one view shared by both sub-editors and returned as the dialog's component.
     */
    private EventFilterPanel panel = new EventFilterPanel();
    private int mode;
    private EventListEditorPanel filterEditor;
    private SyslogServerPanel severityEditor;

    EventListEditor(ManagerApplet context)
    {
        // Both editors are given the same panel, so each works on parts of one view.
        filterEditor = new EventListEditorPanel(panel, context);
        severityEditor = new SyslogServerPanel(panel, context);
    }

    // mode 2 means an existing list is being edited
    @Override
    public String getTitle()
    {
        return (mode != 2) ? ADD_TITLE : EDIT_TITLE;
    }

    @Override
    public Component getComponent2()
    {
        return panel;
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void initialize(int mode, Object origItem, Object editedItem)
    {
        this.mode = mode;
        originalList = (LoggingListConfig) origItem;
        // Reassigned in both branches below, so nothing from a previous initialize survives.
        editedList = null;
        if (null == origItem)
        {
            panel.eventClassField.setEnabled(true);
            panel.eventClassField.setFieldText("");
            editedList = new LoggingListConfig("");
        }
        else
        {
            panel.eventClassField.setFieldText(originalList.getName());
            // The name field is locked in mode 2; isActive also skips every name check in that
            // mode, so an edited list keeps its original name.
            panel.eventClassField.setEnabled(mode != 2);
            // Working on a clone keeps originalList apart, so isModified3 can compare the two.
            editedList = (LoggingListConfig) originalList.clone();
        }

        // Both sub-editors receive the same working copy that getEditedValue later returns.
        filterEditor.setEventList(editedList);
        severityEditor.setConfig(editedList);
    }

    @Override
    public boolean isModified3()
    {
        // A list with no original always counts as modified; otherwise equals decides.
        return (originalList == null || !originalList.equals(editedList));
    }

    @Override
    public Object getEditedValue()
    {
        return editedList;
    }

    @Override
    public boolean isActive()
    {
        if (mode != 2)
        {
            if (!FormValidator.validateInputField(
                panel,
                panel.eventClassField,
                MAX_NAME_LENGTH,
                7))
            {
                return false;
            }

            // charAt(0) relies on validateInputField having already rejected an empty name; an
            // empty string here would throw.
            String name = panel.eventClassField.getFieldText().trim();
            if (Character.isDigit(name.charAt(0)))
            {
                String message = "Event list name must start with a non-numeric character.";
                MessageDialog.showMessage(this, message, 2);
                panel.eventClassField.getTextComponent().selectAll();
                panel.eventClassField.requestFocus();
                return false;
            }

            // Any existing entry under this name in the device's log files collection blocks the
            // add.
            if (null != MainFrameController.currentDevice().getSystemSettings().getLoggingConfig().getLogFiles().lookup(name))
            {
                String message = MessageFormat.format("Event list {0} already exists.", name);
                MessageDialog.showMessage(this, message, 2);
                panel.eventClassField.getTextComponent().selectAll();
                panel.eventClassField.requestFocus();
                return false;
            }
            // Compares against the first eight LEVEL_NAMES, ignoring case. If a level name were
            // "warnings", the names "warn" and "WARNINGS" would be rejected but "warnings2" would
            // pass. The array must hold at least eight entries.
            for (int i = 0; i < 8; i++)
            {
                String levelName = LoggingConfig.LEVEL_NAMES[i];
                if (levelName.toLowerCase().startsWith(name.toLowerCase()))
                {
                    String message = "Event list name cannot be the same as a syslog severity or be a leading substring of a syslog severity.";
                    MessageDialog.showMessage(this, message, 2);
                    panel.eventClassField.getTextComponent().selectAll();
                    panel.eventClassField.requestFocus();
                    return false;
                }
            }

            // The name is written back only after every name check has passed.
            editedList.setName(name);
        }
        // Applies in every mode, including edits where the name checks were skipped.
        if (editedList.isEmpty())
        {
            String message = "Event list must contain at least one filter.";
            MessageDialog.showMessage(this, message, 2);
            panel.eventClassTable.requestFocus();
            return false;
        }
        return true;

    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_event_list";
    }
}



