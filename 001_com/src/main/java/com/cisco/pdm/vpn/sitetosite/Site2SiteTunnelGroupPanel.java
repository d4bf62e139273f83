/*
 * Configuration page for site-to-site tunnel group settings, built on a KeepalivePanel. Its
 * constructor wires three row editors to that panel's widgets: certificate chain, peer identity
 * validation, and IKE keepalive mode with its interval fields and labels. All three share the tree
 * panel's context.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;
import com.cisco.pdm.b.ab.f.ipsecgroup.CertChainField;
import com.cisco.pdm.b.ab.f.ipsecgroup.IkeKeepalivePage;
import com.cisco.pdm.b.ab.f.ipsecgroup.KeepalivePanel;
import com.cisco.pdm.b.ab.f.ipsecgroup.PeerIdValidationPage;

public class Site2SiteTunnelGroupPanel extends AbstractConfigPage {
	
	public Site2SiteTunnelGroupPanel(TreePanel parent) {
		super(parent, new KeepalivePanel());

		// The cast relies on super having stored the KeepalivePanel passed above as
		// component.
		KeepalivePanel panel = (KeepalivePanel)component;
		
		this.pages = new AbstractComponentRowEditor[] {
				new CertChainField(panel.enableCheckBox, parent.getContext2()),
				new PeerIdValidationPage(panel.peerIdValidationBox, parent.getContext2()),
				new IkeKeepalivePage(panel.disableKeepaliveButton, panel.monitorKeepaliveButton, panel.headendNeverInitiateButton,
					panel.confidenceIntervalLabel, panel.confidenceIntervalField, panel.confidenceSecondsLabel,
					panel.retryIntervalLabel, panel.retryIntervalField, panel.retrySecondsLabel,
					parent.getContext2())
		
		};
	}
	
	@Override
	public String getHelpTopic() {
		// Key passed to the help system for this page.
		return "ae_tunnel_group_site2site";
	}
}
