/*
 * Entry page used when the connection has a peer. It builds a CryptoMapPanel and wires its fields
 * to thirteen row editors. Six of them match the dynamic page, followed by connection type, trust
 * point, IKE mode, IKEv2 pre-shared key, and the ESP v3 ICMP, DF and TFC rows.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;

//============================================================================
//
//
/**
 * Holder for editor rows specific to static-mapped IPSEC connections.
 */
//
//============================================================================
class StaticCryptoPage
		extends AbstractConfigPage
{

////////////////////////////////
// StaticCryptoPage Methods    //
////////////////////////////////

StaticCryptoPage(final IpsecL2lProfile summaryPanel)
{
		super(summaryPanel, new CryptoMapPanel());

		// Cast back from the superclass field to reach the panel's public controls.
		CryptoMapPanel component = (CryptoMapPanel) this.component;

		// The last three rows bind to the controls of the panel's nested espV3Fields object.
		this.pages = new AbstractComponentRowEditor[] {
				new SequenceNumberField(component.priorityField, summaryPanel),
				new NatTDisableEditor(component.natTCheck, summaryPanel),
				new ReverseRouteEditor(component.reverseRouteCheck, summaryPanel),
				new PfsSettingsPanel(component.pfsDisableRadio, component.pfsEnableRadio,
						component.dhGroupLabel, component.dhGroupSelector, summaryPanel),
				new TrafficVolumeItem(component.trafficVolumeField, component.unlimitedCheck, summaryPanel),
				new TimeLifetimeItem(component.timeHoursField, component.timeMinutesField, component.timeSecondsField, summaryPanel),

				new ConnectionTypeBinding(component.connectionTypeCombo, summaryPanel),
				new TrustPointEditor(component.deviceCertCombo, component.sendCaChainCheck, summaryPanel),
				new IkeModeSelector(component.mainModeRadio, component.aggressiveModeRadio, component.dhGroupLabelV2,
						component.dhGroupSelectorV2, summaryPanel),
				new IkeV2PresharedKeyAdapter(component.ikeV2PresharedKeyField, summaryPanel),

				new IcmpErrorsItem(component.espV3Fields.icmpErrorCheckBox, summaryPanel),
				new DfBitBinding(component.espV3Fields.dfPolicyCheckBox, component.espV3Fields.dfButtonGroup, summaryPanel),
				new TfcPacketRow(component.espV3Fields.tfcSettings, summaryPanel),
		};
}

	@Override
	public String getHelpTopic()
	{
		return "site_to_site_connections_crypto_static";
	}

}
