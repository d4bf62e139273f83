/*
 * Defines one tab page that shows a GroupAliasesAndUrlsPanel and checks it through a group-alias
 * editor and a URL-entry editor. Both editors are bound to that same panel.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.tabs.TabbedPageController;

class GroupAliasUrlsTabs extends AdvancedTabPage.PageBase
{
    GroupAliasUrlsTabs(TabbedPageController controller)
    {
        super(controller, new GroupAliasesAndUrlsPanel());
        GroupAliasesAndUrlsPanel panel = (GroupAliasesAndUrlsPanel) component;
        validators = new AdvancedTabPage.ConfigurableValidator[] {
                new GroupAliasEditor(panel),
                new UrlEntryEditor(panel),
        };
    }

    public String getHelpURL()
    {
        return "ae_tunnel_group_webvpn_tab_group_alias_and_urls_tab";
    }
}
