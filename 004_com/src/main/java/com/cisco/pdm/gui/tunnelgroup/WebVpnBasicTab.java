/*
 * Builds the WebVPN basic tab: a new AuthenticationPanel handed to the page base, plus three
 * section objects sharing that panel, one of which fills its alternate group policy combo.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.tabs.TabbedPageController;

class WebVpnBasicTab extends AdvancedTabPage.PageBase
{
	WebVpnBasicTab(TabbedPageController tabController)
	{
		super(tabController, new AuthenticationPanel());
		AuthenticationPanel panel = (AuthenticationPanel)this.component;
		validators = new AdvancedTabPage.ConfigurableValidator[]{
				new CertificateAuthListener(panel),
				new GroupPolicyComboBinder(panel),
				new ServerGroupBinder(panel)    
		};
	}
		
	/** Return online help URL.
	 *	@return online help URL
	 */
	public String getHelpURL()
	{
		return "ae_tunnel" + "_group_webvpn_" + "tab_basic_tab";
	}	
}
