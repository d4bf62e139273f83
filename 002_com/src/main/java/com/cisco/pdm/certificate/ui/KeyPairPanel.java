/*
 * Builds the key pair options form: key type, name choice, modulus size and usage. A static
 * initializer picks the RSA size list once per class load, based on what the device supports. Item
 * listeners on the type radios swap the size combo's model between the RSA, ECDSA and Ed25519
 * lists, and set which usage and curve controls are enabled. Which key type radios appear also
 * depends on device features, and this is checked again each time a panel is built.
 */
package com.cisco.pdm.certificate.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;

public class KeyPairPanel extends JPanel {

	ButtonGroup keyTypeGroup = new ButtonGroup();
	JLabel usageLabel = new JLabel("Usage:");
	JRadioButton specialRadio = new JRadioButton("Special");
	JRadioButton generalRadio = new JRadioButton("General purpose");
	JComboBox sizeCombo = new JComboBox(keySizes);
	JLabel sizeLabel = new JLabel("Size:");
	ButtonGroup usageGroup = new ButtonGroup();
	JRadioButton defaultNameRadio = new JRadioButton("Use default key pair name");
	ButtonGroup nameGroup = new ButtonGroup();
	JTextField keyPairNameField = new JTextField();
	JRadioButton customNameRadio = new JRadioButton(" Enter new key pair name:");

	JRadioButton rsaRadio = new JRadioButton("RSA");
	JRadioButton ecdsaRadio = new JRadioButton("ECDSA");
	
	JRadioButton eddsaRadio = new JRadioButton("EDDSA");
	JRadioButton edwardsCurveRadio = new JRadioButton("Edwards Curve");
	JRadioButton ed25519Radio = new JRadioButton("Ed25519");
	
	
	/**
	 * The static block below fills this before any instance exists, so the sizeCombo field
	 * initializer always gets the chosen list.
	 */
	static String[] keySizes;
	static final String[] ecdsaSizes = { "256", "384", "521" };
	static final String[] ed25519Sizes = {"Ed25519"};
	JLabel edwardsCurveLabel = new JLabel("Edwards Curve :");


