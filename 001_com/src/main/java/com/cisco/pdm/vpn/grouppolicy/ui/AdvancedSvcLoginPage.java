/*
 * Page that wraps a new PostLoginSettingsPanel and registers one SvcLoginController as its only
 * binding. The controller ties the panel's widgets to the policy's post-login settings, and
 * getHelpTopic names the help entry for the page.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

/**
 * A selections page for user login settings.
 */
public class AdvancedSvcLoginPage extends ValidatorGroup {
    /**
     * Creates a new instance
     *
     * @param parent parent node
     */
    public AdvancedSvcLoginPage(TreePanel parent) {
        super(parent, new PostLoginSettingsPanel());
        
        // The cast relies on the panel given to super being the one stored in component, so the
        // controller drives the same widgets that the page shows.
        PostLoginSettingsPanel panel = (PostLoginSettingsPanel)component;
        ManagerApplet context = getContext();
    
        setValidators(new BindingItem[] {
            new SvcLoginController(panel, context),
        });
    }
    
    public String getHelpTopic() {
        return "group_policy_adv_svc_login";
    }
}
