package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultExpandableRow;

import javax.swing.JPopupMenu;

/**
 * Row of the prefix-rules tree table: a prefix list (PrefixListNode) or one of its entries
 * (PrefixRuleRow). The panel edits a row through clearCells and deletes it through refreshCells;
 * the table asks the selected row for its popup menu, and the model asks rows for spans and styles
 * (none by default) and sorts them by label.
 */
public abstract class BaseRuleRow extends DefaultExpandableRow {

    /** The prefix list the row shows or belongs to. */
    public abstract PrefixList2 getRuleObject();

    /** The name the rows are sorted by. */
    public abstract String getLabel();

    /** Opens the edit dialog of the row (PrefixRulesPanel.editRow). */
    public abstract void clearCells();

    /** Deletes what the row shows (PrefixRulesPanel.deleteRow). */
    public abstract void refreshCells();

    /** The popup menu of the row, taken from the panel's shared menus. */
    public abstract JPopupMenu createPopupMenu(RuleMenus menus);

    /** The merged cell at the given position, or null for none. */
    public CellSpan spanAt(int rowIndex, int columnIndex) {
        return null;
    }

    /** The cell style of the row, or null for the table's default. */
    public CellStyle styleAt(int columnIndex) {
        return null;
    }
}
