/*
 * Stacks a read-only interface label, an authentication type combo and an authentication panel in
 * one column. Each labelled row gets its own two-column builder, so the two rows lay out their
 * label columns separately. The fields are package-visible and no listeners are attached, so
 * callers fill and read them directly.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class Ospfv3InterfaceAuthPanel extends JPanel
{
   final JLabel interfaceLabel = new JLabel();
   final JComboBox authTypeCombo = new JComboBox();
   final AuthenticationPanel authPanel = new AuthenticationPanel();

   Ospfv3InterfaceAuthPanel()
   {
      final ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, default");
      b.appendLabelledLine("Interface:", interfaceLabel);

      final ExtendedFormBuilder b1 = new ExtendedFormBuilder("pref, lgap, default");
      b1.appendLabelledLine("Authentication Type:", authTypeCombo);

      final ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default", this);
      mainBuilder.appendLine(b.getPanel());
      mainBuilder.appendLine(b1.getPanel());
      mainBuilder.appendLine(authPanel);
   }
}
