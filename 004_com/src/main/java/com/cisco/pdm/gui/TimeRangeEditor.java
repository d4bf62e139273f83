/*
 * Fills the dialog's date and time choices once, then lets configure load a range into them and
 * copy its recurring entries into a local list that mirrors the on-screen list. Add, Edit and
 * Delete change both lists in step. Add and Edit go through a nested modal dialog, and the radio
 * checkboxes switch the date fields on or off. pdmValidate reads the choices back by index, checks
 * the input and builds result, which isValid and getResult expose; pdmCancel clears it. Choice
 * indexes stand directly for calendar values, so the fill loops in the constructor and the index
 * arithmetic in loadTime and readTime must stay in step.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.NamedCache;
import com.cisco.pdm.pdmdata.PeriodicSchedule;
import com.cisco.pdm.pdmdata.TimeRange;
import com.cisco.pdm.pdmdata.UtcCalendar;

import java.awt.Choice;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Handles the Add/Edit Time Range dialog (TimeRangeDialog): loads a time range into the form,
 * edits its recurring entries with PeriodicTimeRangePanel and builds the resulting time range
 * when the dialog is accepted.
 */
public class TimeRangeEditor implements Labelled, RecurringRangeList, ActionListener, ItemListener {
    TimeRangeDialog form;
    NamedCache ranges;
    /**
     * Null while a new range is added; this also turns on the duplicate-name check in pdmValidate.
     */
    TimeRange original;
    /**
     * Null until pdmValidate succeeds; configure and pdmCancel reset it.
     */
    TimeRange result;
    /**
     * Copies of the recurring entries, in the order of form.rangeList.
     */
    Vector entries = new Vector();

    public TimeRangeEditor(TimeRangeDialog form) {
        this.form = form;

        // Pads hours and minutes to two digits, for example 7 becomes "07".
        DecimalFormat df = new DecimalFormat("00");
        // Month item i is Calendar.MONTH value i (0 for January), so loadTime and readTime can use
        // the index as the value.
        for (int i = 0; i < 12; i++) {
            form.startMonthChoice.add(TimeRange.MONTH_NAMES[i]);
            form.endMonthChoice.add(TimeRange.MONTH_NAMES[i]);
        }
        // Day item index is the day minus one, for example index 14 is day 15.
        for (int i = 1; i <= 31; i++) {
            form.startDayChoice.add(Integer.toString(i));
            form.endDayChoice.add(Integer.toString(i));
        }
        // Year item index is the year minus MIN_YEAR.
        for (int i = TimeRange.MIN_YEAR; i <= TimeRange.MAX_YEAR; i++) {
            form.startYearChoice.add(Integer.toString(i));
            form.endYearChoice.add(Integer.toString(i));
        }
        for (int i = 0; i < 24; i++) {
            form.startHourChoice.add(df.format(i));
            form.endHourChoice.add(df.format(i));
        }
        for (int i = 0; i < 60; i++) {
            form.startMinuteChoice.add(df.format(i));
            form.endMinuteChoice.add(df.format(i));
        }

        form.addButton.addActionListener(this);
        form.editButton.addActionListener(this);
        form.deleteButton.addActionListener(this);
        form.startNowCheckbox.addItemListener(this);
        form.startAtCheckbox.addItemListener(this);
        form.neverEndCheckbox.addItemListener(this);
        form.endAtCheckbox.addItemListener(this);
    }

