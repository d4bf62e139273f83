/*
 * Maps a tunnel group's web VPN authentication list to and from one of four choices: AAA, AAA and
 * certificate, certificate only, or SAML. The choice is shown either in a combo box or in a set of
 * radio buttons. Every read and write picks the widget by asking whether the current device
 * supports feature 355, so readFromPolicy and writeToPolicy stay on the same widget for a given
 * device. The constructor puts the four visible buttons and a hidden none button into one
 * ButtonGroup, registers the four visible buttons as row components and fills the combo with the
 * four labels.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.authentication.ui.AbstractGroupEditor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

public class AuthenticationMethodPanel extends AbstractComponentRowEditor {

	private JRadioButton aaaButton, certificateButton, aaaAndCertificateButton, samlButton;
	private JComboBox<String> methodCombo;
	private boolean selectionFlag;
	private AbstractGroupEditor helperPanel;
	/**
	 * Not passed to addComponent; selecting it deselects the four visible buttons because all five
	 * share one ButtonGroup.
	 */
	private JRadioButton noneButton = new JRadioButton();
	
	// Adding All the possible auth protocols that can be selected.
	public static String aaaLabel = "AAA";
	public static String aaaAndCertificateLabel = "AAA and certificate";
	public static String certificateOnlyLabel = "Certificate only";
	public static String samlLabel = "SAML";
	
	
	public AuthenticationMethodPanel(JRadioButton aaaButton, JRadioButton certificateButton,
			JRadioButton aaaAndCertificateButton, JRadioButton samlButton, JComboBox<String> methodCombo, ManagerApplet ctx) {
		super(ctx);
		this.aaaButton = aaaButton;
		this.certificateButton = certificateButton;
		this.aaaAndCertificateButton = aaaAndCertificateButton;
		this.samlButton = samlButton;
		this.methodCombo = methodCombo;
		// The shared group keeps at most one of the five buttons selected, so writeToPolicy can
		// treat AAA and certificate as a single choice.
		ButtonGroup bg = new ButtonGroup();
		bg.add(aaaButton);
		bg.add(certificateButton);
		bg.add(aaaAndCertificateButton);
		bg.add(samlButton);
		bg.add(noneButton);
		addComponent(aaaButton);
		addComponent(certificateButton);
		addComponent(aaaAndCertificateButton);
		addComponent(samlButton);
		// The label strings serve both as the combo items and as the values writeToPolicy compares
		// with equals, so the combo selection must be one of them.
		populateMethodCombo();
	}
	
	private void populateMethodCombo() {
		// Clearing first keeps a repeated call from listing each label twice.
		methodCombo.removeAllItems();
		methodCombo.addItem(aaaLabel);
		methodCombo.addItem(aaaAndCertificateLabel);
		methodCombo.addItem(certificateOnlyLabel);
		methodCombo.addItem(samlLabel);
	}

	@Override
	public void readFromPolicy(TunnelGroup data) {
		LimitedStringSet protocols = data.getWebvpnAttributes().getAuthenticationList();
		boolean isAaa = protocols.contains("aaa"), isCert = protocols.contains("certificate")
		, isSaml = protocols.contains("saml");
		boolean isMultipleCerts = protocols.contains("multiple-certificate");
		
		// Both branches use the same precedence: aaa with certificate beats either alone, and SAML
		// is chosen only when neither is present. For example, the list {aaa, saml} shows AAA. In
		// the combo branch, a list with none of the three leaves the combo's current selection
		// unchanged.
		if (MainFrameController.currentDevice().supportsFeature(355)) {
			if (isAaa && isCert) {
				methodCombo.setSelectedItem(aaaAndCertificateLabel);
			} else if (isAaa) {
				methodCombo.setSelectedItem(aaaLabel);
			} else if (isCert) {
				methodCombo.setSelectedItem(certificateOnlyLabel);
			} else if (isSaml) {
				methodCombo.setSelectedItem(samlLabel);
			}
		} else {
			if (isAaa && isCert) {
				aaaAndCertificateButton.setSelected(true);
			} else if (isAaa) {
				aaaButton.setSelected(true);
			} else if (isCert) {
				certificateButton.setSelected(true);
			} else if (isSaml) {
				samlButton.setSelected(true);
			} else {
				// With none of the three tokens present, the hidden button takes the selection so
				// that no visible button stays selected.
				noneButton.setSelected(true);
			}
		}
	}

	@Override
	public void writeToPolicy(TunnelGroup sslTunnel) {
		LimitedStringSet protocols = sslTunnel.getWebvpnAttributes().getAuthenticationList();
		boolean isAaa = false, isCert = false, isSaml = false;
		// The combined label sets two flags; "AAA and certificate" gives isAaa=true, isCert=true
		// and isSaml=false.
		if (MainFrameController.currentDevice().supportsFeature(355)) {
			isAaa = methodCombo.getSelectedItem().equals(aaaAndCertificateLabel) 
			|| methodCombo.getSelectedItem().equals(aaaLabel);
			isCert = methodCombo.getSelectedItem().equals(certificateOnlyLabel) 
			|| methodCombo.getSelectedItem().equals(aaaAndCertificateLabel);
			isSaml = methodCombo.getSelectedItem().equals(samlLabel);
		} else {
			isAaa = aaaButton.isSelected() || aaaAndCertificateButton.isSelected();
			isCert = certificateButton.isSelected() || aaaAndCertificateButton.isSelected();
			isSaml = samlButton.isSelected();
		}
		// Each of the three tokens is added or removed on its own, so entries in the list other
		// than aaa, certificate and saml are left as they were.
		if (isAaa)
			protocols.add("aaa");
		else
			protocols.remove("aaa");
		if (isCert)
			protocols.add("certificate");
		else
			protocols.remove("certificate");
		if (isSaml)
			protocols.add("saml");
		else
			protocols.remove("saml");
	}

	@Override
	public String[] getKeywords() {
		return new String[] { "authentication", "Method" };
	}
	
	@Override
	protected JComponent getAnchor() {
		// Registers the label found for the buttons' parent container, then returns the selected
		// visible button, or null when the hidden none button holds the selection.
		addComponent(findLabelFor((JComponent)aaaButton.getParent()));
		if (aaaButton.isSelected())
			return aaaButton;
		else if (certificateButton.isSelected())
			return certificateButton;
		else if (aaaAndCertificateButton.isSelected())
			return aaaAndCertificateButton;
		else if (samlButton.isSelected())
			return samlButton;
		else
			return null;
	}

}
