/*
 * Shows a heading label above an EnhancedTable that sits in a scroll pane with an Edit button
 * beside it, all in one growing column.
 */
package com.cisco.pdm.isis;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InterfaceConfigPanel extends JPanel {

    final JButton editButton = new JButton("Edit");
    final EnhancedTable table = new EnhancedTable();
    final JPanel tablePanel;

    /**
     * The scroll-pane section is built first and kept in tablePanel, then added below the heading
     * as the last row of the form.
     */
    InterfaceConfigPanel() {
        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(new JScrollPane(table), editButton);
        builder.setGrowRow();
        this.tablePanel = builder.getPanel();
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("default:grow", this);
        formBuilder.appendLineGap();
        formBuilder.appendLine(new MultilineLabel("ISIS Interface Configuration"));
        formBuilder.appendParagraphGap();
        formBuilder.append(tablePanel);
    }
}
