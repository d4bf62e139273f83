/*
 * Provides a right-click menu for an interface table, whose item states follow the table's Edit
 * and Delete buttons. The constructor registers the menu with the table, builds the items and then
 * attaches one shared action listener to every item, so the items must exist before listeners are
 * attached. The enabled state of each item is worked out again from its label text whenever the
 * table selection settles. It is also worked out just before the menu is shown on a popup trigger.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.dnd.PopupTarget;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ContextMenu extends JPopupMenu {

    /**
     * Callback that receives every item's action and also decides whether the Configure item is
     * enabled.
     */
    public interface PopupActions extends ActionListener {
        public boolean isConfigureEnabled();
    }

    private PopupActions listener;
    private PopupTarget table;
    private JButton editButton;
    private JButton deleteButton;

    public ContextMenu(PopupActions listener, PopupTarget table, JButton editButton, JButton deleteButton) {
        this.listener = listener;
        this.editButton = editButton;
        this.deleteButton = deleteButton;
        this.table = table;
        this.table.setPopupMenu(this);
        buildItems();
        attachListeners(listener);
    }

    protected void buildItems() {
        add(new JMenuItem("Add..."));
        add(new JMenuItem("Edit..."));
        add(new JMenuItem("Delete"));
        // The separator is not a JMenuItem, so the font loop, the listener loop and the state
        // updates all skip it.
        addSeparator();
        add(new JMenuItem("Configure Hardware Properties..."));
        setFont(UiConstants.DEFAULT_FONT);
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; ++i) {
            if (comps[i] instanceof JMenuItem) {
                comps[i].setFont(UiConstants.DEFAULT_FONT);
            }
        }
    }

    protected void attachListeners(ActionListener listener) {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while the selection is still changing are ignored, so states update
                // once for each final selection.
                if (e.getValueIsAdjusting())
                    return;
                updateItemStates();
            }
        });
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; ++i) {
            if (comps[i] instanceof JMenuItem) {
                ((JMenuItem) comps[i]).addActionListener(listener);
            }
        }
    }

    /**
     * Refreshing the states before showing keeps them right even if the buttons changed without a
     * selection event.
     */
    protected void showIfPopupTrigger(MouseEvent e) {
        if (e.isPopupTrigger()) {
            updateItemStates();
            show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /** Updates the enabled states of our menu items. */
    protected void updateItemStates() {
        Component[] c = getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) c[i];
                String x = item.getText();
                // Items are matched by label prefix, so any renamed label must be changed both
                // here and in buildItems. Add is not handled here; only setAddEnabled changes it.
                if (x.startsWith("Edit")) {
                    item.setEnabled(editButton.isEnabled());
                } else if (x.startsWith("Delete")) {
                    item.setEnabled(deleteButton.isEnabled());
                } else if (x.startsWith("Configure")) {
                    item.setEnabled(listener.isConfigureEnabled());
                }
            }
        }
    }

    /** Sets the enabled state of the Add menu item. */
    public void setAddEnabled(boolean enabled) {
        Component[] c = this.getComponents();
        int max = c.length;
        for (int i = 0; i < max; i++) {
            if (c[i] instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) c[i];
                if (item.getText().startsWith("Add")) {
                    item.setEnabled(enabled);
                }
            }
        }
    }
}
