/*
 * Table cell editor that shows a range slider panel inside the cell. getTableCellEditorComponent
 * loads the cell value into the one panel this editor owns, copies the table's colours and font
 * onto it and sets the row to the panel's height. getCellEditorValue then reads the panel's
 * current range back.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.ui.db.RangeSliderPanel;
import com.cisco.pdm.pdmdata.model.Range;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class RangeSliderCellEditor extends ContextSensitiveCellEditor implements TableCellEditor
{

    /**
     * Shared context name under which this editor can be registered and looked up.
     */
    public static EditorContext editorContext = new EditorContext("RangeSliderCellEditor");

    protected RangeSliderPanel rangeSlider;

    public RangeSliderCellEditor(Range<Integer> range, Range<Integer> defaultRange)
    {
        rangeSlider = new RangeSliderPanel(range, defaultRange);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        setEditorValue(value);
        if(table != null)
        {
            JideSwingUtilities.installColorsAndFont(rangeSlider, table.getBackground(), table.getForeground(), table.getFont());
            // Only the edited row's height changes, so that the slider fits; nothing here restores
            // the old height afterwards.
            table.setRowHeight(row, rangeSlider.getPreferredSize().height);
        }

        return rangeSlider;
    }

    public Object getCellEditorValue()
    {
        return rangeSlider.getValue();
    }

    private void setEditorValue(Object value)
    {
        // A Range is used directly and a String is parsed. A string that fails to parse, or any
        // other type, leaves the panel showing its previous value.
        if(value instanceof Range)
        {
            rangeSlider.setValue((Range<Integer>)value);
        }
        else if(value instanceof String)
        {
            try
            {
                rangeSlider.setValue(Range.<Integer>parse((String)value));
            }
            catch(NumberFormatException nfe)
            {
            }
        }
    }

}
