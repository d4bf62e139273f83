/*
 * Wizard page that picks a tunnel group for a rule's class map and decides whether the rule
 * matches on it. load fills the combo from the device's model container and reflects the class
 * map, validate requires a non-empty choice and blocks the match flag when getMatchFlags()
 * overlaps 0x6c, and save writes any differences back and sets 0x100 on flagHolder. The "new"
 * button runs a tunnel group wizard, adds its result to the same container and selects it, and
 * marks the page dirty.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.ui.ipsec.tunnelgroup.wizard.TunnelGroupWizard;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComponent;

/**
 * Wizard page for tunnel group match selection
 */
public class TunnelGroupMatchPage extends PolicyTabBase implements ActionListener {
    private TunnelGroupPanel panel;

    /**
     * Constructs a new instance of a TunnelGroupMatchPage.
     *
     * @param wizard the parent wizard that constructed this page
     */
    public TunnelGroupMatchPage(ManagerApplet wizard) {
        super(wizard);
        panel = new TunnelGroupPanel();

        // Title, help id and page id are inherited fields set here for the surrounding wizard.
        title = "Traffic Match - " + "Tunnel Group";
        helpId = "spr_wiz_traffic_match_tunnel_group";
        pageId = 16;

        panel.newButton.addActionListener(this);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    /**
     * Reports the match checkbox state, not whether a group name is chosen.
     */
    public boolean isTunnelGroupSelected() {
        return panel.matchDestinationCheckBox.isSelected();
    }

    /**
     * Update fields on panel based on contents of the dataholder.
     */
    @Override
    public void load() {
        super.load();
        dirty = false;

        // Fill in tunnel group combobox
        panel.tunnelGroupCombo.removeAllItems();
        // A blank first entry represents "no group", which load selects when the class map has no
        // name and validate rejects.
        panel.tunnelGroupCombo.addItem("");

        // Add all of the tunnel groups
        TunnelGroup tunnelGroup;
        // Every element of the model container is cast to TunnelGroup, so the container must hold
        // only tunnel groups.
        for (Enumeration e = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getModelContainer().valueEnumeration(); e.hasMoreElements();) {
            tunnelGroup = (TunnelGroup) e.nextElement();
            panel.tunnelGroupCombo.addItem(tunnelGroup.getName());
        }

        // Load data
        ClassDefaultEntry entry = rule.getClassMap();
        panel.tunnelGroupCombo.setSelectedItem(entry.getTunnelGroupName() != null ? entry.getTunnelGroupName() : "");
        panel.matchDestinationCheckBox.setSelected(entry.isTunnelGroupMatch());
    }

    /**
     * Validate input
     * @return true if valid, false otherwise
     */
    @Override
    public boolean validate() {
        String tunnelGroup = (String) panel.tunnelGroupCombo.getSelectedItem();

        if (tunnelGroup == null || tunnelGroup.length() == 0) {
            MessageDialogs.showMessage(panel, "Please select a tunnel group from the drop-down list.", 2);
            return false;
        } else {
            // Even with a group chosen, enabling the match checkbox fails when any bit of 0x6c is
            // set in the match flags; the message mentions "Criteria" only when flagHolder exists.
            if ((getMatchFlags() & 0x6c) != 0 && panel.matchDestinationCheckBox.isSelected()) {
                MessageDialogs.showMessage(panel,
                        panel.matchDestinationCheckBox.getText() + " cannot be enabled because a second traffic match criterion has been specified in addition to tunnel group.\n" + "If you want to enable " + panel.matchDestinationCheckBox.getText() + ", remove the second traffic match criterion from " + "Traffic Classification " + (flagHolder != null ? "Criteria " : "") + " screen.",
                        2);
                return false;
            }
        }
        return true;
    }

    /**
     * Persist panel's state. Uses current dataholder.
     */
    @Override
    public void save() {
        ClassDefaultEntry entry = rule.getClassMap();

        // changed ends up true if either the name or the match flag differs from the class map.
        changed = false;

        // Tunnel group
        String group = (String) panel.tunnelGroupCombo.getSelectedItem();

        if (!group.equals(entry.getTunnelGroupName())) {
            entry.setTunnelGroupName(group);
            changed = true;
        }

        boolean selected = panel.matchDestinationCheckBox.isSelected();

        if (selected != entry.isTunnelGroupMatch()) {
            entry.setTunnelGroupMatch(selected);
            changed = true;
        }

        // The 0x100 bit is only ever added here, never cleared, and only when the checkbox is
        // selected.
        if (flagHolder != null && selected) {
            flagHolder.setFlags(flagHolder.getFlags() | 0x100);
        }
    }

    /**
     * Reset to defaults. Current dataholder is updated.
     */
    @Override
    public void reset() {
        // Clears the class map only; the widgets keep their contents until the next load.
        ClassDefaultEntry entry = rule.getClassMap();

        entry.setTunnelGroupName((String) null);
        entry.setTunnelGroupMatch(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TunnelGroupWizard wizard = new TunnelGroupWizard(getOwnerWindow());

        wizard.initialize(0, null, AsdmMainWindow.getFirePowerDevice().getDeviceContext().getModelContainer());

        // The new group is kept only when the dialog returns 1; any other result leaves the model
        // and combo untouched.
        if (DialogHelper.showDialog(wizard.getParentFrame(), wizard.getDialogTitle(), wizard) == 1) {
            wizard.finish();

            // Add the newly created TG to the model and update the dropdown
            TunnelGroup newTunnelGroup = (TunnelGroup) wizard.getResult();

            // Adding the group to the model container and to the combo keeps both lists in step
            // without reloading.
            AsdmMainWindow.getFirePowerDevice().getDeviceContext().getModelContainer().add(newTunnelGroup);
            panel.tunnelGroupCombo.addItem(newTunnelGroup.getName());
            panel.tunnelGroupCombo.setSelectedItem(newTunnelGroup.getName());

            dirty = true;
        }
    }
}
