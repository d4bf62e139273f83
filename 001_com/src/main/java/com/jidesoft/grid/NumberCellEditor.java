package com.jidesoft.grid;

import javax.swing.SwingConstants;

/**
 * Number editor for editing Number cells in a JTable. This is a extension of TextFieldCellEditor which is editing
 * Number values.
 * <p/>
 * The following set of properties are supported. I.e. if you expect your cell values to satisfy the constraints, you
 * should set these properties for good user experience. They can be used by validation algorithms. However, they are
 * not used for cell editing by this class.
 * <ul>
 * <li/>minInclusive
 * <li/>maxInclusive
 * <li/>minExclusive
 * <li/>maxExclusive
 * <li/>totalDigits
 * <li/>fractionDigits
 * </ul>
 *
 * @see com.jidesoft.grid.TextFieldCellEditor
 */
public class NumberCellEditor<T extends Number> extends TextFieldCellEditor {

    /**
     * Changing this value breaks deserialization of instances serialized with the current one.
     */
    private static final long serialVersionUID = 4996292428666899832L;

    /**
     * Bounds of type T; null means unset. Nothing in this class checks them, and the setters never
     * reconcile them, e.g. minInclusive may exceed maxInclusive.
     */
    private T _minInclusive;
    private T _maxInclusive;
    private T _minExclusive;
    private T _maxExclusive;

    /**
     * Zero unless set. No setter range-checks these counts, so negative values are stored as
     * given.
     */
    private int _totalDigits;
    private int _fractionDigits;

    /**
     * Default constructor.
     */
    public NumberCellEditor() {
        super(Number.class);
        // Guard in case the superclass left no text field. TRAILING puts digits on the right in
        // left-to-right orientation and on the left in right-to-left.
        if (_textField != null) {
            _textField.setHorizontalAlignment(SwingConstants.TRAILING);
        }
    }

    /**
     * Passes the caller's value class to the superclass instead of Number; the alignment rule is
     * the same as above.
     */
    public NumberCellEditor(Class type) {
        super(type);
        if (_textField != null) {
            _textField.setHorizontalAlignment(SwingConstants.TRAILING);
        }
    }

    /**
     * Gets the minInclusive value. If not null, the value must be great than or equal to the value returned by
     * this method.
     *
     * @return the minInclusive value.
     */
    public T getMinInclusive() {
        return _minInclusive;
    }

    /**
     * Sets the minInclusive value. If not null, the value must be great than or equal to the value set by this method.
     *
     * @param minInclusive the minInclusive value.
     */
    public void setMinInclusive(T minInclusive) {
        // Stored without comparison against the other bounds or the current cell value.
        this._minInclusive = minInclusive;
    }

    /**
     * Gets the maxInclusive value. If not null, the value must be less than or equal to the value returned by
     * this method.
     *
     * @return the maxInclusive value.
     */
    public T getMaxInclusive() {
        return _maxInclusive;
    }

    /**
     * Sets the maxInclusive value. If not null, the value must be less than or equal to the value set by this method.
     *
     * @param maxInclusive the maxInclusive value.
     */
    public void setMaxInclusive(T maxInclusive) {
        this._maxInclusive = maxInclusive;
    }

    /**
     * Gets the minExclusive value. If not null, the value must be great than the value returned by this method.
     *
     * @return the minExclusive value.
     */
    public T getMinExclusive() {
        return _minExclusive;
    }

    /**
     * Sets the minExclusive value. If not null, the value must be great than the value set by this method.
     *
     * @param minExclusive the minExclusive value.
     */
    public void setMinExclusive(T minExclusive) {
        this._minExclusive = minExclusive;
    }

    /**
     * Gets the maxExclusive value. If not null, the value must be less than the value returned by this method.
     *
     * @return the maxExclusive value.
     */
    public T getMaxExclusive() {
        return _maxExclusive;
    }

    /**
     * Sets the maxExclusive value. If not null, the value must be less than the value set by this method.
     *
     * @param maxExclusive the maxExclusive value.
     */
    public void setMaxExclusive(T maxExclusive) {
        this._maxExclusive = maxExclusive;
    }

    /**
     * Gets the total digits that numbers can have.
     *
     * @return the total digits that number can have.
     */
    public int getTotalDigits() {
        return _totalDigits;
    }

    /**
     * Sets the total digits that numbers can have.
     *
     * @param totalDigits the total digits that number can have.
     */
    public void setTotalDigits(int totalDigits) {
        this._totalDigits = totalDigits;
    }

    /**
     * Gets the fractional digits that numbers can have.
     *
     * @return the fractional number of digits that number can have.
     */
    public int getFractionDigits() {
        return _fractionDigits;
    }

    /**
     * Sets the fractional digits that numbers can have.
     *
     * @param fractionDigits the fractional digits that number can have.
     */
    public void setFractionDigits(int fractionDigits) {
        this._fractionDigits = fractionDigits;
    }
}
