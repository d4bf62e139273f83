/*
 * Configuration page for the device's TFTP server setting: an enable box, the interface, the
 * server IP address and the file path. loadSettings refills the interface list and copies the
 * stored config into the form, validateInput checks the form, and saveSettings either disables
 * TFTP or writes the fields into the config. Listeners on every control enable Apply on any edit,
 * and the enable box also decides whether the other controls can be used.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.config.TftpServerConfig;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * TFTP server config panel.
 */
public class TftpServerPage extends ConfigPanel implements ItemListener, KeyListener {

    /**
     * Device that every method reads and writes; it is fixed when the page is built.
     */
    private final Firewall deviceManager;

    private TftpConfigPanel panel = null;

    public TftpServerPage(PageHost host, ManagerApplet context) {
	super(host, context);
	this.deviceManager = AsdmMainWindow.getFirePowerDevice();
	panel = new TftpConfigPanel();
	bindListeners();
    }

    @Override
    public Container getPanel() {
	return panel;
    }

    @Override
    public void loadSettings() {
	SystemSettings settings = deviceManager.getAttributes();
	TftpServerConfig config = settings.getTftpServerConfig();

	// The interface list is rebuilt on each load so it follows the device's current interfaces.
	panel.interfaceCombo.removeAllItems();
	AsdmDeviceUtils.populateInterfaces(deviceManager, panel.interfaceCombo);

	if (config != null) {
	    panel.enableCheckBox.setSelected(true);
	    // The config's directory holds the chosen interface name, the same value saveSettings
	    // stores there.
	    panel.interfaceCombo.setSelectedItem(config.getDirectory());

	    panel.ipAddressField.setText(config.getAddress().toString());
	    panel.pathField.setText(config.getFileName());
	} else {
	    // Without a stored config, the form shows TFTP off, selects the first interface if there
	    // is one, and clears the text fields.
	    panel.enableCheckBox.setSelected(false);
	    if (panel.interfaceCombo.getItemCount() > 0) {
		panel.interfaceCombo.setSelectedIndex(0);
	    }
	    panel.ipAddressField.setText("");
	    panel.pathField.setText("");
	}

	panel.enableCheckBox.requestFocus();
	// Runs after the checkbox is set, so the other controls match its state.
	setFieldsEnabled();
    }

    @Override
    public void saveSettings() {
	SystemSettings settings = deviceManager.getAttributes();

	// When unchecked, only the enabled flag is cleared; the stored address, path and interface are
	// left as they are.
	if (!panel.enableCheckBox.isSelected()) {
	    settings.setTftpEnabled(false);
	    return;
	}

	TftpServerConfig config = settings.getTftpServerConfig();
	// When no config exists yet, TFTP is enabled first and the config is read again, so the values
	// below are written into it.
	if (config == null) {
	    settings.setTftpEnabled(true);
	    config = settings.getTftpServerConfig();
	}

	// Both fields are trimmed here, matching the trimmed address and path that validateInput
	// checked.
	IpAddress address = new IpAddress(panel.ipAddressField.getText().trim());
	String fileName = panel.pathField.getText().trim();
	String directory = (String)panel.interfaceCombo.getSelectedItem();

	config.setFileName(fileName);
	String dir = directory;
	config.setDirectory(dir);
	config.setAddress(address);
    }

    @Override
    public boolean validateInput() {
	// Runs even when TFTP is being disabled, so a context without named interfaces cannot save
	// this page at all.
	if (deviceManager.countNamedInterfaces() == 0) {
	    MessageDialogs
		    .showMessage(
			    panel,
			    "No named interface available in the context.  Please make sure that at least one interface is allocated and named in this context.",
			    2);
	    return false;
	}

	if (!panel.enableCheckBox.isSelected()) {
	    return true;
	}

	// IPv6 addresses are accepted only in normal state or for model code 0x8b; otherwise the
	// address must be IPv4.
	final boolean ipv6Allowed = deviceManager.isNormalState() || deviceManager.matchesModelCode(0x8b);
	final String address = panel.ipAddressField.getText().trim();
	final boolean isGoodAddress = ipv6Allowed ? IpAddress.isValidAddress(address) : IpAddress
		.isValidIpv4(address);
	if (!isGoodAddress) {
	    MessageDialogs.showMessage(panel, "The IP Address is not valid. ", 2);
	    return false;
	}

	String fileName = panel.pathField.getText();
	if (fileName != null) {
	    fileName = fileName.trim();
	}

	// Null and blank paths fail the same way, because the text is trimmed first.
	if ((fileName == null) || (fileName.length() == 0)) {
	    MessageDialogs.showMessage(panel, "Please specify the path for the TFTP Server.", 2);
	    return false;
	}

	if (!TftpServerConfig.isValidToken(fileName)) {
	    MessageDialogs.showMessage(panel, "Invalid TFTP sever path '" + fileName + "'", 2);
	    return false;
	}

	FirewallInterface ifc = deviceManager.getInterfaceByKey((String)panel.interfaceCombo.getSelectedItem());
	// An interface whose security level equals the outside interface's asks for confirmation, and
	// the page validates only when the dialog returns 1.
	if (deviceManager.getOutsideInterface().getSecurityLevel() == ifc.getSecurityLevel()) {
	    int btn = DialogHelper
		    .showConfirmDialog(
			    panel,
			    "Lowest security level",
			    "Are you sure you want to configure TFTP Server on the lowest security level ("
				    + ifc.getSecurityLevel() + ") interface?", 1);
	    if (btn == 1) {
		return true;
	    }
	    return false;
	}

	return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
	// Any item change, including an interface selection, enables Apply.
	getApplyButton().setEnabled(true);

	if (e.getSource() == panel.enableCheckBox) {
	    setFieldsEnabled();
	}
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
	// Typing in the address or path field enables Apply.
	getApplyButton().setEnabled(true);
    }

    private void setFieldsEnabled() {
	boolean isEnabled = panel.enableCheckBox.isSelected();
	panel.interfaceCombo.setEnabled(isEnabled);
	panel.ipAddressField.setEnabled(isEnabled);
	panel.pathField.setEnabled(isEnabled);
	panel.ipAddressLabel.setEnabled(isEnabled);
	panel.pathLabel.setEnabled(isEnabled);
	panel.interfaceLabel.setEnabled(isEnabled);
    }

    private void bindListeners() {
	panel.ipAddressField.addKeyListener(this);
	panel.pathField.addKeyListener(this);
	// The enable box and interface combo report item changes, while the two text fields report
	// typing.
	panel.enableCheckBox.addItemListener(this);
	panel.interfaceCombo.addItemListener(this);

    }
}
