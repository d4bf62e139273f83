/*
 * Lays out the fragment parameters page: a description line, then a table in a scroll pane with an
 * Edit button to its right. The button starts disabled, so code that owns the table must enable
 * it.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class FragmentParametersPanel extends JPanel {
    JButton editButton = new JButton("Edit");

    ListTable fragmentTable = new ListTable();

    JScrollPane tableScrollPane = new JScrollPane(fragmentTable);

    WrappedLabel descriptionLabel = new WrappedLabel();

    public FragmentParametersPanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        descriptionLabel.setText("Specify the fragment parameters for each interface.");
        editButton.setEnabled(false);

        // The table column is at least 400 wide, or its preferred width; the button sits after a
        // gap.
        FormBuilder fb = new FormBuilder("max(400;pref), rgap, pref, filler", this);
        fb.appendSpan(descriptionLabel, 4);
        fb.appendGapRow();
        fb.append(tableScrollPane, editButton);
        // A top-aligned row keeps the Edit button at the top beside a tall table.
        fb.setCurrentRowSpec(new RowSpec("top:pref"));
    }
}