    /**
     * Loads the range to edit; range is null when a new range is added. ranges is the device's
     * time range collection, used to reject a new name that is already taken.
     */
    public void configure(TimeRange range, NamedCache ranges) {
        this.original = range;
        this.ranges = ranges;
        this.result = null;

        form.nameField.setText(range == null ? "" : range.getName());
        // The name is the key of the range, so it is fixed when editing.
        form.nameField.setEditable(range == null);

        // A null absolute start or end means "start now" or "never end"; the choices are then
        // loaded from a fresh UtcCalendar, and the checkboxes below record the null case.
        UtcCalendar start = range == null ? null : range.getAbsoluteStart();
        UtcCalendar end = range == null ? null : range.getAbsoluteEnd();
        loadTime(start != null ? start : new UtcCalendar(), form.startMonthChoice, form.startDayChoice,
            form.startYearChoice, form.startHourChoice, form.startMinuteChoice);
        loadTime(end != null ? end : new UtcCalendar(), form.endMonthChoice, form.endDayChoice,
            form.endYearChoice, form.endHourChoice, form.endMinuteChoice);
        form.startGroup.setSelectedCheckbox(start == null ? form.startNowCheckbox : form.startAtCheckbox);
        form.endGroup.setSelectedCheckbox(end == null ? form.neverEndCheckbox : form.endAtCheckbox);

        // Both lists are cleared and refilled together so that index i in entries always matches
        // row i in rangeList.
        entries.removeAllElements();
        form.rangeList.removeAll();
        if (range != null) {
            for (Enumeration e = range.getEntries(); e.hasMoreElements();) {
                // Entries are cloned, so this editor's list holds its own objects rather than the
                // range's.
                PeriodicSchedule entry = (PeriodicSchedule) ((PeriodicSchedule) e.nextElement()).clone();
                entries.addElement(entry);
                form.rangeList.add(entry.toString());
            }
        }
        // Selecting a checkbox from code does not fire an item event in AWT, so the enabled state
        // is refreshed here directly.
        updateEnabling();
    }

    private static void loadTime(Calendar time, Choice month, Choice day, Choice year, Choice hour, Choice minute) {
        month.select(time.get(Calendar.MONTH));
        day.select(time.get(Calendar.DAY_OF_MONTH) - 1);
        // Years outside the choice list are clamped to its first or last item, for example any
        // year below MIN_YEAR selects index 0.
        int y = Math.max(TimeRange.MIN_YEAR, Math.min(TimeRange.MAX_YEAR, time.get(Calendar.YEAR)));
        year.select(y - TimeRange.MIN_YEAR);
        hour.select(time.get(Calendar.HOUR_OF_DAY));
        minute.select(time.get(Calendar.MINUTE));
    }

    /**
     * Inverse of loadTime: year index 3 gives MIN_YEAR + 3, and day index 14 gives day 15.
     */
    private static UtcCalendar readTime(Choice month, Choice day, Choice year, Choice hour, Choice minute) {
        return new UtcCalendar(TimeRange.MIN_YEAR + year.getSelectedIndex(), month.getSelectedIndex(),
            day.getSelectedIndex() + 1, hour.getSelectedIndex(), minute.getSelectedIndex());
    }

    private UtcCalendar readStart() {
        return readTime(form.startMonthChoice, form.startDayChoice, form.startYearChoice,
            form.startHourChoice, form.startMinuteChoice);
    }

    private UtcCalendar readEnd() {
        return readTime(form.endMonthChoice, form.endDayChoice, form.endYearChoice,
            form.endHourChoice, form.endMinuteChoice);
    }

    private void updateEnabling() {
        boolean startAt = form.startAtCheckbox.getState();
        form.startMonthChoice.setEnabled(startAt);
        form.startDayChoice.setEnabled(startAt);
        form.startYearChoice.setEnabled(startAt);
        form.startHourChoice.setEnabled(startAt);
        form.startMinuteChoice.setEnabled(startAt);
        boolean endAt = form.endAtCheckbox.getState();
        form.endMonthChoice.setEnabled(endAt);
        form.endDayChoice.setEnabled(endAt);
        form.endYearChoice.setEnabled(endAt);
        form.endHourChoice.setEnabled(endAt);
        form.endMinuteChoice.setEnabled(endAt);
    }

    public Panel getDialogPanel() {
        return form;
    }

    /**
     * True once the dialog was accepted with valid input.
     */
    public boolean isValid() {
        return result != null;
    }

    public TimeRange getResult() {
        return result;
    }

