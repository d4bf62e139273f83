package com.jidesoft.grid;

import com.jidesoft.swing.JidePopupMenu;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;

/**
 * Installer for context popup menu on a table. When you need a popup menu for a JTable, you can just use this
 * installer. It will install a popup menu listener to the table, pop up a context menu with necessary menu items added
 * by the TablePopupMenuCustomizers you add to the installer.
 * <p>
 * Once you have an installer for a table, you don't need to install again, just call addTablePopupMenuCustomizer to
 * add more menu items when you need them.
 * <p>
 * You can have a base menu items for your table, and then add more TablePopupMenuCustomizer for your special column
 * or other condition.
 */
public class TablePopupMenuInstaller extends MouseAdapter {
    private JTable _table;
    public static final String CLIENT_PROPERTY_POPUP_MENU_INSTALLER = "TablePopupMenuInstaller";

    public TablePopupMenuInstaller(JTable table) {
        _table = table;
        installListeners();
    }

    List<TablePopupMenuCustomizer> _customizers;

    /**
     * Add one more TablePopupMenuCustomizer.
     */
    public void addTablePopupMenuCustomizer(TablePopupMenuCustomizer customizer) {
        if (_customizers == null)
            _customizers = new ArrayList<TablePopupMenuCustomizer>();
        _customizers.add(customizer);
    }

    /**
     * Remove one TablePopupMenuCustomizer.
     */
    public void removeTablePopupMenuCustomizer(TablePopupMenuCustomizer customizer) {
        if (_customizers != null) {
            _customizers.remove(customizer);
        }
    }

    /**
     * Get all TablePopupMenuCustomizer in the installer.
     */
    public TablePopupMenuCustomizer[] getTablePopupMenuCustomizers() {
        // Returns a new array, never null, so callers may add or remove customizers while
        // iterating the result.
        return _customizers != null ? _customizers.toArray(new TablePopupMenuCustomizer[_customizers.size()]) : new TablePopupMenuCustomizer[0];
    }

    /**
     * Some platforms report the popup trigger on press and others on release, so both events are
     * routed here. isPopupTrigger lets only the matching one show the menu.
     */
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger())
            return;

        // The cast holds because installListeners only registers this listener on a JTable.
        JTable table = (JTable) e.getComponent();
        JPopupMenu menu = createPopupMenu();
        // rowAtPoint and columnAtPoint return -1 when the click is outside any row or column, and
        // customizers receive that -1 unchanged.
        int row = getClickingRow(table, e.getPoint());
        customizeMenuItems(table, menu, row, getClickingColumn(table, e.getPoint()));
        // If no customizer added anything, no menu is shown at all.
        if (menu.getComponentCount() > 0)
            menu.show(table, e.getX(), e.getY());
    }

    /**
     * Create an empty popup menu.
     *
     * @return the popup menu.
     */
    protected JPopupMenu createPopupMenu() {
        return new JidePopupMenu();
    }

    /**
     * Customize the popup menu items.
     *
     * @param table the table.
     * @param menu  the popup menu.
     * @param row   the row of the table being clicked.
     * @param col   the column of the table being clicked.
     */
    protected void customizeMenuItems(JTable table, JPopupMenu menu, int row, int col) {
        TablePopupMenuCustomizer[] customizers = getTablePopupMenuCustomizers();
        for (TablePopupMenuCustomizer customizer : customizers) {
            // Each customizer's items are separated from the previous ones. There is no separator
            // before the first item and never two in a row.
            addSeparatorIfNecessary(menu);
            customizer.customizePopupMenu(table, menu, row, col);
        }
    }

    public static void addSeparatorIfNecessary(JPopupMenu menu) {
        int menuItemCount = menu.getComponentCount();
        if (menuItemCount > 0 && !(menu.getComponent(menuItemCount - 1) instanceof JSeparator)) {
            menu.addSeparator();
        }
    }

    /**
     * Installs the listeners.
     */
    public void installListeners() {
        _table.addMouseListener(this);
        updateClientProperty(_table, this);
    }

    /**
     * Uninstalls the listeners.
     */
    public void uninstallListeners() {
        _table.removeMouseListener(this);
        updateClientProperty(_table, null);
    }

    /**
     * Get the TablePopupMenuInstaller for the specified JTable.
     *
     * @param table the table. The TablePopupMenuInstaller is stored in a client property so this method will read that
     *              client property. If the client property is not set yet, null is returned.
     * @return the TablePopupMenuInstaller.
     */
    public static TablePopupMenuInstaller getTablePopupMenuInstaller(JTable table) {
        Object o = table.getClientProperty(CLIENT_PROPERTY_POPUP_MENU_INSTALLER);
        return (o instanceof TablePopupMenuInstaller) ? (TablePopupMenuInstaller) o : null;
    }

    private void updateClientProperty(JTable table, TablePopupMenuInstaller installer) {
        if (table != null) {
            Object o = table.getClientProperty(CLIENT_PROPERTY_POPUP_MENU_INSTALLER);
            // Only one installer stays active per table, so an earlier one is uninstalled first.
            // Skipping this instance prevents endless recursion, because uninstallListeners calls
            // back into this method.
            if (o instanceof TablePopupMenuInstaller && o != this) {
                ((TablePopupMenuInstaller) o).uninstallListeners();
            }
            table.putClientProperty(CLIENT_PROPERTY_POPUP_MENU_INSTALLER, installer);
        }
    }

    private static int getClickingColumn(JTable table, Point p) {
        return table.columnAtPoint(p);
    }

    private static int getClickingRow(JTable table, Point p) {
        return table.rowAtPoint(p);
    }
}
