/*
 * Lays out a panel with a description above a rules table, with Add, Edit and Delete buttons
 * beside it. It holds no behaviour. The widget fields are package-visible, so other classes in the
 * package can fill the table and attach handlers to the buttons.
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

public class CdpRulesPanel extends JPanel
{
    ListTable rulesTable = new ListTable();
    JScrollPane tableScroll = new JScrollPane(rulesTable);
    JButton addButton = new JButton("Add");
    JButton deleteButton = new JButton("Delete");
    JButton editButton = new JButton("Edit");
    JLabel headerLabel = new JLabel();
    WrappedLabel descriptionPanel = new WrappedLabel(
            "Specify the CDP Rule certificate matching rules.");

    public CdpRulesPanel()
    {
        // Layout errors are printed rather than thrown, so construction always completes, possibly
        // with a partial layout.
        try {
            buildLayout();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void buildLayout() throws Exception
    {
        // Sets the preferred size of the table area to 350 by 142 pixels.
        tableScroll.setPreferredSize(new Dimension(350, 142));

        FormBuilder fp = new FormBuilder("pref:grow", this);
        // ButtonBar2 places the three buttons beside the scroll pane; layoutButtons runs before
        // the bar's panel is added to the form.
        ButtonBar2 bb = new ButtonBar2(tableScroll, new JButton[] {addButton, editButton, deleteButton});
        bb.layoutButtons();
        fp.appendComponent(descriptionPanel);
        fp.append(bb.getPanel());
        fp.setAlignment(FormAlignment.TOP);
        fp.setDefaultDialogBorder();
    }
    
}