	static {
		// the RSA sizes offered depend on the device's crypto support
		
		if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(),
				TunnelGroup.TunnelGroupFeature.EDDSA_SUPPORT)) {
			String[] k = { "2048", "3072", "4096" };
			keySizes = k;
		} else if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(),
				TunnelGroup.TunnelGroupFeature.ADVANCED_CRYPTO_PRIMIUM)) {
			String[] k = { "512", "768", "1024", "2048", "4096" };
			keySizes = k;
		} else {
			String[] k = { "512", "768", "1024", "2048" };
			keySizes = k;
		}
	}

	public KeyPairPanel() {
		this(false);
	}

	/**
	 * @param needsHelp
	 *            if true, display help text related to identity certificate
	 */
	KeyPairPanel(boolean needsHelp) {

		// Both name radios are selected in turn within one group, so the later call wins and the
		// default-name radio starts selected.
		nameGroup.add(customNameRadio);
		customNameRadio.setSelected(true);
		nameGroup.add(defaultNameRadio);
		defaultNameRadio.setSelected(true);
		specialRadio.setSelected(true);
		usageGroup.add(specialRadio);
		usageGroup.add(generalRadio); // Disabled

		// Only the three type radios are in this local group; the Edwards Curve radio is in no
		// group, so its selection is independent of them.
		ButtonGroup typeRadioGroup = new ButtonGroup() ; 
		typeRadioGroup.add(rsaRadio);
		typeRadioGroup.add(ecdsaRadio);
		typeRadioGroup.add(eddsaRadio);
		
		// RSA is selected before any listener is attached, so no item event fires and the combo
		// keeps the RSA list it was built with.
		rsaRadio.setSelected(true);
		
		// The curve label and radio start hidden and disabled; the EDDSA listener later enables
		// the radio, but nothing here makes it or its label visible.
		edwardsCurveLabel.setVisible(false);
		edwardsCurveRadio.setVisible(false);
		FormBuilder.setComponentEnabled(edwardsCurveRadio, false);

		rsaRadio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Each listener acts only on SELECTED and ignores the DESELECTED event sent to the
				// previously chosen radio, so each switch runs exactly one branch.
				boolean selected = e.getStateChange() == ItemEvent.SELECTED;
				if(selected) {
					// Because !selected is false here, generalRadio ends up disabled after being
					// enabled. The combo is then reloaded with the RSA sizes and reset to its
					// first entry, for example "2048" when the device supports EdDSA.
					FormBuilder.setComponentEnabled(generalRadio, true);
					FormBuilder.setComponentEnabled(sizeCombo, true);
					FormBuilder.setComponentEnabled(generalRadio, !selected);
					sizeCombo.setModel(new DefaultComboBoxModel(keySizes));
					FormBuilder.setComponentEnabled(edwardsCurveRadio, false);
					sizeCombo.setSelectedIndex(0);
				}
			}
		});
		ecdsaRadio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean selected = e.getStateChange() == ItemEvent.SELECTED;
				if(selected) {
					FormBuilder.setComponentEnabled(generalRadio, true);
					FormBuilder.setComponentEnabled(sizeCombo, true);
					FormBuilder.setComponentEnabled(generalRadio, !selected);
					// This works the same way as the RSA case but with the three ECDSA sizes, so
					// the first entry, "256", becomes selected.
					sizeCombo.setModel(new DefaultComboBoxModel(ecdsaSizes));
					FormBuilder.setComponentEnabled(edwardsCurveRadio, false);
					sizeCombo.setSelectedIndex(0);
				}
			}

		});
		
		eddsaRadio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean selected = e.getStateChange() == ItemEvent.SELECTED;
				if (selected) {
					// Enables and clears the Edwards Curve radio, keeps General purpose disabled,
					// and offers the single Ed25519 entry in the size combo.
					FormBuilder.setComponentEnabled(edwardsCurveRadio, true);
					edwardsCurveRadio.setSelected(false);
					FormBuilder.setComponentEnabled(generalRadio, false);
					FormBuilder.setComponentEnabled(sizeCombo, true);
					sizeCombo.setModel(new DefaultComboBoxModel(ed25519Sizes));
					FormBuilder.setComponentEnabled(sizeCombo, true);
					sizeCombo.setSelectedIndex(0);
				}
			}

		});
		edwardsCurveRadio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean selected = e.getStateChange() == ItemEvent.SELECTED;
				if (selected) {
					FormBuilder.setComponentEnabled(generalRadio, false);
					FormBuilder.setComponentEnabled(sizeCombo, true);
					sizeCombo.setModel(new DefaultComboBoxModel(ed25519Sizes));
					FormBuilder.setComponentEnabled(sizeCombo, true);
					sizeCombo.setSelectedIndex(0);
				}
			}

		});
		// Index 2 is the third size: "4096" on the three-entry list and "1024" on either longer
		// list. The needsHelp branch below then replaces it with "2048".
		sizeCombo.setSelectedIndex(2);

		FormBuilder fb = new FormBuilder("default:grow", this, true);

		// pb is created without a target container; its panel is fetched with getPanel and added
		// as one full row of fb.
		FormBuilder pb = new FormBuilder("pref, lgap, pref, lgap,pref, lgap,pref, lgap, 50dlu");

		// With EdDSA support, all three type radios and the curve row are shown; with only
		// ADVANCED_CRYPTO, RSA and ECDSA are shown. Otherwise no type row appears, and RSA stays
		// selected without being visible.
		if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(),
				TunnelGroup.TunnelGroupFeature.EDDSA_SUPPORT)) {
			pb.appendLabeledTriple("Key Type:", rsaRadio, ecdsaRadio, eddsaRadio);
			pb.appendPair(edwardsCurveLabel, edwardsCurveRadio);
		} else if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(),
				TunnelGroup.TunnelGroupFeature.ADVANCED_CRYPTO)) {
			pb.appendLabeledPair("Key Type:", rsaRadio, ecdsaRadio);
		}
		pb.appendSeparator();
		pb.appendLabeledRow("Name:", defaultNameRadio);
		pb.appendLabeledPair("", customNameRadio, keyPairNameField);
		if (needsHelp) {
			WrappedLabel modulusLabel = new WrappedLabel(
					"(If you are not sure of the modulus size, please consult Entrust.)");
			pb.append(sizeLabel, sizeCombo);
			pb.appendSpanning(modulusLabel, 2);
			// "2048" is in all three RSA lists, so this selection always matches an entry of the
			// model the combo holds at construction.
			sizeCombo.setSelectedItem("2048");
		} else {
			pb.appendPair(sizeLabel, sizeCombo);
		}
		pb.appendTriple(usageLabel, generalRadio, specialRadio);
		pb.appendGapRow();
		pb.nextLine();
		fb.appendFullRow(pb.getPanel());
		fb.nextLine();
		fb.appendParagraphGapRow();
		fb.appendGapRow();

	}

}
