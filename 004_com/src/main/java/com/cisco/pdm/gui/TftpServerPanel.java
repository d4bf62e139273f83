/*
 * Edits the device's single TFTP server entry, reached through the system configuration's
 * getSshKey accessor, using a TftpServerPanel2 view. prepare copies the saved entry into the
 * checkbox, interface choice, address and path fields, isBusy checks them, and reset writes them
 * back. reset creates or disables the entry through setSshKeyEnabled. The interface name is stored
 * with setFilePath and the path with setFileAlias, and prepare reads them back the same way.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.SystemConfig;
import com.cisco.pdm.pdmdata.config.TftpServer;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class TftpServerPanel extends ChangeApplier implements ItemListener {

    private TftpServerPanel2 panel = null;

    public TftpServerPanel(BasePanel2 parent) {
       super(parent);
       // The view must exist before addListeners runs, because that method wires the view's
       // widgets.
       panel = new TftpServerPanel2();
       addListeners();
    }

    public Panel getView() {
        return panel;
    }

    public void prepare() {
        FirewallConfig firewallConfig = AppContext.getDevice();
        TftpServer current =
                firewallConfig.
                getReferences().
                getSshKey();
        String selected = "";
        // The interface list is rebuilt on each prepare so that it shows the current named
        // interfaces.
        panel.interfaceChoice.removeAll();

        FirewallUtils.populateChoiceAll(firewallConfig,
                panel.interfaceChoice);


        if (current != null) {
            panel.enableCheckbox.setState(true);
	    	// getFilePath holds the interface name, as written by reset.
	    	panel.interfaceChoice.select(
                        current.getFilePath());
            panel.ipAddressField.setText(
                        current.getServerAddress().toString());
            panel.pathField.setText(current.getFileAlias());
        }  else {
            panel.enableCheckbox.setState(false);
            // With no saved entry, the first interface is preselected if one exists.
            if (panel.interfaceChoice.getItemCount() > 0)
                panel.interfaceChoice.select(0);

            panel.ipAddressField.setText("");
            panel.pathField.setText("");
        }
        panel.enableCheckbox.requestFocus();
        updateEnabledState();
    }

    /**
     * When the box is checked and no entry exists yet, setSshKeyEnabled(true) is called first and
     * the entry is fetched again, so the setters below have an object to work on.
     */
    public void reset() {
        SystemConfig systemConfig = AppContext.getDevice().getReferences();
        if (!panel.enableCheckbox.getState()) {
            systemConfig.setSshKeyEnabled(false);
        } else{
            TftpServer tftpServer = systemConfig.getSshKey();
            if (tftpServer == null) {
                systemConfig.setSshKeyEnabled(true);
                tftpServer = systemConfig.getSshKey();
            }
            IpAddress ip_address = new IpAddress(panel.ipAddressField.getText().trim());
            
            String pathname = panel.pathField.getText().trim();
            String interfaceName = panel.interfaceChoice.getSelectedItem();
            tftpServer.setFileAlias(pathname);
            tftpServer.setFilePath(interfaceName);
            tftpServer.setServerAddress(ip_address);
        }
    }

    public boolean isBusy() {
        // A named interface is required even when TFTP is being turned off.
        if (AppContext.getDevice().countNamedInterfaces() == 0) {
            PromptDialog.displayMessage(panel,
                "No named interface available in the context. " +
                " Please make sure that at least one interface " +
                "is allocated and named in this context.",
                2);
            return false;
        }
        if (!panel.enableCheckbox.getState())
            return true;

        if (!IpAddress.isValidAddress
            (panel.ipAddressField.getText().trim())) {
	     PromptDialog.displayMessage(panel,
        "IP Address is not valid. ",
                 2);
            return false;
        }

        // After trimming, the path must be non-empty and pass TftpServer.isValidName; for example,
        // a path of only spaces fails the length check.
        String t = panel.pathField.getText();
         if (t != null)
             t =t.trim();

         if (t == null || t.length() == 0) {
             PromptDialog.displayMessage(panel,
                "Please specify the path for the TFTP Server." ,
                2);
            return false;
        }
        if (!TftpServer.isValidName(t)) {
            PromptDialog.displayMessage(panel,
               "Invalid TFTP sever path '" + t + "'",
	       2);
            return false;
        }

	// A security level equal to the outside interface's counts as the lowest level. The user must
	// confirm with OK, and any other result stops the apply.
	Interface intf = AppContext.getDevice().findInterfaceByNameliteral(panel.interfaceChoice.getSelectedItem());
	if ((AppContext.getDevice().getOutsideInterface().getSecurityLevel())
		==
	(intf.getSecurityLevel())) {
    	int ret = FrameDialog.showLevelMessage(panel, "Lowest security level",
                               "Are you sure you want to configure TFTP Server on the lowest security level (" +
			       intf.getSecurityLevel()+") interface?",
                               1);
    	if (ret == FrameDialog.RESULT_OK) {
		return true;
    	}
        return false;
	}
        return true;
    }

    /**
     * Any change enables the apply button, but only the enable checkbox changes which fields are
     * editable.
     */
    public void itemStateChanged(ItemEvent event) {
        getPrimaryButton().setEnabled(true);
        if (event.getSource() == panel.enableCheckbox)
            updateEnabledState();
    }

    /**
     * Greys out the interface, address and path widgets and their labels whenever the enable
     * checkbox is cleared.
     */
    private void updateEnabledState() {
        TftpServer tftpServer =
                        AppContext.getDevice().getReferences().getSshKey();
        boolean enabled = panel.enableCheckbox.getState();
        panel.interfaceChoice.setEnabled(enabled);
	    panel.ipAddressField.setEnabled(enabled);
        panel.pathField.setEnabled(enabled);
        panel.ipAddressLabel.setEnabled(enabled);
        panel.pathLabel.setEnabled(enabled);
        panel.interfaceNameLabel.setEnabled(enabled);
    }

    private void addListeners() {
	// Both text fields are linked to the primary button, while the checkbox and choice report
	// through itemStateChanged.
	panel.ipAddressField.setLinkedButton(this.getPrimaryButton());
	panel.pathField.setLinkedButton(this.getPrimaryButton());
        panel.enableCheckbox.addItemListener(this);
             panel.interfaceChoice.addItemListener(this);
    }

}
