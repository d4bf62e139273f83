/*
 * Lays out an explanatory label above a scrollable table that grows with the panel, with Add, Edit
 * and Delete buttons beside it. The table and buttons are package-visible so that other code can
 * fill the table and handle the buttons.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel consisting of: a multiline label; a table; and a right column with add edit and delete
 * buttons
 */
class RedistributionPanel extends JPanel {
    final EnhancedTable table;
    final JButton addButton = new JButton("Add");
    final JButton deleteButton = new JButton("Delete");
    final JButton editButton = new JButton("Edit");

    RedistributionPanel() {
        table = new EnhancedTable();

        // The buttons are passed as add, edit, delete, which differs from their field order.
        ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(new JScrollPane(table),
                addButton, editButton, deleteButton);
        // setGrowRow, together with the growDefaultRow spec set after the append, lets the table
        // row take the spare vertical space.
        scrollBuilder.setGrowRow();

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);

        builder.appendLineGap();
        builder.appendLine(new MultilineLabel("Define the conditions for redistributing routes " +
                "from one OSPFv3 process to another."));
        builder.appendParagraphGap();
        builder.append(scrollBuilder.getPanel());
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        // The closing line gap is appended after the grow spec, so that gap does not stretch.
        builder.appendLineGap();
    }
}
