package com.cisco.pdm.config.widgets.table;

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
        populateMenu(host.getEntryController());
    }

    /**
     * Actions are looked up by name on the controller. Add, Edit and Paste get their item text
     * replaced with a trailing "..."; the other items take their text from the action.
     */
    protected void populateMenu(AbstractEntryController controller)
    {
        JMenuItem addItem = new JMenuItem(controller.getAction("Add"));
        addItem.setText("Add...");
        add(addItem);
        JMenuItem editItem = new JMenuItem(controller.getAction("Edit"));
        editItem.setText("Edit...");
        add(editItem);
        add(new JMenuItem(controller.getAction("Delete")));
        addSeparator();
        add(new JMenuItem(controller.getAction("Cut")));
        add(new JMenuItem(controller.getAction("Copy")));
        JMenuItem pasteItem = new JMenuItem(controller.getAction("Paste"));
        pasteItem.setText("Paste...");
        add(pasteItem);
    }

}
