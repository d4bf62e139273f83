/*
 * An unchecked exception that can carry the cell editor whose editing could not be stopped and the
 * validation result behind it; both fields stay null unless one of the last two constructors sets
 * them.
 */
package com.jidesoft.grid;

import com.jidesoft.validation.ValidationResult;

import javax.swing.CellEditor;

public class EditingNotStoppedException extends RuntimeException {
    private CellEditor _cellEditor;
    private ValidationResult _validationResult;

    public EditingNotStoppedException() {
    }

    public EditingNotStoppedException(String s) {
        super(s);
    }

    public EditingNotStoppedException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public EditingNotStoppedException(Throwable throwable) {
        super(throwable);
    }

    /**
     * No message or cause is passed to the superclass here, so getMessage returns null.
     */
    public EditingNotStoppedException(CellEditor cellEditor, ValidationResult validationResult) {
        _cellEditor = cellEditor;
        _validationResult = validationResult;
    }

    public EditingNotStoppedException(String s, CellEditor cellEditor, ValidationResult validationResult) {
        super(s);
        _cellEditor = cellEditor;
        _validationResult = validationResult;
    }

    public CellEditor getCellEditor() {
        return _cellEditor;
    }

    /**
     * Null when built without a validation result.
     */
    public ValidationResult getValidationResult() {
        return _validationResult;
    }
}
