/*
 * init loads a TimeRange3, or default values for a new range, into the view's radios, date/time
 * combos and list of recurring entries. The date and time combos hold their values by item index,
 * and loadTime and readTime convert between Calendar fields and those indexes. Clicking a radio
 * button re-runs updateEnabling, while Add, Edit and Delete change the recurring list directly.
 * isInputValid, which isActive also calls, checks the name and the times; getTimeRange builds a
 * new TimeRange3 from the view. The original range and the name map are kept from init for the
 * duplicate-name check.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.NamedObjectMap;
import com.cisco.pdm.pdmdata.TimeRange2;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.UtcCalendar;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Enumeration;

import javax.swing.JComboBox;

/**
 * Controller of the Add/Edit Time Range dialog: the TimeRangePanel view is placed in the given
 * editor panel; recurring entries are edited with PeriodicTimeRangeEditor, which asks this
 * editor whether the list already holds a range (containsRange).
 */
public class TimeRangeEditor implements ReorderableItems, ActionListener
{
    /**
     * This is the editor panel that holds the view; getEditorComponent returns it rather than the
     * view.
     */
    private final EditorPanel host;
    private final TimeRangePanel view = new TimeRangePanel();
    /**
     * init sets this. When it is null, no duplicate-name check is made.
     */
    private NamedObjectMap ranges = null;
    /**
     * This is null while a new range is being added. A name clash is checked only in that case,
     * and init leaves the name field editable only then.
     */
    private TimeRange3 original = null;

    public TimeRangeEditor(EditorPanel host)
    {
        this.host = host;
        host.add(view, BorderLayout.CENTER);
        // Items are added in index order, so each combo's selected index maps straight to a value.
        // The month index equals Calendar.MONTH, the day index plus 1 is the day of the month, the
        // year index plus MIN_YEAR is the year, and the hour and minute indexes are the hour and
        // minute themselves.
        for (int i = 0; i < 12; i++) {
            view.startMonth.addItem(TimeRange3.monthNames[i]);
            view.endMonth.addItem(TimeRange3.monthNames[i]);
        }
        // Days 1 to 31 are offered for every month, and the day isn't checked against the month
        // here.
        for (int i = 1; i <= 31; i++) {
            view.startDay.addItem(Integer.toString(i));
            view.endDay.addItem(Integer.toString(i));
        }
        for (int i = TimeRange3.MIN_YEAR; i <= TimeRange3.MAX_YEAR; i++) {
            view.startYear.addItem(Integer.toString(i));
            view.endYear.addItem(Integer.toString(i));
        }
        for (int i = 0; i < 24; i++) {
            view.startHour.addItem(twoDigits(i));
            view.endHour.addItem(twoDigits(i));
        }
        for (int i = 0; i < 60; i++) {
            view.startMinute.addItem(twoDigits(i));
            view.endMinute.addItem(twoDigits(i));
        }
        view.addButton.addActionListener(this);
        view.editButton.addActionListener(this);
        view.deleteButton.addActionListener(this);
        view.startNowRadio.addActionListener(this);
        view.startAtRadio.addActionListener(this);
        view.neverEndRadio.addActionListener(this);
        view.endAtRadio.addActionListener(this);
    }

    private static String twoDigits(int value)
    {
        // Values 0 to 9 get a leading zero: 5 becomes "05", while 12 stays "12".
        return (value < 10 ? "0" : "") + value;
    }

