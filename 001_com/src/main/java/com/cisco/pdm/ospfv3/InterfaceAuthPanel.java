/*
 * Shows an explanatory label above a scrollable table, with a single Edit button beside it. The
 * table and button are package-visible so that other code can fill the table and handle the
 * button. The table row is the one that grows with the panel.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

final class InterfaceAuthPanel extends JPanel {
    final EnhancedTable table;
    final JButton editButton = new JButton("Edit");

    InterfaceAuthPanel() {
        table = new EnhancedTable();

        ScrollPaneFormBuilder spBuilder = new ScrollPaneFormBuilder(
                new JScrollPane(table), editButton);
        // setGrowRow, together with the growDefaultRow spec set after the append, lets the table
        // take the spare vertical space.
        spBuilder.setGrowRow();

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
        builder.appendLineGap();
        builder.appendLine(new MultilineLabel("Specify the authentication properties for each " +
                    "interface which has OSPFv3 enabled."));
        builder.appendParagraphGap();
        builder.append(spBuilder.getPanel());
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.appendLineGap();
    }
}
