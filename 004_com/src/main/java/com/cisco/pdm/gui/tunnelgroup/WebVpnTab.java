/*
 * Builds a tab page over a WebPagePanel whose only validator is a GroupComboBinder on that panel,
 * with its own help topic key.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.tabs.TabbedPageController;

class WebVpnTab extends AdvancedTabPage.PageBase
{
  WebVpnTab(TabbedPageController owner)
  {
    super(owner, new WebPagePanel());

    WebPagePanel panel = (WebPagePanel) this.component;

    AdvancedTabPage.ConfigurableValidator[] values =
    {
      new GroupComboBinder(panel)
    };

    validators = values;

  }

  public String getHelpURL() { return "ae_tunnel_group_webvpn_tab_web_page_tab"; }
}
