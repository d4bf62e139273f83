package com.jidesoft.combobox;

import java.util.EventObject;

/**
 * <code>DateModelEvent</code> represents an event from a DateModel that leads to the change of list of dates. For example, if
 * some dates become valid dates or vise versa, the DateModel will fire a DateModelEvent.
 *
 * @see com.jidesoft.combobox.DateModelListener
 */
public class DateModelEvent extends EventObject {
    /**
     * The bit indicates that a date has changed to valid from invalid or changed to invalid from valid.
     */
    public final static int INVALID_DATE_CHANGED = 0;
    /**
     * The bit indicates that date filter of DateModel changed. It means all the dates are changed from valid to invalid or invalid to valid.
     */
    public final static int DATE_FILTER_CHANGED = 1;
    /**
     * The bit indicates that date range of the DateModel changed before the date filter applied. In other words, the calendar showed by this DateModel is not the actual date range we
     * applied.
     */
    public final static int DATE_RANGE_CHANGED = 2;
    /**
     * Holds one of the type constants. The one-argument constructor leaves it at the int default
     * 0, which equals INVALID_DATE_CHANGED.
     */
    private int _type;

    /**
     * Creates a new <code>DateModelEvent</code> object. The type is INVALID_DATE_CHANGED by default.
     *
     * @param source the DateModel as source of the event. It could be <code>null</code> but not recommended.
     */
    public DateModelEvent(Object source) {
        super(source);
    }

    /**
     * Creates a new <code>DateModelEvent</code> object.
     *
     * @param source the DateModel as source of the event
     * @param type   the type of the event
     */
    public DateModelEvent(Object source, int type) {
        super(source);
        _type = type;
    }

    /**
     * Gets the type of the <tt>DateModelEvent</tt> which indicates what causes the event.
     *
     * @return the type of the <tt>DateModelEvent</tt>.
     */

    public int getType() {
        return _type;
    }

    /**
     * Sets the type of the DateModelEvent.
     *
     * @param type the new type.
     */
    public void setType(int type) {
        // The type can be changed after construction. No check ties the value to the constants
        // above.
        _type = type;
    }
}
