/*
 * Edits the options of an IP-options inspect map through two tables: options to drop, and options
 * to allow with a Clear Option checkbox. setValue splits copies of the map's options between the
 * tables by action. The buttons, or an action on a table, move the selected row to the top of the
 * other table. reset writes the tables back into the map, and each button stays enabled only while
 * its source table has a selected row.
 */
package com.cisco.pdm.ipoptions.ui;

import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.ipoptions.IpOptions;
import com.cisco.pdm.pdmdata.k.c.ipoptions.ParameterAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IpOptionsMapController implements PanelCtrl, ActionListener, ListSelectionListener {

    private final OptionTablesPanel panel;
    private IpOptions policy;
    /**
     * One-column model; reset turns every row here into a DROP action.
     */
    private OptionTableModel dropModel = new OptionTableModel("Drop", null);
    /**
     * Two-column model whose checkbox chooses between CLEAR and ALLOW in reset.
     */
    private OptionTableModel allowModel = new OptionTableModel("Allow", "Clear Option");

    IpOptionsMapController() {
        this.panel = new OptionTablesPanel();
        this.panel.allowTable.setModel(allowModel);
        this.panel.allowTable.addActionListener(this);
        this.panel.allowTable.getSelectionModel().addListSelectionListener(this);
        this.panel.dropTable.setModel(dropModel);
        this.panel.dropTable.addActionListener(this);
        this.panel.dropTable.getSelectionModel().addListSelectionListener(this);

        this.panel.allowButton.addActionListener(this);
        this.panel.dropButton.addActionListener(this);
        // Sorting stays off so view rows equal model rows, which the row moves and reset read by
        // index.
        this.panel.dropTable.setSortingEnabled(false);
        this.panel.allowTable.setSortingEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // An action on the drop table counts as Allow, and one on the allow table as Drop.
        if (event.getSource() == panel.allowButton || event.getSource() == panel.dropTable) {
            allowSelectedRule();
        } else if (event.getSource() == panel.dropButton || event.getSource() == panel.allowTable) {
            dropSelectedRule();
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        updateButtonStates();
    }


    private void allowSelectedRule() {
        int i = this.panel.dropTable.getSelectedRow();
        // Nothing happens without a selected drop row.
        if (i != -1) {
            Object element = this.panel.dropTable.getSortableModel().getValue(i);
            this.panel.dropTable.getSortableModel().removeRow(i);
            int rows = this.panel.dropTable.getRowCount();
            if (rows > 0) {
                // The view keeps the same index, or moves up one when the last row was taken; e.g.
                // removing row 2 of 3 leaves 2 rows and scrolls to row 1.
                if (rows == i) {
                    this.panel.dropTable.scrollToRow(i - 1);
                } else {
                    this.panel.dropTable.scrollToRow(i);
                }
            }
            // The moved object keeps its old action; reset recomputes it from the table it ends up
            // in.
            this.panel.allowTable.getSortableModel().insertRow(0, element);
            updateButtonStates();
        }
    }

    /**
     * Mirror of allowSelectedRule from the allow table to the drop table, expecting a selected
     * allow row.
     */
    private void dropSelectedRule() {
        int i = this.panel.allowTable.getSelectedRow();
        Object element = this.panel.allowTable.getSortableModel().getValue(i);
        this.panel.allowTable.getSortableModel().removeRow(i);
        int rows = this.panel.allowTable.getRowCount();
        if (rows > 0) {
            if (rows == i) {
                this.panel.allowTable.scrollToRow(i - 1);
            } else {
                this.panel.allowTable.scrollToRow(i);
            }
        }

        this.panel.dropTable.getSortableModel().insertRow(0, element);
        updateButtonStates();
    }


    private void updateButtonStates() {
        // Each button needs its source table to have rows and a selection.
        this.panel.allowButton.setEnabled(
                this.panel.dropTable.getModel().getRowCount() > 0 && this.panel.dropTable.getSelectedRow() != -1);
        this.panel.dropButton.setEnabled(
                this.panel.allowTable.getModel().getRowCount() > 0 && this.panel.allowTable.getSelectedRow() != -1);
    }

    @Override
    public void setValue(InspectPolicyMap obj) {
        // Any other map type fails this cast.
        this.policy = (IpOptions) obj;
        Vector dropv = new Vector();
        Vector allowv = new Vector();
        for (ParameterAction param : policy.getOptions()) {
            ParameterAction action = null;
            // Only "DROP" goes to the drop table; every other action, CLEAR included, goes to the
            // allow table. Copies are stored, so table edits leave the map untouched until reset.
            if ("DROP".equals(param.getAction())) {
                dropv.add(new ParameterAction(param.getParameterName(), param.getAction()));
            } else {
                allowv.add(new ParameterAction(param.getParameterName(), param.getAction()));
            }
        }

        panel.allowTable.getSortableModel().setRows(allowv);
        panel.dropTable.getSortableModel().setRows(dropv);
    }

    @Override
    public boolean isValid() {
        // No checks: any table state is accepted.
        return true;
    }

    @Override
    public void reset() {
        //build full list
        Vector<ParameterAction> adasm = new Vector<ParameterAction>();
        // Rows are read from the underlying model; with sorting off, the indexes match.
        for (int row = 0; row < panel.dropTable.getRowCount(); row++) {
            String paramName = (String) (panel.dropTable.getSortableModel().
                    getActualModel().getValueAt(row, 0));
            ParameterAction ada = new ParameterAction(paramName, "DROP");
            adasm.add(ada);
        }

        for (int row = 0; row < panel.allowTable.getRowCount(); row++) {
            String paramName = (String) (panel.allowTable.getSortableModel().
                    getActualModel().getValueAt(row, 0));
            boolean clear = ((Boolean) panel.allowTable.getSortableModel().
                    getActualModel().getValueAt(row, 1)).booleanValue();
            ParameterAction ada = new ParameterAction(paramName, clear ? "CLEAR" : "ALLOW");
            adasm.add(ada);
        }

        //update model only if there are changes
        Map<String, ParameterAction> adamap = new Hashtable<String, ParameterAction>();
        // Maps each name to its new action; a name in both tables keeps the allow-table entry,
        // which is put last.
        for (ParameterAction ada : adasm) {
            adamap.put(ada.getParameterName(), ada);

        }
        boolean change = false;
        Vector<ParameterAction> updated = new Vector<ParameterAction>(policy.getOptions().size());
        // Walks the map's options in their original order, copying each and taking the new action
        // from the tables, where setValue put every name. E.g. [A:ALLOW, B:DROP] with B moved to
        // allow and Clear checked becomes [A:ALLOW, B:CLEAR].
        for (ParameterAction param : policy.getOptions()) {
            ParameterAction newada = adamap.get(param.getParameterName());
            ParameterAction orgada = new ParameterAction(param.getParameterName(), param.getAction());
            updated.add(orgada);
            if (!newada.getAction().equals(orgada.getAction())) {
                change = true;
                orgada.setAction(newada.getAction());
            }
        }
        // The map's options are replaced only when some action differs.
        if (change) {
            policy.setOptions(updated);
        }

    }

    @Override
    public JComponent getPanel() {
        return panel;
    }


}
