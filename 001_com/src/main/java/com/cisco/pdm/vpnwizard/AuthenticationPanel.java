/*
 * Lays out the wizard's authentication page in two separated sections, IKE peer authentication and
 * IKE local authentication, each built with its own nested form builder and added as one line of
 * the outer form. The controls are package-visible fields that AuthActionHandler selects, enables
 * and reads. This class sets no listeners or enabled states itself, and the constructor builds the
 * layout once and prints any exception.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

public class AuthenticationPanel extends JPanel
{
   public AuthenticationPanel()
   {
      try {
         buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Both are masked 25-column fields; confirmKeyField is placed beside the local-auth PSK radio,
    * not under the peer key.
    */
   JPasswordField preSharedKeyField = new JPasswordField(25);
   JPasswordField confirmKeyField = new JPasswordField(25);

   JCheckBox enableCertCheck = new JCheckBox("Enable Certificate Authentication");
   JCheckBox enablePeerEapCheck = new JCheckBox("Enable peer authentication using Extensiable Authentication Protocol");
   JCheckBox sendEapIdentityCheck = new JCheckBox("Send an EAP identity request to the client");
   JCheckBox enableLocalAuthCheck = new JCheckBox("Enable local authentication");
   JRadioButton preSharedRadio = new JRadioButton("Preshared Key:");
   JRadioButton certificateRadio = new JRadioButton("Certificate:");

   KeyTypeComboBox certSelector = new KeyTypeComboBox();
   JButton manageButton = new JButton("Manage...");

   private void buildLayout() throws Exception
   {
      // The outer form has an indent column plus one growing column that holds each nested panel.
      ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, default:grow", this, false);

      builder.appendSeparator("IKE Peer Authentication");
      builder.indent();
      builder.appendLineAll();

      // The nested peer form has four columns, so a span of 4 covers a full row, and the indented
      // identity check spans the remaining 3.
      ExtendedFormBuilder peerAuthBuilder = new ExtendedFormBuilder("indent, 50dlu, lgap, pref:grow");

      peerAuthBuilder.createLabel2("Preshared key:", 2);
      peerAuthBuilder.appendLine(preSharedKeyField);

      peerAuthBuilder.appendLineWithSpan(enableCertCheck, 4);
      peerAuthBuilder.appendLineWithSpan(enablePeerEapCheck, 4);

      peerAuthBuilder.indent();
      peerAuthBuilder.appendLineWithSpan(sendEapIdentityCheck, 3);
      peerAuthBuilder.unindent();

      builder.appendLine(peerAuthBuilder.getPanel());
      builder.unindent();

      //local auth panel
      builder.appendSeparator("IKE Local Authentication");
      builder.appendLineAll();
      builder.indent();

      // Six columns hold an indent, the radio, a gap, a growing field, a gap and a button; the
      // enable check spans all six, and each radio row puts its widget in the growing column.
      ExtendedFormBuilder localAuthBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref:grow, lgap, pref");
      localAuthBuilder.appendLineWithSpan(enableLocalAuthCheck, 6);

      localAuthBuilder.indent();
      localAuthBuilder.append(preSharedRadio);
      localAuthBuilder.appendLineWithSpan(confirmKeyField, 3);
      localAuthBuilder.appendLineTriple(certificateRadio, certSelector, manageButton);

      localAuthBuilder.unindent();

      builder.appendLine(localAuthBuilder.getPanel());
      builder.unindent();
   } //buildLayout()
} //class AuthenticationPanel()
