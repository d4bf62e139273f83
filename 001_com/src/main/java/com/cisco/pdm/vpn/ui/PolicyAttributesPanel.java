/*
 * Lays out a static form for custom policy attributes: a description line, an Add/Edit/Delete
 * toolbar, and a scrollable attribute table. The components are package-private fields, so code in
 * the same package can wire the buttons and the table.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.jidesoft.swing.JideButton;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PolicyAttributesPanel extends JPanel {

    EnhancedTable attributeTable = new EnhancedTable();

    JideButton addButton = new JideButton("Add");

    JideButton deleteButton = new JideButton("Delete");

    JideButton editButton = new JideButton("Edit");

    final static String DESCRIPTION = "Configuration of custom policy attributes.";

    public PolicyAttributesPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
        builder.appendLabelLine(DESCRIPTION);
        builder.appendParagraphGap();
        builder.appendLine(new ButtonToolBar(addButton, editButton, deleteButton));
        builder.append(new JScrollPane(attributeTable));
        // Applies to the row just appended, so the table's scroll pane takes up extra vertical
        // space.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }

}
