/*
 * Builds the key-pair options form: key type, name choice, modulus size and usage. The RSA sizes
 * are fixed once when the class loads, and the key type row appears only if the current device
 * supports advanced crypto. Choosing ECDSA swaps in the ECDSA sizes and hides the row with the
 * general-purpose usage button, while entrustMode adds a hint line and preselects 2048.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class KeyPairPanel extends JPanel {
   static String[] RSA_KEY_SIZES;
   static final String[] ECDSA_KEY_SIZES = new String[]{"256", "384", "521"};
   ButtonGroup spareGroup = new ButtonGroup();
   JLabel usageLabel;
   JRadioButton specialUsageButton;
   JRadioButton generalUsageButton;
   JComboBox keySizeCombo;
   JLabel sizeLabel;
   ButtonGroup usageGroup;
   JRadioButton defaultNameButton;
   ButtonGroup nameGroup;
   JTextField newNameField;
   JRadioButton newNameButton;
   JRadioButton rsaButton;
   JRadioButton ecdsaButton;

   public KeyPairPanel() {
      this(false);
   }

   KeyPairPanel(boolean entrustMode) {
      this.usageLabel = new JLabel("Usage:");
      this.specialUsageButton = new JRadioButton("Special");
      this.generalUsageButton = new JRadioButton("General purpose");
      this.keySizeCombo = new JComboBox(RSA_KEY_SIZES);
      this.sizeLabel = new JLabel("Size:");
      this.usageGroup = new ButtonGroup();
      this.defaultNameButton = new JRadioButton("Use default key pair name");
      this.nameGroup = new ButtonGroup();
      this.newNameField = new JTextField();
      this.newNameButton = new JRadioButton(" Enter new key pair name:");
      this.rsaButton = new JRadioButton("RSA");
      this.ecdsaButton = new JRadioButton("ECDSA");
      this.nameGroup.add(this.newNameButton);
      // newNameButton is selected first and then defaultNameButton; since both share nameGroup,
      // the default name option ends up selected.
      this.newNameButton.setSelected(true);
      this.nameGroup.add(this.defaultNameButton);
      this.defaultNameButton.setSelected(true);
      this.specialUsageButton.setSelected(true);
      this.usageGroup.add(this.specialUsageButton);
      this.usageGroup.add(this.generalUsageButton);
      ButtonGroup keyTypeGroup = new ButtonGroup();
      keyTypeGroup.add(this.rsaButton);
      keyTypeGroup.add(this.ecdsaButton);
      this.rsaButton.setSelected(true);
      this.ecdsaButton.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent event) {
            // The listener fires on both selection and deselection, so going back to RSA restores
            // the RSA list and shows the usage row again. Index 1 then picks "384" for ECDSA and
            // "768" for RSA.
            boolean ecdsaSelected = event.getStateChange() == 1;
            ExtendedFormBuilder.setRowVisible(KeyPairPanel.this.generalUsageButton, !ecdsaSelected);
            KeyPairPanel.this.keySizeCombo.setModel(new DefaultComboBoxModel(ecdsaSelected ? KeyPairPanel.ECDSA_KEY_SIZES : KeyPairPanel.RSA_KEY_SIZES));
            KeyPairPanel.this.keySizeCombo.setSelectedIndex(1);
         }
      });
      // Index 2 is "1024" in either RSA list.
      this.keySizeCombo.setSelectedIndex(2);
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, 100dlu", this, true);
      if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.ADVANCED_CRYPTO)) {
         builder.appendLabelledLinePair("Key Type:", this.rsaButton, this.ecdsaButton);
      }

      builder.appendSeparator();
      builder.appendLabelledLine("Name:", this.defaultNameButton);
      builder.appendLabelledLinePair("", this.newNameButton, this.newNameField);
      // In entrustMode the size label and combo share a row built by append, the hint spans the
      // next row, and "2048" replaces the default selection; otherwise they go on a plain line
      // pair.
      if (entrustMode) {
         WrappingLabel hintLabel = new WrappingLabel("(If you are not sure of the modulus size, please consult Entrust.)");
         builder.append(this.sizeLabel, this.keySizeCombo);
         builder.appendLineWithSpan(hintLabel, 2);
         this.keySizeCombo.setSelectedItem("2048");
      } else {
         builder.appendLinePair(this.sizeLabel, this.keySizeCombo);
      }

      builder.appendLineTriple(this.usageLabel, this.generalUsageButton, this.specialUsageButton);
      builder.appendParagraphGap();
   }

   static {
      // Runs once at class load, before any constructor reads RSA_KEY_SIZES; "4096" is offered
      // only when the device current at that moment supports the premium feature, and later device
      // changes do not alter the list.
      if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.ADVANCED_CRYPTO_PRIMIUM)) {
         RSA_KEY_SIZES = new String[]{"512", "768", "1024", "2048", "4096"};
      } else {
         RSA_KEY_SIZES = new String[]{"512", "768", "1024", "2048"};
      }

   }
}
