package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.CustomizationPage;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.b.ab.grouppolicy.widget.VpnAccessNoticeBinding;
import com.cisco.pdm.grouppolicy.ui.RadioOptionSetting;
import com.cisco.pdm.panel.TreePanel;

/**
 * Customization panel
 * 
 * 
 */
public class GroupPolicyCustomizationPanel extends ValidatorGroup {
    /**
     * Constructs the customization panel.
     * @param treePanel tree panel   
     */
    public GroupPolicyCustomizationPanel(final TreePanel treePanel) {
        super(treePanel, new PortalCustomizationPanel());
        // The cast relies on the PortalCustomizationPanel passed to super above.
        PortalCustomizationPanel panel = (PortalCustomizationPanel) this.component;
        // The homepage URL accepts only the http and https schemes.
        panel.homepageUrlField.setProtocols("http", "https");
        // There is one binding per inherit-box and value pair. The smart tunnel enable and disable
        // radios are bound by RadioOptionSetting.
        setValidators(new BindingItem[] {
                new CustomizationPage(panel.portalInherit, panel.portalCombo, panel.manageButton, getContext()),
                new HomepageUrlEditor(panel.homepageInherit, panel.homepageUrlField, getContext()),
                new VpnAccessNoticeBinding(panel.accessDenyInherit, panel.accessDenyArea, getContext()),
                new RadioOptionSetting(panel.smartTunnelInherit, panel.smartTunnelEnable, panel.smartTunnelDisable, getContext())
        });
    }
    
    @Override
    public String getHelpTopic() {
        return "group_policy_customization";
    }
}
