/*
 * Dialog controller for adding (mode 0) or editing a virtual link of an OSPFv3 area. initialize
 * lists the processes, presets default timers or copies an existing VirtualLink into the form, and
 * hands the authentication settings to an AuthenticationFormController. Picking a process refills
 * the area list. Unlike the redistribution dialog, isActive only validates, and reset writes the
 * form into the model, creating or replacing the link among the area's summary addresses under the
 * peer router ID.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.pdmdata.ospf2.VirtualLink;
import com.cisco.pdm.ui.FormValidator;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JComboBox;

public class VirtualLinkDialog implements EditableItem
{
    /**
     * Owns the authentication sub-panel: it fills it, validates it and writes it back to the link.
     */
    private final AuthenticationFormController linkHelper;
    /**
     * Clone taken when editing and compared in isModified3; it stays null in add mode.
     */
    private VirtualLink originalLink;
    private int mode;
    private VirtualLink link;
    private final VirtualLinkForm form;
    private Ospfv3Processes processes;

    public VirtualLinkDialog(boolean isOspfv3)
	{
        this.form = new VirtualLinkForm(isOspfv3);
        this.form.peerRouterId.setAllowedFlags(2);
        this.linkHelper = new AuthenticationFormController(this.form.authPanel);
        // For each newly selected process, the area combo is rebuilt with that process's areas.
        this.form.processId.getComboBox().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent paramItemEvent)
			{
				if (paramItemEvent.getStateChange() == 1)
					VirtualLinkDialog.this.refreshAreaItems();
			}
		});
	}

	@Override
	public Object getEditedValue()
	{
		return this.link;
	}

	@Override
	public String getTitle()
	{
		return (this.mode == 2 ? "Edit" : "Add") + " Virtual Link";
	}

	@Override
	public Component getComponent2()
	{
		return this.form;
	}

	@Override
	public boolean isModified3()
	{
		return !Validator2.areEqual(this.link, this.originalLink);
	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	@Override
	public String getCaption()
	{
		return "ae_ospfv3_virtual_link";
	}

	@Override
	public boolean isActive()
	{
        OspfArea localOspfArea;
        if (this.mode == 0)
		{
            // In add mode the area comes from the selected process and area ID, and only Normal
            // areas may hold a virtual link.
            Ospfv3Process localOspfv3Process = this.processes.getProcess((Integer)this.form.processId.getValue());
            localOspfArea = localOspfv3Process.findArea((String)this.form.areaId.getValue());
            if (localOspfArea.getAreaType() != OspfArea.AreaType.NORMAL)
			{
                FormValidator.showErrorAndFocus(this, this.form.areaId.getComboBox(), "A Virtual Link can only be added to a Normal Area.");
                return false;
            }
        }
		else
			localOspfArea = this.link.getArea();
        NetworkObject localNetworkObject;
        try
		{
            // parseAddress throws IllegalArgumentException for bad input; its message is shown and
            // focus moves to the field.
            localNetworkObject = (NetworkObject)this.form.peerRouterId.parseAddress(0);
        }
		catch (IllegalArgumentException localIllegalArgumentException)
		{
            FormValidator.showErrorAndFocus(this.form, this.form.peerRouterId, localIllegalArgumentException.getMessage());
            return false;
        }
        // The any-address is not accepted as a peer router ID.
        if (localNetworkObject.getHost().isAnyAddress())
		{
            FormValidator.showErrorAndFocus(this, this.form.peerRouterId, "The " + this.form.peerRouterId.getName() + " is invalid.");
            return false;
        }
        // The duplicate check runs for a new link, or when an edit changes the peer ID, so keeping
        // the same ID does not collide with the link itself.
        if (((this.mode == 0) || (!this.link.getNeighborId().equals(localNetworkObject))) && (localOspfArea.getSummaryAddresses().containsSummaryAddress(localNetworkObject)))
		{
            FormValidator.showErrorAndFocus(this, this.form.peerRouterId, "The " + this.form.peerRouterId.getName() + " " + localNetworkObject.getHost().toString() + " is already used.");
            return false;
        }
        // Empty timer fields are skipped here and later fall back to defaults; entered values must
        // be 1..254 for TTL security hops and 1..8192 for the intervals and the delay.
        if ((!this.form.ttlSecurity.isEmpty2()) && (!FormValidator.validateIntegerFieldWithDefault(this.form, this.form.ttlSecurity, 1, 254)))
            return false;
        if ((!this.form.deadInterval.isEmpty2()) && (!FormValidator.validateIntegerFieldWithDefault(this.form, this.form.deadInterval, 1, 8192)))
            return false;
        if ((!this.form.helloInterval.isEmpty2()) && (!FormValidator.validateIntegerFieldWithDefault(this.form, this.form.helloInterval, 1, 8192)))
            return false;
        if ((!this.form.retransmitInterval.isEmpty2()) && (!FormValidator.validateIntegerFieldWithDefault(this.form, this.form.retransmitInterval, 1, 8192)))
            return false;
        if ((!this.form.transmitDelay.isEmpty2()) && (!FormValidator.validateIntegerFieldWithDefault(this.form, this.form.transmitDelay, 1, 8192)))
            return false;
        // The existing authentication is passed when editing, and null when adding.
        if ((this.form.enableAuthentication.isSelected()) && (!this.linkHelper.validate(this.mode == 0 ? null : this.link.getAuthentication())))
            return false;
        return true;
    }

    private void refreshAreaItems()
	{
        // The list is cleared first so areas of the previously selected process do not remain.
        JComboBox localJComboBox = this.form.areaId.getComboBox();
        localJComboBox.removeAllItems();
        Ospfv3Process localOspfv3Process = this.processes.getProcess((Integer)this.form.processId.getValue());
        Iterator localIterator = localOspfv3Process.getAreas().iterator();
        while (localIterator.hasNext())
		{
            OspfArea localOspfArea = (OspfArea)localIterator.next();
            localJComboBox.addItem(localOspfArea.getAreaId());
        }
    }

    @Override
    public void reset()
	{
        // The address is parsed again here; isActive runs the same parse and rejects input that
        // throws.
        NetworkObject localNetworkObject = (NetworkObject)this.form.peerRouterId.parseAddress(0);
        // A new link is created in the chosen area under the peer ID.
        if (this.mode == 0)
            this.link = this.processes.getProcess((Integer)this.form.processId.getValue()).findArea((String)this.form.areaId.getValue()).addSummaryAddress(localNetworkObject);
        else if (!this.link.getNeighborId().equals(localNetworkObject))
		{
            OspfArea localOspfArea = this.link.getArea();
            localOspfArea.getSummaryAddresses().removeObject(this.link);
            this.link = localOspfArea.addSummaryAddress(localNetworkObject);
        }
        // Negative readings, such as from an empty field, mean unset: TTL security becomes null
        // and the timers fall back to 40, 10, 5 and 1, the same values initialize presets for a
        // new link.
        int i = this.form.ttlSecurity.getIntValue();
        this.link.setTtlSecurityHops(i < 0 ? null : Integer.valueOf(i));
        i = this.form.deadInterval.getIntValue();
        this.link.setDeadInterval(i < 0 ? 40 : i);
        i = this.form.helloInterval.getIntValue();
        this.link.setHelloInterval(i < 0 ? 10 : i);
        i = this.form.retransmitInterval.getIntValue();
        this.link.setRetransmitInterval(i < 0 ? 5 : i);
        i = this.form.transmitDelay.getIntValue();
        this.link.setTransmitDelay(i < 0 ? 1 : i);
        boolean bool = this.form.enableAuthentication.isSelected();
        this.link.setAuthEnabled(bool);
        // Authentication details are written only when enabled; otherwise the link's existing
        // settings stay in place but are switched off.
        if (bool)
            this.linkHelper.writeTo(this.link.getAuthentication());
    }

    @Override
    public void initialize(int paramInt, Object paramObject1, Object paramObject2)
	{
        this.mode = paramInt;
        this.processes = ((Ospfv3Processes)paramObject2);
        Firewall localFirewallConfig = this.processes.getFirewall();
        Iterator<?> localIterator = this.processes.iterator();
        while (localIterator.hasNext())
		{
            Ospfv3Process localOspfv3Process = (Ospfv3Process)localIterator.next();
            this.form.processId.getComboBox().addItem(localOspfv3Process.getProcessId());
        }
        boolean bool;
        if (paramInt == 0)
		{
            this.form.deadInterval.setIntValue(40);
            this.form.helloInterval.setIntValue(10);
            this.form.retransmitInterval.setIntValue(5);
            this.form.transmitDelay.setIntValue(1);
            // A new link starts with authentication off and no existing settings to show.
            bool = false;
            this.linkHelper.populate(bool, null, localFirewallConfig);
        }
		else
		{
            this.link = ((VirtualLink)paramObject1);
            this.originalLink = this.link.clone();
            this.form.processId.setValue(this.link.getProcessId());
            this.form.areaId.setValue(this.link.getAreaName());
            // Process and area identify where the link lives, so they are locked while editing.
            this.form.processId.setEnabled(false);
            this.form.areaId.setEnabled(false);
            this.form.peerRouterId.setAddress(this.link.getNeighborId());
            if (this.link.hasTtlSecurityHops())
                this.form.ttlSecurity.setIntValue(this.link.getTtlSecurityHops());
            this.form.deadInterval.setIntValue(this.link.getDeadInterval());
            this.form.helloInterval.setIntValue(this.link.getHelloInterval());
            this.form.retransmitInterval.setIntValue(this.link.getRetransmitInterval());
            this.form.transmitDelay.setIntValue(this.link.getTransmitDelay());
            bool = this.link.isAuthEnabled();
            this.form.enableAuthentication.setSelected(bool);
            this.linkHelper.populate(bool, this.link.getAuthentication(), localFirewallConfig);
        }
        // The listener is added after setSelected above, so initializing the checkbox fires
        // nothing into it; populate receives the enabled flag directly instead.
        this.form.enableAuthentication.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent paramItemEvent)
			{
				// The authentication controls follow the checkbox: enabled when it is ticked,
				// disabled when it is cleared.
				VirtualLinkDialog.this.linkHelper.setControlsEnabled(paramItemEvent.getStateChange() == 1);
			}
        });
    }
}

