/*
 * Lays out a titled "Files" panel with a path label above a file table, whose scroll pane is
 * paired with View, Cut, Copy, Paste, Delete and Rename buttons; it only builds the widgets and
 * attaches no listeners.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class FilesPanel extends TitledPanel {

    EnhancedTable fileTable = new EnhancedTable();
    JScrollPane tableScrollPane = new JScrollPane(fileTable);

    DbFailure viewButton = new DbFailure("View");
    DbFailure cutButton = new DbFailure("Cut");
    DbFailure copyButton = new DbFailure("Copy");
    DbFailure pasteButton = new DbFailure("Paste");
    DbFailure deleteButton = new DbFailure("Delete");
    DbFailure renameButton = new DbFailure("Rename...");

    JLabel pathLabel = new JLabel();

    public FilesPanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception {

        setTitle("Files");

        fileTable.setViewportWidth(440);

        // The DbFailure instances are accepted in a JButton array, so each one is a JButton.
        ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(tableScrollPane, new JButton[]{
                viewButton, cutButton, copyButton, pasteButton, deleteButton, renameButton});
        scrollBuilder.setGrowRow();

        // The three columns are label, gap and growing field; the append with span 3 below lets
        // the table panel cover all three columns.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);
        builder.appendLabelledLine("Path:", pathLabel);

        builder.append(scrollBuilder.getPanel(), 3);
        // Marking this row as growing, together with setGrowRow on the scroll builder, sends extra
        // height to the table instead of the path row.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);

        builder.nextLine();
        builder.appendParagraphGap();

    }
}
