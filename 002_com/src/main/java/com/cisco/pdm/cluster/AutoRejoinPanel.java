/*
 * Backs the auto rejoin page: loadData fills an InterfaceLevelTableModel from the stored auto
 * rejoin interface list, or from built-in defaults when that list is empty, and saveData writes
 * the table entries back. Edit opens an AutoRejoinEditPanel dialog and toggle resets a row to its
 * defaults; both replace the selected row in place and set the dirty flag. actionPerformed then
 * enables the Apply button, and valueChanged keeps Edit and toggle enabled only while a row is
 * selected.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.pdmdata.ClusterInterface;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Configuration page for the cluster auto rejoin settings.
 */
public class AutoRejoinPanel extends ConfigPanel implements ActionListener, ListSelectionListener {

    private AutoRejoinView view;

    private InterfaceLevelTableModel model;

    /**
     * Set by a row replacement and cleared in actionPerformed once the Apply button has been
     * enabled.
     */
    private boolean dirty = false;

    public AutoRejoinPanel(PageHost host, ManagerApplet ctxt) {
        super(host, ctxt);
        this.view = new AutoRejoinView();
        this.model = new InterfaceLevelTableModel();
        this.view.table.setModel(model);
        this.view.table.addActionListener(this);
        this.view.table.getSelectionModel().addListSelectionListener(this);
        this.view.editButton.addActionListener(this);
        this.view.toggleButton.addActionListener(this);
    }

    @Override
    public Container getView() {
        return view;
    }

    @Override
    public void loadData() {
        // Works on a new Vector so that adding default rows never alters the list returned by
        // FeatureFlags2.
        Vector vec = new Vector(FeatureFlags2.getInstance().getAutoRejoinInterfaces());
        if (vec.isEmpty()) {
            // nothing configured yet: show the default entries
            vec.add(new ClusterInterface("cluster-interface", -1, 5, (short) 1));
            vec.add(new ClusterInterface("data-interface", 3, 5, (short) 2));
            // A third default row, for system, is added only when the device reports feature 409
            // enabled.
            if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(409)) {
                vec.add(new ClusterInterface("system", 3, 5, (short) 2));
            }
        }
        model.setEntries(vec);
    }

    @Override
    public boolean isApplyEnabled() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void saveData() {
        // Copies the model's entries into a fresh ArrayList before handing them to FeatureFlags2.
        List<ClusterInterface> interfaceList = new ArrayList<ClusterInterface>(
                (List<ClusterInterface>) this.model.getEntries());

        FeatureFlags2.getInstance().setAutoRejoinInterfaces(interfaceList);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // An action fired by the table itself is handled exactly like pressing Edit.
        if (e.getSource() == view.editButton || e.getSource() == view.table) {
            editSelectedRow();
        } else if (e.getSource() == view.toggleButton) {
            toggleSelectedInterface();
        }
        if ((getApplyButton() != null) && this.dirty) {
            getApplyButton().setEnabled(true);
            this.dirty = false;
        }
    }

    private void editSelectedRow() {
        // Relies on a row being selected; valueChanged enables the buttons only while
        // getSelectedRow is not -1.
        int rowNum = this.view.table.getSelectedRow();
        ClusterInterface oldInterface = (ClusterInterface) this.model.getEntries().get(rowNum);
        oldInterface.getMaxAttempts();
        oldInterface.getRejoinInterval();
        oldInterface.getVariation();
        AutoRejoinEditPanel editPanel = new AutoRejoinEditPanel(oldInterface.getDisplayName());

        AutoRejoinDialog dialog = new AutoRejoinDialog(editPanel, oldInterface);
        dialog.populate();
        int ret = DialogHelper.showDialog("Edit Auto Rejoin", editPanel, dialog);
        // A result of 1 is taken as the dialog being accepted; any other result discards the edit.
        if (ret == 1) {
            String origName = oldInterface.getName();
            int maxAttempts = (editPanel.unlimitedCheck.isSelected()) ? -1 : editPanel.maxAttemptsField
                    .getIntValue();
            int rejoinInterval = 0;
            short variation = 0;
            // Interval and variation are read only when attempts are not zero: with 0 attempts
            // both are saved as 0, while -1 (Unlimited) or 3 attempts keep the form's interval and
            // variation.
            if (maxAttempts != 0) {
                rejoinInterval = editPanel.intervalField.getIntValue();
                variation = Short.parseShort(editPanel.variationCombo.getSelectedItem().toString());
            }
            ClusterInterface newInterface = new ClusterInterface(origName, maxAttempts, rejoinInterval,
                    variation);
            // An unchanged entry leaves the table and the dirty flag as they were.
            if (oldInterface.equals(newInterface)) {
                return;
            }
            // Removing and inserting at the same index keeps the row's position, and reselecting
            // it keeps the buttons enabled.
            this.model.removeEntry(rowNum);

            this.model.insertEntry(rowNum, newInterface);
            this.view.table.selectRow(rowNum);
            this.dirty = true;
        }

    }

    private void toggleSelectedInterface() {
        int rowNum = this.view.table.getSelectedRow();
        ClusterInterface oldInterface = (ClusterInterface) this.model.getEntries().get(rowNum);
        // Rows that already report isDefault are left alone and do not mark the page dirty.
        if (oldInterface.isDefault()) {
            return;
        } else {
            String origName = oldInterface.getName();
            int maxAttempts;
            int rejoinInterval;
            int variation;

            // The reset values match the defaults loadData creates: cluster-interface gets -1
            // attempts, interval 5 and variation 1; any other name gets 3, 5 and 2.
            if (oldInterface.getName().equals("cluster-interface")) {
                maxAttempts = -1;
                rejoinInterval = 5;
                variation = 1;
            } else {
                maxAttempts = 3;
                rejoinInterval = 5;
                variation = 2;
            }

            this.model.removeEntry(rowNum);

            ClusterInterface newInterface = new ClusterInterface(origName, maxAttempts, rejoinInterval,
                    (short) variation);
            this.model.insertEntry(rowNum, newInterface);
            this.view.table.selectRow(rowNum);
            this.dirty = true;
        }

    }

    public String getHelpId() {
        return "cluster_auto_rejoin";
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        this.view.editButton.setEnabled(this.view.table.getSelectedRow() != -1);
        this.view.toggleButton.setEnabled(this.view.table.getSelectedRow() != -1);
    }
}
