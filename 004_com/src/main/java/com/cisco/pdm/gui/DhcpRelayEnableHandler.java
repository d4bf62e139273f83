/*
 * Drives the enable-relay and set-route checkboxes of DhcpRelayPanel3 for one interface. configure
 * labels the enable checkbox with the interface name and loads both states. It must run before the
 * user clicks, because canEnableRelay checks against the stored interfaceName. Ticking enable runs
 * canEnableRelay, which checks four things in order: the relay server list, DHCP server bindings,
 * whether the interface is a DHCP client, and whether relay servers already use the interface. It
 * shows a message and refuses on the first failure. The set-route checkbox is usable only while
 * relay is on and is cleared when relay goes off.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//
// This handler is used as part of DhcpRelayPanel3.
//

class DhcpRelayEnableHandler implements Labelled, ItemListener {
    /**
     * The prefix and suffix wrap the interface name, so "inside" yields "Enable DHCP Relay Agent
     * on the inside interface."
     */
    private static final String DHCP_RELAY_LABEL_PREFIX =
        "Enable DHCP Relay Agent on the ";
    private static final String DHCP_RELAY_LABEL_SUFFIX = " interface.";

    private DhcpRelayPanel3 panel;
    private String interfaceName;

    //--------------------------------------------------------------------------
    public DhcpRelayEnableHandler(DhcpRelayPanel3 panel) {
        // The listener is attached at construction, before any configure call.
        this.panel = panel;
        registerListener();
    }

    //--------------------------------------------------------------------------
    protected void registerListener() {
        panel.enableRelayCheckbox.addItemListener(this);
    }

    //--------------------------------------------------------------------------
    public void configure(String interfaceName,
                          boolean relay,
                          boolean routing) {
        panel.enableRelayCheckbox.setLabel(DHCP_RELAY_LABEL_PREFIX +
                                           interfaceName +
                                           DHCP_RELAY_LABEL_SUFFIX);
        panel.enableRelayCheckbox.setState(relay);
        panel.setRouteCheckbox.setState(routing);
        // The route checkbox is usable only while relay is on. relay=false with routing=true
        // leaves route checked but disabled.
        panel.setRouteCheckbox.setEnabled(relay);
        panel.enableRelayCheckbox.requestFocus();

        this.interfaceName = interfaceName;
    }

    //--------------------------------------------------------------------------
    public boolean pdmValidate() {
        // Always passes, because the relay checks already ran when the checkbox was ticked.
        return true;
    }

    //--------------------------------------------------------------------------
    public void itemStateChanged(ItemEvent evt) {
        // Only the enable checkbox is handled. A refused enable is unticked first, so the next two
        // steps see the final state: route disabled and cleared.
        if (evt.getSource() == panel.enableRelayCheckbox) {
            if (panel.enableRelayCheckbox.getState() && !canEnableRelay()) {
                panel.enableRelayCheckbox.setState(false);
            }
            panel.setRouteCheckbox.setEnabled(panel.enableRelayCheckbox.getState());
            if (!panel.enableRelayCheckbox.getState()) {
                panel.setRouteCheckbox.setState(false);
            }
        }
    }

    //--------------------------------------------------------------------------
    protected boolean canEnableRelay() {
        //
        // Must have at least one server to relay to.
        //
        if (AppContext.getDevice().getReferences().getDhcpRelay().getEntryCount() == 0) {
            // The checks run in order, and each failure shows its own dialog and returns false
            // before the later checks run.
            PromptDialog.displayMessage(this, "No DHCP Relay servers have been configured yet.  No relaying can be done without a server.", 1);
            return false;
        }
        //
        // Can't be DHCP server at the same time.
        //
        if (AppContext.getDevice().getReferences().getDhcpServer().hasActiveBinding()) {
            PromptDialog.displayMessage(panel, "DHCP Relay and DHCP Server cannot be configured on " + FirewallUtils.getProductName() + " simultaneously.  You must disable DHCP Server prior to enabling DHCP Relay.", 2);
            return false;
        }
        //
        // Can't be a DHCP client at the same time.
        //
        int i = 0;
        Interface[] interfaces = AppContext.getDevice().getActiveInterfaces();
        // Linear search of the active interfaces by name. If no name matches, i equals the length
        // and the client check below is skipped.
        while (i < interfaces.length && !interfaceName.equals(interfaces[i].getNameIf())) {
            i++;
        }
        if (i < interfaces.length && interfaces[i].isDhcpClient()) {
            PromptDialog.displayMessage(panel, "The DHCP Relay Agent cannot be enabled on the " + interfaceName + " interface, because this interface is already being used by the DHCP client.", 2);
            return false;
        }
        //
        // Must be on a different interface that the servers are relayed
        // through.
        //
        if (AppContext.getDevice().getReferences().getDhcpRelay().hasEntryNamed(interfaceName)) {
            PromptDialog.displayMessage(this, "The DHCP Relay Agent cannot be enabled on the " + interfaceName + " interface, because this interface is" + " already being used to relay DHCP requests to the server.", 2);
            return false;
        }

        return true;
    }

    //--------------------------------------------------------------------------
    public boolean pdmCancel() {
        // Nothing to undo on cancel, since changes happen directly on the panel's checkboxes.
        return true;
    }

    //--------------------------------------------------------------------------
    public String pdmGetHelpURL() {
        // Help topic key returned to the dialog framework for this editor.
        return "edit_dhcp_relay_agent_settings";
    }
}
