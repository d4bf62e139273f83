/*
 * Builds a form that describes certificate group matching and lays out four policy check boxes,
 * followed by a "Default to Connection Profile" check box paired with a profile combo box. The
 * widgets are created in the constructor and arranged by buildLayout; no listeners or data loading
 * are attached here.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CertificateGroupMatchingPanel extends JPanel
{
   /**
    * Fields are package-private, so other classes in this package can read and fill the choices.
    */
   WrappingLabel description;

   JCheckBox useRulesBox;

   JCheckBox useOuBox;

   JCheckBox useIkeBox;

   JCheckBox usePeerIpBox;

   JCheckBox defaultProfileBox;

   JComboBox profileCombo;

   public CertificateGroupMatchingPanel()
   {
      description = new WrappingLabel(
            "Configure the policy for certificate group matching.  The device processes "
                  + "the policies in the order listed below until it finds a match.");

      useRulesBox = new JCheckBox(
            "Use the configured rules to match a certificate to a Connection Profile");

      useOuBox = new JCheckBox(
            "Use the certificate OU field to determine the Connection Profile");

      useIkeBox = new JCheckBox(
            "Use the IKE identity to determine the Connection Profile");

      usePeerIpBox = new JCheckBox(
            "Use the peer IP address to determine the Connection Profile");

      defaultProfileBox = new JCheckBox("Default to Connection Profile:");
      profileCombo = new JComboBox();
      // A failure in buildLayout is printed and not rethrown, so the constructor still returns a
      // panel.
      try
      {
         buildLayout();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * The default-profile box and combo are built first as one nested two-column row. The
    * description then spans both columns, followed by one row per option in the order the
    * description says they are evaluated.
    */
   void buildLayout() throws Exception
   {
      ExtendedFormBuilder defaultOptionLayout = new ExtendedFormBuilder(
            "pref, lgap, pref");
      defaultOptionLayout.appendLinePair(defaultProfileBox, profileCombo);

      ExtendedFormBuilder layout = new ExtendedFormBuilder("pref, filler", this, true);
      layout.appendLineWithSpan(description, 2);
      layout.appendLine(useRulesBox);
      layout.appendLine(useOuBox);
      layout.appendLine(useIkeBox);
      layout.appendLine(usePeerIpBox);
      layout.appendLine(defaultOptionLayout.getPanel());
   }
}
