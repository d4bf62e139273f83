/*
 * Implements the VPN policy tab of the user account dialog as three FieldBinder objects over one
 * VpnPolicyPanel. refresh, applyChanges and validate each fetch the controller's current LocalUser
 * attributes and run every binder in array order, to load the widgets, save them or check them.
 * validate shows the first error text in a message box and stops there. isDirty always returns
 * true, so the tab counts as changed whenever it is asked.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.LocalUser.Attributes2;

import java.awt.Component;

class VpnPolicyTab implements TabbedPageController.TabPage {
    private VpnPolicyPanel policyPanel= new VpnPolicyPanel();
    private TabbedPageController controller;
    /**
     * Field initializers run top to bottom, so policyPanel exists before the binders that take
     * references to its widgets are built.
     */
    private FieldBinder[] bindings= new FieldBinder[] {
        new GroupNameBinder(policyPanel),
        new PolicyAttributesBinder(policyPanel),
        new IpAddressBinder(policyPanel)
    };

    public VpnPolicyTab(TabbedPageController acontroller) {
        controller= acontroller;
        // The WebVPN checkbox is visible only when the device reports support for feature 45.
        policyPanel.webVpnCheckbox.setVisible(AppContext.getDevice().supportsFeature(45));
    }

    public String getHelpURL() {
        return "ae_user_account_vpn_policy";
    }

    public void refresh() {
        // The attributes are looked up on each call rather than cached, so the binders always act
        // on the controller's current working copy.
        Attributes2 attr= ((LocalUser)controller.getAttributes()).getAttributes();
        for(int i= 0; i < bindings.length; i++) {
            bindings[i].load(attr);
        }
    }

    public void applyChanges() {
        Attributes2 attr= ((LocalUser)controller.getAttributes()).getAttributes();
        for(int i= 0; i < bindings.length; i++) {
            bindings[i].save(attr);
        }
    }

    public boolean validate() {
        Attributes2 attr= ((LocalUser)controller.getAttributes()).getAttributes();
        for(int i= 0; i < bindings.length; i++) {
            String errText= bindings[i].validate(attr);
            if (errText != null) {
                PromptDialog.displayMessage(policyPanel,errText,2);
                return false;
            }
        }
        return true;
    }

    public boolean isDirty() {
        return true;
    }

    public Component getComponent() {
        return policyPanel;
    }

}
