package com.cisco.pdm.bgp;

import com.cisco.gui.swing.component.table.DataTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The main panel for setting up the policy lists.
 *
 */
final class PolicyListPanel
        extends JPanel
{

    /**
     * The add button for this editor.
     */
    final JButton addButton = new JButton("Add");
    /**
     * The delete button for this editor.
     */
    final JButton deleteButton = new JButton("Delete");
    /**
     * The edit button for this editor.
     */
    final JButton editButton = new JButton("Edit");
    /**
     * The table listing the configured policy lists.
     */
    final DataTable table = new DataTable();

    /**
     * Creates a new PolicyListPanel.
     */
    PolicyListPanel()
    {
        FormBuilder fb;
        // The scroll pane provides the header and scrolling for the table.
        JScrollPane sp = new JScrollPane(table);
        ButtonBar2 bb
                = new ButtonBar2(sp, addButton, editButton, deleteButton);
        // build must run before getPanel below is used.
        bb.build();

        fb = new FormBuilder("default:grow", this);
        fb.appendParagraphGap();
        fb.appendRow(new MultilineLabel(
                                                 "Configure BGP policy lists."));
        fb.appendGap();
        fb.append(bb.getPanel());
        // Only the button bar row grows with the panel; the label and gaps keep their size.
        fb.setLastRowSpec(FormAlignment.GROW);
        fb.appendParagraphGap();

    }
}
