/*
 * Builds the neighbor form: a description label, a separator, a ConditionsPanel header and a list
 * table with Add, Edit and Delete buttons, all stacked in one growing column on this panel. The
 * table, header and buttons are package-visible final fields that other code in this package fills
 * and wires.
 */
package com.cisco.pdm.bgp;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.table.ListTable;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel for defining BGP neighbors.
 */

final class BgpNeighborPanel extends JPanel {

    final ListTable neighborTable;

    final JPanel neighborsPanel;

    final JPanel tablePanel;

    final JButton addButton = new JButton("Add");

    final JButton deleteButton = new JButton("Delete");

    final JButton editButton = new JButton("Edit");

    BgpNeighborPanel() {
        // The header field holds a ConditionsPanel, not the BgpNoticePanel that the route panels
        // use.
        neighborsPanel = new ConditionsPanel();
        neighborTable = new ListTable();

        ButtonBar2 bar = new ButtonBar2(new JScrollPane(neighborTable), addButton, editButton,
                deleteButton);
        bar.layout();
        tablePanel = bar.getPanel();

        FormBuilder builder = new FormBuilder("default:grow", this);
        builder.pad();
        {
            builder.addRow(new MultilineLabel("Define BGP neighbors."));
            builder.addSeparator();
            builder.addRow(neighborsPanel);
            builder.append(tablePanel);

            builder.setAlignment(FormAlignment.FILL);

        }
        builder.pad();
    }
}