    /**
     * Matches by equal getObjectKey values, not by identity; with no entries it returns false.
     */
    public boolean containsRange(PeriodicSchedule range) {
        for (int i = 0; i < entries.size(); i++) {
            if (((PeriodicSchedule) entries.elementAt(i)).getObjectKey().equals(range.getObjectKey()))
                return true;
        }
        return false;
    }

    public void itemStateChanged(ItemEvent event) {
        updateEnabling();
    }

    /**
     * Adds, edits or deletes a recurring entry of the range.
     */
    public void actionPerformed(ActionEvent event) {
        Object src = event.getSource();
        // -1 when no row is selected.
        int index = form.rangeList.getSelectedIndex();
        if (src == form.addButton || src == form.editButton) {
            boolean edit = src == form.editButton;
            // Edit needs a selected row; Add ignores the selection.
            if (edit && index < 0)
                return;
            RecurringRangePanel rangeForm = new RecurringRangePanel();
            PeriodicTimeRangePanel rangeEditor = new PeriodicTimeRangePanel(rangeForm, this);
            // Null starts the nested editor empty for Add.
            rangeEditor.setRange(edit ? (PeriodicSchedule) entries.elementAt(index) : null);
            String title = edit ? "Edit Recurring Time Range" : "Add Recurring Time Range";
            // The modal dialog returns once closed; the lists change only on OK with a non-null
            // range, so Cancel leaves them as they were.
            if (FrameDialog.showDialog(form, title, true, rangeForm, "OK", "Cancel", "Help", rangeEditor,
                    rangeEditor.pdmGetHelpURL()) == FrameDialog.RESULT_OK && rangeEditor.getRange() != null) {
                PeriodicSchedule entry = rangeEditor.getRange();
                if (edit) {
                    // Replaced at the same index in both lists to keep them aligned.
                    entries.setElementAt(entry, index);
                    form.rangeList.replaceItem(entry.toString(), index);
                } else {
                    entries.addElement(entry);
                    form.rangeList.add(entry.toString());
                }
            }
        } else if (src == form.deleteButton && index >= 0) {
            // Delete does nothing without a selection.
            entries.removeElementAt(index);
            form.rangeList.remove(index);
        }
    }

    /**
     * Checks the name (present and, for a new range, not yet used) and that the end time is not
     * before the start time, then builds the result.
     */
    public boolean pdmValidate() {
        // A null field reads as empty, and trimming rejects a name made only of spaces.
        String name = form.nameField.getText() == null ? "" : form.nameField.getText().trim();
        if (name.length() == 0) {
            PromptDialog.displayMessage(this, "Please enter a time range name.", 2);
            return false;
        }
        // Only new ranges are checked for a taken name; an edited range keeps its own name, and a
        // null cache skips the check.
        if (original == null && ranges != null && ranges.containsKey(name)) {
            PromptDialog.displayMessage(this, "Time range " + name + " already exists.", 2);
            return false;
        }
        // An unchecked "at" box gives null, which the built range keeps as an open start or end.
        UtcCalendar start = form.startAtCheckbox.getState() ? readStart() : null;
        UtcCalendar end = form.endAtCheckbox.getState() ? readEnd() : null;
        // With no start time the end is compared with a fresh UtcCalendar; for example, start
        // 10:00 and end 09:59 on the same day is rejected.
        if (end != null && end.before(start != null ? start : new UtcCalendar())) {
            PromptDialog.displayMessage(this, "End Time must be after Start Time.", 2);
            return false;
        }

        // Built only after every check passes, with the entries in list order.
        result = new TimeRange(name);
        result.setAbsoluteStart(start);
        result.setAbsoluteEnd(end);
        for (int i = 0; i < entries.size(); i++)
            result.addEntry((PeriodicSchedule) entries.elementAt(i));
        return true;
    }

    public boolean pdmCancel() {
        // Clearing result makes isValid false after a cancel.
        result = null;
        return true;
    }

    public String pdmGetHelpURL() {
        return null;
    }
}
