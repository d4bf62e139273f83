/*
 * Edits a crypto map entry's list of proposal names as free text, with a button that opens a
 * chooser and auto completion on the field. When useIpsec is true the IKEv2 proposal set is used,
 * otherwise the IKEv1 set. That choice governs loading, saving, validation and which tab is
 * brought forward on errors.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ipsec.ObjectKeyAutoComplete;
import com.cisco.pdm.ipsec.TransformSetsEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class TransformSetField extends CryptoMapRowBase {
	
	protected JTextField textField;
	protected TransformSetsEditor completer;

	protected boolean useIpsec = false;
	protected SiteToSitePage changeListener;
	
	public TransformSetField(JTextField textField, JButton completeButton, ManagerApplet context, boolean forTunnel) {
		super(context);
		this.textField = textField;
		this.useIpsec = forTunnel;
		
		completer = new TransformSetsEditor(getContext(), forTunnel);
		completeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				completeText();
			}
		});

		/* auto complete transform sets */
		new ObjectKeyAutoComplete(textField, useIpsec);
	}
	
	public TransformSetField(JTextField textField, JButton completeButton, IpsecL2lProfile profile, SiteToSitePage listener, boolean forTunnel) {
		this(textField, completeButton, profile.getContext2(), forTunnel);
		this.parent = profile;
		this.changeListener = listener;
	}

	/**
	 * Parses into a detached, emptied clone first, so the live set is cleared and refilled only
	 * when the result differs. For example, the text "A, B;C" yields the names A, B and C.
	 */
	@Override
	public void saveToConnection(DynamicCryptoMapEntry connection) {
		OrderedSet target = useIpsec ? connection.getIkev2ProposalSet() : connection.getIkev1ProposalSet();
		OrderedSet newSet = (OrderedSet)target.clone();
		newSet.setOwner(null);
		newSet.clear();
		StringTokenizer parts = new StringTokenizer(textField.getText(), " ,;\t\n");
		while (parts.hasMoreTokens()) {
			newSet.add(parts.nextToken());
		}

		if (!newSet.equals(target)) {
			target.clear();
			target.addAllFrom(newSet);
		}
	}
	
	private boolean isUsable() {
		return textField.isVisible() && textField.isEnabled();
	}

	@Override
	public void loadFromConnection(DynamicCryptoMapEntry connection) {
		// Replaces each space in the set's text with ", ", so the text "A B" shows as "A, B", and
		// saving splits it back into the same names.
		OrderedSet list = useIpsec ? connection.getIkev2ProposalSet() : connection.getIkev1ProposalSet();
		// set as string
		textField.setText(list.toString().replaceAll(" ", ", "));
	}

	@Override
	public String[] getKeywords() {
		// The device's IKEv2 support decides which of the two keywords is offered for search.
		String trans = TunnelGroup.supportsFeature(
			MainFrameController.getCurrentDevice(),
			TunnelGroup.Feature.IKEV2) ? "ipsec-proposal" : "transform-set";
		return new String[] {
				getMapPrefix() + " " + trans,
				trans,
				textField.getName() };
	}
	
	@Override
	protected JComponent getAnchor() {
		return textField;
	}
	
	/**
	 * A hidden or disabled field never blocks saving. Empty text shows an error focused on the
	 * field. Both that failure and a failed proposal check bring the matching IKE tab forward when
	 * a listener is set.
	 */
	@Override
	protected boolean isConnectionValid(DynamicCryptoMapEntry connection) {
		if (!isUsable())
			return true;

		if (textField.getText().trim().length() == 0) {
			String message = textField.getName() + " cannot be empty.";
			MessageDialogs.showErrorAndFocus(textField, textField, message);
			notifyListener();
			return false;
		}

		boolean valid = TransformSetsEditor.validateProposals(textField, useIpsec);
		if (!valid)
			notifyListener();

		return valid;
	}
	
	protected void completeText() {
		String proposals = completer.chooseProposals(textField.getText());
		textField.setText(proposals);
	}

	private void notifyListener() {
		if (changeListener == null)
			return;
		if (useIpsec) {
			changeListener.showIkev2Tab();
		} else {
			changeListener.showIkev1Tab();
		}
	}
}
