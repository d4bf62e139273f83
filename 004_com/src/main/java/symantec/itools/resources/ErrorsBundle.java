/*
 * Serves the widgets' error texts by key through ListResourceBundle, which reads the key-and-text
 * pairs that getContents returns.
 */
package symantec.itools.resources;

import java.util.ListResourceBundle;

/**
 * Error messages of the widgets. The {n} arguments are filled in with
 * MessageFormat by the callers.
 */
public class ErrorsBundle extends ListResourceBundle{
  /**
   * Each row is a key and its text; InvalidColumnIndex has no placeholder and ends in a colon and
   * space, so any index shown follows the text.
   */
  static final Object[][] errors = {
    {"NotCellObject", "Object is not a Cell."},
    {"InvalidRowNumber", "Invalid row number: {0}."},
    {"InvalidColumnIndex", "Invalid column index: "},
    {"InvalidAlignment", "Invalid alignment {0}; use {1}, {2} or {3}."},
    {"MustBeGreaterThanCurrentRow", "Row {0} must be greater than the current row {1}."},
    {"RowTooLarge", "Row {0} is beyond the last row."},
    {"ElementAlreadyInMatrix", "The element is already in the matrix."},
    {"ElementNotInMatrix", "No element at row {0}, column {1}."},
    {"RowNotInMatrix", "Row {0} is not in the matrix."}
  };

  public Object[][] getContents() { return errors; }
}
