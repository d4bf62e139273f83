/*
 * Drives the proposal and PFS controls of an IpsecRulePanel. populate fills and wires them once,
 * validate checks the chosen cipher against the license, and the getters read the selections back.
 * getProposal turns the selected cipher and hash into an IpsecTransformSet, reusing a matching
 * entry from the current device's policy list or adding a new one to it, so calling it changes
 * device configuration.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IkePolicyController {
//---------------------------
//	Constructor

/**
 * Constructor builds local model wrapper around panel.
 * @param page the panel holding the proposal and PFS controls
 */
    public IkePolicyController( IpsecRulePanel page) {
        panel = page;
    }

    public void populate() {
        // A non-empty encryption combo means populate already ran; returning here keeps items and
        // the PFS listener from being added twice.
        if (panel.encryptionCombo.getItemCount() > 0)
            return;

        MessageDialogs.populateImageVersionCombo( panel.encryptionCombo, false);
        if (MainFrameController.getCurrentDevice().getConfigRoot().has3DesAes() )
            panel.encryptionCombo.setSelectedIndex(1);
        else
            panel.encryptionCombo.setSelectedIndex(0);
        
        MessageDialogs.populateVersionCombo( panel.authCombo, true);
        // If no SHA item exists, setSelectedItem on a non-editable combo leaves the current
        // selection unchanged.
        panel.authCombo.setSelectedItem("SHA");
        
        // PFS is checked before the listener below is attached, so that change does not reach it.
        // The label and group combo keep their default enabled state, which fits a checked box.
        panel.enablePfsCheck.setSelected(true);
        panel.dhGroupCombo.addItem("1");
        panel.dhGroupCombo.addItem("2");
        panel.dhGroupCombo.addItem("5");
        if (IkeV1Policy.supportsExtendedDh(MainFrameController.getCurrentDevice()))
            panel.dhGroupCombo.addItem("7");
        
        panel.enablePfsCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                panel.dhLabel.setEnabled(panel.enablePfsCheck.isSelected());
                panel.dhGroupCombo.setEnabled(panel.enablePfsCheck.isSelected());
            }
        });

    }
    
    public boolean validate() {
        String error = IpsecTransformSet.getLicenseErrorForCipher(
            (String)panel.encryptionCombo.getSelectedItem());
        if (error != null) {
            StandardDialog2.showMessage(panel, error, 2);
            return false;
        }
        return true;
    }

    public String getEncryption() {
        return (String)panel.encryptionCombo.getSelectedItem();
    }
    
    public String getHashAlgorithm() {
        return (String)panel.authCombo.getSelectedItem();
    }
    
    public String getDhGroup() { 
        // Null means PFS is off; otherwise the result is the selected group string, such as 5.
        return panel.enablePfsCheck.isSelected() ?
                (String)panel.dhGroupCombo.getSelectedItem() :
                    null;
    }
    
    public IpsecTransformSet getProposal(int transportMode) {
        int cipher = IpsecTransformSet.parseCipher((String)panel.encryptionCombo.getSelectedItem());
        int auth = IpsecTransformSet.parseAuth((String)panel.authCombo.getSelectedItem());
        
        IpsecTransformSet set = MainFrameController.getCurrentDevice().getFeatureConfig().getIkePolicyList()
                                                       .findPolicyByParams(transportMode, 0, cipher, auth);
        // When no existing set matches, a name is built from the mode and the two selected item
        // strings: mode 0 with items AES and SHA gives TUNNEL_ESP_AES_SHA, and any other mode
        // gives a TRANS_ESP_ prefix. The new set is added to the same list the lookup searched.
        if (set == null) {
            String name = ((transportMode == 0) ? "TUNNEL" : "TRANS") + "_ESP_";
            set = new IpsecTransformSet(name + panel.encryptionCombo.getSelectedItem() + "_" + panel.authCombo.getSelectedItem(),
                                                        transportMode, 0, cipher, auth, false);
            MainFrameController.getCurrentDevice().getFeatureConfig().getIkePolicyList().addPolicy(set);
        }
        return set;
    }
//--------------------------------------------    
//  Instance fields
    private IpsecRulePanel panel;

}
