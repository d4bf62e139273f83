/*
 * Builds the health monitoring form: a description, two list tables with Add and Remove buttons
 * between them, a check box exempting the service module, and, on some devices, a reaction time
 * field. It only lays the widgets out and registers no listeners; its package-visible tables,
 * buttons and fields are left for other code to fill and wire.
 */
package com.cisco.pdm.cluster;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel for the cluster interface health monitoring settings.
 */
public class ClusterHealthMonitoringPanel extends JPanel {

    private final WrappedLabel description = new WrappedLabel(
            "Interface considered for or exempted from monitoring.");

    ListTable leftTable = new ListTable();

    JScrollPane leftScroll;

    ListTable rightTable = new ListTable();

    JScrollPane rightScroll;

    JButton addButton = new JButton("Add >>");

    JButton removeButton = new JButton("Remove <<");

    JCheckBox exemptCheck = new JCheckBox("Exempt Service Module from Cluster health monitoring.");

    JLabel reactionLabel = new JLabel("Reaction time for interface failure detection:");

    NumericField reactionField = new NumericField(4);

    JLabel unitsLabel = new JLabel("milliseconds (300-9000)");

    public ClusterHealthMonitoringPanel() {
        super();

        leftTable.setColumnSelectionAllowed(false);
        leftScroll = new JScrollPane(leftTable);

        rightTable.setColumnSelectionAllowed(false);
        rightScroll = new JScrollPane(rightTable);

        // The two buttons share a one-column sub-form so they stack in the middle column between
        // the tables.
        FormBuilder buttons = new FormBuilder("pref");
        buttons.appendFullRow(addButton);
        buttons.appendFullRow(removeButton);

        //
        // left: add panel
        // center: add/remove buttons
        // right: remove display panel

        FormBuilder bd = new FormBuilder("indent, default:grow, rgap, pref, rgap, default:grow, filler",
                this, true);
        bd.appendSpanning(description, 8);
        bd.newLine();
        // Left table, button stack and right table take the three content columns; both table
        // columns are declared default:grow so they share any extra width.
        bd.appendTriple(leftScroll, buttons.getPanel(), rightScroll);
        bd.appendSpanning(InputValidator.wrapLeft(exemptCheck), 3);

        // The reaction time row is added only when feature 390 or 409 is enabled on the firewall;
        // otherwise its label and field stay off the form.
        if (Firewall.getInstance().isFeatureEnabled(390)
                || Firewall.getInstance().isFeatureEnabled(409)) {
            FormBuilder cluster = new FormBuilder("pref, lgap, pref");
            cluster.appendPair(reactionLabel, InputValidator.labelledPanelWithLabel(reactionField,
                    unitsLabel));
            bd.appendFullRow(cluster.getPanel());
        }

    }

}
