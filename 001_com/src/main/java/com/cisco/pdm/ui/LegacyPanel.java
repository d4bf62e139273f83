package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The SSL page's encryption section on devices without per-version cipher settings: the available
 * and the active encryption algorithms side by side, with buttons to move algorithms between the
 * two lists and to order the active list. No listeners are attached here; SslSettingsPanel wires
 * the buttons and tables.
 */
public class LegacyPanel extends JPanel {

    EnhancedTable availableTable = new EnhancedTable();
    JScrollPane availableScroll = new JScrollPane(availableTable);
    EnhancedTable activeTable = new EnhancedTable();
    JScrollPane activeScroll = new JScrollPane(activeTable);
    JButton addButton = new JButton("Add >>");
    JButton removeButton = new JButton("<< Remove");
    JButton moveUpButton = new JButton("Move Up");
    JButton moveDownButton = new JButton("Move Down");

    public LegacyPanel() {
        availableTable.setVisibleRows(5);
        activeTable.setVisibleRows(5);
        ButtonStackBuilder transferButtons = new ButtonStackBuilder();
        transferButtons.addGridded(addButton);
        transferButtons.addRelatedGap();
        transferButtons.addGridded(removeButton);
        transferButtons.addGlue();
        ButtonStackBuilder orderButtons = new ButtonStackBuilder();
        orderButtons.addGridded(moveUpButton);
        orderButtons.addRelatedGap();
        orderButtons.addGridded(moveDownButton);
        orderButtons.addGlue();

        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "pref:grow, rgap, pref, rgap, pref:grow, rgap, pref", this);
        builder.append(availableScroll);
        builder.append(transferButtons.getPanel());
        builder.append(activeScroll);
        builder.append(orderButtons.getPanel());
    }
}
