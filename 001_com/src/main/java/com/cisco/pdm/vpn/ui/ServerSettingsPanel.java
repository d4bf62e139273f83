/*
 * Builds an authentication server form: a top block with server name and authentication type, then
 * a Settings section whose body is a single slot, modePanel. That slot holds either a SiteMinder
 * form or a SAML POST form. Both sub-forms are built once in buildLayout, and showAuthMode later
 * swaps which one sits in the slot, so the widgets of the hidden form keep their values while not
 * shown. Each form joins a protocol combo, a "://" label and a host field to make up its URL row.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.timezone.UiUtil;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.ui.widgets.TextOrLabelPanel;

/**
 * Content panel used for browser authentication settings.
 */
public class ServerSettingsPanel extends JPanel {

	/**
	 * Overwritten in buildLayout with the label the form builder returns for the server name row.
	 */
	JLabel serverNameLabel = new JLabel();	
	TextOrLabelPanel serverNameField = new TextOrLabelPanel();
	
	JLabel authTypeLabel = new JLabel();
	ComboLabelPanel authTypeField = new ComboLabelPanel();
	
	JLabel samlLabel = new JLabel();
	JComboBox siteMinderProtocolCombo = new JComboBox();
	JLabel siteMinderSchemeSeparator = new JLabel("://");	
	TextField siteMinderHostField = new TextField();
	JLabel siteMinderLabel = new JLabel();	
	MaskedPasswordField secretKeyField = new MaskedPasswordField();
	JLabel secretKeyLabel = new JLabel();
	NumberField maxRetriesField = new NumberField();
	JLabel requestTimeoutLabel = new JLabel();
	NumberField requestTimeoutField = new NumberField();
	JLabel secondsLabel = new JLabel("seconds");
	
	/**
	 * Both protocol combos get these two entries in this order, so index 0 is http and index 1 is
	 * https.
	 */
	private final static String HTTP_SCHEME = "http";
	private final static String HTTPS_SCHEME = "https";
	
	private ExtendedFormBuilder siteMinderPanel;
	private ExtendedFormBuilder samlPanel;
	private ExtendedFormBuilder settingsPanel;
	
	TextField assertionHostField = new TextField();
	JComboBox assertionProtocolCombo = new JComboBox();
	JLabel assertionSeparatorLabel = new JLabel("://");
	
	TextField issuerField = new TextField();
	JComboBox certificateCombo = new JComboBox();
	
	NumberField samlMaxRetriesField = new NumberField();
	NumberField samlRequestTimeoutField = new NumberField();
	JLabel samlSecondsLabel = new JLabel("seconds");
	
	/**
	 * Slot with a BorderLayout that holds one mode form at a time; buildLayout places the
	 * SiteMinder form there first.
	 */
	private JPanel modePanel = new JPanel();
	
	public ServerSettingsPanel() {
		// A failure in buildLayout is only printed, so the panel can come up with a partly built
		// layout.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		
		ExtendedFormBuilder topForm = new ExtendedFormBuilder("pref, lgap, pref:grow");
		
		// Empty label lines above and below the server name block act as vertical spacing.
		topForm.appendLabelLine("");
		topForm.appendLabelLine("");
		
		serverNameLabel = topForm.appendLabelledLine("Server Name:", serverNameField);
		topForm.appendLabelledLine("Authentication Type:", authTypeField);
		
		topForm.appendLabelLine("");
		topForm.appendLabelLine("");
		
		assertionProtocolCombo.addItem(HTTP_SCHEME);
		assertionProtocolCombo.addItem(HTTPS_SCHEME);
		
		siteMinderProtocolCombo.addItem(HTTP_SCHEME);
		siteMinderProtocolCombo.addItem(HTTPS_SCHEME);
		
		serverNameField.getTextField().setColumns(15);
		
		// Both mode forms use this same column specification, so their rows line up the same way
		// when one replaces the other in modePanel.
		siteMinderPanel = new ExtendedFormBuilder("pref, 12dlu, pref:grow, lgap, pref:grow, lgap, pref:grow");
		
		siteMinderPanel.appendLabelledLineTriple("URL:", siteMinderProtocolCombo, siteMinderSchemeSeparator, siteMinderHostField);
		siteMinderPanel.appendLabelledLineWithSpan("Secret Key:", secretKeyField, 5);
		
		siteMinderHostField.setColumns(20);
		secretKeyField.setColumns(20);
		
		siteMinderPanel.appendLabelledLineWithSpan("Maximum Retries:", maxRetriesField, 4);
		siteMinderPanel.append("Request Timeout:", requestTimeoutField);
		siteMinderPanel.appendLineWithSpan(secondsLabel, 3);
		
		samlPanel = new ExtendedFormBuilder("pref, 12dlu, pref:grow, lgap, pref:grow, lgap, pref:grow");
		
		samlPanel.appendLabelledLineTriple("Assertion URL:", assertionProtocolCombo, assertionSeparatorLabel, assertionHostField);
		assertionHostField.setColumns(20);
		
		samlPanel.appendLabelledLineWithSpan("Issuer:", issuerField, 5);
		samlPanel.appendLabelledLineWithSpan("Certificate:", certificateCombo, 4);
		
		samlPanel.appendLabelledLineWithSpan("Maximum Retries:", samlMaxRetriesField, 4);
		samlPanel.append("Request Timeout:", samlRequestTimeoutField);
		samlPanel.appendLineWithSpan(samlSecondsLabel, 3);
		
		settingsPanel = new ExtendedFormBuilder("left:pref:grow", true);
		settingsPanel.appendSeparator("Settings");
		
		modePanel.setLayout(new BorderLayout());
		modePanel.add(siteMinderPanel.getPanel(), BorderLayout.CENTER);
		
		settingsPanel.append(modePanel);
		
		ExtendedFormBuilder outerForm = new ExtendedFormBuilder("pref:grow", this);
		outerForm.appendLine(topForm.getPanel());
		outerForm.appendLine(settingsPanel.getPanel());
		
		outerForm.appendParagraphGap();
	}
	
	/**
	 * Acts only on exactly "SiteMinder" or "SAML POST" (case-sensitive). Any other string leaves
	 * the current form in place but still revalidates and refits, and a null mode throws
	 * NullPointerException at equals.
	 */
	public void showAuthMode(String mode) {
		
		if (mode.equals("SiteMinder")) {
			// removeAll runs first so the previous form is detached before the new one is added.
			// add with no constraint goes to BorderLayout.CENTER, the same position buildLayout
			// used.
			modePanel.removeAll();
			modePanel.add(siteMinderPanel.getPanel());	
		}
		else if (mode.equals("SAML POST")) {
			modePanel.removeAll();
			modePanel.add(samlPanel.getPanel());
		}
		
		// Revalidating both containers and repainting makes the swapped form lay out and draw;
		// fitDialog runs last so it works on the new content.
		this.revalidate();
		modePanel.revalidate();
		this.repaint();
		
		UiUtil.fitDialog(modePanel);
	}
}
