/*
 * Shows a table of authentication servers under a button bar and keeps an AaaServerGroupPanel
 * pointed at whichever server group the names combo box selects. An ActionButtonSet wires the
 * table to the add, edit, delete and move buttons. The AaaServerGroupPanel drives that set along
 * with the test button. The group is found by name in the current device's configuration.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.aaa.ui2.AaaServerGroupPanel;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel with a server table and its buttons. It monitors the item selection of
 * the names combobox and updates the AaaServerGroupPanel with the newly
 * selected AaaServerGroup.
 */
public class ServerListPanel extends JPanel {
    protected EnhancedTable table = new EnhancedTable();
    protected JideButton addButton = new JideButton("Add");
    protected JideButton editButton = new JideButton("Edit");
    protected JideButton deleteButton = new JideButton("Delete");
    protected JideButton moveUpButton = new JideButton("Move up");
    protected JideButton moveDownButton = new JideButton("Move down");
    protected JideButton testButton = new JideButton("Test");

    public ServerListPanel(final JComboBox namesCombo, ManagerApplet applet) {
        JScrollPane editor = new JScrollPane(table);
        editor.setPreferredSize(new Dimension(500, 100));
        AbstractButton[] buttons = new AbstractButton[] { addButton, editButton, deleteButton,
                moveUpButton, moveDownButton, testButton };
        ButtonToolBar buttonPanel = new ButtonToolBar(buttons);
        ExtendedFormBuilder fb = new ExtendedFormBuilder("default:grow", this);
        fb.appendLine(buttonPanel);
        fb.append(editor);
        // Applies to the row just filled by the scroll pane, so the table grows vertically with
        // the panel.
        fb.setCurrentRowSpec(FormSpecs.growDefaultRow);

        ActionButtonSet buttonSet = new ActionButtonSet(table, addButton, editButton, deleteButton, moveUpButton,
                moveDownButton);
        // Held only by the listener below; nothing else in this class keeps a reference to it.
        final AaaServerGroupPanel aaaPanel = new AaaServerGroupPanel(buttonSet, testButton, applet);
        namesCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // Item events fire for both deselection and selection; reacting to SELECTED only
                // loads each new group once.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    // The lookup uses the item's toString, so combo entries must render as the
                    // exact group name.
                    aaaPanel.showEntry(findProfile(evt.getItem().toString()));
                }
            }
        });
    }

    /**
     * Find out a profile by name.
     */
    public static AaaServerGroup findProfile(String name) {
        // Reads the current device on every call, so results follow whichever device is active.
        return MainFrameController.currentDevice().getConfiguration().getAuthServerGroups()
                .findByName(name);
    }
}
