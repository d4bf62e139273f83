/*
 * A wizard page where the user chooses what traffic the policy's class map matches. load ticks one
 * checkbox per criterion the class map already has, counts them, and records a bit-mask snapshot.
 * itemStateChanged allows at most two criteria, and two only in specific pairs, and reports
 * accepted changes to summaryProvider. commit compares the current mask with the snapshot; on a
 * change it resets the per-criterion settings in the class map, and it saves the description
 * separately.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.policy.ClassMap;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class TrafficMatchPanel extends WizardPage
    implements ItemListener
{

    public TrafficMatchPanel()
    {
        form = new TrafficMatchPanel2();
        // policy2 stays null until setPolicy is called, and it decides whether the
        // source/destination checkbox is shown.
        policy2 = null;
        initialFlags = 0;
        criteriaCount = 0;
        title = "Traffic Classification";
        helpKey = "";
        form.sourceDestCheckbox.addItemListener(this);
        form.defaultInspectionCheckbox.addItemListener(this);
        form.dscpCheckbox.addItemListener(this);
        form.tcpUdpCheckbox.addItemListener(this);
        form.ipPrecedenceCheckbox.addItemListener(this);
        form.rtpRangeCheckbox.addItemListener(this);
        form.tunnelGroupCheckbox.addItemListener(this);
        form.anyTrafficCheckbox.addItemListener(this);
    }

    public Panel getPanel()
    {
        return form;
    }

    public void setPolicy(Interface interface1)
    {
        // The interface is used only as a null test in load.
        policy2 = interface1;
    }

    public void load()
    {
        super.load();
        ClassMap classmap = policy.getClassMap();
        // Checkbox.setState does not fire item events in AWT, so the count is rebuilt by hand
        // below instead of arriving through itemStateChanged.
        form.clearCheckboxes();
        criteriaCount = 0;
        form.nameValueLabel.setText(classmap.getName());
        form.descriptionField.setText(classmap.getDescription());
        boolean flag = policy2 != null;
        form.sourceDestCheckbox.setVisible(flag);
        FirewallConfig firewallconfig = AppContext.getDevice();
        // Tunnel group matching is offered only when the device is not an FWSM platform, runs in
        // mode one and is in routed mode.
        boolean flag1 = !firewallconfig.isFwsmPlatform() && firewallconfig.isRunModeOne() && firewallconfig.isRoutedMode();
        form.tunnelGroupCheckbox.setVisible(flag1);
        if(classmap.getAccessControlList() != null)
        {
            form.sourceDestCheckbox.setState(true);
            criteriaCount++;
        }
        if(classmap.getDefaultInspection())
        {
            form.defaultInspectionCheckbox.setState(true);
            criteriaCount++;
        }
        if(classmap.getMatchPort() != null)
        {
            form.tcpUdpCheckbox.setState(true);
            criteriaCount++;
        }
        // An RTP minimum port of -1 means no RTP range is set.
        if(classmap.getRtpMinPort() != -1)
        {
            form.rtpRangeCheckbox.setState(true);
            criteriaCount++;
        }
        if(classmap.getTunnelGroup() != null)
        {
            form.tunnelGroupCheckbox.setState(true);
            criteriaCount++;
        }
        if(classmap.getPrecedences().size() > 0)
        {
            form.ipPrecedenceCheckbox.setState(true);
            criteriaCount++;
        }
        if(classmap.getDscpValues().size() > 0)
        {
            form.dscpCheckbox.setState(true);
            criteriaCount++;
        }
        if(classmap.getMatchAny())
        {
            form.anyTrafficCheckbox.setState(true);
            criteriaCount++;
        }
        // Snapshot used by commit to tell whether the chosen criteria changed.
        initialFlags = getFlags();
    }

    public boolean canAdvance()
    {
        // The class-default class skips both the description and the criteria checks.
        if(policy.getClassMap().getName().equals("class-default"))
            return true;
        // The description must pass FeatureFlags.validateTextInput before the criteria count is
        // checked.
        if(!FeatureFlags.validateTextInput((Object)form, (Component)form.descriptionField, 200, 1))
            return false;
        if(criteriaCount == 0)
        {
            PromptDialog.displayMessage(form, "Please select a traffic match criteria.", 2);
            return false;
        } else
        {
            return true;
        }
    }

    public void commit()
    {
        int i = getFlags();
        // For example, going from 4 (TCP/UDP) to 0x24 (TCP/UDP plus IP precedence) counts as
        // changed. That clears the match port too, even though TCP/UDP stays checked.
        changed = initialFlags != i;
        ClassMap classmap = policy.getClassMap();
        if(changed)
        {
            initialFlags = i;
            // The access list is dropped only if source/destination is no longer checked. Every
            // other criterion is reset regardless, so later pages must supply it again.
            if(classmap.getAccessControlList() != null && (initialFlags & 1) == 0)
                classmap.setAccessList(null);
            classmap.setDefaultInspection((initialFlags & 2) != 0);
            // Match-any is true only for a mask of exactly 128, which getFlags returns whenever
            // Any Traffic is checked.
            classmap.setMatchAny(initialFlags == 128);
            classmap.setMatchPort(null);
            classmap.setRtp(-1, -1);
            classmap.setTunnelGroup(null);
            classmap.getPrecedences().removeAllElements();
            classmap.getDscpValues().removeAllElements();
        }
        String s = form.descriptionField.getText();
        // A description edit alone also marks the page changed.
        if(!classmap.getDescription().equals(s))
        {
            classmap.setDescription(s);
            changed = true;
        }
    }

    /**
     * Builds a bit mask with one bit per checked criterion: 1 source/destination, 2 default
     * inspection, 4 TCP/UDP, 8 RTP, 0x10 tunnel group, 0x20 precedence and 0x40 DSCP.
     */
    public int getFlags()
    {
        int i = 0;
        if(form.sourceDestCheckbox.getState())
            i |= 1;
        if(form.defaultInspectionCheckbox.getState())
            i |= 2;
        if(form.tcpUdpCheckbox.getState())
            i |= 4;
        if(form.rtpRangeCheckbox.getState())
            i |= 8;
        if(form.tunnelGroupCheckbox.getState())
            i |= 0x10;
        if(form.ipPrecedenceCheckbox.getState())
            i |= 0x20;
        if(form.dscpCheckbox.getState())
            i |= 0x40;
        // Plain assignment, not OR, so Any Traffic replaces every other bit and the mask becomes
        // exactly 0x80.
        if(form.anyTrafficCheckbox.getState())
            i = 0x80;
        return i;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        Checkbox checkbox = (Checkbox)itemevent.getSource();
        // A state change of 1 is ItemEvent.SELECTED, so the count goes up on a tick and down on an
        // untick.
        criteriaCount += itemevent.getStateChange() != 1 ? -1 : 1;
        boolean flag = form.defaultInspectionCheckbox.getState();
        boolean flag1 = form.tunnelGroupCheckbox.getState();
        boolean flag2 = form.sourceDestCheckbox.getState();
        boolean flag3 = form.dscpCheckbox.getState() || form.tcpUdpCheckbox.getState() || form.ipPrecedenceCheckbox.getState() || form.rtpRangeCheckbox.getState();
        // With two criteria, the only accepted pairs are default inspection with
        // source/destination, or tunnel group with one of DSCP, TCP/UDP, precedence or RTP. For
        // example, TCP/UDP plus DSCP gives true for both bracketed tests and is rejected. Tunnel
        // group plus RTP makes the second test false and is accepted.
        if(criteriaCount == 2 && (!flag || !flag2) && (!flag1 || !flag3))
        {
            PromptDialog.displayMessage(form, new StringBuffer().append("You have selected ").append(checkbox.getLabel()).append(" as second traffic match criteria.  ").append("A second traffic match criteria can only be specified in following situations:\n - ").append(form.defaultInspectionCheckbox.getLabel()).append(" and ").append(form.sourceDestCheckbox.getLabel()).append(".\n- ").append(form.tunnelGroupCheckbox.getLabel()).append(" and one of ").append(form.tcpUdpCheckbox.getLabel()).append(", ").append(form.rtpRangeCheckbox.getLabel()).append(", ").append(form.dscpCheckbox.getLabel()).append(", ").append(form.ipPrecedenceCheckbox.getLabel()).append(".").toString(), 0);
            // Unticking by code fires no event, so the count is corrected by hand.
            checkbox.setState(false);
            criteriaCount--;
        } else
        if(criteriaCount > 2)
        {
            PromptDialog.displayMessage(form, "You cannot select more than two traffic match criterias.", 0);
            checkbox.setState(false);
            criteriaCount--;
        } else
        {
            // Maps the checkbox to its getFlags bit. Any Traffic maps to 0, so it triggers no tab
            // update.
            int i = 0;
            if(checkbox == form.sourceDestCheckbox)
                i = 1;
            else
            if(checkbox == form.defaultInspectionCheckbox)
                i = 2;
            else
            if(checkbox == form.tcpUdpCheckbox)
                i = 4;
            else
            if(checkbox == form.rtpRangeCheckbox)
                i = 8;
            else
            if(checkbox == form.tunnelGroupCheckbox)
                i = 16;
            else
            if(checkbox == form.ipPrecedenceCheckbox)
                i = 32;
            else
            if(checkbox == form.dscpCheckbox)
                i = 64;
            // summaryProvider may be null, in which case no tabs are updated.
            if(i != 0 && summaryProvider != null)
                summaryProvider.updateTabs(i, itemevent.getStateChange() == 1);
        }
    }

    private TrafficMatchPanel2 form;
    private Interface policy2;
    private int initialFlags;
    /**
     * Number of criteria currently ticked, kept in step by load and itemStateChanged.
     */
    private int criteriaCount;
}
