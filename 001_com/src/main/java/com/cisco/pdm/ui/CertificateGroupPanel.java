/*
 * Builds a two-table editor for certificate matching rules. The upper table lists
 * certificate-to-connection-profile maps and the lower one lists the criteria for a map. Each
 * table has a toolbar of Add, Edit and Delete buttons plus a search bar bound to that table. All
 * layout happens once, in the constructor, through a single-column form builder that stacks rows
 * from top to bottom. Through ToolbarButtons only the map table and its three buttons are handed
 * out; the criteria buttons are reachable only through the package-visible fields.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.JideButton;

import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class CertificateGroupPanel extends JPanel implements ToolbarButtons {

    public static final String matchingRulesTitle = "Certificate Group Matching Rules";

    EnhancedTable mapTable = new EnhancedTable();
    JideButton addMapButton = new JideButton("Add");
    JideButton editMapButton = new JideButton("Edit");
    JideButton deleteMapButton = new JideButton("Delete");

    EnhancedTable criteriaTable = new EnhancedTable();

    JideButton editCriteriaButton = new JideButton("Edit");
    JideButton addCriteriaButton = new JideButton("Add");
    JideButton deleteCriteriaButton = new JideButton("Delete");

    public CertificateGroupPanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception {

        mapTable.setFixedSize(2, 5);
        criteriaTable.setFixedSize(2, 5);

        WrappingLabel descriptionLabel = new WrappingLabel();
        descriptionLabel.setText(
            "Define rules to map certificates to desired AnyConnect or clientless SSL connection"
            + " profiles (tunnel groups).  Use the bottom table to configure certificate fields"
            + " together with their matching criteria for the selected rule.");

        // With one growing column, each appendLine adds a full-width row below the previous one,
        // so the order of the calls below is the on-screen order.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);

        builder.appendLine(descriptionLabel);

        builder.appendSeparator("Certificate to Connection Profile Maps");
        builder.appendLine(buildTablePanel(mapTable));
        builder.appendLine(new JScrollPane(mapTable));

        builder.appendSeparator("Mapping Criteria");
        builder.appendLine(buildTablePanel(criteriaTable));
        builder.appendLine(new JScrollPane(criteriaTable));

        // Edit and Delete start disabled for both tables, while both Add buttons stay enabled.
        editCriteriaButton.setEnabled(false);
        deleteCriteriaButton.setEnabled(false);

        editMapButton.setEnabled(false);
        deleteMapButton.setEnabled(false);
    }

    private JComponent buildTablePanel(JTable table) {

        JPanel panel = new JPanel();
        ButtonToolBar toolBar;
        // The button set is chosen by reference identity, so any table other than mapTable gets
        // the criteria buttons, not only criteriaTable.
        if (table == mapTable){
            toolBar = new ButtonToolBar(addMapButton, editMapButton, deleteMapButton);
        }else {
            toolBar = new ButtonToolBar(addCriteriaButton, editCriteriaButton, deleteCriteriaButton);
        }
        panel.add(toolBar);
        panel.add(new TableSearchBar(table));
        ((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.LEFT);
        return panel;
    }

    @Override
    public AbstractButton getAddButton() {
        return this.addMapButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return this.deleteMapButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return this.editMapButton;
    }

    @Override
    public EnhancedTable getTable() {
        return this.mapTable;
    }
}
