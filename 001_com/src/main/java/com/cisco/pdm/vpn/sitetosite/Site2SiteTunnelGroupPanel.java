package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;
import com.cisco.pdm.b.ab.f.ipsecgroup.CertChainField;
import com.cisco.pdm.b.ab.f.ipsecgroup.IkeKeepalivePage;
import com.cisco.pdm.b.ab.f.ipsecgroup.PeerIdValidationPage;

public class Site2SiteTunnelGroupPanel extends AbstractConfigPage {
	
	public Site2SiteTunnelGroupPanel(TreePanel parent) {
		super(parent, new KeepaliveSettingsPanel());

		// The cast relies on super having stored the KeepaliveSettingsPanel passed above as
		// component.
		KeepaliveSettingsPanel panel = (KeepaliveSettingsPanel)component;
		
		// Each page editor is bound to widgets of that one panel. All of them share the parent's
		// context.
		this.pages = new AbstractComponentRowEditor[] {
				new CertChainField(panel.enableBox, parent.getContext2()),
				new PeerIdValidationPage(panel.peerIdCombo, parent.getContext2()),
				new IkeKeepalivePage(panel.disableKeepaliveRadio, panel.monitorKeepaliveRadio, panel.noInitiateRadio,
					panel.confidenceLabel, panel.confidenceField, panel.confidenceUnitLabel,
					panel.retryLabel, panel.retryField, panel.retryUnitLabel,
					parent.getContext2())
		
		};
	}
	
	@Override
	public String getHelpTopic() {
		return "ae_tunnel_group_site2site";
	}
}
