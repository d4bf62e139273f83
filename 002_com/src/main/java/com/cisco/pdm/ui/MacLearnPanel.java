/*
 * Edits the device's MAC learn list: each table row is a MacLearn entry whose learning flag the
 * user flips with Enable and Disable, and a checkbox sets the list's negate flag. onActivate loads
 * the list from the current device config into the table model, selects the first row and disables
 * Apply. Selection changes call updateButtons, and clicks reach actionPerformed, which either
 * enables Apply for the checkbox or toggles the selected entry. onShow copies the checkbox state
 * back into the config list. Privilege level 0 disables the two buttons and a read-only context
 * hides them.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AgingTimeSetup;
import com.cisco.pdm.pdmdata.StaticMacAddress;
import com.cisco.pdm.pdmdata.settings.MacLearn;
import com.cisco.pdm.pdmdata.settings.NegatableEntryList;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * MacLearnPanel takes care of the MAC Learn panel
 */
public class MacLearnPanel extends ConfigPanel
        implements ActionListener, ListSelectionListener {
    /**
     * Swing view whose enableButton, disableButton, macTable and negateCheckBox are wired to this
     * panel in the constructor.
     */
    private MacLearnView view;
    private AbstractTableModel tableModel;

    public MacLearnPanel(PageHost host, ManagerApplet context) {
        super(host, context);
        tableModel = new MacLearningTableModel();
        view = new MacLearnView();
        // A privilege level of 0 leaves both buttons disabled from the start.
        if (AsdmMainWindow.getFirePowerDevice().getPrivilegeLevel() == 0) {
            view.enableButton.setEnabled(false);
            view.disableButton.setEnabled(false);
        }
        view.enableButton.addActionListener(this);
        view.disableButton.addActionListener(this);
        // Row actions on the table also come through actionPerformed, and because their source is
        // not the checkbox they toggle the selected entry just as the buttons do.
        view.macTable.addRowActionListener(this);
        view.negateCheckBox.addActionListener(this);
        view.macTable.getSelectionModel()
                .addListSelectionListener(this);
        view.macTable.setModel(tableModel);
        if( getContext().isReadOnly()) {
           view.enableButton.setVisible(false);
    	   view.disableButton.setVisible(false);
        }

    }

    @Override
    public Container getPanel() {
        return view;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        updateButtons();
    }

    @Override
    public void onActivate() {
        // The list is reloaded on every activation, so the table and checkbox show the device
        // config as it stands, and Apply starts disabled because nothing has been edited yet.
        NegatableEntryList macLearnList = AsdmMainWindow.getFirePowerDevice()
                .getDeviceConfig().getMacLearnList();
        tableModel.setEntries(macLearnList);
        // An empty list leaves no selection, so updateButtons keeps both buttons disabled.
        if (macLearnList.size() > 0) {
            view.macTable.selectRow(0);
        }
        // Without feature 349 the checkbox is hidden, but its selected state is still set from the
        // list below.
        if (!AsdmMainWindow.getFirePowerDevice().isFeatureSupported(349)) {
            view.negateCheckBox.setVisible(false);
        }
        view.negateCheckBox.setSelected(macLearnList.isNot());
        getApplyButton().setEnabled(false);
    }

    /**
     * Keeps exactly one button usable for a selected entry: learning on enables only Disable, and
     * learning off enables only Enable. With no selection (row -1) both are off.
     */
    public void updateButtons() {
        int row = view.macTable.getSelectedRow();
        if (row < 0) {
            view.enableButton.setEnabled(false);
            view.disableButton.setEnabled(false);
            return;
        }
        MacLearn entry = (MacLearn) view.macTable.getEntryModel().getEntryAt(row);
        view.enableButton.setEnabled(!entry.getLearnEnabled());
        view.disableButton.setEnabled(entry.getLearnEnabled());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The checkbox only enables Apply here; its value reaches the config list in onShow.
        if (e.getSource() == view.negateCheckBox) {
            getApplyButton().setEnabled(true);
        } else {
            toggleMacLearn();
        }
    }

    /**
     * Flips learning for the selected row in place, refreshes that row and the buttons, and
     * enables Apply.
     */
    private void toggleMacLearn() {
        int row = view.macTable.getSelectedRow();
        MacLearn entry = (MacLearn) view.macTable.getEntryModel().getEntryAt(row);
        // The warning appears only when learning is being turned off and the MAC address is not
        // referenced by any static MAC entry; a dialog result of 0 returns before anything
        // changes.
        if (entry.getLearnEnabled() && !isInUse(entry)) {
            int returnValue = com.cisco.pdm.widgets.DialogHelper.showOptionDialog(
                    Log.getParentFrame(), "MAC Learn Warning",
                    ValidationMessages.macLearnDisableWarning,
                    1, "Apply", "Discard",
                    null, null, null);
            if (returnValue == 0)
            {
                return;
            }
        }
        entry.setLearnEnabled(!entry.getLearnEnabled());
        // Tells the table that this one row changed, so it repaints with the new flag.
        view.macTable.getEntryModel().fireTableRowsUpdated(row, row);
        view.enableButton.setEnabled(!entry.getLearnEnabled());
        view.disableButton.setEnabled(entry.getLearnEnabled());
        getApplyButton().setEnabled(true);
    }

    /**
     * Linear scan of the static MAC table using case-sensitive String.equals, stopping at the
     * first match; an empty table yields false.
     */
    private boolean isInUse(MacLearn entry) {
        boolean isInUse = false;
        AgingTimeSetup agingTimeSetup = AsdmMainWindow.getFirePowerDevice()
                .getDeviceConfig().getStaticMacTable();
        String macAddr = entry.getMacAddress();
        for (Enumeration e = agingTimeSetup.valueEnumeration(); e.hasMoreElements();) {
            StaticMacAddress staticMacAddress = (StaticMacAddress) e
                    .nextElement();
            if (staticMacAddress.getMacAddress().equals(macAddr)) {
                isInUse = true;
                break;
            }
        }
        return isInUse;
    }

    @Override
    public boolean validate() {
        // No field on this page needs checking, so validation always passes.
        return true;
    }

    @Override
    public void onShow() {
        // Writes the checkbox state into the config list's negate flag.
        AsdmMainWindow.getFirePowerDevice().getDeviceConfig().getMacLearnList()
                .setNot(view.negateCheckBox.isSelected());
    }

    public MacLearnView getView() {
        return view;
    }
}
