package com.cisco.pdm.gui;

import com.cisco.pdm.gui.context.FailoverGroupsPanel;
import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.pdmdata.ConfigBase;
import com.cisco.pdm.pdmdata.EthernetPort;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.context.SystemConf;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The failover Setup tab: the LAN failover and state failover ports. FailoverConfigPanel renames
 * the chosen ports; the Active/Active tab asks it about a changed failover group count.
 */
public class GroupCountValidator extends InputValidationPanel {

    /** One link's port choice and the port it held when loaded. */
    public static class PortSelection {
        public EthernetPort originalPort;
        public Choice choice = new Choice();
        private Vector ports = new Vector();

        void load(Vector devicePorts, EthernetPort current) {
            originalPort = current;
            ports = devicePorts;
            choice.removeAll();
            choice.add("-- None --");
            int selected = 0;
            for (int i = 0; i < ports.size(); i++) {
                EthernetPort port = (EthernetPort) ports.elementAt(i);
                choice.add(port.getName());
                if (port.equals(current))
                    selected = i + 1;
            }
            choice.select(selected);
        }

        EthernetPort getSelectedPort() {
            int i = choice.getSelectedIndex();
            return i <= 0 ? null : (EthernetPort) ports.elementAt(i - 1);
        }
    }

    public PortSelection lanSelection = new PortSelection();
    public PortSelection stateSelection = new PortSelection();

    private boolean activeActive;
    private FoData workingConfig;
    private FailoverGroupsPanel activeActivePanel;
    private FailoverGroupPanel macAddressPanel;

    public GroupCountValidator(Button applyButton, boolean activeActive) {
        this.activeActive = activeActive;
        setButton(applyButton);
        setLayout(null);
        Label lanLabel = new Label("LAN Failover Interface:");
        lanLabel.setBounds(20, 20, 160, 24);
        add(lanLabel);
        lanSelection.choice.setBounds(190, 20, 200, 24);
        add(lanSelection.choice);
        Label stateLabel = new Label("State Failover Interface:");
        stateLabel.setBounds(20, 56, 160, 24);
        add(stateLabel);
        stateSelection.choice.setBounds(190, 56, 200, 24);
        add(stateSelection.choice);
    }

    public void setActiveActivePanel(FailoverGroupsPanel panel) {
        activeActivePanel = panel;
    }

    public void setMacAddressPanel(FailoverGroupPanel panel) {
        macAddressPanel = panel;
    }

    /** Offers the device's ports and selects the links the working failover data holds. */
    public void loadConfig(ConfigBase deviceInfo, FoData config) {
        workingConfig = config;
        Vector ports = new Vector();
        if (deviceInfo instanceof FirewallConfig) {
            EthernetPort[] list = ((FirewallConfig) deviceInfo).copyInterfaces();
            for (int i = 0; i < list.length; i++)
                if (list[i] != null)
                    ports.addElement(list[i]);
        } else {
            for (Enumeration e = ((SystemConf) deviceInfo).getInterfaceNames(); e.hasMoreElements();) {
                EthernetPort port = deviceInfo.findObject((String) e.nextElement());
                if (port != null)
                    ports.addElement(port);
            }
        }
        lanSelection.load(ports, config.getLanInterface());
        stateSelection.load(ports, config.getStateInterface());
    }

    public EthernetPort getSelectedLanPort() {
        return lanSelection.getSelectedPort();
    }

    public EthernetPort getSelectedStatePort() {
        return stateSelection.getSelectedPort();
    }

    /** Stores the chosen links in the working failover data. */
    public void saveSettings() {
        if (workingConfig == null)
            return;
        workingConfig.setLanInterface(getSelectedLanPort());
        workingConfig.setStateInterface(getSelectedStatePort());
    }

    /** The choices offer only the device's own ports, so there is nothing to reject. */
    public boolean check(ValidationErrorSet errors) {
        return true;
    }

    /** Called by the Active/Active tab when the number of failover groups changed. */
    public void validateCount(ValidationErrorSet errors, int oldCount, int newCount) {
        errors.addWarning("The number of failover groups changes from " + oldCount + " to "
            + newCount + ".");
    }
}
