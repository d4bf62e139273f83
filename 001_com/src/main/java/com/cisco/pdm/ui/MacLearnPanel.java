/*
 * Runs the MAC learning settings page: it shows the device's MAC learn entries in a table and lets
 * the user turn learning on or off for the selected entry. onOpen() loads the entries and selects
 * the first one. Selection changes keep the Enable and Disable buttons in step with the selected
 * entry's state. Both buttons feed the same toggle, which flips the flag, refreshes that row and
 * enables Apply. Turning learning off for an entry whose name matches no static MAC entry's
 * interface asks for confirmation first.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.MacAgingConfig;
import com.cisco.pdm.pdmdata.StaticMacEntry;
import com.cisco.pdm.pdmdata.config.MacLearnConfig;
import com.cisco.pdm.pdmdata.config.ObjectFactory;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MacLearnPanel extends PanelController implements ActionListener, ListSelectionListener {

    private MacLearningPanel        view;
    private BoundTableModel tableModel;

    public MacLearnPanel(TabPage      parent,
                           ManagerApplet      applet) {

        super(parent,applet);
        tableModel = new MacLearningTableModel();
        view = new MacLearningPanel();
        // With no MAC learn entries both buttons start disabled. In read-only contexts they are
        // hidden altogether.
        if(MainFrameController.currentDevice().getExtraSettings().getObjectFactory().size()==0){
            view.enableButton.setEnabled(false);
            view.disableButton.setEnabled(false);
        }
        // Both buttons share one handler. updateButtons() leaves enabled only the button that
        // matches the selected entry's state, so a single toggle serves both.
        view.enableButton.addActionListener(this);
        view.disableButton.addActionListener(this);
        view.entryTable.getSelectionModel()
                .addListSelectionListener(this);
        view.entryTable.setModel(tableModel);
        if(getContext().isReadOnly()){
            view.enableButton.setVisible(false);
            view.disableButton.setVisible(false);

        }
    }

    @Override
    public Container createContent() {
        return view;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateButtons();
    }

    @Override
    public void onOpen() {
         ObjectFactory macConfig = MainFrameController.currentDevice().getExtraSettings().getObjectFactory();
        tableModel.setData(macConfig);

        if(macConfig.size() > 0){
            view.entryTable.selectRow(0);
        }
        // Apply starts disabled after loading, and in this class only a toggle enables it again.
        getApplyButton().setEnabled(false);

    }

    @Override
    public void onUpdate() {}

    @Override
    public boolean isValid() {
        return true;
    }

    public void updateButtons() {

        int index = view.entryTable.getSelectedRow();
        if (index < 0) {
            view.enableButton.setEnabled(false);
            view.disableButton.setEnabled(false);
            return;
        }
        MacLearnConfig macConfig = (MacLearnConfig)
                view.entryTable.getSortableModel().getRow(index);
        // Exactly one button is enabled: Enable when learning is off, Disable when it is on.
        view.enableButton.setEnabled(!macConfig.isEnabled());
        view.disableButton.setEnabled(macConfig.isEnabled());
    }

    @Override
    public void actionPerformed( ActionEvent event ) {
        toggleMacLearn();
    }

    private void toggleMacLearn() {
        // index is a view row, used both to fetch the entry and to refresh that row below.
        int index = view.entryTable.getSelectedRow();
        MacLearnConfig macConfig = (MacLearnConfig)
                view.entryTable
                        .getSortableModel().getRow(index);
        // The dialog appears only when learning is being switched off and hasMatchingEntry() finds
        // nothing. A RESULT_CANCEL answer abandons the change and leaves the entry, the buttons
        // and Apply untouched.
        if (macConfig.isEnabled() && !hasMatchingEntry(macConfig) &&
                (ConfirmDialog.showOptionResult(DeviceContext.getParentFrame(),
                        "MAC Learn Warning",
                        ValidationMessages.macLearnDisableWarning,
                        1,
                        "Apply",
                        "Discard",
                        null,  null,  null) == ConfirmDialog.RESULT_CANCEL))
            return;
        macConfig.setEnabled(!macConfig.isEnabled());
        view.entryTable.getSortableModel().fireTableRowsUpdated(index, index); // dispatch to view
        view.enableButton.setEnabled(!macConfig.isEnabled());
        view.disableButton.setEnabled(macConfig.isEnabled());
        getApplyButton().setEnabled(true);
    }

    /**
     * Scans the static MAC table in order and stops at the first entry whose interface name equals
     * this entry's name. An empty table yields false, which leads to the warning.
     */
    private boolean hasMatchingEntry(MacLearnConfig macConfig) {
        boolean found = false;
        MacAgingConfig macTable =
                MainFrameController.currentDevice().getExtraSettings().getMacAgingConfig();
        String mac = macConfig.getName();
        for (Enumeration enum1 = macTable.getValueEnumeration(); enum1.hasMoreElements(); ) {
            StaticMacEntry entry = (StaticMacEntry) enum1.nextElement();
            if (entry.getInterfaceName().equals(mac)) {
                found = true;
                break;
            }
        }

        return found;
    }


    public MacLearningPanel getView() {
        return view;
    }

}
