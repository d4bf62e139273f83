/*
 * Adds three things to the tree-table base model: a filter applied as rows are rebuilt, a flag
 * that turns cell edits into no-ops, and a validation hook. The three share no state, so a
 * subclass can override shouldBeFiltered and validateTable independently.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.BaseTreeTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseTreeTableModel with row filtering, a read-only mode and run-time validation
 */
public abstract class  FilteredValidatingTableModel<T extends Row> extends BaseTreeTableModel<T> implements Validator {
  boolean readOnly = false;

  @Override
  protected List<T> buildRows(List<? extends T> originalRows) {
    List<T> filteredRows = new ArrayList<>();
    for (T row : originalRows) {
      if (!shouldBeFiltered(row)) filteredRows.add(row);
    }

    return super.buildRows(filteredRows);
  }

  public void setReadOnly(boolean ro) {
    readOnly = ro;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    if (!readOnly) super.setValueAt(value, rowIndex, columnIndex);
  }

  @Override
  public ValidationResult validating(ValidationObject validationObject) {
    // Non-table validation objects always pass; table ones pass unless validateTable is
    // overridden.
    if (validationObject instanceof TableValidationObject) {
      return validateTable((TableValidationObject)validationObject);
    }
    return ValidationResult.OK;
  }

  /* override */
  protected ValidationResult validateTable(TableValidationObject vo)
  {
    return ValidationResult.OK;
  }

  /**
   * Like Vector.contains(), excepts uses equality test (==) istead of equals() comparison
   */
  public static boolean containsIdentity(Object[] array, Object item) {
    for (Object anArray : array) {
      if (anArray == item) return true;
    }
    return false;
  }

  /**
   * Uses equals through List.contains, unlike containsIdentity.
   */
  public static boolean listContains(List<?> l, Object o) {
    return l.contains(o);
  }
}
