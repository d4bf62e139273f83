/*
 * Binds three check boxes to a connection profile's general attributes. readFromPolicy copies the
 * strip-group, strip-realm and SCEP enrollment flags into the boxes, and writeToPolicy copies the
 * box states back into that same config object.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;

/**
 * The strip-group, strip-realm and SCEP enrollment check boxes of a connection profile, kept in
 * its general attributes.
 */
class StripOptionsEditor extends AbstractComponentRowEditor
{
	private JCheckBox stripGroupCheckBox;
	private JCheckBox stripRealmCheckBox;
	private JCheckBox scepCheckBox;

	StripOptionsEditor(JCheckBox stripGroupCheckBox, JCheckBox stripRealmCheckBox, JCheckBox scepCheckBox,
			ManagerApplet applet)
	{
		super(applet);
		this.stripGroupCheckBox = stripGroupCheckBox;
		this.stripRealmCheckBox = stripRealmCheckBox;
		this.scepCheckBox = scepCheckBox;
	}

	@Override
	public String[] getKeywords()
	{
		// The keywords hold both the fixed setting names and the boxes' current label texts, so a
		// match on either finds this row.
		return new String[] {
			"strip-group", "strip-realm", "scep-enrollment",
			stripGroupCheckBox.getText(), stripRealmCheckBox.getText(), scepCheckBox.getText()
		};
	}

	@Override
	public void readFromPolicy(TunnelGroup model)
	{
		// The model and its general attributes are dereferenced directly, so neither may be null
		// here.
		TunnelGroupConfig general = model.getGeneralAttributes();
		stripGroupCheckBox.setSelected(general.isStripGroup());
		stripRealmCheckBox.setSelected(general.isStripRealm());
		scepCheckBox.setSelected(general.isScepEnrollment());
	}

	@Override
	public void writeToPolicy(TunnelGroup model)
	{
		// Every flag is written back, so an untouched box still overwrites the stored value with
		// its shown state.
		TunnelGroupConfig general = model.getGeneralAttributes();
		general.setStripGroup(stripGroupCheckBox.isSelected());
		general.setStripRealm(stripRealmCheckBox.isSelected());
		general.setScepEnrollment(scepCheckBox.isSelected());
	}
}
