/*
 * Lays out a flow event type combo box above a Collectors section. The section holds a table in a
 * scroll pane with a Manage button stacked to its right. The constructor runs buildLayout and only
 * prints any exception. The components are package-visible fields, and no data or listeners are
 * attached here.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.swing.forms.RowSpecs;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FlowCollectorPanel extends JPanel{
    EnhancedTable collectorTable = new EnhancedTable();
    JScrollPane scrollPane =  new JScrollPane(collectorTable);
    JComboBox eventTypeCombo = new JComboBox();
    JButton manageButton = new JButton("Manage...");

    public FlowCollectorPanel() {
        try {
            buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception{
        // Asks the table for five visible rows as its base height. The row spec set below lets it
        // grow past that.
        collectorTable.setVisibleRows(5);

        ButtonStackBuilder buttonBuilder = new ButtonStackBuilder();
        buttonBuilder.addButtons(new JButton[] {manageButton});

        ExtendedFormBuilder bottomPanelBuilder = new ExtendedFormBuilder("pref, urgap, pref, filler", true);
        bottomPanelBuilder.append(scrollPane, buttonBuilder.getPanel());
        // Finds the grid row the scroll pane was given by append and switches it to a growing row
        // spec, so extra height goes to the table. This has to come after append, because gridY is
        // only assigned then.
        bottomPanelBuilder.getLayout().setRowSpec(bottomPanelBuilder.getLayout().getConstraints(scrollPane).gridY, RowSpecs.growDefaultRow);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, max(50;pref), filler", this);
        builder.appendLabelledLine("Flow Event Type:", eventTypeCombo);
        builder.appendSeparator("Collectors");
        // Spans all four columns of the outer spec, so the collectors block is not confined to the
        // combo box's column.
        builder.appendLineWithSpan(bottomPanelBuilder.getPanel(), 4);
        builder.appendParagraphGap();
    }
}
