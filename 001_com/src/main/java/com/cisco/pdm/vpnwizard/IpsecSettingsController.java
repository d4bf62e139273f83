/*
 * Connects an IpsecSettingsPanel to the device configuration. A NetworkSelectionHelper built over
 * the panel's exempt networks control handles network selection, while this class sets up the PFS
 * and Diffie-Hellman controls and checks split tunneling. Until populateSettings runs, the group
 * combo is empty and PFS is unchecked, so getPfsGroup returns null.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IpsecSettingsController {
    
    public IpsecSettingsController(IpsecSettingsPanel page, Firewall config) {
        this.panel = page;
        settings = new NetworkSelectionHelper(panel.exemptNetworks, config);
    }
    
    public void populateSettings(IpLocalPool pool) {
        
        // The pool selection is reapplied on every call. The block below runs only while the group
        // combo is still empty, so repeat calls add no duplicate groups or listeners.
        settings.applySelection(pool);
        
        if (panel.dhGroupCombo.getItemCount() == 0) {
            // Enable PFS by default
            panel.pfsCheckBox.setSelected(true);
            panel.dhGroupCombo.addItem("1");
            panel.dhGroupCombo.addItem("2");
            panel.dhGroupCombo.addItem("5");
            if (IkeV1Policy.supportsExtendedDh(MainFrameController.getCurrentDevice()))
                panel.dhGroupCombo.addItem("7");
            
            panel.pfsCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    panel.dhLabel.setEnabled(panel.pfsCheckBox.isSelected());
                    panel.dhGroupCombo.setEnabled(panel.pfsCheckBox.isSelected());
                }
            });
        }
    }

    /**
     * Checks the network selection for the given IP type; split tunneling
     * requires at least one exempt network.
     */
    public boolean validate(int ipType) {
        // Network validity for the IP type is checked first; the split tunnel rule applies only
        // once that passes.
        if (!settings.validateIpType(ipType)) {
            return false;
        }
        if (panel.splitTunnelText.isSelected() && settings.getSelectedNetwork() == null) {
            StandardDialog2.showMessage(panel,
                "In order to enable split tunneling, you must first expose some of your network in the Exempt Networks field above.",
                2);
            return false;
        }
        return true;
    }
    
    public NetworkSelectionHelper getSettings() {
        return settings;
    }

    public boolean isSplitTunnelSelected() { return panel.splitTunnelText.isSelected(); }
    public String getPfsGroup() {
        // Null when PFS is off.
        return panel.pfsCheckBox.isSelected() ? (String)panel.dhGroupCombo.getSelectedItem() : null;
    }
    
    private IpsecSettingsPanel panel;
    private NetworkSelectionHelper settings;
}