    /**
     * Loads the range to edit; range is null when a new range is added. ranges is the firewall's
     * time range map, used to reject a new name that is already taken.
     */
    public void init(TimeRange3 range, NamedObjectMap ranges)
    {
        this.original = range;
        this.ranges = ranges;
        // The list is cleared first so that entries from a range edited earlier don't remain.
        view.rangeListModel.clear();
        view.timeRangeName.setValue(range == null ? "" : range.getName());
        view.timeRangeName.setEnabled(range == null);
        // A missing start or end still fills its combos with the current time, so they show a
        // value if the user switches to the "at" radio button.
        UtcCalendar now = new UtcCalendar();
        UtcCalendar start = range == null ? null : range.getStart();
        UtcCalendar end = range == null ? null : range.getEnd();
        loadTime(start != null ? start : now, view.startMonth, view.startDay, view.startYear,
            view.startHour, view.startMinute);
        loadTime(end != null ? end : now, view.endMonth, view.endDay, view.endYear,
            view.endHour, view.endMinute);
        view.startNowRadio.setSelected(start == null);
        view.startAtRadio.setSelected(start != null);
        view.neverEndRadio.setSelected(end == null);
        view.endAtRadio.setSelected(end != null);
        // The list holds clones of the range's entries rather than the entries themselves.
        if (range != null) {
            for (Enumeration e = range.getEntries(); e.hasMoreElements();) {
                view.rangeListModel.addElement(((TimeRange2) e.nextElement()).clone());
            }
        }
        // This makes the combos' enabled state match the radio buttons selected just above.
        updateEnabling();
    }

    private static void loadTime(Calendar time, JComboBox month, JComboBox day, JComboBox year,
        JComboBox hour, JComboBox minute)
    {
        month.setSelectedIndex(time.get(Calendar.MONTH));
        day.setSelectedIndex(time.get(Calendar.DAY_OF_MONTH) - 1);
        // The year is clamped to the combo's range: a year below MIN_YEAR selects the first item
        // and one above MAX_YEAR selects the last, so the index stays valid.
        int y = Math.max(TimeRange3.MIN_YEAR, Math.min(TimeRange3.MAX_YEAR, time.get(Calendar.YEAR)));
        year.setSelectedIndex(y - TimeRange3.MIN_YEAR);
        hour.setSelectedIndex(time.get(Calendar.HOUR_OF_DAY));
        minute.setSelectedIndex(time.get(Calendar.MINUTE));
    }

    private static UtcCalendar readTime(JComboBox month, JComboBox day, JComboBox year,
        JComboBox hour, JComboBox minute)
    {
        // This reverses loadTime: for example, year index 3 gives MIN_YEAR + 3, and day index 14
        // gives day 15.
        return new UtcCalendar(TimeRange3.MIN_YEAR + year.getSelectedIndex(),
            month.getSelectedIndex(), day.getSelectedIndex() + 1,
            hour.getSelectedIndex(), minute.getSelectedIndex());
    }

    /**
     * The date and time combos are enabled only for the "at" choices. With "now" or "never",
     * getTimeRange ignores their values.
     */
    private void updateEnabling()
    {
        boolean startAt = view.startAtRadio.isSelected();
        view.startMonth.setEnabled(startAt);
        view.startDay.setEnabled(startAt);
        view.startYear.setEnabled(startAt);
        view.startHour.setEnabled(startAt);
        view.startMinute.setEnabled(startAt);
        boolean endAt = view.endAtRadio.isSelected();
        view.endMonth.setEnabled(endAt);
        view.endDay.setEnabled(endAt);
        view.endYear.setEnabled(endAt);
        view.endHour.setEnabled(endAt);
        view.endMinute.setEnabled(endAt);
    }

    public Component getEditorComponent()
    {
        return host;
    }

