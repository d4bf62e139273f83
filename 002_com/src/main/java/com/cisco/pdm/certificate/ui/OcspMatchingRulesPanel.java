/*
 * Builds a small panel for OCSP certificate matching rules: a description line above a rules table
 * with compact Add, Edit and Delete buttons. The buttons come with no listeners, so other code
 * must attach them and fill the table.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class OcspMatchingRulesPanel extends JPanel {

    ListTable rulesTable = new ListTable();
    JScrollPane tableScroll = new JScrollPane(rulesTable);
    JButton addButton = new JButton("Add");
    JButton deleteButton = new JButton("Delete");
    JButton editButton = new JButton("Edit");
    JLabel emptyLabel = new JLabel();
    WrappedLabel descriptionNote = new WrappedLabel(
            "Specify the OCSP certificate matching rules.");

    /**
     * A layout exception is printed and swallowed, so construction always returns, possibly with a
     * partly built panel.
     */
    public OcspMatchingRulesPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // The preferred size is set on the scroll pane before it is wrapped in the button bar.
        tableScroll.setPreferredSize(new Dimension(350, 142));
        FormBuilder b = new FormBuilder("pref:grow", this);
        ButtonBar2 bb = new ButtonBar2(tableScroll, new JButton[] { addButton,
                editButton, deleteButton });
        // Switches the bar to its compact layout before the bar's panel is appended below.
        bb.useCompactLayout();
        b.appendRow(descriptionNote);
        b.append(bb.getPanel());
        b.setAlignment(FormAlignment.DEFAULT);
        b.setDefaultDialogBorder();
    }
}
