/*
 * Builds the combo box's context menu with Add and Delete entries; each listener reaches the box
 * through the shared comboBox field.
 */
package tea.set;

import java.awt.MenuItem;
import java.awt.PopupMenu;

class ComboPopupMenu extends PopupMenu {
    /**
     * Package-visible so the Add and Delete listeners can act on the owning box.
     */
    final ComboBox comboBox;

    /**
     * Create new popup menu.
     */
    ComboPopupMenu(ComboBox comboBox) {
        this.comboBox = comboBox;
        MenuItem add;
        add(add = new MenuItem("Add"));
        add.addActionListener(new AddItemListener(this));
        MenuItem delete;
        add(delete = new MenuItem("Delete"));
        delete.addActionListener(new RemoveItemListener(this));
    }
}
