/*
 * Builds the conditional-routes form: a description label, a separator, a BgpNoticePanel header
 * and a list table with Add, Edit and Delete buttons. Its fields are package-visible, so other
 * code in this package can fill the table and attach button handlers.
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

final class BgpConditionalRoutesPanel extends JPanel {

    final ListTable routesTable;

    final JPanel headerPanel;

    final JPanel tablePanel;

    final JButton addButton = new JButton("Add");

    final JButton deleteButton = new JButton("Delete");

    final JButton editButton = new JButton("Edit");

    BgpConditionalRoutesPanel() {
        headerPanel = new BgpNoticePanel();

        routesTable = new ListTable();

        ButtonBar2 bar = new ButtonBar2(new JScrollPane(routesTable), addButton, editButton,
                deleteButton);
        bar.layout();
        // tablePanel is the button bar's own panel. It is added to this form directly, without the
        // extra wrapper that the aggregate-routes panel uses.
        tablePanel = bar.getPanel();
        FormBuilder builder = new FormBuilder("default:grow", this);
        builder.pad();
        {

            builder.addRow(new MultilineLabel(
                    "Define the routes to be conditionally injected into the BGP routing table."));
            builder.addSeparator();
            builder.addRow(headerPanel);
            builder.append(tablePanel);

            builder.setAlignment(FormAlignment.FILL);
        }
        builder.pad();
    }

}
