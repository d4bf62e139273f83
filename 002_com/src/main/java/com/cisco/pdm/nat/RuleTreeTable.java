package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Rule table whose rows may supply their own cell editors, cell renderers
 * and popup menus.
 */
public class RuleTreeTable extends RuleTable {

    /**
     * Table whose rows must be NatRuleRow; getRowAt casts every row.
     */
    public RuleTreeTable(ManagerApplet ctxt) {
        super(ctxt);
        setShowTreeLines(false);
    }

    /**
     * A row-specific editor wins. A null from the row falls back to the table default.
     */
    public TableCellEditor getCellEditor(int row, int col) {
        TableCellEditor editor = getRowAt(row).getEditorAt(col);
        if (editor != null)
            return editor;
        return super.getCellEditor(row, col);
    }

    public TableCellRenderer getCellRenderer(int row, int col) {
        // Same fallback rule as getCellEditor, for renderers.
        TableCellRenderer renderer = getRowAt(row).getRendererAt(col);
        if (renderer != null)
            return renderer;
        return super.getCellRenderer(row, col);
    }

    /**
     * Get the popup menu associated with the table or with the selected row.
     */
    @Override
    public JPopupMenu getPopupMenu() {
        // Without a menu factory, or when the default menu is requested, the base table menu is
        // used. With no selection, the table-level menu is shown.
        if (menuFactory != null && !menuState.useDefaultMenu()) {
            int r = getSelectedRow();
            if (r == -1)
                return menuFactory.tableMenu;
            NatRuleRow sel = getRowAt(r);
            return sel.createPopupMenu(menuFactory);
        }
        else
            return super.getPopupMenu();
    }

    public NatRuleRow getRowAt(int viewRow) {
        // Throws ClassCastException if the row is not a NatRuleRow.
        return (NatRuleRow) super.getRowAt(viewRow);
    }
}
