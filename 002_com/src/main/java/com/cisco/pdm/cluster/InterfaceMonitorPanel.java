/*
 * Splits cluster-eligible interfaces between two list tables and edits an exempt flag and a
 * reaction value, all held in the AppState singleton. loadInterfaces puts interfaces that have no
 * address and are not backups in the left table, leaving out names AppState marks as excluded, and
 * puts the excluded names in the right table. The buttons or table actions move the selected row
 * to the other table and re-sort it. saveSettings writes the right table's rows to AppState as
 * monitored interfaces, together with the exempt flag and the reaction. The reaction value is only
 * loaded, validated and saved while feature 390 or 409 is enabled.
 */
package com.cisco.pdm.cluster;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InterfaceMonitorPanel extends ConfigPanel implements ActionListener, ListSelectionListener {
    /**
     * View that holds the two tables, the two buttons, the checkbox and the reaction field wired
     * up in the constructor.
     */
    private ClusterHealthMonitoringPanel ui;
    /**
     * When non-null, loadInterfaces leaves this name out of both tables.
     */
    private String excludedName = null;

    public InterfaceMonitorPanel(PageHost manager, ManagerApplet context) {
        super(manager, context);
        this.ui = new ClusterHealthMonitoringPanel();
        this.ui.leftTable.setModel(new StringColumnModel("Monitored Interfaces"));
        // Registering the panel on each table sends table actions through actionPerformed, so they
        // move rows just as the buttons do.
        this.ui.leftTable.addListener(this);
        this.ui.rightTable.setModel(new StringColumnModel("Unmonitored Interfaces"));
        this.ui.rightTable.addListener(this);
        // Selection changes in either table re-run updateButtons through valueChanged.
        this.ui.leftTable.getSelectionModel().addListSelectionListener(this);
        this.ui.rightTable.getSelectionModel().addListSelectionListener(this);
        this.ui.addButton.addActionListener(this);
        this.ui.removeButton.addActionListener(this);
        this.ui.exemptCheck.addActionListener(this);
        this.ui.reactionField.addActionListener(this);
        this.addIntervalKeyListener();
    }

    private void addIntervalKeyListener() {
        this.ui.reactionField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ev) {
                // The reaction value is written on key release when feature 390 or 409 is enabled
                // and the text is an integer from 300 to 9000. Apply stays enabled only while the
                // trimmed text is non-empty.
                if (Firewall.getInstance().isFeatureEnabled(390) || Firewall.getInstance().isFeatureEnabled(409)) {
                    try {
                        int reaction = Integer.parseInt(InterfaceMonitorPanel.this.ui.reactionField.getText().trim());
                        if (reaction >= 300 && reaction <= 9000) {
                            AppState.getInstance().setReaction(reaction);
                        }
                    } catch (NumberFormatException e) {
                        // Incomplete input is left for validateInput to report.
                    }
                }
                InterfaceMonitorPanel.this.getApplyButton().setEnabled(!InterfaceMonitorPanel.this.ui.reactionField.getText().trim().equals(""));
            }
        });
    }

    @Override
    public Container getPanel() {
        return this.ui;
    }

    public void setExcludedName(String name) {
        this.excludedName = name;
    }

    @Override
    public void loadInterfaces() {
        List interfaces = this.collectAvailableInterfaces();
        // Names in AppState's excluded collection are taken out of the candidates, so they appear
        // only in the right table.
        interfaces.removeAll(AppState.getInstance().getExcludedInterfaces());
        if (this.excludedName != null) {
            interfaces.remove(this.excludedName);
            // The name is removed from the collection AppState returns as well as from the
            // candidates, before that collection fills the right table.
            AppState.getInstance().getExcludedInterfaces().remove(this.excludedName);
        }
        this.ui.leftTable.getListModel().setRows(new Vector(interfaces));
        this.ui.rightTable.getListModel().setRows(new Vector(AppState.getInstance().getExcludedInterfaces()));
        // The checkbox is only loaded from AppState when feature 306 is enabled. Otherwise it is
        // disabled and keeps its current selection.
        if (Firewall.getInstance().isFeatureEnabled(306)) {
            this.ui.exemptCheck.setSelected(AppState.getInstance().isExempt());
            FormBuilder.enableComponent(this.ui.exemptCheck, true);
        } else {
            FormBuilder.enableComponent(this.ui.exemptCheck, false);
        }
        if (Firewall.getInstance().isFeatureEnabled(390) || Firewall.getInstance().isFeatureEnabled(409)) {
            this.ui.reactionField.setText("" + AppState.getInstance().getReaction());
        }

    }

    @Override
    public boolean validateInput() {
        // With neither feature enabled, validation passes without looking at the field. Otherwise
        // the field must hold an integer from 300 to 9000.
        return !Firewall.getInstance().isFeatureEnabled(390) && !Firewall.getInstance().isFeatureEnabled(409) || InputValidator.validateIntRequired(this.ui, this.ui.reactionField, 300, 9000);
    }

    @Override
    public void saveSettings() {
        // The right table's rows are copied into a new list before being stored as the monitored
        // interfaces.
        LinkedList<String> moninterfaces = new LinkedList(this.ui.rightTable.getListModel().getRows());
        AppState.getInstance().setMonitoredInterfaces(moninterfaces);
        AppState.getInstance().setExempt(this.ui.exemptCheck.isSelected());
        if (Firewall.getInstance().isFeatureEnabled(390) || Firewall.getInstance().isFeatureEnabled(409)) {
            AppState.getInstance().setReaction(this.ui.reactionField.getValue());
        }

    }

    private void updateButtons() {
        // Each button is enabled only while its source table has rows and one of them is selected.
        this.ui.addButton.setEnabled(this.ui.leftTable.getModel().getRowCount() > 0 && this.ui.leftTable.getSelectedRow() != -1);
        this.ui.removeButton.setEnabled(this.ui.rightTable.getModel().getRowCount() > 0 && this.ui.rightTable.getSelectedRow() != -1);
    }

    private void moveToMonitored() {
        ListTable leftTable = this.ui.leftTable;
        ListTable rightTable = this.ui.rightTable;
        int index = leftTable.getSelectedRow();
        // An index of -1 means nothing is selected, so no row moves.
        if (index != -1) {
            Object toMove = leftTable.getListModel().getRow(index);
            leftTable.getListModel().removeRow(index);
            // This count is taken after the removal. If the last row was removed (3 rows, index 2,
            // count now 2), the selection moves up to row 1. Otherwise the same index now points
            // at the row that followed the removed one.
            int origRowCount = leftTable.getRowCount();
            if (origRowCount > 0) {
                if (origRowCount == index) {
                    leftTable.selectRow(index - 1);
                } else {
                    leftTable.selectRow(index);
                }
            }

            rightTable.getListModel().insertRow(0, toMove);
            // The row is inserted at the top and the list returned by getRows is then sorted in
            // place, keeping the table alphabetical.
            Collections.sort(rightTable.getListModel().getRows());
            this.updateButtons();
        }
    }

    private void moveToUnmonitored() {
        ListTable leftTable = this.ui.leftTable;
        ListTable rightTable = this.ui.rightTable;
        // The selected row of the right table moves back to the left table, with the same
        // selection and sort steps as moveToMonitored.
        int index = rightTable.getSelectedRow();
        String toMove = (String)rightTable.getListModel().getRow(index);
        rightTable.getListModel().removeRow(index);
        int origRowCount = rightTable.getRowCount();
        if (origRowCount > 0) {
            if (origRowCount == index) {
                rightTable.selectRow(index - 1);
            } else {
                rightTable.selectRow(index);
            }
        }

        leftTable.getListModel().insertRow(0, toMove);
        Collections.sort(leftTable.getListModel().getRows());
        this.updateButtons();
    }

    // Candidates are interfaces without any address that are not backup interfaces.
    private List<String> collectAvailableInterfaces() {
        InterfaceBase[] allInterfaces;
        // The interface list comes from the managed device when there is one; otherwise it comes
        // from the ports of the FirePower device.
        if (AsdmMainWindow.getMainWindow().isDeviceManaged()) {
            allInterfaces = AsdmMainWindow.getMainWindow().getOldDevice().getInterfaces();
        } else {
            allInterfaces = AsdmMainWindow.getFirePowerDevice().copyPorts();
        }

        List<String> interfaces = new LinkedList();

        for (InterfaceBase iface : allInterfaces) {
            // An interface qualifies only if its IP address, netmask and secondary address are all
            // exactly empty strings. A null value fails equals, so that interface is skipped.
            if ("".equals(iface.getIpAddress()) && "".equals(iface.getNetmask()) && "".equals(iface.getSecondaryAddress()) && !iface.isBackup()) {
                interfaces.add(iface.getName());
            }
        }

        Collections.sort(interfaces);
        return interfaces;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The add button or a left-table action moves a row right, and the remove button or a
        // right-table action moves a row left. Any other source, such as the checkbox or the
        // reaction field, moves nothing but still enables Apply.
        if (ev.getSource() != this.ui.addButton && ev.getSource() != this.ui.leftTable) {
            if (ev.getSource() == this.ui.removeButton || ev.getSource() == this.ui.rightTable) {
                this.moveToUnmonitored();
            }
        } else {
            this.moveToMonitored();
        }

        // Apply is only enabled when the host supplies an Apply button.
        if (this.getApplyButton() != null) {
            this.getApplyButton().setEnabled(true);
        }

    }

    public String getHelpId() {
        return "cluster_interface_monitoring";
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        this.updateButtons();
    }
}
