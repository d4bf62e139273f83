/*
 * Lays out a toolbar of Add, Edit and Delete buttons above a scrolling proposal table, followed by
 * an assigned-proposals section holding an Assign button and a text field. The panel wires no
 * behaviour of its own. Through ToolbarButtons it hands its three buttons and its table to
 * whatever controller drives it.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class IpsecProposalPanel extends JPanel implements ToolbarButtons {
    JLabel headerLabel = new JLabel();
    EnhancedTable proposalTable = new EnhancedTable();
    JideButton addButton = new JideButton("Add");
    JideButton editButton = new JideButton("Edit");
    JideButton deleteButton = new JideButton("Delete");
    JButton assignButton = new JButton("Assign->");
    JTextField proposalField = new JTextField();

    /**
     * Layout exceptions are printed and swallowed, so the panel may be left partly built.
     */
    IpsecProposalPanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        JScrollPane tableScrollPane = new JScrollPane(proposalTable);
        ButtonToolBar buttonBar = new ButtonToolBar(addButton, editButton, deleteButton);

        tableScrollPane.setPreferredSize(new Dimension(500, 150));
        // The assigned-proposals section is built in its own panel and appended below the table as
        // one line.
        ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref, lgap, pref:grow", false);
        builder2.appendSeparator("Assigned IPsec Proposals");
        builder2.appendLinePair(assignButton, proposalField);
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
        builder.appendLine(buttonBar);
        builder.append(tableScrollPane);
        // Set right after the table is appended, so that row gets the growing row spec and takes
        // the extra height.
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
        builder.appendLine(builder2.getPanel());
    }

    //
    //	ToolbarButtons interface implementation
    //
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
        return proposalTable;
    }
}
