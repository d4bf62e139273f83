/*
 * Row editor binding TfcSettings to the entry's TFC packets setting. Loading enables the controls
 * only when the profile has TFC enabled, saving copies the controls into the entry, and validation
 * checks the TFC field ranges.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import javax.swing.JComponent;

public class TfcPacketRow
		extends CryptoMapRowBase
{

private TfcSettings tfcSettings;

public TfcPacketRow(final TfcSettings tfc, final IpsecL2lProfile summaryPanel)
{
		super(summaryPanel);
		tfcSettings = tfc;
}

@Override
public String[] getKeywords()
{
		return new String [] {getMapPrefix() + " tfc-packet", tfcSettings.getLabelText()};
}

@Override
protected JComponent getAnchor()
{
		return tfcSettings.getComponent();
}

@Override
public void loadFromConnection(DynamicCryptoMapEntry connection)
{
		// With TFC off, the check box is cleared and disabled and nothing is loaded, so a later
		// save writes TFC as disabled.
		tfcSettings.setEnabledState(parent.isTfcEnabled());
		if (parent.isTfcEnabled()) {
				tfcSettings.loadFrom(connection.getTfcPacketsSetting());
		}
}

@Override
public void saveToConnection(DynamicCryptoMapEntry connection)
{
		tfcSettings.saveTo(connection.getTfcPacketsSetting());
}

@Override
protected boolean isConnectionValid(final DynamicCryptoMapEntry connection)
{
		return tfcSettings.validateFields();
}

}
