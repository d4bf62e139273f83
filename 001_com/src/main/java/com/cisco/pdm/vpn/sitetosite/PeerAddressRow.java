/*
 * Edits the profile's peer address rather than the tunnel group. readFromPolicy copies the
 * profile's peer state into the check box and field, and writeToPolicy passes the trimmed text to
 * setPeerAddress. validatePolicy rejects text that IpAddress.isValidAddress refuses when the check
 * box is selected. For an existing connection the peer controls are read-only.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

//============================================================================
//
//
/**
 * Controls view of the peer address box.
 */
//
//============================================================================
class PeerAddressRow
		extends AbstractComponentRowEditor
{

private AddressTextField peerField;
private JCheckBox peerCheckBox;
private JCheckBox peerSwitch;
protected IpsecL2lProfile profile;
private Document savedDocument;

////////////////////////////
// PeerAddressRow Methods  //
////////////////////////////

public PeerAddressRow(final JCheckBox peerField, final AddressTextField peerValue, final JCheckBox change,
                      final IpsecL2lProfile profile)
{
		super(profile.getContext2());
		this.peerField = peerValue;
		// The original document is kept so that re-enabling the peer brings back the typed text
		// after an empty document was swapped in.
		savedDocument = peerValue.getDocument();
		peerCheckBox = peerField;
		peerSwitch = change;
		this.profile = profile;

		// Only a new connection reacts to the peer check box. An existing one just mirrors whether
		// a peer is set into the change box.
		if (!this.profile.isModified2()) {
				peerField.addItemListener(new ItemListener()
						{
								@Override
								public void itemStateChanged(ItemEvent event)
								{
										boolean updState = event.getStateChange() == ItemEvent.SELECTED;
										setPeerEnabled(updState);
								}
						});
		} else {
				change.setSelected(this.profile.isPeerSpecified());
		}
}

@Override
public void writeToPolicy(TunnelGroup tunnelGroup)
{
		// An unchecked peer shows an empty document, so an empty string reaches setPeerAddress and
		// switches the profile to the dynamic page.
		profile.setPeerAddress(peerField.getText().trim());
}

@Override
public void readFromPolicy(TunnelGroup tunnelGroup)
{
		peerCheckBox.setSelected(profile.isPeerSpecified());
		if (profile.isModified2()) {
				peerCheckBox.setEnabled(false);
				peerField.setEditable(false);
		}
		peerField.setText(profile.getPeerAddress());
}

@Override
public boolean validatePolicy(TunnelGroup tunnelGroup)
{
		if (!peerCheckBox.isSelected()) {
				// -- none specified - no need to check, validation is successful
				return true;
		}

		String text = peerField.getText().trim();
		if (!com.cisco.pdm.pdmdata.IpAddress.isValidAddress(text)) { // an IPv4 or IPv6 address
				String message = "Cannot interpret the IP address: " + text;
				// Focus and selection move to the rejected text before the dialog is shown.
				peerField.requestFocus();
				peerField.selectAll();
				StandardDialog2.showMessage(peerField, message,
						2);
				return false;
		}

		// -- text is valid
		return true;
}

@Override
public String [] getKeywords()
{
		return new String [] {CryptoMapRowBase.getMapPrefix() + " peer", peerField.getName()};
}


@Override
protected JComponent getAnchor()
{
		return peerField;
}

private void setPeerEnabled(final boolean selected)
{
		if (!selected) {
				// Swapping documents rather than clearing the text keeps the typed address for
				// when the box is checked again. Without a peer, the change box is deselected and
				// disabled.
				peerField.setDocument(new DefaultStyledDocument());
		} else {
				peerField.setDocument(savedDocument);
		}
		peerSwitch.setSelected(selected);
		peerSwitch.setEnabled(selected);
		peerField.setEditable(selected);
		peerField.setEnabled(selected);
}
}
