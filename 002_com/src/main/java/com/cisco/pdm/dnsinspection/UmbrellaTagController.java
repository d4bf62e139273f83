/*
 * Binds the tab for umbrellaCheck and its related widgets to a DnsInspectMap. loadFrom keeps the
 * map, stores a clone in policyCopy, and fills the tag, dnsCryptCheck, flag and detail widgets.
 * validateInput checks the entries against the device's global token and the tag limits. saveTo
 * writes enablement, tag, dnsCryptCheck and the flag back into the same map. The main checkbox's
 * listener enables or disables the widgets that depend on it.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.pdm.pdmdata.policy.UmbrellaGlobal;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.firewall.inspectmaps.common.InspectMapTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class UmbrellaTagController implements InspectMapTab, ActionListener {
    UmbrellaPanel   umbrellaPanel = new UmbrellaPanel();
    DnsInspectMap policyItem;
    DnsInspectMap policyCopy;

    public UmbrellaTagController() {
        umbrellaPanel.umbrellaCheck.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == umbrellaPanel.umbrellaCheck) {
            JCheckBox check = (JCheckBox)src;
            // Checking or unchecking the main checkbox enables or disables the dependent widgets
            // at once.
            setFieldsEnabled(umbrellaPanel, check.isSelected());
        }
    }

    @Override
    public JComponent getPanel() {
        return umbrellaPanel;
    }

    @Override
    public void saveTo() {
        // A disabled connection always saves an empty tag, whatever the field holds. The
        // dnsCryptCheck and umbrellaFlagCheck values are saved in every case.
        if (umbrellaPanel.umbrellaCheck.isSelected()) {
            policyItem.setUmbrellaEnabled(true);

            String tag = umbrellaPanel.tagField.getText();
            // A null or empty field is saved as the empty string.
            if (tag == null || tag.length() == 0) {
                policyItem.setUmbrellaTag("");
            } else {
                policyItem.setUmbrellaTag(tag);
            }
        } else {
            policyItem.setUmbrellaEnabled(false);
            policyItem.setUmbrellaTag("");
        }
        policyItem.setDnsCryptEnabled(umbrellaPanel.dnsCryptCheck.isSelected());
        policyItem.setUmbrellaFlag(umbrellaPanel.umbrellaFlagCheck.isSelected());
    }

    public String getHelpKey() {
        return "";
    }

    @Override
    public boolean validateInput() {
        String tagStr = umbrellaPanel.tagField.getText();
        UmbrellaGlobal global = MainFrameController.currentDevice().getUmbrellaGlobal();
        // Enabling requires a non-empty token in the global settings from getUmbrellaGlobal;
        // without it the tab refuses to save and points the user to where the token is configured.
        if (umbrellaPanel.umbrellaCheck.isSelected() && (global.getToken() == null || global.getToken().isEmpty())) {
            MessageDialogs.showMessage(umbrellaPanel, "Umbrella token is missing! Configure with umbrella token command.\n To configure go to Configuration > Firewall > Objects > Umbrella screen.", 2);
            return false;
        }

        // The tag checks read the field whether or not the main checkbox is selected.
        if (tagStr.contains(" ")) {
            MessageDialogs.showMessage(umbrellaPanel, "Umbrella Tag cannot contain spaces.", 2);
            return false;
        }
        // Up to 50 characters pass, and 51 or more are refused.
        if (tagStr.length() >= 51) {
            MessageDialogs.showMessage(umbrellaPanel, "Umbrella Tag should be less than 51 characters.", 2);
            return false;
        }
        // dnsCryptCheck may stay selected only while the main checkbox is selected.
        if (!umbrellaPanel.umbrellaCheck.isSelected() && umbrellaPanel.dnsCryptCheck.isSelected()) {
            MessageDialogs.showMessage(umbrellaPanel, "Umbrella cannot be disabled if DNSCrypt is enabled.", 2);
            return false;
        }
        return true;
    }

    @Override
    public void loadFrom(InspectPolicyMap item) {
        policyItem = (DnsInspectMap)item;
        policyCopy = (DnsInspectMap)policyItem.clone();

        // An enabled map with no tag shows an empty field. A disabled map clears the field
        // regardless of any stored tag.
        if (policyItem.isUmbrellaEnabled()) {
            umbrellaPanel.umbrellaCheck.setSelected(true);
            String name = policyItem.getUmbrellaTag();
            if (name == null || name.length() == 0)
                umbrellaPanel.tagField.setText("");
            else
                umbrellaPanel.tagField.setText(name);
            setFieldsEnabled(umbrellaPanel, true);
        } else {
            umbrellaPanel.umbrellaCheck.setSelected(false);
            umbrellaPanel.tagField.setText("");
            setFieldsEnabled(umbrellaPanel, false);
        }
        // These three widgets are loaded in every case. The detail field is filled from the map
        // here, but saveTo does not write it back.
        umbrellaPanel.dnsCryptCheck.setSelected(policyItem.isDnsCryptEnabled());
        umbrellaPanel.umbrellaDetailField.setText(policyItem.getUmbrellaDetail());
        umbrellaPanel.umbrellaFlagCheck.setSelected(policyItem.isUmbrellaFlag());

    }

    /**
     * The tag label, tag field, dnsCryptCheck and umbrellaFlagCheck toggle together; the detail
     * field is left as it is.
     */
    private void setFieldsEnabled(UmbrellaPanel umbrellaPanel, boolean flag) {
        umbrellaPanel.tagLabel.setEnabled(flag);
        umbrellaPanel.tagField.setEnabled(flag);
        umbrellaPanel.tagField.setEditable(flag);
        umbrellaPanel.dnsCryptCheck.setEnabled(flag);
        umbrellaPanel.umbrellaFlagCheck.setEnabled(flag);
    }
}
