/*
 * Drives the IKE peer and local authentication controls of an AuthenticationPanel and reads their
 * values back for callers. resetForm puts the controls in their starting state, groups the two
 * local-auth radios, and registers this object as an action listener on the check boxes and button
 * and as an item listener on the radios, so nothing reacts until it has run. actionPerformed
 * dispatches on each control's action command, itemStateChanged on the radio's command, and both
 * switch fields on or off through setComponentsEnabled. The getters read panel fields directly and
 * return null for blank text.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class AuthActionHandler implements ActionListener, ItemListener
{
   /**
    * Action command strings assigned in resetForm; the handlers match them with equals, so each
    * value must stay distinct from the others and from any control's label text.
    */
   private static final String MANAGE_ACTION = "MANAGE BUTTON";
   private static final String EAP_CHECK_ACTION = "EAP CheckBox";
   private static final String CERT_RA_ACTION = "Use Certificate in RA";
   private static final String ENABLE_LA_ACTION = "Enable LA";
   private static final String PSK_LA_ACTION = "Use PSK in LA";
   private static final String CERT_LA_ACTION = "Use CERt in LA";


   /**
    * config is kept only to be handed to the trust-point refresh when the Manage button fires.
    */
   public AuthActionHandler(AuthenticationPanel form, ManagerApplet config)
   {
      panel = form;
      this.config = config;
   }

   /**
    * Local auth starts off, so every local-auth field, including the PSK radio, is disabled, while
    * the PSK radio stays selected as the default choice for when local auth is switched on.
    */
   public void resetForm()
   {
      panel.enableCertCheck.setSelected(false);
      panel.enablePeerEapCheck.setSelected(false);
      panel.sendEapIdentityCheck.setEnabled(false);
      panel.sendEapIdentityCheck.setSelected(false);
      panel.enableLocalAuthCheck.setSelected(false);
      panel.preSharedRadio.setSelected(true);
      setComponentsEnabled(new JComponent[] {panel.preSharedRadio, panel.confirmKeyField, 
                                             panel.certificateRadio, panel.certSelector, 
                                             panel.manageButton}, 
                           false);


      //add radios to button group so only one can be selected

      ButtonGroup radios = new ButtonGroup();
      radios.add(panel.preSharedRadio);
      radios.add(panel.certificateRadio);

      //set the UI action listeners
      panel.enableCertCheck.setActionCommand(CERT_RA_ACTION);
      panel.enablePeerEapCheck.setActionCommand(EAP_CHECK_ACTION);
      panel.enableLocalAuthCheck.setActionCommand(ENABLE_LA_ACTION);
      panel.preSharedRadio.setActionCommand(PSK_LA_ACTION);
      panel.certificateRadio.setActionCommand(CERT_LA_ACTION);
      panel.manageButton.setActionCommand(MANAGE_ACTION);

      // sendEapIdentityCheck gets this listener but no action command, so its command falls back
      // to its label text, which matches no branch in actionPerformed.
      panel.enableCertCheck.addActionListener(this);
      panel.enablePeerEapCheck.addActionListener(this);
      panel.sendEapIdentityCheck.addActionListener(this);
      panel.enableLocalAuthCheck.addActionListener(this);
      // Item listeners fire on every selection change, including the setSelected calls made in
      // actionPerformed, so the dependent fields follow the radios whether a change comes from a
      // click or from code.
      panel.preSharedRadio.addItemListener(this);
      panel.certificateRadio.addItemListener(this);
      panel.manageButton.addActionListener(this);      
   } //resetForm()

   public boolean isValid()
   {
      return true;
   } //isValid()

   /**
    * Returns the trimmed key, or null when the field is empty or only whitespace; for example "
    * abc " gives "abc" and "   " gives null.
    */
   public String getPresharedKey()
   {
      String psk = null;

      if (panel.preSharedKeyField.getText() != null &&
          panel.preSharedKeyField.getText().trim().length() != 0) {
         psk = panel.preSharedKeyField.getText().trim();
      }

      return psk;
   }

   public boolean isCertAuthEnabled()
   {
      return panel.enableCertCheck.isSelected();
   }

   public boolean isEapEnabled()
   {
      return panel.enablePeerEapCheck.isSelected();
   }

   public boolean isEapIdentityEnabled()
   {
      return panel.sendEapIdentityCheck.isSelected();
   }

   public boolean isLocalAuthEnabled()
   {
      return panel.enableLocalAuthCheck.isSelected();
   }

   /**
    * Reads confirmKeyField, the masked field beside the local-auth PSK radio, trimmed, or null
    * when it is blank.
    */
   public String getCertName()
   {
      String name = null;

      if (panel.confirmKeyField.getText() != null &&
          panel.confirmKeyField.getText().trim().length() != 0) {
         name = panel.confirmKeyField.getText().trim();
      }

      return name;
   }

   /**
    * Name of the entry currently chosen in certSelector, which the Manage button refreshes.
    */
   public String getChallengeSetting()
   {
      return panel.certSelector.getSelectedName();
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      String actionString = e.getActionCommand();

      // Turning EAP off clears and disables the identity-request box and re-enables the PSK radio
      // only when local auth is on. Turning EAP on while local auth is on forces the certificate
      // radio and locks the PSK radio out.
      if (actionString.equals(EAP_CHECK_ACTION)) {
         panel.sendEapIdentityCheck.setEnabled(panel.enablePeerEapCheck.isSelected());
         if (!panel.enablePeerEapCheck.isSelected()) {
            panel.sendEapIdentityCheck.setSelected(false);
            panel.preSharedRadio.setEnabled(panel.enableLocalAuthCheck.isSelected());
         }

         if (panel.enableLocalAuthCheck.isSelected() && panel.enablePeerEapCheck.isSelected()) {
            panel.certificateRadio.setSelected(true);
            panel.preSharedRadio.setEnabled(false);
         }
      }
      else
      if (actionString.equals(ENABLE_LA_ACTION)) {
         JComponent[] fields;

         // With EAP on, only the certificate radio, selector and Manage button are enabled.
         // Without EAP, the PSK radio, key field and certificate radio are enabled, and the
         // selector and button wait for the certificate radio's item event. Switching local auth
         // off disables all five fields.
         if (panel.enableLocalAuthCheck.isSelected()) {
            //always set cert radio selected if EAP
            if (!panel.enablePeerEapCheck.isSelected()) {
               panel.preSharedRadio.setSelected(true);
               fields = new JComponent[] {panel.preSharedRadio, panel.confirmKeyField, 
                                          panel.certificateRadio};
            } else {
               panel.certificateRadio.setSelected(true);
               fields = new JComponent[] {panel.certificateRadio, panel.certSelector, 
                                          panel.manageButton};               
            }
         } else {
            fields = new JComponent[] {panel.preSharedRadio, panel.confirmKeyField, 
                                       panel.certificateRadio, panel.certSelector, 
                                       panel.manageButton};
         }

         setComponentsEnabled(fields, panel.enableLocalAuthCheck.isSelected());
      }
      else
      if (actionString.equals(MANAGE_ACTION)) {
         // Reloads certSelector's entries from the trust points known to config.
         CertTrustPoints.refreshIdentityCombo(2, panel.certSelector, config);
      }
   } //actionPerformed()

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      // Only radio buttons are handled, since the command is read from the source button itself.
      if (e.getSource() instanceof JRadioButton) {
         JRadioButton source = (JRadioButton) e.getSource();
         String actionString = source.getActionCommand();

         // A radio fires for both selection and deselection, so reading isSelected here enables
         // its dependent fields on select and disables them on deselect.
         if (actionString.equals(PSK_LA_ACTION)) {
            panel.confirmKeyField.setEnabled(panel.preSharedRadio.isSelected());
         }
         else
         if (actionString.equals(CERT_LA_ACTION)) {
            setComponentsEnabled(new JComponent[] {panel.certSelector, 
                                 panel.manageButton}, 
                                 panel.certificateRadio.isSelected());
         }
      }
   } //itemStateChanged()

   /**
    * Calls setEnabled only on components whose state actually differs from flag.
    */
   private void setComponentsEnabled(JComponent[] components, boolean flag)
   {
      for (JComponent component : components) {
         if (component.isEnabled() != flag) {
            component.setEnabled(flag);
         }
      }
   } //setComponentsEnabled()


   private AuthenticationPanel panel;
   private ManagerApplet config;
} //class AuthActionHandler
