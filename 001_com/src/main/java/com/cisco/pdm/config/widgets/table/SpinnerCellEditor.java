/*
 * Table cell editor that edits an integer with a labelled slider built from the given min, max and
 * step. Each edit reloads the one slider from the cell value and matches it to the table's
 * colours, font and row height. getCellEditorValue then returns the slider's value.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.ui.db.LabeledSlider;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class SpinnerCellEditor extends ContextSensitiveCellEditor implements TableCellEditor
{
    protected LabeledSlider spinner;

    public SpinnerCellEditor(int min, int max, int step)
    {
        spinner = new LabeledSlider(min, max, step);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        setEditorValue(value);
        if(table != null)
        {
            JideSwingUtilities.installColorsAndFont(spinner, table.getBackground(), table.getForeground(), table.getFont());
            // The edited row takes the slider's preferred height, and nothing here sets it back
            // when editing ends.
            table.setRowHeight(row, spinner.getPreferredSize().height);
        }

        return spinner;
    }

    public Object getCellEditorValue()
    {
        return spinner.getValue();
    }

    private void setEditorValue(Object value)
    {
        // Integers are taken directly and strings are parsed, so "42" sets 42. A non-numeric
        // string or any other type leaves the previous value in place.
        if(value instanceof Integer)
        {
            spinner.setValue(((Integer)value).intValue());
        }
        else if(value instanceof String)
        {
            try
            {
                spinner.setValue(Integer.parseInt((String)value));
            }
            catch(NumberFormatException nfe)
            {
            }
        }
    }

}
