/*
 * Edits a per-session translation rule in a dialog panel. The constructor limits both service
 * pickers to TCP and UDP and gives them a fixed protocol list. setRule loads an existing row or
 * sets defaults, and isActive turns the entered values into a PerSessionXlate. The permit and deny
 * buttons update the permit field through itemStateChanged, and isActive later reads that field.
 * setRule has to run before isActive, because the row it stores decides whether isActive updates
 * an existing entry or attaches a new one at the top of the policy.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.NetworkRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PerSessionXlate;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public final class NatRulePanel3
extends RuleEntryPanel
implements ReorderableItems, ItemListener
{
    /**
     * Rule type passed to setRule; only the value 4 makes setRule keep the passed row.
     */
    int type;
    /**
     * Existing entry being edited; while it is null, isActive inserts a new rule instead of
     * updating one.
     */
    AddressRow row = null;
    boolean permit = false;

    public NatRulePanel3(int mode, Firewall config, ManagerApplet managerApplet) {
        super(mode, config, managerApplet, false, false, 262151);
        this.permitButton.addItemListener(this);
        this.denyButton.addItemListener(this);
        this.sourceService.setEditorColumns(3);
        this.destService.setEditorColumns(3);
        // TCP and UDP
        this.sourceService.setProtocols(new int[]{6, 17});
        this.destService.setProtocols(new int[]{6, 17});
        // One list instance is passed to both pickers, so they offer the same services in the same
        // order.
        List list = this.buildServiceList();
        this.sourceService.setServices(list);
        this.destService.setServices(list);
        // Addresses are shown but cannot be typed in; this panel edits only services and permit or
        // deny.
        this.sourceAddress.setEditable(false);
        this.destAddress.setEditable(false);
    }

    /**
     * Builds a new list on each call, made only of ProtocolObject entries whose first argument is
     * 1, in the order the pickers will list them.
     */
    private List<NetworkService> buildServiceList() {
        ArrayList<NetworkService> arrayList = new ArrayList<NetworkService>();
        arrayList.add(new ProtocolObject(1, 51));
        arrayList.add(new ProtocolObject(1, 88));
        arrayList.add(new ProtocolObject(1, 50));
        arrayList.add(new ProtocolObject(1, 47));
        arrayList.add(new ProtocolObject(1, 1));
        arrayList.add(new ProtocolObject(1, 58));
        arrayList.add(new ProtocolObject(1, 2));
        arrayList.add(new ProtocolObject(1, 9));
        arrayList.add(new ProtocolObject(1, 0));
        arrayList.add(new ProtocolObject(1, 4));
        arrayList.add(new ProtocolObject(1, 94));
        arrayList.add(new ProtocolObject(1, 89));
        arrayList.add(new ProtocolObject(1, 108));
        arrayList.add(new ProtocolObject(1, 103));
        arrayList.add(new ProtocolObject(1, 109));
        return arrayList;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // Computed from both buttons rather than from the event, so the field is correct whichever
        // button fired; it is true only when permit is selected and deny is not.
        this.permit = this.permitButton.isSelected() && !this.denyButton.isSelected();
    }

    public void setRule(int type, AddressRow addressRow) {
        this.type = type;
        // For any other type, row keeps whatever value it already had.
        if (type == 4) {
            this.row = addressRow;
        }
        if (addressRow != null) {
            PerSessionXlate perSessionXlate = addressRow.entry;
            // Selecting a button fires itemStateChanged when its state changes, which refreshes
            // permit to match the stored entry.
            if (!perSessionXlate.getPermit()) {
                this.denyButton.setSelected(true);
            } else {
                this.permitButton.setSelected(true);
            }
            this.setValues(null, (NetworkRule)perSessionXlate.getOwnedObject(), perSessionXlate.getPermit());
        } else {
            // With no row, the panel starts as a permit rule with both services preset to UDP.
            this.permitButton.setSelected(true);
            this.setValuesInternal(null, null, false, true);
            this.sourceService.selectService(PortMatch.UDP_PROTOCOL);
            this.destService.selectService(PortMatch.UDP_PROTOCOL);
        }
    }

    @Override
    public boolean isActive() {
        AccessPolicy accessPolicy = this.deviceInfo.getFailover();
        // A null rule makes the method return false, and the policy is left unchanged.
        NetworkRule networkRule = this.buildRule();
        if (networkRule == null) {
            return false;
        }
        // Each port is read as either a PortMatch or a ProtocolObject. Example: a UDP source with
        // a TCP destination yields two different protocol numbers and shows the mismatch dialog.
        int sourceProtocol = networkRule.getSourcePort() instanceof PortMatch ? ((PortMatch)networkRule.getSourcePort()).getProtocol() : ((ProtocolObject)networkRule.getSourcePort()).getProtocol();
        int destinationProtocol = networkRule.getDestinationPort() instanceof PortMatch ? ((PortMatch)networkRule.getDestinationPort()).getProtocol() : ((ProtocolObject)networkRule.getDestinationPort()).getProtocol();
        if (sourceProtocol != destinationProtocol) {
            // Message type 0 is JOptionPane.ERROR_MESSAGE; returning false leaves the policy
            // untouched.
            JOptionPane.showMessageDialog(this, "Source protocol and destination protocol have to match.", "Service Protocol Mismatch", 0);
            return false;
        }
        PerSessionXlate perSessionXlate = new PerSessionXlate(networkRule);
        perSessionXlate.setPermit(this.permit);
        if (this.row == null) {
            // New rules go in at index 0, ahead of every existing entry.
            accessPolicy.attachRuleAt(perSessionXlate, 0);
        } else {
            // Editing replaces the owned rule and the permit flag of the existing entry in place,
            // so no second entry is added.
            this.row.entry.setObject(networkRule, perSessionXlate);
            this.row.entry.setPermit(this.permit);
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "session_nat_rule";
    }
}
