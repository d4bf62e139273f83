/*
 * Builds a nested tab controller that holds four WebVPN sub-tabs inside a WebVpnPanel and shares
 * its attribute object with the parent controller passed to the constructor. PageBase gives those
 * sub-tabs one routine: refresh loads every validator from the tunnel group's WebVPN attributes,
 * applyChanges saves every validator into them, and validate stops at the first message, shows it
 * and returns false. A sub-tab must fill its validators array before any of these three methods
 * runs.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

import java.awt.Component;

public class AdvancedTabPage extends TabbedPageController implements TabbedPageController.TabPage
{
    private WebVpnPanel panel = new WebVpnPanel();

    public AdvancedTabPage(TabbedPageController tabs)
    {
        // The parent's attribute object is reused rather than copied, so sub-tabs edit the same
        // tunnel group the parent edits.
        attributes = tabs.getAttributes();
        container = panel;
        tabPane = panel.tabbedPane;
        ready = true;
        // The pages array has to be in place before buildTabs runs, because buildTabs works from
        // it.
        AdvancedTabPage.TabPage[] subTabs = {
            new WebVpnBasicTab(this), new NetbiosTab(this), new GroupAliasUrlsTabs(this), new WebVpnTab(this)};
        pages = subTabs;
        buildTabs();
    }

    static abstract class PageBase implements TabbedPageController.TabPage
    {
        protected Component component;
        protected AdvancedTabPage page;
        protected ConfigurableValidator[] validators;

        PageBase(TabbedPageController container, Component component)
        {
            // The cast means every PageBase must be created with an AdvancedTabPage as its
            // container, or construction throws ClassCastException.
            page = (AdvancedTabPage)container;
            this.component = component;
        }

        /**
         * Returns true unconditionally, so every sub-tab is treated as changed.
         */
        public boolean isDirty()
        {
            return true;
        }

        public Component getComponent()
        {
            return component;
        }

        public void refresh()
        {
            WebvpnAttributes attributes = ((TunnelGroup)page.getAttributes()).getWebvpnAttributes();
            for (int i = 0; i < validators.length; i++)
                validators[i].load(attributes);
        }

        public void applyChanges()
        {
            WebvpnAttributes attributes = ((TunnelGroup)page.getAttributes()).getWebvpnAttributes();
            for (int i = 0; i < validators.length; i++)
                validators[i].save(attributes);
        }

        public boolean validate()
        {
            ((TunnelGroup)page.getAttributes()).getWebvpnAttributes();
            for (int i = 0; i < validators.length; i++)
            {
                String message = validators[i].validate();
                if (message != null)
                {
                    PromptDialog.displayMessage(component, message, 2);
                    return false;
                }
            }
            return true;
        }
    }

    public Component getComponent()
    {
        return panel;
    }

    public void afterApply()
    {
    }

    public String getHelpURL()
    {
        return pdmGetHelpURL();
    }


    /**
     * Adds load and save against WebvpnAttributes to the validate method of NameValidator, where
     * null means the input is acceptable.
     */
    interface ConfigurableValidator extends TunnelGroupPage.NameValidator
    {
        void load(WebvpnAttributes attributes);
        void save(WebvpnAttributes attributes);
    }
}
