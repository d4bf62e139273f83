/*
 * Lays out the portal columns form in two sections. The Columns section has a wrapping
 * explanation, an Add/Edit/Delete toolbar and a column table. The Custom Panes section has a
 * wrapping explanation, a hint label with an info button, a second Add/Edit/Delete toolbar and a
 * pane table. The constructor calls buildLayout once and attaches no listeners. The buttons and
 * tables are package-visible so another class can wire them.
 */
package com.cisco.pdm.customization.editor;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.jidesoft.swing.JideButton;

public class PortalColumnsPanel extends JPanel {

    WrappingLabel columnsHint = new WrappingLabel(
            "The portal is divided into columns and rows. You can configure the number "
            + "of columns by adding or deleting entries in the table. You can also define "
            + "the width of each column.");

    JideButton addColumnButton = new JideButton("Add");

    JideButton editColumnButton = new JideButton("Edit");

    JideButton deleteColumnButton = new JideButton("Delete");

    /**
     * This string is shown only through paneHintLabel, above the pane table; the column table gets
     * no hint label.
     */
    final String columnTableHint = "(The table is in-line editable.)";

    /**
     * The info button shows this text, which lists one toggle action for each checkbox-style
     * column in the pane table.
     */
    final String paneTableHint = "Click the Enable cell to toggle the Enable state; "
            + "click the Show Title cell to toggle the Show Title state; "
            + "click the Show Border cell to toggle the Show Border state.";

    JLabel paneHintLabel = new JLabel(columnTableHint);

    InfoOverlayButton paneHint = new InfoOverlayButton(paneTableHint, 3);

    /**
     * The column toolbar and the pane toolbar are separate groups with the same button order, Add,
     * Edit, Delete.
     */
    ButtonToolBar columnButtons = new ButtonToolBar(new AbstractButton [] {
            addColumnButton, editColumnButton, deleteColumnButton
    });

    EnhancedTable columnTable = new EnhancedTable();

    JScrollPane columnScroll = new JScrollPane(columnTable);

    WrappingLabel customPanesHint = new WrappingLabel(
            "For each column and row you can define a pane. "
            + "A pane can be of type TEXT, HTML, RSS or IMAGE.");

    JideButton addPaneButton = new JideButton("Add");

    JideButton editPaneButton = new JideButton("Edit");

    JideButton deletePaneButton = new JideButton("Delete");

    ButtonToolBar paneButtons = new ButtonToolBar(new AbstractButton [] {
            addPaneButton, editPaneButton, deletePaneButton
    });

    EnhancedTable paneTable = new EnhancedTable();

    JScrollPane paneScroll = new JScrollPane(paneTable);

    /**
     * Exceptions from layout are printed and dropped, so a failure leaves only the components
     * appended up to that point.
     */
    PortalColumnsPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The main builder has three column specs. Wrapping hints and the pane table span all three,
     * while the toolbars and the column table are appended as plain lines.
     */
    private void buildLayout() throws Exception {
        // Main layout
        ExtendedFormBuilder mainBuilder =
                new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);

        // Columns
        mainBuilder.appendSeparator("Columns");
        // The span lets the wrapping label use the full form width, so it wraps at the panel edge
        // and not at the first column.
        mainBuilder.appendLineWithSpan(columnsHint, 3);
        mainBuilder.appendParagraphGap();

        // Column configuration buttons
        mainBuilder.appendLine(columnButtons);

        // Column table
        mainBuilder.appendLine(columnScroll);

        // Custom panes
        mainBuilder.appendSeparator("Custom Panes");
        mainBuilder.appendLineWithSpan(customPanesHint, 3);
        mainBuilder.appendParagraphGap();

        // Pane configuration buttons
        ExtendedFormBuilder paneHintBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        paneHintBuilder.appendLinePair(paneHintLabel, paneHint);
        mainBuilder.appendLine(paneHintBuilder.getPanel());
        mainBuilder.appendLine(paneButtons);

        // Pane table
        mainBuilder.appendLineWithSpan(paneScroll, 3);
    }

}
