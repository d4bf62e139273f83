package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** 
 * The destination port match tab for the policy rule wizard panel.
 */
public class DestinationPortMatchTab extends AbstractRulePanel {

    /**
     * Constructor for use by the rules wizard
     * @param context The ManagerApplet for this rule wizard.
     */
    public DestinationPortMatchTab(ManagerApplet context) {

        // The super call has to come first, and the context is then passed to the port panel.
        super(context);
        servicePortPanel = new ServicePortPanel(context);

        name = "Traffic Match - Destination Port";
        description = "spr_wiz_traffic_match_destination_port";
        flags = 4;

    }

    @Override
    public JComponent getComponent() {
        return servicePortPanel;
    }

    @Override
    public void disable() {
        super.disable();
        // get the current port match values, then do the load stuff
        PortMatch portMatch;
        if (protocolFilter != null && protocolFilter.getOriginalRule() != null) {
            portMatch = protocolFilter.getOriginalRule().getSource().getClassMap().getMatchPort();
        } else {
            portMatch = policyRule.getClassMap().getMatchPort();
        }
        if (portMatch != null) {

            // protocol number 6 is TCP
            if (portMatch.getNumber() == 6) {
                servicePortPanel.tcpButton.setSelected(true);
            } else {
                servicePortPanel.udpButton.setSelected(true);
            }

            servicePortPanel.servicePanel.selectService(portMatch);
        }
    }

    @Override
    public boolean apply() {
        try {
            readPortRange();
        } catch (IllegalArgumentException iae) {
            if (iae.getMessage() != null) {
                JOptionPane.showMessageDialog(servicePortPanel, iae.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
        return true;
    }

    @Override
    public void populate() {

        locked = false;

        ClassMap cm = policyRule.getClassMap();

        PortMatch oldPort = cm.getMatchPort();
        PortMatch newPort = readPortRange();

        if (oldPort == null || !oldPort.equals(newPort)) {
            cm.setMatchPort(newPort);
            locked = true;
        }

    }

    @Override
    public void onDeactivate() {
        policyRule.getClassMap().setMatchPort(null);
    }

    /**
     * Reads the port match currently listed in the {@code servicePanel}
     * @return the port match read from the panel
     */
    private PortMatch readPortRange() {
        return (PortMatch) servicePortPanel.servicePanel.getServiceAt(1);
    }

    /** The {@code ServicePanel} used for the map. */
    private ServicePortPanel servicePortPanel;
}
