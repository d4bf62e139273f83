/*
 * Builds a scrollable SSL settings form inside its own viewport. It holds a description, minimum
 * server and client version combos, optional DH and ECDH group combos, an encryption section, and
 * a certificates section with a per-interface table and a fallback certificate. Feature 249
 * creates sniPanel together with the SNI fallback-certificate table; otherwise cipherPanel is
 * created, so after a successful build exactly one of these public fields is non-null. Feature 417
 * adds a DTLS radio pair beside the server version combo. The panel only creates and places
 * components and loads no values.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.common.components.ComboField;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SslSettingsPanel extends JScrollPane {

	//{{DECLARE_CONTROLS
	WrappedLabel descLabel = new WrappedLabel();
	WrappedLabel certDescLabel = new WrappedLabel();
	ListTable interfaceCertTable = new ListTable();
	JScrollPane interfaceCertScroll = new JScrollPane(interfaceCertTable);	
	JButton interfaceEditButton = new JButton("Edit");
	JButton certEditButton = new JButton("Edit");

	ComboField serverMinVersion = new ComboField();
	ComboField clientMinVersion = new ComboField();
	JComboBox dhGroupCombo = new JComboBox();
	JComboBox ecdhGroupCombo = new JComboBox();

	/**
	 * This field is assigned only when feature 249 is absent and stays null otherwise.
	 */
	public
	MoveableListPanel cipherPanel; 
	JComboBox fallbackCertCombo = new JComboBox();
	JTextField  authTimeoutField = new JTextField();
	
	ListTable fallbackCertTable = new ListTable();
	JScrollPane fallbackCertScroll = new JScrollPane(fallbackCertTable);
	JButton addCertButton = new JButton("Add");
	JButton editCertButton = new JButton("Edit");
	JButton deleteCertButton = new JButton("Delete");
	/**
	 * The group receives its two radios only under feature 417.
	 */
	ButtonGroup versionGroup = new ButtonGroup();
	JRadioButton dtlsV1Radio = new JRadioButton ("DTLSV1");
	JRadioButton dtlsV12Radio = new JRadioButton ("DTLSV1.2");
	/**
	 * This field is assigned only under feature 249 and stays null otherwise.
	 */
	public SslVersionPanel sniPanel;

	//}}

	public SslSettingsPanel() {
		// A layout failure is printed rather than rethrown, leaving a partly built panel.
		try {
			buildLayout();
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		} 
	}

	void buildLayout() throws Exception {
		this.descLabel.setText("Configure SSL parameters.  These parameters affect ");
		this.certDescLabel.setText(
				"Specify which certificates, if any, should be used for SSL authentication on each interface. The fallback certificate will be used on interfaces not associated with a certificate of their own.");

		interfaceCertTable.setName("interface-specific certificates");
		// This button bar is always assembled, but it is placed only inside the feature 249
		// branch. Without that feature, the fallback table and its buttons never appear.
		ButtonBar2 fallbackButtonBar = new ButtonBar2(fallbackCertScroll, new JButton [] { addCertButton, editCertButton, deleteCertButton});
		fallbackButtonBar.assemble();
		FormBuilder sniForm = new FormBuilder ("pref:grow" , true);
		sniForm.append(fallbackButtonBar.getPanel());
		
		ButtonBar2 interfaceButtonBar = new ButtonBar2(interfaceCertScroll, new JButton [] { interfaceEditButton}, true);
		interfaceButtonBar.assemble();
		// A width of 0 leaves the width to the layout, while the height is fixed at 150.
		interfaceCertScroll.setPreferredSize (new Dimension (0, 150));
		// The spec has six columns, so spanning 6 makes the description and the table cover the
		// whole row.
		FormBuilder certificatesForm = new FormBuilder ("pref, lgap, default, rgap, pref, filler", true);
		certificatesForm.appendSpanning(certDescLabel, 6);
		certificatesForm.appendTitleRow("");
		certificatesForm.append(interfaceButtonBar.getPanel(), 6);
		// FILL lets the table row stretch to the available space.
		certificatesForm.setRowAlignment(FormAlignment.FILL);
		certificatesForm.nextLine();
		certificatesForm.appendLabeled("Fallback Certificate:", fallbackCertCombo);
		certificatesForm.appendLabeledWithSuffix("Forced Certification Authentication Timeout:", authTimeoutField, new JLabel("minutes"));
		// Trailing alignment right-aligns the entered minutes.
		authTimeoutField.setHorizontalAlignment(JTextField.TRAILING);
	
		JPanel contentPanel = new JPanel();
		// The form is built inside this panel, which becomes the viewport view so that the whole
		// page scrolls.
		this.getViewport().setView(contentPanel);

		FormBuilder mainForm = new FormBuilder("pref, lgap, pref, lgap, pref,filler", contentPanel);
		mainForm.setDefaultDialogBorder();
		mainForm.appendSpanning(descLabel, 4);
		mainForm.appendGap();
		// DTLS version choice is only offered when feature 417 is present
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(417)) {
			// Grouping the radios allows only one DTLS version to be selected.
			versionGroup.add(dtlsV1Radio);
			versionGroup.add(dtlsV12Radio);
			FormBuilder versionForm = new FormBuilder("pref,lgap,pref");
			versionForm.append (dtlsV1Radio, dtlsV12Radio);
			// The DTLS radios sit as a suffix after the server version combo on the same row.
			mainForm.appendLabeledWithSuffix ("The minimum SSL version for the security appliance to negotiate as a \"server\":", serverMinVersion, versionForm.getPanel() );
		}else {
			mainForm.appendLabeled("The minimum SSL version for the security appliance to negotiate as a \"server\":", serverMinVersion);
		}
		mainForm.appendLabeled("The minimum SSL version for the security appliance to negotiate as a \"client\":", clientMinVersion);
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(249)) {
			mainForm.appendLabeled("Diffie-Hellman group to be used with SSL:", dhGroupCombo);
		}
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(286)) {
			mainForm.appendLabeled("ECDH group to be used with SSL:", ecdhGroupCombo);
		}

		
		mainForm.appendSeparator("Encryption");
		// Feature 249 also controls the DH combo above, so the DH group and the SNI section appear
		// together.
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(249)) {
			sniPanel = new SslVersionPanel();
			// The spans use getColumnCount(), so each section covers every column of the
			// six-column spec.
			mainForm.appendSpanning(sniPanel, mainForm.getColumnCount());
			mainForm.appendSeparator("Server Name Indication (SNI)");
			mainForm.appendSpanning(sniForm.getPanel(), mainForm.getColumnCount());
		}else {
			cipherPanel = new MoveableListPanel();
			mainForm.appendSpanning(cipherPanel, mainForm.getColumnCount());
		}
		mainForm.appendSeparator("Certificates");
		mainForm.append(certificatesForm.getPanel(), mainForm.getColumnCount());
		// The certificates row is filled so that its tables stretch with the page.
		mainForm.setRowAlignment(FormAlignment.FILL);
	}

}
