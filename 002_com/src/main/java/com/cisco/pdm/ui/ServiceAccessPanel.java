/*
 * Panel that shows a description, an access table framed by Add, Edit and Delete buttons through
 * ButtonBar2, and a port field below. It exposes the buttons and the table through the
 * ButtonTablePanel methods.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ServiceAccessPanel
extends JPanel
implements ButtonTablePanel {
    WrappedLabel descriptionLabel = new WrappedLabel();
    ListTable accessTable = new ListTable();
    JScrollPane tableScrollPane = new JScrollPane(this.accessTable);
    String title = "";
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    final NumberField portField = new NumberField(5);

    /**
     * This constructor never calls build, so the components exist but none are added to the panel.
     */
    public ServiceAccessPanel() {
    }

    public ServiceAccessPanel(String service) {
        // A build failure is only printed, which can leave the panel partly built.
        try {
            this.build(service);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void build(String id) throws Exception {
        // The service id is placed in the text; for example, "SSH" gives "Configure SSH access
        // settings."
        this.descriptionLabel.setText("Configure " + id + " access settings.");
        ButtonBar2 buttonBar = new ButtonBar2(this.tableScrollPane, new JButton[]{this.addButton, this.editButton, this.deleteButton});
        // The first column grows to at least 300 dlu or its preferred width, whichever is larger.
        FormBuilder builder = new FormBuilder("max(300dlu;pref), filler", this);
        builder.addSpanned(this.descriptionLabel, 2);
        builder.nextLine();
        builder.addFullRow(buttonBar.getPanel());
        FormBuilder portBuilder = new FormBuilder("pref, lgap,pref,lgap, pref");
        portBuilder.addLabeledField("Port:", this.portField);
        builder.nextLine();
        builder.nextLine();
        builder.addFullRow(portBuilder.getPanel());
    }

    @Override
    public AbstractButton getAddButton() {
        return this.addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return this.deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return this.editButton;
    }

    /**
     * Returns the access table under the interface's method name.
     */
    @Override
    public ListTable getMacTable() {
        return this.accessTable;
    }
}
