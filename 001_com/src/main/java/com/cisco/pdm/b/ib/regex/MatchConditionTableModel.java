/*
 * Supplies a two-column table of a regex class's match entries, one RegexClass.RegexMatch per row.
 * The match type column returns a shared editor object as its value and a fixed text, and the
 * second column names the referenced regular expression. Only the match type column gets an editor
 * context.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.classmap.ui.MatchConditionRenderer.MatchConditions;
import com.cisco.pdm.classmap.ui.MatchConditionRenderer.Placeholder;
import com.jidesoft.grid.EditorContext;

class MatchConditionTableModel extends VectorTableModel<RegexClass.RegexMatch>
{
  public static final int COLUMN_MATCH_TYPE = 0;

  public static final int COLUMN_REGEX = 1;

  public static final EditorContext EDITOR_CONTEXT = new EditorContext("MatchConditionTableModel");

  private static final String[] COLUMN_NAMES =
  { "Match Type", "Regular Expression" };

  MatchConditions matchTypeEditor;

  MatchConditionTableModel()
  {
    setColumnNames(COLUMN_NAMES);
    // Column classes pair with COLUMN_NAMES by position: Placeholder for the match type and the
    // default type for the regex.
    setColumnClasses(Placeholder.class, DEFAULT_TYPE);

    // One MatchConditions instance is created here and returned as the match type value of every
    // row.
    matchTypeEditor = new MatchConditions(true, false);
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    RegexClass.RegexMatch match = getRowAt(rowIndex);

    switch (columnIndex)
    {
      case COLUMN_MATCH_TYPE:
        return matchTypeEditor;
      case COLUMN_REGEX:
        return match.getRegex().getName();
      default:
        return "";
    }
  }

  @Override
  public String getCellText(int rowIndex, int columnIndex)
  {
    // Every row shows the same match type text. Any other column index, not only COLUMN_REGEX, is
    // formatted from the row's regex.
    if (columnIndex == COLUMN_MATCH_TYPE)
    {
      return ("OR Match");
    }
    else
    {
      return FormValidator.formatRegularExpression(getRowAt(rowIndex).getRegex());
    }
  }

  @Override
  public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
  {
    if (columnIndex == COLUMN_MATCH_TYPE)
    {
      return EDITOR_CONTEXT;
    }

    return null;
  }
}
