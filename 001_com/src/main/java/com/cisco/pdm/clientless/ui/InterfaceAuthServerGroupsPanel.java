/*
 * Builds a panel with a separator titled for interface-specific authentication server groups, an
 * Add/Edit/Delete toolbar, and the server table in a scroll pane below it. The table and buttons
 * are package-private so other code in the package can bind them, and the panel adds no listeners
 * of its own.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.jidesoft.swing.JideButton;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class InterfaceAuthServerGroupsPanel extends JPanel {
    EnhancedTable serverTable = new EnhancedTable();

    JButton addButton = new JideButton("Add");

    JButton editButton = new JideButton("Edit");

    JButton deleteButton = new JideButton("Delete");

    InterfaceAuthServerGroupsPanel() {
        try {
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        final JScrollPane sp = new JScrollPane(this.serverTable);

        final ButtonToolBar buttonToolBar = new ButtonToolBar(this.addButton, this.editButton, this.deleteButton);

        // A single growing column, so the toolbar and the table stretch to the panel width.
        final ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref:grow", this, true);

        formBuilder.appendSeparator("Interface-Specific Authentication Server Groups");
        formBuilder.appendLine(buttonToolBar);
        formBuilder.appendLine(sp);
        formBuilder.appendParagraphGap();
    }
} // End com.cisco.pdm.clientless.ui.InterfaceAuthServerGroupsPanel.java
