/*
 * Edits a table cell as multi-line text inside a scroll pane. The text area is created once, with
 * its row count taken from the initial text; each edit loads the cell's trimmed text into it,
 * wraps it in a new scroll pane and sets that table row's height to the pane's preferred height.
 * The edited value is returned trimmed.
 */
package com.cisco.pdm.config.widgets.table;

import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

public class MultilineCellEditor extends ContextSensitiveCellEditor implements TableCellEditor
{
  public static EditorContext CONTEXT = new EditorContext("DMMultilineTableCellEditor");

  protected JTextArea textArea;

  /**
   * Constructs new editor whose text area is sized for the given text.
   *
   */
  public MultilineCellEditor(String initialValueString)
  {
    textArea = createTextArea(initialValueString);
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row, int column)
  {
    setTextValue(value);
    JScrollPane scrollPane = new JScrollPane(textArea);

    if (table != null)
    {
      JideSwingUtilities.installColorsAndFont(textArea, table.getBackground(),
                                              table.getForeground(), table.getFont());
      
      // The row is resized to fit the whole editor; the height set here remains after editing
      // ends.
      table.setRowHeight(row, scrollPane.getPreferredSize().height);
    }


    return scrollPane;
  }

  public Object getCellEditorValue()
  {
    return (textArea.getText()).trim();
  }

  protected JTextArea createTextArea(String initialValueString)
  {
    int minRowCount = 3;
    int rowCount = minRowCount;
    if(initialValueString != null)
      rowCount = Math.max(minRowCount, initialValueString.trim().split("\n").length);
    JTextArea textArea = new AutoResizingTextArea(minRowCount, rowCount);

    textArea.setLineWrap(false);
    textArea.setOpaque(false);
    textArea.setBorder(DEFAULT_CELL_EDITOR_BORDER);
    return textArea;
  }

  protected void setTextValue(Object value)
  {
    if(value != null)
      textArea.setText(value.toString().trim());
    else
      textArea.setText("");
  }

}
