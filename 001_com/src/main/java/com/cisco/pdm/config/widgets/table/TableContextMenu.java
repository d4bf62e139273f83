/*
 * Popup menu of table editing actions, built from the named actions of either a pane or an entry
 * controller. Both constructors look up the same six names and pass them to populateItems. It adds
 * them in a fixed order: add, edit, delete, a separator, then cut, copy and paste.
 */
package com.cisco.pdm.config.widgets.table;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TableContextMenu extends JPopupMenu
{

    public TableContextMenu(BaseTablePane host)
    {
        populateFromHost(host);
    }

    public TableContextMenu(AbstractEntryController controller)
    {
        populateMenu(controller);
    }

    protected void populateFromHost(BaseTablePane host)
    {
        // The pane registers the same named actions as an entry controller does.
        populateItems(host.getAction("Add"), host.getAction("Edit"), host.getAction("Delete"),
                host.getAction("Cut"), host.getAction("Copy"), host.getAction("Paste"));
    }

    protected void populateMenu(AbstractEntryController controller)
    {
        populateItems(controller.getAction("Add"), controller.getAction("Edit"), controller.getAction("Delete"),
                controller.getAction("Cut"), controller.getAction("Copy"), controller.getAction("Paste"));
    }

    private void populateItems(Action add, Action edit, Action delete, Action cut, Action copy, Action paste)
    {
        // Add, Edit and Paste get menu text ending in "..." in place of the action's own name;
        // Delete, Cut and Copy keep whatever text their action supplies.
        JMenuItem addItem = new JMenuItem(add);
        addItem.setText("Add...");
        add(addItem);
        JMenuItem editItem = new JMenuItem(edit);
        editItem.setText("Edit...");
        add(editItem);
        add(new JMenuItem(delete));
        addSeparator();
        add(new JMenuItem(cut));
        add(new JMenuItem(copy));
        JMenuItem pasteItem = new JMenuItem(paste);
        pasteItem.setText("Paste...");
        add(pasteItem);
    }

}
