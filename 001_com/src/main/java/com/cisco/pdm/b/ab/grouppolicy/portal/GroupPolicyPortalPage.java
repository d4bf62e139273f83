/*
 * Builds the portal section of a group-policy editor. A WebVpnPanel supplies the widgets, and each
 * group of controls is wrapped in a binding that ties it to one policy setting. The bindings are
 * gathered in a fixed order and passed to the ValidatorGroup base through setValidators. A private
 * page adds one more binding, for the web ACL, at the end. getHelpTopic names the help page for
 * this section.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

import java.util.Vector;

public class GroupPolicyPortalPage extends ValidatorGroup {
	
	public GroupPolicyPortalPage(TreePanel tree) {
		// Defaults to the non-private layout, which leaves out the web ACL binding.
		this(tree, false);
	}

	public GroupPolicyPortalPage(TreePanel tree, boolean isPrivate) {
		super(tree, new WebVpnPanel(isPrivate));
		// The base class holds the panel built above; casting it back gives access to its widget
		// fields.
		WebVpnPanel c = (WebVpnPanel) super.component;
		BindingItem fix[] = {
			// Bookmark list
			new ComboSettingEditor(
				c.bookmarkInherit,
				c.bookmarkList,
				c.bookmarkManage,
				getContext()),
			// Tunnel policy
			new TunnelPolicyEditor2(
				c.tunnelPolicyInherit,
				c.tunnelOptionCombo,
				c.tunnelNetworkCombo,
				c.tunnelPolicyManage,
				getContext()),
			// smart tunnel policy
			new SmartTunnelPolicyPanel(
				c.smartTunnelAppInherit,
				c.smartTunnelAppList,
				c.smartTunnelAppManage,
				c.autoStart,
				c.smartTunnelAll,
				getContext()),
			// Auto sign-on server and domain name
			new DomainNamePage(
				c.autoSignOnInherit,
				c.autoSignOnServer,
				c.autoSignOnManage,
				c.windowsDomainLabel,
				c.domainNameField,
				getContext()),
			// URL entry
			// enable / disable
			new AccessModePolicyPanel(
				c.urlEntryInherit,
				c.urlEntryEnable,
				c.urlEntryDisable,
				getContext()),
			// File Server Entry
			// enable / disable
			new SimpleToggleEditor(
				c.fileServerEntryInherit,
				c.fileServerEntryEnable,
				c.fileServerEntryDisable,
				getContext()),
			// File Server Browsing
			// enable / disable
			new TunnelPolicyEditor(
				c.fileServerBrowsingInherit,
				c.fileServerBrowsingEnable,
				c.fileServerBrowsingDisable,
				getContext()),
			// Hidden Shares
			// visible / not visible
			new RadioPolicyPage(
				c.hiddenShareInherit,
				c.hiddenShareEnable,
				c.hiddenShareDisable,
				getContext()),
			// Port Forwarding
			new AutoStartCheckPage(
				c.portForwardInherit,
				c.portForwardList,
				c.portForwardManage,
				c.autoAppletDownload,
				getContext()),
			// Applet Name
			new ApplicationAccessItem(
				c.appletNameInherit,
				c.appletNameField,
				getContext()),
			//	HTTP Proxy
			new AutoStartRadioPage(
				c.httpProxyInherit,
				c.httpProxyEnable,
				c.httpProxyDisable,		
				c.httpProxyAutoStart,				
				getContext()),
			//HTTP Compression
			// enable / disable 
			new RadioPolicyItem(
				c.httpCompressionInherit,
				c.httpCompressionEnable,
				c.httpCompressionDisable,
				getContext()),
			// ActiveX
			// enable / disable
			new ToggleRadioPolicyItem(
				c.activeXInherit,
				c.activeXEnable,
				c.activeXDisable,
				getContext()),	
		};		
		
		// Copies the fixed bindings into a Vector so an extra entry can be appended when the page
		// is private.
		Vector fixed = new Vector();
		for (int i = 0; i < fix.length; i++) {
			fixed.add(fix[i]);
		}
		
		if (isPrivate) {
			fixed.add(
				// Web ACL
				new ServerGroupPolicyPanel(
					c.webAclInherit,
					c.webAclList,
					c.webAclManage,
					getContext())
			);
			// Sized for the fixed bindings plus the web ACL; toArray fills it and the result
			// replaces fix, so setValidators receives all of them in order.
			BindingItem[] tmp = new BindingItem[fix.length + 1];
			fix = (BindingItem[]) fixed.toArray(tmp);
		} 
		setValidators(fix);		
	}

	@Override
	public String getHelpTopic() {
		return "ae_group_policy_portal";
	}
	
}
