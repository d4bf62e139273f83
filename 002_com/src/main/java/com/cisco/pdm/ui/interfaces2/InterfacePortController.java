/*
 * Edits the speed and duplex of one hardware port. The constructor looks up the port's
 * configuration in the context, fills the speed and duplex combos and selects the current values.
 * apply validates the choices, asks before changing a port shared by several logical interfaces,
 * writes changed values to the port and to every channel member of the matching group, and enables
 * the shared Apply button. When the port has no configuration, the values go into interfaceData
 * instead.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.InterfacePortPanel;
import com.cisco.pdm.interfaces.InterfaceData;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

class InterfacePortController implements OrderableListListener, ItemListener {
    InterfacePortPanel portPanel;
    InterfaceConfig interfaceConfig;
    JButton applyButton;
    ManagerApplet configContext;
    String[] channelNames;
    String[] speedOptions;
    String[] duplexOptions;
    String hardwarePortName;
    String lastSpeed = "";
    /**
     * False makes apply reject speed "1000".
     */
    boolean speed1000Allowed = true;
    InterfaceData interfaceData = null;
    /**
     * When true, a duplex change leaves the Apply button alone; a speed change still enables it.
     */
    private boolean skipApplyEnable = false;

    InterfacePortController(InterfacePortPanel portPanel, String portName, boolean speed1000Allowed, JButton applyButton, ManagerApplet configContext, InterfaceData interfaceData, boolean skipApplyEnable) {
        this.portPanel = portPanel;
        this.speed1000Allowed = speed1000Allowed;
        this.applyButton = applyButton;
        this.configContext = configContext;
        this.interfaceData = interfaceData;
        this.skipApplyEnable = skipApplyEnable;
        this.loadPort(portName);
        this.initializeState();
    }

    private void loadPort(String portName) {
        // Null when the context has no configuration for this name; the code below then selects
        // "auto", and apply writes into interfaceData.
        this.interfaceConfig = this.configContext.getPartitionInfo().getInterfaceConfig(portName);
        this.portPanel.hardwarePortValue.setText(portName);
        this.portPanel.mediaTypeLabel.setEnabled(false);
        this.portPanel.mediaTypeCombo.setEnabled(false);
        this.speedOptions = FirewallInterface.SPEED_OPTIONS;

        for(int i = 0; i < this.speedOptions.length; ++i) {
            this.portPanel.speedCombo.addItem(this.speedOptions[i]);
        }

        this.duplexOptions = FirewallInterface.DUPLEX_OPTIONS;

        for(int i = 0; i < this.duplexOptions.length; ++i) {
            this.portPanel.duplexCombo.addItem(this.duplexOptions[i]);
        }

        if (this.interfaceConfig == null) {
            this.portPanel.speedCombo.setSelectedItem("auto");
            this.portPanel.duplexCombo.setSelectedItem("auto");
        } else {
            this.portPanel.speedCombo.setSelectedItem(this.interfaceConfig.getSpeed());
            this.portPanel.duplexCombo.setSelectedItem(this.interfaceConfig.getDuplex());
            // The alias, when present, is shown in the status label.
            if (this.interfaceConfig.getAlias() != null) {
                this.portPanel.portStatusLabel.setText(this.interfaceConfig.getAlias());
            }
        }

        // The listener is added after the initial selection so those calls do not fire it, and the
        // direct call below syncs the unit label once.
        this.portPanel.speedCombo.addItemListener(this);
        this.itemStateChanged(null);
        this.portPanel.pauseFramePanel.setVisible(false);
    }

    private void initializeState() {
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        String speed = (String)this.portPanel.speedCombo.getSelectedItem();
        // Hides the unit label for "auto". The event argument is never read, so calling with null
        // works.
        this.portPanel.speedUnitLabel.setVisible(!"auto".equals(speed));
    }

    @Override
    public boolean apply() {
        String speed = (String)this.portPanel.speedCombo.getSelectedItem();
        String duplex = (String)this.portPanel.duplexCombo.getSelectedItem();
        String portName = this.portPanel.hardwarePortValue.getText().toLowerCase();
        // The half-duplex error fires only when Log.isEtherChannelCapable() is false.
        if (duplex.equals("half") && !Log.isEtherChannelCapable()) {
            InputValidator.showErrorAndFocus(this.portPanel, this.portPanel.duplexCombo, "Half duplex is not supported in EtherChannel.");
            return false;
        } else if (speed.equals("1000") && !this.speed1000Allowed) {
            InputValidator.showErrorAndFocus(this.portPanel, this.portPanel.speedCombo, "Speed 1000 cannot be applied to one of the member interface.");
            return false;
        } else {
            // The port name used here is the displayed text, lowercased.
            if (this.configContext.getPartitionInfo().getInterfacesOnPort(portName).size() > 1) {
                int choice = DialogHelper.showOptionDialog(this.portPanel, "Shared Hardware Port", "There are multiple logical interfaces configured on this hardware port. Changes you are about to make will affect all those logical interfaces. Do you still wish to proceed?", 1, "Yes", "No", null, null, null);
                // The shared-port prompt stops the apply when it returns 0; any other answer
                // continues.
                if (choice == 0) {
                    return false;
                }
            }

            // A name conflict only shows a warning; the apply continues.
            if (this.interfaceConfig != null && InterfaceListPanel.checkNameConflict(this.interfaceConfig.getDisplayName(), this.interfaceConfig.getSubId(), this.configContext)) {
                String message = "Changes to interface " + this.interfaceConfig.getName() + " may cause a loss of " + AsdmDeviceUtils.getProductName() + " connectivity.";
                MessageDialogs.showWarning(AsdmMainWindow.instance, message, 1);
            }

            InterfaceConfig[] configs;
            int i;
            InterfaceConfig config;
            String channelName;
            // A missing configuration counts as a change, so values are always written in that
            // case.
            if (this.interfaceConfig == null || !speed.equals(this.interfaceConfig.getSpeed())) {
                if (this.interfaceConfig != null) {
                    this.interfaceConfig.setSpeed(speed);
                } else {
                    // Without a configuration the speed goes into interfaceData.dnsName, just as
                    // the duplex goes into dnsSearch below.
                    this.interfaceData.dnsName = speed;
                }

                // propagate the speed to all members of this channel group
                channelName = Log.isEtherChannelCapable() ? portName : portName.substring("port-channel".length());
                // Example: when isEtherChannelCapable is false, "port-channel3" gives group "3";
                // otherwise the whole port name is compared with each member's group.
                configs = this.configContext.getPartitionInfo().getInterfaceConfigs();

                // Only the first getInterfaceCount entries of the array are checked.
                for(i = 0; i < this.configContext.getPartitionInfo().getInterfaceCount(); ++i) {
                    config = configs[i];
                    if (config.isChannelMember() && config.getChannelGroup() != null && config.getChannelGroup().equals(channelName)) {
                        config.setSpeed(speed);
                    }
                }

                // A speed change enables Apply regardless of skipApplyEnable.
                this.applyButton.setEnabled(true);
            }

            if (this.interfaceConfig == null || !duplex.equals(this.interfaceConfig.getDuplex())) {
                if (this.interfaceConfig != null) {
                    this.interfaceConfig.setDuplex(duplex);
                } else {
                    this.interfaceData.dnsSearch = duplex;
                }

                // propagate the duplex mode to all members of this channel group
                channelName = Log.isEtherChannelCapable() ? portName : portName.substring("port-channel".length());
                configs = this.configContext.getPartitionInfo().getInterfaceConfigs();

                for(i = 0; i < this.configContext.getPartitionInfo().getInterfaceCount(); ++i) {
                    config = configs[i];
                    if (config.isChannelMember() && config.getChannelGroup() != null && config.getChannelGroup().equals(channelName)) {
                        config.setDuplex(duplex);
                    }
                }

                // Unlike the speed branch, this one honours skipApplyEnable.
                if (!this.skipApplyEnable) {
                    this.applyButton.setEnabled(true);
                }
            }

            // True means the values passed validation and were stored, even if nothing changed.
            return true;
        }
    }

    @Override
    public boolean canCancel() {
        // Cancel is never blocked.
        return true;
    }

    @Override
    public String getHelpKey() {
        return "cfg_physical_ifc";
    }
}
