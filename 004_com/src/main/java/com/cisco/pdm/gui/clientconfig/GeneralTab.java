package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

import java.awt.Component;

/**
 * GeneralTab is the tabbed page that handles user input and validation for the
 * ASDM group policy General tab. ASDM General group policy settings are
 * displayed in the <code>GeneralPanel</code>.
 *  
 */
class GeneralTab implements TabbedPageController.TabPage {

    private GeneralPanel generalPanel = new GeneralPanel();
    private TabbedPageController host; // The container of the ASDM General tab
    /**
     * Relies on generalPanel being initialized first, since field initializers run in declaration
     * order. Array order decides which warning is shown first.
     */
    private PolicyItem[] sections = {
                new GeneralSettingsBinder(generalPanel),
                new PolicyHandlerGroup(generalPanel)
    };

    /**
     * Create <code>GeneralTab</code> object
     * @param pages The container page of the tab.
     * @param type the policy type; 1 hides the Inherit checkboxes.
     */
    public GeneralTab(TabbedPageController pages, int type) {
        host = pages;
        // Type 1 drops the description and the Inherit boxes, then shifts the remaining controls
        // by 80 pixels.
        if(type == 1) {
            // Hide the Inherit checkboxes and shift the remaining components over
            generalPanel.descriptionLabel.setVisible(false);
            ClientConfigTab.hideInheritCheckboxes(generalPanel);
            ClientConfigTab.adjustLayout(generalPanel,80);
        }
        // Applied for every policy type, after any hiding above, so WebVPN visibility depends only
        // on the device feature check.
        generalPanel.webVpnCheckBox.setVisible(AppContext.getDevice().supportsFeature(45));
    }

    /**
     * Return the help URL for this tab page.
     * @return the name of the HTML help file.
     */
    public String getHelpURL() {
        return "ae_internal_group_policy_general_tab";
    }

    /**
     * Refresh the controls (model to view)
     */
    public void refresh() {
        GroupPolicy policy = (GroupPolicy) host.getAttributes();
        GroupPolicyAttributeList attrs = policy.getAttributes();

        // Load data from policy into the GUI.
        for (int i = 0; i < sections.length; i++) {
            sections[i].save(attrs);
        }
    }

    /**
     * Apply changes to the attributes (view to model)
     */
    public void applyChanges() {
        GroupPolicy policy = (GroupPolicy) host.getAttributes();
        GroupPolicyAttributeList attrs = policy.getAttributes();

        // Save GUI to model.
        for (int i = 0; i < sections.length; i++) {
            sections[i].load(attrs);
        }
    }

    /**
     * Validate any user input
     * @return true if the user input is valid; false otherwise.
     */
    public boolean validate() {
        GroupPolicy policy = (GroupPolicy) host.getAttributes();
        GroupPolicyAttributeList attr = policy.getAttributes();

        // ensure user input is valid
        for (int i = 0; i < sections.length; i++) {
            // Only the first warning is displayed; remaining sections are not validated.
            String warning  = sections[i].validate(attr);
            if (warning != null) {
                PromptDialog.displayMessage(generalPanel, warning, 2);
                return false;
            }
        }

        return true;
    }

    /**
     * Always returns true.
     */
    public boolean isDirty() {
        return true;
    }

    public Component getComponent() {
        return generalPanel;
    }
}
