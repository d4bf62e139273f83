/*
 * Edits a date cell through a DateComboBox and converts the edited item to one of five date
 * classes, chosen by an int data type code. setCellEditorValue wraps any incoming java.sql or
 * java.util date in a Calendar for the combo box and records the matching type code. A later
 * getCellEditorValue call can then convert the edited item back to the class the cell held.
 * validate checks Calendar and Date values against the combo box's DateModel before deferring to
 * the superclass. The time-display flag is copied into each combo box this class creates, and is
 * pushed to an existing one when changed.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.DateModel;
import com.jidesoft.validation.ValidationResult;

import java.util.Calendar;
import java.util.Date;

public class LegacyDateCellEditor extends AbstractComboBoxCellEditor {
    /**
     * The editor context for DateTime.
     */
    public static final EditorContext DATETIME_CONTEXT = new EditorContext("DateTime");
    private static final long serialVersionUID = 8744449229325567818L;
    private boolean _timeDisplayed = false;
    /**
     * These are the type codes for setDataType. Any other value falls through to the Calendar
     * branch of getCellEditorValue.
     */
    public final static int TYPE_UTIL_CALENDAR = 0;
    public final static int TYPE_UTIL_DATE = 1;
    public final static int TYPE_SQL_DATE = 2;
    public final static int TYPE_SQL_TIME = 3;
    public final static int TYPE_SQL_TIMESTAMP = 4;

    /**
     * Decides which class getCellEditorValue returns. setCellEditorValue overwrites it whenever
     * the incoming value is a Date or a Calendar.
     */
    private int _dataType = TYPE_UTIL_CALENDAR;

    public LegacyDateCellEditor() {
        this(false); // default we use calendar
    }

    /**
     * Create a LegacyDateCellEditor.
     *
     * @param useDate true if using Date object. Otherwise, we will use Calendar object.
     */
    public LegacyDateCellEditor(boolean useDate) {
        if (useDate) {
            _dataType = TYPE_UTIL_DATE;
        } else {
            _dataType = TYPE_UTIL_CALENDAR;
        }
    }

    /**
     * Sets the model on the combo box returned by getComboBox, which must be a DateComboBox. The
     * data type keeps its Calendar default.
     */
    public LegacyDateCellEditor(DateModel model) {
        ((DateComboBox) getComboBox()).setDateModel(model);
    }

    public LegacyDateCellEditor(DateModel model, boolean useDate) {
        if (useDate) {
            _dataType = TYPE_UTIL_DATE;
        } else {
            _dataType = TYPE_UTIL_CALENDAR;
        }
        ((DateComboBox) getComboBox()).setDateModel(model);
    }

    @Override
    public AbstractComboBox createAbstractComboBox() {
        return createDateComboBox();
    }

    protected DateComboBox createDateComboBox() {
        DateComboBox dateComboBox = new DateComboBox();
        dateComboBox.setTimeDisplayed(isTimeDisplayed());
        return dateComboBox;
    }

    public int getDataType() {
        return _dataType;
    }

    public void setDataType(int dataType) {
        _dataType = dataType;
    }

    @Override
    public Object getCellEditorValue() {
        // Each case below returns the item unchanged when it already has the target class.
        // Otherwise it copies the item by its millisecond time. It breaks to return null for
        // anything else, including null.
        Object value = _comboBox.getEditor().getItem();
        switch (getDataType()) {
            case TYPE_UTIL_DATE:
                // A Calendar is turned into its Date through getTime. Any Date, including the
                // java.sql subclasses, is returned unchanged.
                if (value instanceof Calendar)
                    return ((Calendar) value).getTime();
                else if (value instanceof Date)
                    return value;
                break;

            case TYPE_SQL_DATE:
                // java.sql.Date is tested before the plain Date branch because it is itself a
                // java.util.Date. Time, Timestamp and other Dates are copied by their millisecond
                // value.
                if (value instanceof java.sql.Date)
                    return value;
                else if (value instanceof java.sql.Time)
                    return new java.sql.Date(((java.util.Date) value).getTime());
                else if (value instanceof Calendar)
                    return new java.sql.Date(((Calendar) value).getTimeInMillis());
                else if (value instanceof Date)
                    return new java.sql.Date(((java.util.Date) value).getTime());
                break;

            case TYPE_SQL_TIME:
                if (value instanceof java.sql.Time)
                    return value;
                else if (value instanceof java.sql.Date)
                    return new java.sql.Time(((java.util.Date) value).getTime());
                else if (value instanceof Calendar)
                    return new java.sql.Time(((Calendar) value).getTimeInMillis());
                else if (value instanceof Date)
                    return new java.sql.Time(((java.util.Date) value).getTime());
                break;

            case TYPE_SQL_TIMESTAMP:
                // A Calendar at 1000 ms becomes new Timestamp(1000). A java.sql.Date or a
                // java.sql.Time reaches a copying branch with the same millisecond value.
                if (value instanceof java.sql.Timestamp)
                    return value;
                else if (value instanceof java.sql.Date)
                    return new java.sql.Timestamp(((java.util.Date) value).getTime());
                else if (value instanceof Calendar)
                    return new java.sql.Timestamp(((Calendar) value).getTimeInMillis());
                else if (value instanceof Date)
                    return new java.sql.Timestamp(((java.util.Date) value).getTime());
                break;

            // TYPE_UTIL_CALENDAR and any unknown code share this branch. A Date is copied into a
            // new Calendar in the default time zone and locale.
            case TYPE_UTIL_CALENDAR: // no break here
            default:
                if (value instanceof Calendar)
                    return value;
                else if (value instanceof Date) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime((Date) value);
                    return calendar;
                }
        }
        // This is reached when the item is null or matches none of the classes tested by the
        // chosen branch.
        return null;
    }

    @Override
    public void setCellEditorValue(Object anObject) {
        // The java.sql subclasses are tested before java.util.Date because each of them is also a
        // Date. Reordering the tests would record TYPE_UTIL_DATE for them.
        if (anObject instanceof java.sql.Date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) anObject);

            _comboBox.setSelectedItem(cal, false);
            _dataType = TYPE_SQL_DATE;
        } else if (anObject instanceof java.sql.Time) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) anObject);

            _comboBox.setSelectedItem(cal, false);
            _dataType = TYPE_SQL_TIME;
        } else if (anObject instanceof java.sql.Timestamp) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) anObject);

            _comboBox.setSelectedItem(cal, false);
            _dataType = TYPE_SQL_TIMESTAMP;
        } else if (anObject instanceof Date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) anObject);

            _comboBox.setSelectedItem(cal, false);
            _dataType = TYPE_UTIL_DATE;
        } else if (anObject instanceof Calendar) {
            _comboBox.setSelectedItem(anObject, false);
            _dataType = TYPE_UTIL_CALENDAR;
        } else {
            // Any other value, including null, is passed through, and the data type is left
            // unchanged.
            _comboBox.setSelectedItem(anObject, false);
        }
    }

    @Override
    public ValidationResult validate(Object oldVal, Object newVal) {
        // A Calendar is checked directly against the DateModel. A Date is first converted through
        // the combo box's own calendar factory.
        if (newVal instanceof Calendar) {
            if (((DateComboBox) _comboBox).getDateModel().isValidDate((Calendar) newVal)) {
                return super.validate(oldVal, newVal);
            }
        } else if (newVal instanceof Date) {
            Calendar calendar = ((DateComboBox) _comboBox).createCalendarInstance();
            calendar.setTime((Date) newVal);
            if (((DateComboBox) _comboBox).getDateModel().isValidDate(calendar)) {
                return super.validate(oldVal, newVal);
            }
        } else if(newVal==null){
            return super.validate(oldVal, newVal);
        }

        // This is reached for dates the DateModel rejects and for any value that is not a
        // Calendar, a Date or null, such as a String.
        return new ValidationResult(0, false, getDefaultErrorBehavior(), "Date is invalid");
    }

    /**
     * Checks if time part is displayed.
     *
     * @return true if time part is displayed.
     */
    public boolean isTimeDisplayed() {
        return _timeDisplayed;
    }

    /**
     * Sets the time part being displayed.
     *
     * @param timeDisplayed true or false.
     */
    public void setTimeDisplayed(boolean timeDisplayed) {
        this._timeDisplayed = timeDisplayed;
        // Before the combo box exists, the flag is only stored; createDateComboBox reads it when
        // it builds one.
        if (_comboBox != null) {
            ((DateComboBox) _comboBox).setTimeDisplayed(timeDisplayed);
        }
    }
}
