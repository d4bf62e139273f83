/*
 * Lays out a BGP redistribution page as one growing column. From top to bottom it holds an
 * explanatory label, a conditions panel, and a route table with Add, Edit and Delete buttons
 * beside it. The widgets are package-private fields with no listeners attached here.
 */
package com.cisco.pdm.bgp;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

final class RedistributionPanel
extends JPanel {
    final JButton addButton = new JButton("Add");
    final JButton deleteButton = new JButton("Delete");
    final JButton editButton = new JButton("Edit");
    final ListTable routeTable = new ListTable();
    final JPanel conditionsPanel = new BgpNoticePanel();
    final JPanel tablePanel;

    RedistributionPanel() {
        // The table goes inside a scroll pane, and the three buttons are handed to the bar in Add,
        // Edit, Delete order.
        ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(this.routeTable), this.addButton, this.editButton, this.deleteButton);
        buttonBar.layoutButtons();
        // getPanel is called after layoutButtons, and it supplies the panel that holds both the
        // table and its buttons.
        this.tablePanel = buttonBar.getPanel();
        FormBuilder d = new FormBuilder("default:grow", this);
        d.appendGap();
        d.appendRow(new MultilineLabel("Define the conditions for redistributing routes from another routing domain into BGP."));
        d.nextLine();
        d.appendRow(this.conditionsPanel);
        d.append(this.tablePanel);
        // Called right after the table panel is appended, so the fill alignment applies to the
        // table row.
        d.setRowAlignment(FormAlignment.FILL);
        d.appendGap();
    }

    public JPanel getConditionsPanel() {
        return this.conditionsPanel;
    }
}
