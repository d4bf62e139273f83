package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingList;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

/**
 * Implements part of the capabilities of the event filter creation dialog box
 * (as well as the panel that appears within the dialog).
 */
class EventFilterEditor implements Labelled, ItemListener {
    /**
     * mode stays -1 until newFilter or editFilter is called. pdmValidate checks for duplicates
     * only in MODE_NEW.
     */
    public static final int MODE_NEW = 0;

    public static final int MODE_EDIT = 1;

    public static final String WARNING_TITLE = "Warning";

    private EventFilterPanel dialog = null;

    private LoggingList originalFilter = null;

    private LoggingList filter = null;

    private HashCollection filterList = null;

    private int mode = -1;

    /**
     * Constructor with a dialog/panel to manage. This constructor will also
     * listen for ItemEvent instances coming in to the class from the UI.
     * 
     * @param dialog The EventFilterPanel dialog/panel being managed.
     */
    public EventFilterEditor(EventFilterPanel dialog) {
        this.dialog = dialog;
        this.dialog.eventClassChoice.addItemListener(this);
        populateFilters();
    }

    /**
     * Fills the two choices on the dialog with the logging filter values.
     * Event classes whose feature is not enabled on the managed device are
     * left out.
     */
    private void populateFilters() {
        int i;

        // The severity choice index is used directly as the level in pdmValidate and editFilter,
        // so the order of the first 8 LEVEL_NAMES defines the levels.
        for (i = 0; i < 8; i++) {
            dialog.severityChoice.add(LoggingConfig2.LEVEL_NAMES[i]);
        }

        dialog.eventClassChoice.add("-- All --");
        // Reads the first 23 EVENT_CLASSES rows. Some classes are skipped unless features 45 or 54
        // are enabled on the device.
        for (i = 0; i < 23; i++) {
            String eventClass = LoggingConfig2.EVENT_CLASSES[i][0];
            if ((eventClass.equals("webvpn") || eventClass.equals("email") || 
                    eventClass.equals("svc"))
                    && !AppContext.getDevice().supportsFeature(45)) {
                continue;
            }
            if (eventClass.equals("vpnlb") && 
                    !AppContext.getDevice().supportsFeature(54)) {
                continue;
            }

            dialog.eventClassChoice.add(eventClass);
        }

        // "-- All --" is item 0, so real classes start at index 1.
        selectClass("-- All --");
    }

    /**
     * Changes this dialog to an edit dialog (rather than one for new filters).
     * Selects the data from the filter for initial display. 
     * 
     * @param filter The filter being edited; it is kept unchanged and a clone
     * is edited instead, see getFilter().
     */
    public void editFilter(LoggingList filter) {
        mode = MODE_EDIT;
        originalFilter = filter;
        // Edits go to a clone. isModified compares it with the original, which stays unchanged.
        this.filter = (LoggingList) filter.clone();
        selectClass(this.filter.getClassName());
        // In edit mode only the severity can change.
        dialog.eventClassChoice.enable(false);
        dialog.severityChoice.select(this.filter.getLevel());
    }

    /**
     * Sets up the editor for creating a new filter.
     * 
     * @param filterClass The class of filter to create.
     * @param filterList The collection of filters already created.
     */
    public void newFilter(String filterClass, HashCollection filterList) {
        mode = MODE_NEW;
        originalFilter = null;
        this.filter = new LoggingList(filterClass);
        // Set only in new mode. In edit mode pdmValidate skips the lookup, so filterList is not
        // read there.
        this.filterList = filterList;
        dialog.eventClassChoice.enable(true);
        selectClass("-- All --");
        dialog.severityChoice.select(0);
    }

    /**
     * Returns the mode this editor is in (either MODE_NEW or MODE_EDIT).
     */
    public int getMode() {
        return mode;
    }

    /**
     * Determine if the filter has been changed from when it was created (or
     * when edit begin). If the filter is new, bool value is true.
     */
    public boolean isModified() {
        // A new filter always counts as modified.
        return originalFilter == null || !originalFilter.equals(filter);
    }

    /**
     * Retrieves the filter being edited/created.
     */
    public LoggingList getFilter() {
        return filter;
    }

    /**
     * Called when the OK button is clicked on the dialog. If the event class
     * chosen isn't unique, will also display a warning. Refer to the PDM
     * Labelled interface for creation/editing interface communication specs.
     */
    public boolean pdmValidate() {
        String eventClass = dialog.eventClassChoice.getSelectedItem();
        int level = dialog.severityChoice.getSelectedIndex();
        LoggingList duplicate = null;

        // Looks up an existing filter by event class name.
        if (mode == MODE_NEW && 
            (duplicate = (LoggingList) filterList.get(eventClass)) != null) {
            
            //do we have a duplicate? -- if so, sort based on the match
            if (duplicate.getLevel() == level) {
                PromptDialog.displayMessage(this, "Event list filter with the " +
                    "selected event class and severity already exists.",
                    2);
                dialog.eventClassChoice.requestFocus();
                return false;
            }
            else if (0 == FrameDialog.showLevelMessageWithButtons(
                    dialog, WARNING_TITLE, "Event list filter with the " +
                    "selected event class already exists.  Do you want to " +
                    "replace the severity level of that filter?",
                    1, "Yes", "No", null, null, null)) {
                dialog.eventClassChoice.requestFocus();
                return false;
            }
        }

        // Reached only after the checks pass. In edit mode this changes the clone, not the
        // original.
        filter.setClassName(eventClass);
        filter.setLevel(level);

        return true;
    }

    /**
     * Called when the "Cancel" button is clicked on the dialog.  Does nothing.
     */
    public boolean pdmCancel() {
        // Cancel is always allowed and leaves the filter as it was.
        return true;
    }

    /**
     * Help for the specified panel.
     */
    public String pdmGetHelpURL() {
        return "ae_class_and_severity_filter";
    }

    /**
     * Called when we receive an event that the event class selection has
     * changed in the dialog. If so it attempts to modify the description of
     * the filter being viewed for that event class.
     * 
     * @param ie The ItemEvent created thru selection of an item in the
     * EventClassChoice.
     */
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getSource() == dialog.eventClassChoice) {
            updateDescription();
        }
    }

    /**
     * Programatic selection of a specified class from the list of always
     * available classes. This method will also update the description field
     * based on the selection.
     * 
     * @param s The name of the class to select.
     */
    private void selectClass(String s) {
        dialog.eventClassChoice.select(s);
        updateDescription();
    }

    /**
     * Updates the description to the text associated with a particular class. 
     * Uses the currently selected item in the class choice as the determining 
     * factor.
     */
    private void updateDescription() {
        if (dialog.eventClassChoice.getSelectedItem().equals("-- All --")) {
            setDescription("All Event Classes");
        } else {
            // Looks up the row by class name, since some classes may be left out of the choice.
            setDescription(LoggingConfig2.EVENT_CLASSES[
                    LoggingConfig2.eventClassIndex(dialog.eventClassChoice.getSelectedItem())][1]);
        }
    }

    /**
     * Sets the value of the description text for the passed description with
     * a bit of exception handling.
     * 
     * @param s The string to set as the description text.
     */
    private void setDescription(String s) {
        // A vetoed change leaves the previous description in place.
        try {
            dialog.descriptionField.setText(s);
        } catch (PropertyVetoException pve) { }
    }
}
