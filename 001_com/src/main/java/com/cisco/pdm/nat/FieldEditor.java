/*
 * Adapts TransformSetField so that an empty value is judged by the same connection check run with
 * no crypto map entry.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.vpn.sitetosite.TransformSetField;

import javax.swing.JButton;
import javax.swing.JTextField;

class FieldEditor extends TransformSetField
{
	public FieldEditor(JTextField textBox, JButton button, ManagerApplet manager, boolean forVpn3k)
	{
		super(textBox, button, manager, forVpn3k);
	}

	/**
	 * A null entry asks isConnectionValid to judge the field with no entry in context.
	 */
	boolean validateEmptyValue()
	{
		return isConnectionValid((DynamicCryptoMapEntry) null);
	}
}
