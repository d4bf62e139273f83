/*
 * Tree table for address translation rules that picks a rule popup or a cell popup from the
 * selected row and filters which key presses may start cell editing. processKeyBinding records the
 * current key event while the superclass handles it, so editCellAt can still refuse special keys
 * when it is called without an event. prepareEditor hands the applet context to each known editor
 * type before editing begins.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.AddressCellEditor;
import com.cisco.pdm.address.editor.SecurityIdCellEditor;
import com.cisco.pdm.address.editor.ServiceCellEditor;
import com.cisco.pdm.address.editor.UserCellEditor;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

public class NatRuleTreeTable extends ToolTipTreeTable {
    /**
     * May be null, in which case the default popup is used; it can be supplied later through
     * setMenus.
     */
    RuleMenus menus;
    ManagerApplet context;
    /**
     * Set only while processKeyBinding runs, and cleared afterwards.
     */
    KeyEvent lastKeyEvent;

    public NatRuleTreeTable(ManagerApplet context) {
        this(null, context);
    }

    public NatRuleTreeTable(RuleMenus menus, ManagerApplet context) {
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setSortable(false);
        setIndent(1);
        this.menus = menus;
        this.context = context;
    }

    public void setMenus(RuleMenus m) {
        menus = m;
    }

    @Override
    public Row getRowAt(int row) {
        // Out-of-range indexes, including -1 for no selection, give null instead of reaching the
        // superclass.
        return row >= 0 && row < getRowCount() ? super.getRowAt(row) : null;
    }

    public TreeTableModel getTreeModel() {
        return (TreeTableModel) getTreeTableModel();
    }

    @Override
    public JPopupMenu getPopupMenu() {
        // Rule menus are used only when menus exist and the context is not editable; no selection
        // or an expandable row gives the rule menu, and any other row gives the cell menu.
        if (menus != null && !context.isEditable()) {
            int row = getSelectedRow();
            if (row == -1 || getRowAt(row) instanceof ExpandableRow)
                return menus.rulePopupMenu;
            else
                return menus.cellPopupMenu;
        } else {
            return super.getPopupMenu();
        }
    }

    @Override
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        InputMap map = getInputMap(condition);
        // Bound keys other than Escape run as actions and are not recorded; all other keys are
        // recorded so an edit they start can be screened.
        if (e.getKeyCode() != KeyEvent.VK_ESCAPE &&
                map != null && isEnabled() && map.get(ks) != null) {
            lastKeyEvent = null;
        } else {
            lastKeyEvent = e;
        }
        boolean handled = super.processKeyBinding(ks, e, condition, pressed);
        lastKeyEvent = null;
        return handled;
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        // Falls back to the key being processed when the caller passed no event.
        if (e == null)
            e = lastKeyEvent;
        if (e instanceof KeyEvent) {
            KeyEvent ke = (KeyEvent) e;
            // Don't start editor for special keys
            if (ke.getKeyChar() == KeyEvent.CHAR_UNDEFINED
                    || ke.getKeyCode() == KeyEvent.VK_ESCAPE
                    || (ke.getModifiers() & (InputEvent.CTRL_MASK | InputEvent.ALT_MASK)) != 0)
                return false;
        }
        return super.editCellAt(row, column, e);
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        // Each known editor type gets the applet context before use; other editors pass through
        // unchanged.
        if (editor instanceof AddressCellEditor) {
            ((AddressCellEditor) editor).setAddress(context);
        } else if (editor instanceof ServiceCellEditor) {
            ((ServiceCellEditor) editor).setAsdmHost(context);
        } else if (editor instanceof UserCellEditor) {
            ((UserCellEditor) editor).setAsdmHost(context);
        } else if (editor instanceof SecurityIdCellEditor) {
            ((SecurityIdCellEditor) editor).setIdentitySource(context);
        }

        return super.prepareEditor(editor, row, column);
    }
}
