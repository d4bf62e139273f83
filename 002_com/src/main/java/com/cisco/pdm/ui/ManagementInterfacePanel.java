/*
 * Picks the interface used for management access from a combo box whose first item, --None--,
 * stands for no interface and is stored as null. loadData refills the combo from the device and
 * selects the stored value. A new selection is refused if its security level equals the device's
 * lowest; otherwise Apply is enabled only when the selection differs from the stored value.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ManagementInterfacePanel extends ConfigPanel implements ItemListener {

    private InterfaceComboBox interfaceSelector = null;

    public ManagementInterfacePanel(PageHost owner, ManagerApplet ctx) {
        super(owner, ctx);
        interfaceSelector = new InterfaceComboBox();
        registerListeners();
    }

    @Override
    public Container getContentContainer() {
        return interfaceSelector;
    }

    @Override
    public void loadData() {

        Firewall device = AsdmMainWindow.getFirePowerDevice();
        String current = "--None--";

        interfaceSelector.interfaceCombo.removeAllItems();
        // The sentinel goes in first so it stays at index 0, ahead of the interfaces filled in
        // next.
        interfaceSelector.interfaceCombo.addItem(current);

        AsdmDeviceUtils.fillInterfaceCombo(AsdmMainWindow.getFirePowerDevice(), interfaceSelector.interfaceCombo, false);

        current = device.getAttributes().getManagementAccess();

        if (current == null || current.length() == 0)
            current = "--None--";

        interfaceSelector.interfaceCombo.setSelectedItem(current);
    }

    @Override
    public void saveData() {

        String current = (String)interfaceSelector.interfaceCombo.getSelectedItem();

        if (current.equals("--None--"))
            current = null;

        AsdmMainWindow.getFirePowerDevice().getAttributes().setManagementAccess(current);
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {

        // A selection change fires a DESELECTED and a SELECTED event; only the latter is checked.
        if (e.getStateChange() == ItemEvent.DESELECTED) return;

        String original = AsdmMainWindow.getFirePowerDevice().getAttributes().getManagementAccess();

        if (original == null || original.length() == 0)
            original = "--None--";

        String selected = (String)interfaceSelector.interfaceCombo.getSelectedItem();

        // Nothing is selected while the combo is being emptied and refilled.
        if(null == selected)         {
            return;
        }

        // Any interface whose level equals the lowest is refused, not only the one found. For
        // example, with levels 0, 0 and 100, picking either level-0 interface shows the error.
        if (!(selected.equals("--None--")) && AsdmMainWindow.getFirePowerDevice().findLowestSecurityInterface(false).getSecurityLevel()
            == AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(selected).getSecurityLevel()) {
            MessageDialogs.showTitledMessage(this, "Error", "Management interface cannot be the lowest security interface", 2);
            // Reverting to a different item fires another SELECTED event, which runs these checks
            // again on the stored value.
            interfaceSelector.interfaceCombo.setSelectedItem(original);
            return;
        }

        boolean changed = !selected.equals(original);
        getApplyButton().setEnabled(changed);
    }

    private void registerListeners() {
        interfaceSelector.interfaceCombo.addItemListener(this);
    }
}
