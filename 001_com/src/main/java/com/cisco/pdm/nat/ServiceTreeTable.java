/*
 * Shows service rows in a tree table without tree lines, letting each row supply its own editor,
 * renderer and popup menu before falling back to the inherited table behaviour.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ServiceTreeTable extends NatRuleTreeTable {
    public ServiceTreeTable(ManagerApplet context) {
        super(context);
        setShowTreeLines(false);
    }

    @Override
    public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {
        PolicyTableRow row = getRowAt(rowIndex);
        // A null editor from the row means it has nothing special for that column, so the
        // inherited editor is used.
        TableCellEditor editor = row.getCellEditor(columnIndex);
        if ( editor != null ) {
            return editor;
        }
        return super.getCellEditor( rowIndex, columnIndex);
    }

    @Override
    public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex) {
        PolicyTableRow row = getRowAt(rowIndex);
        TableCellRenderer renderer = row.getCellRenderer(columnIndex);
        if ( renderer != null ) {
            return renderer;
        }
        return super.getCellRenderer( rowIndex, columnIndex);
    }

    @Override
    public JPopupMenu getPopupMenu() {
        // Read-only contexts, or a table with no menus, get the inherited menu; with nothing
        // selected the general rule menu is shown, otherwise the selected row builds its own menu
        // from menus.
        if (menus == null || context.isReadOnly()) {
            return super.getPopupMenu();
        } else {
            int r = getSelectedRow();
            if ( r == -1 ) {
                return menus.rulePopupMenu;
            } else {
                return getRowAt(r).createPopupMenu(menus);
            }
        }

    }

    @Override
    public PolicyTableRow getRowAt(int n) {
        return (PolicyTableRow)super.getRowAt(n);
    }

}
