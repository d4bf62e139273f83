package com.cisco.pdm.interfaces2;

import javax.swing.JComponent;

/**
 * Error-tracking contract for a page: errors are marked per component and column and queried per
 * row or per column, and reset() returns it to its original state.
 */
interface PageValidator {

    /**
     * Reset validator to original state
     */
    public abstract void reset();

    public abstract void markError(JComponent component, int column);

    public abstract boolean checkRange(JComponent first, JComponent last, int column);

    /**
     * Set row status
     * 
     * @param row row to set
     */
    public abstract void setStatus(int row);

    /**
     * Check for errors in a row
     * 
     * @param row the row to check
     * @return true if no errors in the row
     */
    public abstract boolean isRowValid(int row);

    /**
     * Check for errors in a field
     * 
     * @param column the column to check
     * @return true if no errors in the column
     */
    public abstract boolean isFieldValid(int column);

    /**
     * Clear all errors in the table
     */
    public abstract void clearErrors();

    /**
     * Refresh the page.
     */
    public abstract void refresh();

    public abstract boolean isComplete();

}
