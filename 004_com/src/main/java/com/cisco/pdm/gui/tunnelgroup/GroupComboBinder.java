/*
 * Binds the WebVPN customization combo of a WebPagePanel to a tunnel group's WebVPN attributes,
 * and lets the panel's New button create a customization. Construction lists the device's existing
 * customization names; load and save then move the chosen name between the combo and the
 * attributes, and validate never reports an error.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.customhome.pages.CustomObjectEditor;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

class GroupComboBinder implements AdvancedTabPage.ConfigurableValidator, ActionListener {

    private WebPagePanel panel;

    GroupComboBinder(WebPagePanel panel) {
        this.panel = panel;
        panel.newButton.addActionListener(this);
        // Cleared first so the combo holds exactly the device's customization names, in
        // enumeration order.
        panel.customCombo.removeAllItems();
        for (Enumeration iter = AppContext.getDevice().getWebVpn().getCustomizations().valueEnumerator(); iter.hasMoreElements(); ) {
            panel.customCombo.addItem(((WebVpnCustomization)iter.nextElement()).getCustomizationName());
        }
    }
    public void load(WebvpnAttributes tunGroup) {
        panel.customCombo.setSelectedItem(tunGroup.getCustomization());
    }

    /**
     * Needs an item selected; with none, getSelectedItem returns null and toString throws
     * NullPointerException.
     */
    public void save(WebvpnAttributes tunGroup) {
        tunGroup.setCustomization(panel.customCombo.getSelectedItem().toString());
    }

    public String validate() {
        return null;
    }
    /**
     * Opens a blank CustomObjectEditor; only on OK are its changes applied, the new customization
     * added to the device's collection, and its name added to the combo and selected. Any other
     * result leaves everything unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        CustomObjectEditor customDialog = new CustomObjectEditor();
        customDialog.setEntry(null);
        final int retval = FrameDialog.showDefaultDialogNoParentNoHelp(customDialog.getTitle(),
                customDialog.getComponent2(),
                customDialog);
        if(retval==FrameDialog.RESULT_OK) {
            customDialog.applyChanges();
            WebVpnCustomization customEntry = (WebVpnCustomization)customDialog.getAttributes();
            AppContext.getDevice().getWebVpn().getCustomizations().add(customEntry);
            panel.customCombo.addItem(customEntry.getCustomizationName());
            panel.customCombo.setSelectedItem(customEntry.getCustomizationName());
        }
    }

}
