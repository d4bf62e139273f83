/*
 * Maps a connection's web VPN authentication list, a set of tokens such as aaa, certificate, saml
 * and multiple-certificate, to one choice in the editor and back. When the device has feature 355
 * the choice is one of six strings in methodCombo; otherwise it is one of four radio buttons,
 * which have no multiple-certificate option. readFromPolicy picks the choice from the tokens
 * present. writeToPolicy adds or removes each of the four tokens to match that choice and does not
 * touch any other token in the list.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

public class AuthMethodPanel extends AbstractComponentRowEditor {
   /**
    * These strings are both the combo items and the values writeToPolicy compares the selection
    * against with equals, so the display text and the mapping are one value.
    */
   public static String aaaOption = "AAA";
   public static String aaaAndCertOption = "AAA and certificate";
   public static String certificateOption = "Certificate only";
   public static String samlOption = "SAML";
   public static String multipleCertificatesOption = "Multiple certificates";
   public static String multipleCertificatesAndAaaOption = "Multiple certificates and AAA";
   private JRadioButton aaaRadio;
   private JRadioButton certificateRadio;
   private JRadioButton aaaAndCertRadio;
   private JRadioButton samlRadio;
   private JComboBox<String> methodCombo;
   /**
    * Not shown and not registered with addComponent; because it shares the button group, selecting
    * it deselects all four visible radios.
    */
   private JRadioButton noneRadio = new JRadioButton();

   public AuthMethodPanel(JRadioButton aaaRadio, JRadioButton certificateRadio, JRadioButton aaaAndCertRadio, JRadioButton samlRadio, JComboBox<String> methodCombo, ManagerApplet context) {
      super(context);
      this.aaaRadio = aaaRadio;
      this.certificateRadio = certificateRadio;
      this.aaaAndCertRadio = aaaAndCertRadio;
      this.samlRadio = samlRadio;
      this.methodCombo = methodCombo;
      // The group keeps at most one of the five radios selected at a time.
      ButtonGroup group = new ButtonGroup();
      group.add(aaaRadio);
      group.add(certificateRadio);
      group.add(aaaAndCertRadio);
      group.add(samlRadio);
      group.add(this.noneRadio);
      this.addComponent(aaaRadio);
      this.addComponent(certificateRadio);
      this.addComponent(aaaAndCertRadio);
      this.addComponent(samlRadio);
      this.populateMethodCombo();
   }

   /**
    * Clears the combo first, so calling this again never duplicates items; items appear in the
    * order added, not in field order.
    */
   private void populateMethodCombo() {
      this.methodCombo.removeAllItems();
      this.methodCombo.addItem(aaaOption);
      this.methodCombo.addItem(aaaAndCertOption);
      this.methodCombo.addItem(certificateOption);
      this.methodCombo.addItem(samlOption);
      this.methodCombo.addItem(multipleCertificatesAndAaaOption);
      this.methodCombo.addItem(multipleCertificatesOption);
   }

   @Override
   public void readFromPolicy(TunnelGroup connection) {
      LimitedStringSet authMethod = connection.getWebvpnAttributes().getAuthenticationList();
      // Each flag only tests whether the token is present, so the outcome does not depend on the
      // order of tokens in the list.
      boolean aaaSet = authMethod.contains("aaa");
      boolean certSet = authMethod.contains("certificate");
      boolean samlSet = authMethod.contains("saml");
      boolean multiCertSet = authMethod.contains("multiple-certificate");
      // With feature 355 the method is chosen in the combo box, otherwise with the radio buttons.
      if (MainFrameController.currentDevice().hasFeature(355)) {
         // Order matters: the combined options are tested before aaa alone. If aaa, certificate
         // and multiple-certificate are all set, "AAA and certificate" wins. If no known token is
         // present, the combo selection is cleared.
         if (aaaSet && certSet) {
            this.methodCombo.setSelectedItem(aaaAndCertOption);
         } else if (aaaSet && multiCertSet) {
            this.methodCombo.setSelectedItem(multipleCertificatesAndAaaOption);
         } else if (aaaSet) {
            this.methodCombo.setSelectedItem(aaaOption);
         } else if (certSet) {
            this.methodCombo.setSelectedItem(certificateOption);
         } else if (samlSet) {
            this.methodCombo.setSelectedItem(samlOption);
         } else if (multiCertSet) {
            this.methodCombo.setSelectedItem(multipleCertificatesOption);
         } else {
            this.methodCombo.setSelectedIndex(-1);
         }
      } else if (aaaSet && certSet) {
         this.aaaAndCertRadio.setSelected(true);
      } else if (aaaSet) {
         this.aaaRadio.setSelected(true);
      } else if (certSet) {
         this.certificateRadio.setSelected(true);
      } else if (samlSet) {
         this.samlRadio.setSelected(true);
      } else {
         this.noneRadio.setSelected(true);
      }

   }

   @Override
   public void writeToPolicy(TunnelGroup connection) {
      LimitedStringSet authMethod = connection.getWebvpnAttributes().getAuthenticationList();
      boolean aaaSet;
      boolean certSet;
      boolean samlSet;
      boolean multiCertSet;
      if (MainFrameController.currentDevice().hasFeature(355)) {
         Object selected = this.methodCombo.getSelectedItem();
         // Example: "Multiple certificates and AAA" gives aaa and multiple-certificate set and
         // certificate and saml cleared; "AAA and certificate" gives aaa and certificate set.
         aaaSet = aaaAndCertOption.equals(selected) || aaaOption.equals(selected) || multipleCertificatesAndAaaOption.equals(selected);
         certSet = certificateOption.equals(selected) || aaaAndCertOption.equals(selected);
         samlSet = samlOption.equals(selected);
         multiCertSet = multipleCertificatesAndAaaOption.equals(selected) || multipleCertificatesOption.equals(selected);
      } else {
         aaaSet = this.aaaRadio.isSelected() || this.aaaAndCertRadio.isSelected();
         certSet = this.certificateRadio.isSelected() || this.aaaAndCertRadio.isSelected();
         samlSet = this.samlRadio.isSelected();
         // The radios cannot express multiple-certificate, so saving in this mode always removes
         // that token.
         multiCertSet = false;
      }

      // Each token is set or removed explicitly. A null combo selection matches no option, so all
      // four tokens are removed.
      if (aaaSet) {
         authMethod.add("aaa");
      } else {
         authMethod.remove("aaa");
      }

      if (certSet) {
         authMethod.add("certificate");
      } else {
         authMethod.remove("certificate");
      }

      if (samlSet) {
         authMethod.add("saml");
      } else {
         authMethod.remove("saml");
      }

      if (multiCertSet) {
         authMethod.add("multiple-certificate");
      } else {
         authMethod.remove("multiple-certificate");
      }

   }

   @Override
   public String[] getKeywords() {
      return new String[]{"authentication", "Method"};
   }

   @Override
   protected JComponent getAnchor() {
      // Each call registers the label found for the radios' parent container. It then returns the
      // selected visible radio, or null when none of the four is selected, as when noneRadio holds
      // the selection or the combo is in use.
      this.addComponent(this.findLabelFor((JComponent)this.aaaRadio.getParent()));
      if (this.aaaRadio.isSelected()) {
         return this.aaaRadio;
      } else if (this.certificateRadio.isSelected()) {
         return this.certificateRadio;
      } else if (this.aaaAndCertRadio.isSelected()) {
         return this.aaaAndCertRadio;
      } else {
         return this.samlRadio.isSelected() ? this.samlRadio : null;
      }
   }
}
