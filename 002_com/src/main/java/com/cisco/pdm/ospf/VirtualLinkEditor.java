/*
 * Drives the add or edit dialog for an OSPF virtual link, pairing VirtualLinkForm with the
 * VirtualLink model and handing the authentication fields to LinkHelper. init must run first with
 * the OspfRouter as parent: it lists the processes and either preloads default timers (mode 0) or
 * loads the given link and a clone of it (mode 2). validate only checks the form. apply then
 * parses the address again and writes everything into the model, creating the link, or recreating
 * it when its address changed. Selecting a process refills the area combo from that process.
 */
package com.cisco.pdm.ospf;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.ospf.OspfArea;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfRouter;
import com.cisco.pdm.pdmdata.ospf.VirtualLink;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class VirtualLinkEditor implements ConfigPage {
    private final LinkHelper linkHelper;
    /**
     * Clone taken in init when editing and compared by isModified; it is null when adding.
     */
    private VirtualLink originalLink;
    private int mode;
    /**
     * The model link; apply creates it when adding and replaces it with a new instance when an
     * edit changes the address.
     */
    private VirtualLink link;
    private final VirtualLinkForm form;
    private OspfRouter router;

    public VirtualLinkEditor(boolean readonly) {
        this.form = new VirtualLinkForm(readonly);
        this.form.addressField.setAddressType(2);
        this.linkHelper = new LinkHelper(this.form.authenticationPanel);
        // 1 is ItemEvent.SELECTED: each newly selected process reloads the area list, so the area
        // choices belong to the chosen process.
        this.form.processCombo.getComboBox().addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == 1)
                    VirtualLinkEditor.this.reloadAreas();
            }
        });
    }

    public Object getValue() {
        return this.link;
    }

    public String getTitle() {
        return String.valueOf(String.valueOf(this.mode == 2 ? "Edit" : "Add")) + " Virtual Link";
    }

    public Component getComponent() {
        return this.form;
    }

    public boolean isModified() {
        return !ObjectComparator.areEqual(this.link, this.originalLink);
    }

    public boolean isHelpAvailable() {
        return true;
    }

    public String getHelpId() {
        return "ae_ospfv3_virtual_link";
    }

    /**
     * Checks the fields in order and stops at the first failure after showing its error; the model
     * is not changed here.
     */
    public boolean validate() {
        OspfArea area;
        if (this.mode == 0) {
            int procId = ((Integer)this.form.processCombo.getSelectedValue()).intValue();
            String areaId = (String)this.form.areaCombo.getSelectedValue();
            OspfProcess process = this.router.getProcess(procId);
            area = process.getArea(areaId);
            // Adding: virtual links are allowed only in a NORMAL area.
            if (area.getAreaType() != OspfArea.AreaType.NORMAL) {
                InputValidator.showErrorAndFocus(this, this.form.areaCombo
                        .getComboBox(), "A Virtual Link can only be added to a Normal Area.");
                return false;
            }
        } else {
            area = this.link.getArea();
        }
        NetworkObject ne;
        try {
            // A parse failure carries its own message, which is shown as is.
            ne = (NetworkObject)this.form.addressField.parseAddress(0);
        } catch (IllegalArgumentException ex) {
            InputValidator.showErrorAndFocus(this.form, this.form.addressField, ex
                    .getMessage());
            return false;
        }
        if (ne.getAddress().isInvalid()) {
            InputValidator.showErrorAndFocus(this, this.form.addressField, "The " +
                    this.form.addressField.getName() + " is invalid.");
            return false;
        }
        // A duplicate address is rejected when adding, or when an edit changes the address;
        // keeping the same address while editing does not clash with the link itself.
        if ((this.mode == 0 || !link.getAddress().equals(ne)) &&
                area.getVirtualLinks().containsAddress(ne)) {
            InputValidator.showErrorAndFocus(this, this.form.addressField, "The " +
                    this.form.addressField.getName() + " " + ne.getAddress().toString() +
                    " is already used.");
            return false;
        }
        // The optional numeric fields are range-checked only when filled: TTL security hops 1 to
        // 254, and each of the four timers 1 to 8192.
        if (!this.form.ttlSecurityHopsField.isEmpty() &&
                !InputValidator.validateIntRequired(this.form, this.form.ttlSecurityHopsField, 1, 254))
            return false;
        if (!this.form.deadIntervalField.isEmpty() &&
                !InputValidator.validateIntRequired(this.form, this.form.deadIntervalField, 1, 8192))
            return false;
        if (!this.form.helloIntervalField.isEmpty() &&
                !InputValidator.validateIntRequired(this.form, this.form.helloIntervalField, 1, 8192))
            return false;
        if (!this.form.retransmitIntervalField.isEmpty() &&
                !InputValidator.validateIntRequired(this.form, this.form.retransmitIntervalField, 1, 8192))
            return false;
        if (!this.form.transmitDelayField.isEmpty() &&
                !InputValidator.validateIntRequired(this.form, this.form.transmitDelayField, 1, 8192))
            return false;
        // Authentication is checked only when enabled; LinkHelper gets null when adding and the
        // link's current authentication when editing.
        if (this.form.authenticationCheck.isSelected() && !this.linkHelper.validate(
                (this.mode == 0) ? null : this.link.getAuthentication()))
            return false;
        return true;
    }

    private void reloadAreas() {
        JComboBox box = this.form.areaCombo.getComboBox();
        box.removeAllItems();
        OspfProcess process = this.router.getProcess(((Integer)this.form.processCombo
                .getSelectedValue()).intValue());
        for (OspfArea area : process.getAreas())
            box.addItem(area.getAreaId());
    }

    /**
     * Relies on validate having passed, since parseAddress is called again here without catching
     * IllegalArgumentException.
     */
    public void apply() {
        NetworkObject ne = (NetworkObject)this.form.addressField.parseAddress(0);
        if (this.mode == 0) {
            OspfArea area = this.router.getProcess(((Integer)this.form.processCombo
                    .getSelectedValue()).intValue()).getArea((String)this.form.areaCombo
                    .getSelectedValue());
            this.link = area.addVirtualLink(ne);
        } else if (!this.link.getAddress().equals(ne)) {
            OspfArea area = this.link.getArea();
            area.getVirtualLinks().remove(this.link);
            this.link = area.addVirtualLink(ne);
        }
        int v = this.form.ttlSecurityHopsField.getIntValue();
        // A negative reading leaves TTL security hops unset.
        this.link.setTtlSecurityHops((v >= 0) ? Integer.valueOf(v) : null);
        v = this.form.deadIntervalField.getIntValue();
        // Negative timer readings fall back to the defaults init fills in when adding: dead 40,
        // hello 10, retransmit 5, transmit delay 1; e.g. a hello reading of -1 stores 10.
        this.link.setDeadInterval((v >= 0) ? v : 40);
        v = this.form.helloIntervalField.getIntValue();
        this.link.setHelloInterval((v >= 0) ? v : 10);
        v = this.form.retransmitIntervalField.getIntValue();
        this.link.setRetransmitInterval((v >= 0) ? v : 5);
        v = this.form.transmitDelayField.getIntValue();
        this.link.setTransmitDelay((v >= 0) ? v : 1);
        boolean enabled = this.form.authenticationCheck.isSelected();
        this.link.setEnabled(enabled);
        // Authentication settings are written only when enabled; when disabled, the existing ones
        // are left as they are.
        if (enabled)
            this.linkHelper.apply(this.link
                    .getAuthentication());
    }

    public void init(int mode, Object arg, Object parentObject) {
        this.mode = mode;
        this.router = (OspfRouter)parentObject;
        Firewall fw = this.router.getFirewall();
        for (OspfProcess process : this.router)
            this.form.processCombo.getComboBox().addItem(process.getProcessId());
        // Adding: prefill the timer defaults and load LinkHelper with authentication off.
        if (mode == 0) {
            this.form.deadIntervalField.setIntValue(40);
            this.form.helloIntervalField.setIntValue(10);
            this.form.retransmitIntervalField.setIntValue(5);
            this.form.transmitDelayField.setIntValue(1);
            this.linkHelper.load(false, null, fw);
        } else {
            this.link = (VirtualLink)arg;
            this.originalLink = this.link.clone();
            // The process is selected before the area because the area combo's items come from the
            // selected process.
            this.form.processCombo.setSelectedValue(this.link.getProcessId());
            this.form.areaCombo.setSelectedValue(this.link.getAreaId());
            // Process and area identify the link, so they are locked while editing.
            this.form.processCombo.setEnabled(false);
            this.form.areaCombo.setEnabled(false);
            this.form.addressField.setAddress(this.link.getAddress());
            if (this.link.hasTtlSecurityHops())
                this.form.ttlSecurityHopsField.setIntValue(this.link.getTtlSecurityHops());
            this.form.deadIntervalField.setIntValue(this.link.getDeadInterval());
            this.form.helloIntervalField.setIntValue(this.link.getHelloInterval());
            this.form.retransmitIntervalField.setIntValue(this.link.getRetransmitInterval());
            this.form.transmitDelayField.setIntValue(this.link.getTransmitDelay());
            boolean enabled = this.link.isEnabled();
            this.form.authenticationCheck.setSelected(enabled);
            this.linkHelper.load(enabled, this.link
                    .getAuthentication(), fw);
        }
        // Registered after the initial setSelected, so loading an edited link does not fire it;
        // LinkHelper.load already received the enabled state.
        this.form.authenticationCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                VirtualLinkEditor.this.linkHelper.setEnabled((evt
                        .getStateChange() == 1));
            }
        });
    }
}
