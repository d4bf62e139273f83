/*
 * Entry page used when the connection has no peer. It builds an IpsecAdvancedPanel and wires its
 * fields to six row editors covering the sequence number, NAT-T, reverse route, PFS and the
 * traffic and time lifetimes, and it names the dynamic crypto help topic.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;

//============================================================================
//
//
/**
 * Holder for editor fields specific to IPSEC connection with unspecified peer.
 */
//
//============================================================================
class DynamicCryptoPage
		extends AbstractConfigPage
{

//////////////////////////////
// DynamicCryptoPage Methods //
//////////////////////////////

DynamicCryptoPage(final IpsecL2lProfile summaryPanel)
{
		super(summaryPanel, new IpsecAdvancedPanel());

		// The superclass keeps the panel in component, so it is cast back to reach its fields.
		// Unlike the static page, no IKE, trust point or ESP v3 rows are added.
		IpsecAdvancedPanel panel = (IpsecAdvancedPanel)component;
		this.pages = new AbstractComponentRowEditor[] {
			new SequenceNumberField(panel.priorityField, summaryPanel),
			new NatTDisableEditor(panel.natTCheckBox, summaryPanel),
			new ReverseRouteEditor(panel.reverseRouteCheckBox, summaryPanel),
			new PfsSettingsPanel(panel.disableRadio, panel.enableRadio, panel.dhGroupLabel, panel.dhGroupBox, summaryPanel),
			new TrafficVolumeItem(panel.trafficVolumeField, panel.unlimitedCheckBox, summaryPanel),
			new TimeLifetimeItem(panel.timeHoursField, panel.timeMinutesField, panel.timeSecondsField, summaryPanel),
		};
}

	@Override
	public String getHelpTopic()
	{
		return "site_to_site_connections_crypto_dynamic";
	}

}
