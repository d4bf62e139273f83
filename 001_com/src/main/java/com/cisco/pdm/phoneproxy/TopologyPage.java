/*
 * Wizard page for choosing on-path or off-path placement: onShow selects off-path when the
 * inspect-mode handler already has address translation enabled, and apply enables the mapping
 * service exactly when on-path is not selected.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.icon.ImageResources;

public class TopologyPage extends WizardPage {
	/**
	 * Assigned after super returns, so it is the TopologyPanel passed to super.
	 */
	TopologyPanel topologyPanel = (TopologyPanel)getContentPanel();

	public TopologyPage(TlsProxyController processPanel) {
		super(processPanel, new TopologyPanel(), "Topology");

		topologyPanel.onPathLabel.setIcon(ImageResources.ucwizImeInlineIcon);
		topologyPanel.offPathLabel.setIcon(ImageResources.ucwizImeOffPathIcon);
	}

	@Override
	public void onShow() {
		if(model.getInspectModeHandler().isAddressTranslationEnabled())
			topologyPanel.offPathButton.setSelected(true);
		else
			topologyPanel.onPathButton.setSelected(true);
	}

	@Override
	public void apply() {
		model.getInspectModeHandler().getProxyConfig().setMappingServiceEnabled(
			!topologyPanel.onPathButton.isSelected()
		);
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public String getHelpText() {
		return "ucime_proxy_topology";
	}
}
