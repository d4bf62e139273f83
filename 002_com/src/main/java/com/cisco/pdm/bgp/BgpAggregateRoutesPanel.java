/*
 * Builds the aggregate-routes form on this panel: a wrapped description label, a separator, a
 * BgpNoticePanel header, and then a list table in a scroll pane with Add, Edit and Delete buttons.
 * The table, header and buttons are package-visible final fields, so code in the same package can
 * fill the table and attach handlers.
 */
package com.cisco.pdm.bgp;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.table.ListTable;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * BGP>>Aggregate Routes.
 */

final class BgpAggregateRoutesPanel extends JPanel {

    final ListTable routesTable;

    final JPanel headerPanel;

    final JPanel tablePanel;

    final JButton addButton = new JButton("Add");

    final JButton deleteButton = new JButton("Delete");

    final JButton editButton = new JButton("Edit");

    BgpAggregateRoutesPanel() {
        headerPanel = new BgpNoticePanel();
        routesTable = new ListTable();

        // The buttons are passed to ButtonBar2 in the order Add, Edit, Delete, not in the order
        // the fields are declared.
        ButtonBar2 bar = new ButtonBar2(new JScrollPane(routesTable), addButton, editButton,
                deleteButton);
        bar.layout();

        // The bar's panel goes into its own one-column growing form, so tablePanel is that
        // wrapper, not the bar panel itself as in the conditional-routes panel.
        FormBuilder tbldb = new FormBuilder("default:grow");
        tbldb.append(bar.getPanel());
        tbldb.setAlignment(FormAlignment.FILL);
        tbldb.nextLine();

        tablePanel = tbldb.getPanel();
        FormBuilder builder = new FormBuilder("default:grow", this);
        builder.pad();
        {

            builder.addRow(new MultilineLabel("Define the aggregation of specific routes into one route."));
            builder.addSeparator();
            builder.addRow(headerPanel);
            builder.append(tablePanel);

            builder.setAlignment(FormAlignment.FILL);

            builder.addSpace();
        }
        builder.pad();
    }
}
