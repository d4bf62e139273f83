/*
 * Panel for the CTL Provider service: a description line, a table, and a vertical Add/Edit/Delete
 * button stack. The ToolbarButtons getters expose the buttons and the table. No listeners are
 * attached here, so callers wire the actions and fill the table.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.FormFactory;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CtlProviderPanel extends JPanel implements ToolbarButtons {
    WrappingLabel description = new WrappingLabel();

    EnhancedTable table = new EnhancedTable();

    JScrollPane tableScroll = new JScrollPane(table);

    JButton addButton = new JButton("Add");

    JButton editButton = new JButton("Edit");

    JButton deleteButton = new JButton("Delete");

    public CtlProviderPanel() {
        // Layout failures are printed, not thrown, so the panel is still created, possibly
        // incomplete.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        description.setText("Configure Certificate Trust List (CTL) Provider service.");
        ButtonStackBuilder buttons = new ButtonStackBuilder();
        // The growing button column spec makes the three buttons share the stack's column width.
        buttons.getLayout().setColumnSpec(1, FormFactory.GROWING_BUTTON_COLSPEC);
        buttons.addButtons(new JButton[] { addButton, editButton, deleteButton });
        // The spec has five columns: the description spans all five, the table spans the first
        // three including the growing one, and the button stack takes the next free column.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
        builder.appendLineWithSpan(description, 5);
        builder.append(tableScroll, 3);
        builder.append(buttons.getPanel());
        builder.setCurrentRowSpec(FormSpecs.prefRow);
        builder.nextLine();
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public EnhancedTable getTable() {
        return table;
    }
}
