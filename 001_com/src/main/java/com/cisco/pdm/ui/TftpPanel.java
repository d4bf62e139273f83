/*
 * Edits the device's TFTP server setting: whether one is configured, plus its interface, address
 * and path. onOpen fills the view from the device's config or from defaults. isValid checks the
 * inputs and may ask the user to confirm. onUpdate writes the inputs back or marks the setting
 * absent. The panel itself listens to the view: any typed key or item change turns Apply on, and
 * the enable checkbox also switches the fields on and off.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.config.TftpServerConfig;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class TftpPanel extends PanelController
        implements ItemListener, KeyListener {

    /**
     * Taken once, in the constructor, from the current device; every read and write in this panel
     * goes to this object.
     */
    private final Firewall device;

    private TftpConfigPanel tftpView = null;


    public TftpPanel(TabPage tab, ManagerApplet context) {
        super(tab, context);

        device = MainFrameController.currentDevice();

        tftpView = new TftpConfigPanel();
        addListeners();
    }

    @Override
    public Container createContent() {
        return tftpView;
    }


    @Override
    public void onOpen() {

        TftpServerConfig tftpConfig =
                device.getSystemSettings().getTftpServerConfig();

        // The combo is emptied and refilled from the device's routed interfaces on every open.
        tftpView.interfaceCombo.removeAllItems();
        AsdmDeviceUtils.populateRoutedInterfaceCombo(device,
                                                     tftpView.interfaceCombo);

        // A null config means no TFTP server is set, so the checkbox is cleared and the fields are
        // reset. Listeners are attached in the constructor, so a state change made here also
        // reaches itemStateChanged, which turns Apply on.
        if (tftpConfig != null) {
            tftpView.enableCheckBox.setSelected(true);
            tftpView.interfaceCombo.setSelectedItem(tftpConfig.getInterfaceName());
            tftpView.ipAddressField.setText(tftpConfig.getServerAddress().toString());
            tftpView.pathField.setText(tftpConfig.getPath());
        } else {
            tftpView.enableCheckBox.setSelected(false);
            //Select the first interface by default.
            if (tftpView.interfaceCombo.getItemCount() > 0) {
                tftpView.interfaceCombo.setSelectedIndex(0);
            }
            tftpView.ipAddressField.setText("");
            tftpView.pathField.setText("");
        }

        tftpView.enableCheckBox.requestFocus();
        // Runs after the checkbox has been set, so the fields' enabled state matches what was
        // loaded.
        setFieldsEnabled();
    }


    @Override
    public void onUpdate() {

        SystemSettings systemSettings = device.getSystemSettings();

        // Turning the server off only marks the config absent; the field values are not written.
        if (!tftpView.enableCheckBox.isSelected()) {
            systemSettings.setTftpServerConfigPresent(false);
            return;
        }

        TftpServerConfig tftpConfig = systemSettings.getTftpServerConfig();
        // With no config yet, one is marked present and read back from the settings before its
        // fields are set.
        if (tftpConfig == null) {
            systemSettings.setTftpServerConfigPresent(true);
            tftpConfig = systemSettings.getTftpServerConfig();
        }

        // The trimmed address text is wrapped in an IpAddress here; its format is checked in
        // isValid.
        IpAddress ip = new IpAddress(tftpView.ipAddressField.getText().trim());
        String path = tftpView.pathField.getText().trim();
        String intfName = (String) tftpView.interfaceCombo.getSelectedItem();

        tftpConfig.setPath(path);
        tftpConfig.setInterfaceName(intfName);
        tftpConfig.setServerAddress(ip);
    }


    @Override
    public boolean isValid() {

        // This check runs before the enable checkbox is read, so a device with no named interface
        // fails validation even when the server is off.
        if (device.getNamedInterfaceCount() == 0) {
            String message = "No named interface available in the context." +
                    "  Please make sure that at least one interface is allocated and named in this context.";
            StandardDialog2.showMessage(tftpView, message,
                                        2);
            return false;
        }

        if (!tftpView.enableCheckBox.isSelected()) {
            return true;
        }

        //Get the IP mode.
        boolean isIpv6Mode =
                (device.isPrimaryState())
                        || device.supportsFeature(139);

        // If the device is in primary state or supports feature 139, any address accepted by
        // isValidAddress passes; otherwise only an address accepted by isValidIpv4 does.
        String ipAddressFieldText = tftpView.ipAddressField.getText().trim();

        //Validate the IP Address
        if (isIpv6Mode ? !IpAddress.isValidAddress(ipAddressFieldText) :
            !IpAddress.isValidIpv4(ipAddressFieldText)) {
            String message = "The IP Address is not valid. ";
            StandardDialog2.showMessage(tftpView, message,
                                        2);
            return false;
        }

        //Validate the path
        String path = tftpView.pathField.getText();
        // The path must be non-empty after trimming and must pass TftpServerConfig.isValidToken.
        if (path != null) {
            path = path.trim();
        }
        if (path == null || path.length() == 0) {
            String message = "Please specify the path for the TFTP Server.";
            StandardDialog2.showMessage(tftpView, message,
                                        2);
            return false;
        }
        if (!TftpServerConfig.isValidToken(path)) {
            String message = "Invalid TFTP sever path '" + path + "'";
            StandardDialog2.showMessage(tftpView, message,
                                        2);
            return false;
        }
        FirewallInterface iface =
                device.getInterfaceByName((String) tftpView.interfaceCombo.getSelectedItem());
        // Compares the chosen interface's level with that of the interface from
        // findLowestSecurityInterface(false); on a match the user must confirm, and only RESULT_OK
        // counts as valid. For example, with a lowest level of 0 and a chosen interface also at 0,
        // the dialog appears.
        int lowestSecurity = device.findLowestSecurityInterface(false).getSecurityLevel();
        if (lowestSecurity == iface.getSecurityLevel()) {
            int opt = FrameDialog.showConfirm(tftpView,
                                                   "Lowest security level",
                                                   "Are you sure you want to configure TFTP Server on the lowest security level (" +
                                                           iface.getSecurityLevel() +
                                                           ") interface?",
                                                   1);
            return opt == FrameDialog.RESULT_OK;
        }
        return true;
    }


    @Override
    public void itemStateChanged(ItemEvent event) {

        // Any item event, from the checkbox or the combo, turns Apply on; only the checkbox also
        // changes which fields are enabled.
        getApplyButton().setEnabled(true);

        if (event.getSource() == tftpView.enableCheckBox) {
            setFieldsEnabled();
        }
    }


    @Override
    public void keyPressed(KeyEvent e) {
         // Not Used
    }


    @Override
    public void keyReleased(KeyEvent e) {
        // Not Used
    }


    @Override
    public void keyTyped(KeyEvent e) {
        // Typing in the address or path field turns Apply on.
        getApplyButton().setEnabled(true);
    }


    private void setFieldsEnabled() {

        // Fields and their labels all follow the checkbox's current state.
        boolean enableState = tftpView.enableCheckBox.isSelected();

        // Get all fields that must be enabled/disabled.
        tftpView.interfaceCombo.setEnabled(enableState);
        tftpView.ipAddressField.setEnabled(enableState);
        tftpView.pathField.setEnabled(enableState);

        // Get all associated labels that must be enabled/disabled.
        tftpView.ipAddressLabel.setEnabled(enableState);
        tftpView.pathLabel.setEnabled(enableState);
        tftpView.interfaceLabel.setEnabled(enableState);
    }

    private void addListeners() {

        // The panel is the one listener for both text fields' keys and for the checkbox and combo
        // items.
        tftpView.ipAddressField.addKeyListener(this);
        tftpView.pathField.addKeyListener(this);

        tftpView.enableCheckBox.addItemListener(this);
        tftpView.interfaceCombo.addItemListener(this);
    }

}
