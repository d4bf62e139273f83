/*
 * Renders a group row as its grouping condition, with column name and value, plus the count of
 * visible children. Any other value falls back to the normal value rendering.
 */
package com.cisco.table.renderer;

import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.DefaultGroupTableModel;

public class GroupRowRenderer extends ValueCellRenderer {

	protected void setValue(Object value) {
        if (value instanceof DefaultGroupRow) {
            StringBuffer sb = new StringBuffer();
            DefaultGroupRow gr = (DefaultGroupRow) value;
            DefaultGroupTableModel dgtm = (DefaultGroupTableModel)gr.getTreeTableModel();
            // Every condition adds a space, but only the last one adds "Column: value", unless
            // grouping is single-level, in which case each one does. For example, two levels whose
            // last condition is Region=West, with 5 children, give "  Region: West (5 items)".
            for (int i = 0; i < gr.getNumberOfConditions(); i++) {
                sb.append(" ");
            	if (dgtm.isSingleLevelGrouping() || (i == gr.getNumberOfConditions()-1)) {
	                sb.append(dgtm.getActualModel().getColumnName(gr.getConditionColumn(i)));
	                sb.append(": ");
	                sb.append(gr.getConditionValue(i));
            	}
            }
            
            // Add the total count.
            int children = gr.getAllVisibleChildrenCount();
            sb.append(" (").append(children).append(" items)");
            
            setText(sb.toString());
            setIcon(null);
        }
        else {
            super.setValue(value);
        }
    }

}
