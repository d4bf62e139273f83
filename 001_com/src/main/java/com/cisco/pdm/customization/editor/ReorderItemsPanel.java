/*
 * Settings panel for reordering a list. It builds a six-row table with a Move Up/Move Down toolbar
 * inside the inherited settingsPanel. It then passes the built panel to the inherited one-argument
 * buildLayout, so the surrounding CustomLogonSettingsPanel layout wraps it. The fields are
 * package-visible so a page can bind the table and buttons.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;

public class ReorderItemsPanel extends CustomLogonSettingsPanel {

    JideButton moveUpButton = new JideButton("Move Up");

    JideButton moveDownButton = new JideButton("Move Down");

    ButtonToolBar reorderButtons = new ButtonToolBar(new AbstractButton [] {
        moveUpButton, moveDownButton
    });

    EnhancedTable itemTable = new EnhancedTable();

    JScrollPane itemScroll = new JScrollPane(itemTable);

    ReorderItemsPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The table and toolbar are placed into settingsPanel before the inherited layout method
     * receives the result.
     */
    private void buildLayout() throws Exception {
        // Table setup
        itemTable.setVisibleRows(6);

        // Main layout setup
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
                "pref:grow, rgap, pref, filler", settingsPanel, true);
        mainBuilder.appendLinePair(itemScroll, reorderButtons);
        // Aligns the toolbar to the top of its row so the buttons start level with the top of the
        // table.
        ExtendedFormBuilder.setRowSpecOf(reorderButtons, new RowSpec("top:pref"));

        // This calls the inherited overload that takes a panel, not this method again.
        buildLayout(mainBuilder.getPanel());
    }

}