    /**
     * True when the list of recurring ranges already holds a range with the same key.
     */
    public boolean containsRange(TimeRange2 range)
    {
        // Entries are compared by getObjectKey rather than by identity, so a newly built range
        // with the same key still matches.
        for (int i = 0; i < view.rangeListModel.size(); i++) {
            TimeRange2 entry = (TimeRange2) view.rangeListModel.get(i);
            if (entry.getObjectKey().equals(range.getObjectKey())) {
                return true;
            }
        }
        return false;
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // Both buttons open the recurring-range dialog. Edit does nothing when no row is selected;
        // Add ignores the selection.
        if (source == view.addButton || source == view.editButton) {
            int index = view.rangeList.getSelectedIndex();
            boolean edit = source == view.editButton;
            if (edit && index < 0) {
                return;
            }
            RecurringTimeRangePanel controls = new RecurringTimeRangePanel();
            // The periodic editor receives this controller so that it can call containsRange.
            PeriodicTimeRangeEditor editor = new PeriodicTimeRangeEditor(controls, this);
            editor.setRange(edit ? (TimeRange2) view.rangeListModel.get(index) : null);
            String title = edit ? "Edit Recurring Time Range" : "Add Recurring Time Range";
            // The list changes only after OK with a non-null range. Edit replaces the selected row
            // in place; Add appends the range at the end.
            if (FrameDialog.showDialog(view, title, controls, editor) == FrameDialog.RESULT_OK
                && editor.getRange() != null) {
                if (edit) {
                    view.rangeListModel.set(index, editor.getRange());
                }
                else {
                    view.rangeListModel.addElement(editor.getRange());
                }
            }
        }
        else if (source == view.deleteButton) {
            // With no selection the index is -1, and nothing is removed.
            int index = view.rangeList.getSelectedIndex();
            if (index >= 0) {
                view.rangeListModel.remove(index);
            }
        }
        else {
            // Any other source is one of the four radio buttons, which only change which combos
            // are enabled.
            updateEnabling();
        }
    }

    /**
     * Checks the name (present and, for a new range, not yet used) and that the end time is not
     * before the start time; shows a message when the input is rejected.
     */
    public boolean isInputValid()
    {
        // A null name counts as empty, and surrounding spaces are trimmed, the same way
        // getTimeRange trims the name.
        String name = view.timeRangeName.getValue() == null ? "" : view.timeRangeName.getValue().trim();
        if (name.length() == 0) {
            StandardDialog2.showMessage(this, "Please enter a time range name.", 2);
            return false;
        }
        // Only a new range is checked for a name clash; when editing, the name field is disabled,
        // so the name can't change.
        if (original == null && ranges != null && ranges.containsKey(name)) {
            StandardDialog2.showMessage(this, "Time range " + name + " already exists.", 2);
            return false;
        }
        // Times are compared only when an end time is set, and a "now" start uses the current
        // time. Because before() is strict, an end equal to the start passes. For example, an end
        // of 10:00 today with a "now" start at 11:00 is rejected.
        if (view.endAtRadio.isSelected()) {
            UtcCalendar start = view.startAtRadio.isSelected() ? readStart() : new UtcCalendar();
            if (readEnd().before(start)) {
                StandardDialog2.showMessage(this, "End Time must be after Start Time.", 2);
                return false;
            }
        }
        return true;
    }

    private UtcCalendar readStart()
    {
        return readTime(view.startMonth, view.startDay, view.startYear, view.startHour,
            view.startMinute);
    }

    private UtcCalendar readEnd()
    {
        return readTime(view.endMonth, view.endDay, view.endYear, view.endHour, view.endMinute);
    }

    /**
     * Builds the range from the dialog's values.
     */
    public TimeRange3 getTimeRange()
    {
        // This expects a name to be present, as isInputValid requires, and trims it the same way.
        TimeRange3 range = new TimeRange3(view.timeRangeName.getValue().trim());
        range.setStart(view.startAtRadio.isSelected() ? readStart() : null);
        range.setEnd(view.endAtRadio.isSelected() ? readEnd() : null);
        // Recurring entries are added in the order they appear in the list.
        for (int i = 0; i < view.rangeListModel.size(); i++) {
            range.addEntry((TimeRange2) view.rangeListModel.get(i));
        }
        return range;
    }

    /**
     * isActive runs the full validation, so it can show the same error messages.
     */
    public boolean isActive()
    {
        return isInputValid();
    }

    /** The dialog's Cancel and close ask this (ConfirmDialog.onCancel): the range may always be dropped. */
    public boolean isCancelAllowed()
    {
        return true;
    }

    public String getCaption()
    {
        return null;
    }
}
