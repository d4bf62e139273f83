/*
 * Lays out the portal applications form: an in-line-editing hint with an info button, a table with
 * a Move Up/Move Down toolbar beside it, and a navigation-panel checkbox below. The constructor
 * calls buildLayout once. The table, buttons and checkbox are package-visible so an editor page
 * can bind them.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PortalApplicationsPanel extends JPanel {

    JLabel tableEditHintLabel = new JLabel("(The table is in-line editable.)");

    InfoOverlayButton tableHint =
            new InfoOverlayButton("Double-click the Title cell to modify the title text and font; "
                                + "click the Enable cell to toggle the Enable state.",
                                   3);

    JideButton moveUpButton = new JideButton("Move Up");

    JideButton moveDownButton = new JideButton("Move Down");

    /**
     * The toolbar holds exactly the two move buttons, in the order given.
     */
    ButtonToolBar buttonStrip = new ButtonToolBar(new AbstractButton [] {
        moveUpButton,
        moveDownButton
    });

    EnhancedTable paneTable = new EnhancedTable();

    JScrollPane paneScroll = new JScrollPane(paneTable);

    JCheckBox navigationCheckBox = new JCheckBox("Show navigation panel");

    PortalApplicationsPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Table setup
        paneTable.setVisibleRows(17);

        // Main layout setup
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow, rgap, pref", this, true);

        ExtendedFormBuilder tableHintBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        tableHintBuilder.appendLinePair(tableEditHintLabel, tableHint);
        mainBuilder.appendLine(tableHintBuilder.getPanel());
        // The table's scroll pane and the button toolbar share one row of the main builder's
        // growing and fixed columns.
        mainBuilder.appendLinePair(paneScroll, buttonStrip);
        // Without the top alignment, the short toolbar would not start level with the top of the
        // taller table beside it.
        ExtendedFormBuilder.setRowSpecOf(buttonStrip, new RowSpec("top:pref"));

        // A paragraph gap separates the checkbox from the table row.
        mainBuilder.appendParagraphGap();
        mainBuilder.appendLine(navigationCheckBox);
    }
}
