/*
 * Connects an AaaPanel2 form to a FirewallConfig so that one access rule can be shown and edited
 * as an accounting (0), authentication (1) or authorization (2) entry. A shared listener follows
 * the protocol checkboxes and the server-group choice, showing the matching service card and
 * relabelling the add button. loadEntry copies a ManagedItem into the form and remembers it with
 * its panel type. buildEntry turns the form back into a ManagedItem. hasChanges compares the two,
 * and also checks the group name stored by saveSelection, so loadEntry and saveSelection must both
 * run before hasChanges.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.aaa.AaaServerPanel;
import com.cisco.pdm.gui.useraccount.UserAccountDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.ServiceGroup;
import com.cisco.pdm.pdmdata.ServiceNameTables;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import symantec.itools.widgets.BorderedPanel;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

public class AccessRuleEditor implements ActionListener {
    /**
     * actionPerformed compares the button's current label with this one, and updateAddLabel sets
     * that label, so the two constants also decide which dialog a click opens.
     */
    static final String ADD_USER_LABEL = "Add User ...";
    static final String ADD_SERVER_LABEL = "Add Server ...";

    AaaPanel2 form;
    FirewallConfig config;
    CardSwitcher itemListener;
    /**
     * Set by loadEntry and read by hasChanges; it is null until an entry has been loaded.
     */
    ManagedItem currentRule;
    int lastType;
    /**
     * Set only by saveSelection; hasChanges dereferences it, so saveSelection must be called
     * first.
     */
    String previousSelection;

    class CardSwitcher implements ItemListener {
        /**
         * Also called directly with a null event to force the card to match the current checkbox
         * without touching the add-button label.
         */
        public void itemStateChanged(ItemEvent ie) {
            if (ie != null) {
                if (ie.getSource() == form.groupChoice) {
                    updateAddLabel();
                }
            }
            CardLayout layout = (CardLayout) form.serviceCards.getLayout();

            Checkbox cb = form.protocolGroup.getSelectedCheckbox();
            if (cb == form.tcpBox) {
                // With TCP selected and the UDP box hidden (panel type 1, TCP only), it returns
                // early so the authentication card shown by showPanel is not replaced by the port
                // card.
                if (!form.udpBox.isVisible()) {
                    return;
                }
                showCard(form.serviceCards, "Application Port");
                layout.show(form.serviceCards, "tcpport");
            } else if (cb == form.udpBox) {
                showCard(form.serviceCards, "Application Port");
                layout.show(form.serviceCards, "udpport");
            } else if (cb == form.icmpBox) {
                showCard(form.serviceCards, "ICMP Type");
                layout.show(form.serviceCards, "icmptype");
            } else {
                // Covers the IP box and also the case where no checkbox is selected
                // (getSelectedCheckbox returns null).
                showCard(form.serviceCards, "IP Protocol");
                layout.show(form.serviceCards, "ipproto");
            }
        }

        private void showCard(BorderedPanel panel, String title) {
            try {
                // A vetoed title change is ignored, so the previous title stays.
                panel.setTitle(title);
            } catch (PropertyVetoException pve) {
            }
        }
    }

    AccessRuleEditor(AaaPanel2 form, FirewallConfig config) {
        this.form = form;
        this.config = config;

        // One listener instance serves the four protocol boxes and the group choice, so every one
        // of these changes runs the same card-switching logic.
        itemListener = new CardSwitcher();

        form.tcpBox.addItemListener(itemListener);
        form.udpBox.addItemListener(itemListener);
        form.icmpBox.addItemListener(itemListener);
        form.ipBox.addItemListener(itemListener);

        form.groupChoice.addItemListener(itemListener);

        form.tcpPortPanel.browseButton.addActionListener(new ProtocolActionListener(form, "tcp"));
        form.udpPortPanel.browseButton.addActionListener(new ProtocolActionListener(form, "udp"));
        form.icmpTypeButton.addActionListener(new ProtocolActionListener(form, "icmp"));
        form.ipProtoButton.addActionListener(new ProtocolActionListener(form, "ip"));

        form.tcpPortPanel.operatorChoice.addItemListener(new InterfaceTypeChangeListener(form.tcpPortPanel));
        form.udpPortPanel.operatorChoice.addItemListener(new InterfaceTypeChangeListener(form.udpPortPanel));

        // Populate the initial value
        populateServiceChoice(config, form.groupChoice);
        form.addServerButton.addActionListener(this);

        // Runs after populateServiceChoice, which always leaves at least one item, so
        // getSelectedItem in updateAddLabel has a value to compare.
        updateAddLabel();
    }

    /**
     * Only the port panels are cleared here; the group choice keeps the old config's entries until
     * reset rebuilds it.
     */
    void setConfig(FirewallConfig config) {
        this.config = config;

        // Unload all existing info

        ServicePortEditor.resetServiceMatch(form.tcpPortPanel);
        ServicePortEditor.resetServiceMatch(form.udpPortPanel);
    }

    void setEditable(boolean editable) {
        form.groupTagLabel.setEnabled(editable);
        form.groupChoice.setEnabled(editable);
    }

    void reset() {
        // Rebuild the service group choice in case new entries were added
        form.protocolGroup.setSelectedCheckbox(form.tcpBox);
        populateServiceChoice(config, form.groupChoice);

        form.appSelector.selectIndex(0);
        ServicePortEditor.resetServiceMatch(form.tcpPortPanel);
        ServicePortEditor.resetServiceMatch(form.udpPortPanel);

        form.icmpTypeField.setText("any");
        form.ipProtoField.setText("any");

        // Enable the server group choice
        setEditable(true);

        // The null event refreshes the card only; the label is updated on the next line.
        itemListener.itemStateChanged(null);

        updateAddLabel();
    }

    /**
     * Index 0 allows TCP and UDP, index 1 only TCP, and index 2 all four protocols. Case 1 returns
     * early so that the "authenSvc" card stays in view. Cases 0 and 2 fall through to the card
     * refresh at the end. For example, showPanel(0) while ICMP is selected hides that box, selects
     * TCP and shows the TCP port card.
     */
    void showPanel(int index) {
        CardLayout layout = (CardLayout) form.serviceCards.getLayout();
        switch (index) {
            case 0:
                showCard(form.serviceCards, "Accounting Service");

                // Only 6 & 17 allowed
                form.udpBox.setVisible(true);
                form.icmpBox.setVisible(false);
                form.ipBox.setVisible(false);

                if (!form.tcpBox.getState() && !form.udpBox.getState()) {
                    form.protocolGroup.setSelectedCheckbox(form.tcpBox);
                }

                break;
            case 1:
                // Only tcp allowed
                form.protocolGroup.setSelectedCheckbox(form.tcpBox);
                form.udpBox.setVisible(false);
                form.icmpBox.setVisible(false);
                form.ipBox.setVisible(false);

                showCard(form.serviceCards, "Authentication Service");
                layout.show(form.serviceCards, "authenSvc");

                return;
            case 2:
                showCard(form.serviceCards, "Authorization Service");
                form.udpBox.setVisible(true);
                form.icmpBox.setVisible(true);
                form.ipBox.setVisible(true);

                break;
        }

        itemListener.itemStateChanged(null);
    }

    /**
     * entry must be a ServiceSpec, whose priority holds the protocol number, or a ServiceGroup,
     * whose effective protocol is used instead; any other type fails the cast. The panel type
     * decides how the sequence or owner fields are read.
     */
    void loadEntry(int panelType, ManagedItem entry, AaaServerGroup grp) {
        // The AAA entries store their protocols as priorities
        int priority = entry.getPriority();
        if (!(entry instanceof ServiceSpec)) {
            ServiceGroup svcGroup = (ServiceGroup) entry;
            priority = svcGroup.getEffectiveProtocol();
        }

        form.groupChoice.select(grp.getServerGroup());
        // Selecting the group programmatically does not fire the item listener, so the label is
        // refreshed by hand.
        updateAddLabel(); // make sure to get updated label

        // Select the appropriate checkbox
        showPanel(panelType);

        switch (panelType) {
            case 1:
                // For authentication entries the sequence holds the TCP port, and -1 stands for
                // any port.
                int svcId = entry.getSequence();
                String protoName = svcId == -1
                    ? "any"
                    : ServiceNameTables.getTcpServiceName(svcId);

                boolean found = false;
                if (protoName != null) {
                    // Look for a well known name
                    for (int i = 0; i < AaaPanel2.PROTOCOLS.length; i++) {
                        if (protoName.equals(AaaPanel2.PROTOCOLS[i])) {
                            form.appSelector.selectEntry(protoName);
                            found = true;
                            break;
                        }
                    }
                }

                // A port without a known or listed name is typed into the selector as it is; for
                // example, an unnamed port 49 becomes the text "49".
                if (!found) {
                    // It's not in our list, so set the value and hope
                    // it works out!

                    try {
                        form.appSelector.selectItem(protoName != null
                            ? protoName
                            : "" + svcId);
                    } catch (java.beans.PropertyVetoException pve) {
                        // Ignore it for now
                    }
                }
                break;
            case 0:
            case 2:
                // The protocol number chooses the editor: 6 is TCP, 17 is UDP, 1 is ICMP, and
                // anything else is shown as the owner text in the IP protocol field.
                switch (priority) {
                    case 6:
                        // TCP Port
                        form.protocolGroup.setSelectedCheckbox(form.tcpBox);
                        ServicePortEditor.populatePanel(entry, form.tcpPortPanel);
                        break;
                    case 17:
                        // UDP Port
                        form.protocolGroup.setSelectedCheckbox(form.udpBox);
                        ServicePortEditor.populatePanel(entry, form.udpPortPanel);
                        break;
                    case 1:
                        form.protocolGroup.setSelectedCheckbox(form.icmpBox);
                        String typeName;

                        // A sequence of -1 means any ICMP type; an unnamed type number is shown as
                        // its digits.
                        if (entry.getSequence() == -1) {
                            typeName = "any";
                        } else {
                            typeName = ServiceNameTables.getServiceName(1,
                                entry.getSequence());

                            if (typeName == null) {
                                typeName = String.valueOf(entry.getSequence());
                            }
                        }
                        form.icmpTypeField.setText(typeName);
                        break;
                    default:
                        // Just select the protocol
                        form.protocolGroup.setSelectedCheckbox(form.ipBox);
                        form.ipProtoField.setText(entry.getOwner());
                        break;
                }
                break;
        }

        // Kept so that hasChanges can rebuild the entry with the same panel type and compare it.
        currentRule = entry;
        lastType = panelType;
    }

    void saveSelection() {
        previousSelection = form.groupChoice.getSelectedItem();
    }

    /**
     * Rebuilds the entry from the form with buildEntry, which may throw IllegalArgumentException
     * for an empty authentication service. Equality depends on ManagedItem.equals.
     */
    boolean hasChanges() {
        return !currentRule.equals(buildEntry(lastType))
            || !previousSelection.equals(form.groupChoice.getSelectedItem());
    }

    private void showCard(BorderedPanel panel, String label) {
        try {
            panel.setTitle(label);
        } catch (PropertyVetoException pve) {
        }
    }

    AaaServerGroup getSelectedServiceDef() {
        return config.getReferences().getAuthManager().findServer(
            form.groupChoice.getSelectedItem());
    }

    /**
     * Type 1 reads only the application selector: "any" returns the shared TCP_ANY spec, other
     * text is converted with protocol 6 into a new ServiceSpec(6, 1, port), and empty text throws.
     * Every other type builds the entry from whichever protocol checkbox is selected.
     */
    ManagedItem buildEntry(int type) {
        ManagedItem entry = null;
        if (type == 1) {
            String service = form.appSelector.getSelectedText();
            int port = -1;
            if (service != null && service.length() != 0) {
                if (service.equals("any")) {
                    return ServiceSpec.TCP_ANY;
                } else {
                    port = FirewallUtils.portStringToNumber(service, 6);
                    return new ServiceSpec(6, 1, port);
                }
            } else {
                throw new IllegalArgumentException("Please specify a service.");
            }
        }

        Checkbox cb = form.protocolGroup.getSelectedCheckbox();

        if (cb == form.tcpBox) {
            entry = ServicePortEditor.buildItem(form.tcpPortPanel,
                6,
                true);
        } else if (cb == form.udpBox) {
            entry = ServicePortEditor.buildItem(form.udpPortPanel,
                17,
                true);
        } else if (cb == form.icmpBox) {
            entry = ServicePortEditor.parseIcmpType(
                form.icmpTypeField.getText().trim());
        } else {
            entry = ServicePortEditor.parseIpProtocol(
                form.ipProtoField.getText().trim());
        }

        return entry;
    }

    /**
     * Clears the choice, then adds each server group whose protocol is exactly "LOCAL", "radius"
     * or "tacacs+". LOCAL groups are skipped when the config lacks feature 41. For example, groups
     * with protocols radius, LOCAL and ldap, and no support for that feature, give a single radius
     * entry. An empty result gets a "None" placeholder so the choice is never empty.
     */
    public static void populateServiceChoice(FirewallConfig config, Choice choice) {
        choice.removeAll();

        AaaServerGroup[] svcDefs = config.getReferences().getAuthManager().getServers();
        boolean englishOnly =
            !config.supportsFeature(41);

        for (int i = 0; i < svcDefs.length; i++) {
            String protocol = svcDefs[i].getProtocol();
            if (englishOnly && protocol.equals("LOCAL")) {
                continue;
            }

            // Only display the right protocol

            if (!protocol.equals("LOCAL")) {
                if (!protocol.equals("radius") && !protocol.equals("tacacs+")) {
                    continue;
                }
            }

            choice.addItem(svcDefs[i].getServerGroup());
        }

        // Need to ensure that there's something in here
        if (choice.getItemCount() == 0) {
            choice.addItem("None");
        }
    }

    /**
     * The label on the button, not the group itself, picks the action: the server label adds a
     * server to the selected group, and otherwise the user account dialog opens.
     */
    public void actionPerformed(ActionEvent ae) {
        if (form.addServerButton.getLabel().equals(ADD_SERVER_LABEL)) {
            AaaServerPanel.addServer((form.groupChoice.getSelectedItem()));
        } else {
            UserAccountDialog.showAddDialog();
        }
    }

    private void updateAddLabel() {
        String label;

        // Only a group named exactly "LOCAL" turns the button into Add User.
        if (form.groupChoice.getSelectedItem().equals("LOCAL")) {
            label = ADD_USER_LABEL;
        } else {
            label = ADD_SERVER_LABEL;
        }

        form.addServerButton.setLabel(label);
    }

}
