/*
 * Lays out the community-rules form: a description, a separator, an EnhancedTable in a scroll pane
 * beside Add, Edit and Delete buttons, and below them a checkbox for the AA:NN display format. The
 * ToolbarButtons getters hand back these same table and button instances. CommunityRulesPage reads
 * and writes the package-visible checkbox directly and keeps its state in the device's extra
 * settings.
 */
package com.cisco.pdm.bgp;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * BGP>>Community Rules
 */

final class BgpCommunityRulesPanel extends JPanel implements ToolbarButtons {

    /**
     * Exposes the rule table and its buttons through ToolbarButtons.
     */
    final EnhancedTable rulesTable;

    final JButton addButton = new JButton("Add");

    final JButton deleteButton = new JButton("Delete");

    final JButton editButton = new JButton("Edit");

    final JCheckBox communitiesCheckBox = new JCheckBox(
            "Display BGP communities in the format AA:NN (Autonomous System:Community Number)");

    BgpCommunityRulesPanel() {
        rulesTable = new EnhancedTable();

        ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(rulesTable), addButton, editButton, deleteButton);
        buttonBar.layout();

        FormBuilder builder = new FormBuilder("default:grow", this);
        builder.pad();
        {
            builder.addRow(new MultilineLabel("Configure BGP community rules."));
            builder.addSeparator();

            builder.append(buttonBar.getPanel());

            builder.setAlignment(FormAlignment.FILL);

            // nextLine ends the table row, so the checkbox starts on its own row beneath the
            // table.
            builder.nextLine();
            builder.addRow(InputValidator.wrapInPanel(communitiesCheckBox));
        }
        builder.pad();
    }

    /**
     * Each getter returns a final field, so callers always get the instance that is actually in
     * the layout.
     */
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
        return rulesTable;
    }

}
