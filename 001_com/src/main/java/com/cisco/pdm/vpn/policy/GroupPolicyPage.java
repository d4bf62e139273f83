/*
 * Group policy editor whose navigation tree has a single "General" entry backed by GeneralPanel.
 * GeneralPanel wraps a new GeneralSettingsPanel and registers one binding per control group as its
 * validators: name, tunneling protocols, IPv4 and IPv6 filters, idle timeout, connect time and
 * periodic authentication.
 */
package com.cisco.pdm.vpn.policy;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ComboSelectorBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyNameBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.PeriodicAuthPanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.SimpleFieldBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.TimeoutMinutesBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.TunnelProtocolEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;

/**
 * Group policy editor whose tree holds a single "General" page.
 */
public class GroupPolicyPage extends GroupPolicyEditor {

    public GroupPolicyPage(ManagerApplet context) {
        super(context);
    }
    
    @Override
    protected TreeItemNode buildTree() {
        // Each call creates a new GeneralPanel, and with it a new GeneralSettingsPanel.
        TreeItemNode root = new TreeItemNode();
        root.addItem(new TreeItem("General", new GeneralPanel(this)));
        return root;
    }
    
    /**
     * Binds the fields of the general settings panel to the policy.
     */
    private static class GeneralPanel extends ValidatorGroup {
        
        GeneralPanel(GroupPolicyEditor baseform) {
            super(baseform, new GeneralSettingsPanel());
            // component is the GeneralSettingsPanel passed to super, so the cast holds; it can
            // only be read after super returns.
            GeneralSettingsPanel panel = 
                (GeneralSettingsPanel)this.component;
            // The IPv6 filter binding differs from the IPv4 one only by the trailing true.
            // Bindings are created even for controls that the layout may have left off the form,
            // such as the IPv6 filter and the interval row.
            BindingItem[] checkers = new BindingItem[] {
                    new GroupPolicyNameBinding(panel.nameField, baseform),
                    new TunnelProtocolEditor(panel.tunnelingProtocols, getContext()),
                    new ComboSelectorBinding(panel.filterInherit, panel.filterCombo, panel.filterManageButton, getContext()),
                    new ComboSelectorBinding(panel.ipv6FilterInherit, panel.ipv6FilterCombo, panel.ipv6FilterManageButton, getContext(), true),
                    new TimeoutMinutesBinding(panel.idleTimeoutInherit, panel.idleTimeoutUnlimited, panel.idleTimeoutField, panel.idleTimeoutLabel, getContext()),
                    new SimpleFieldBinding(panel.connectTimeInherit, panel.connectTimeUnlimited, panel.connectTimeField, panel.connectTimeLabel, getContext()),
                    new PeriodicAuthPanel(panel.authIntervalInherit, panel.authIntervalUnlimited, panel.authIntervalField, panel.authIntervalLabel, getContext()),
            };
            setValidators(checkers);
        }

        @Override
        public String getHelpTopic() {
            // The help topic is a fixed identifier returned for this page.
            return "ae_site2site_internal_group_policy";
        }
    }
}
