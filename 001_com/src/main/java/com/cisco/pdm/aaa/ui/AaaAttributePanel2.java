/*
 * Builds a form for editing one AAA attribute: a type combobox sits above contentPanel, which
 * holds either ciscoForm or nonCiscoForm. ciscoForm is a grid of check/operator/value rows;
 * nonCiscoForm has an attribute ID plus an operator and a value. The constructor copies the
 * read-only flag before buildUi runs. buildUi registers this panel as the action listener of every
 * row check box, fills the type and operator combos, and lays out both subforms, placing only
 * ciscoForm in contentPanel at first. updateForProtocol later swaps the subform to match the
 * selected type. actionPerformed enables each row's operator and value while its box is selected
 * and disables them when it is cleared. Group policy choices are read from the current device
 * while the fields are initialized.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
  * Panel for editing AAA attributes.  A combobox
  * selects the attribute type (Cisco, LDAP or
  * RADIUS), and the content panel shows either
  * the Cisco attribute form or the attribute
  * ID/value form to match.
*/

public class AaaAttributePanel2 extends JPanel implements ActionListener
   {

   // -- Data members

      JLabel  serverTypeLabel = new JLabel();

      /**
       * Holds the three attribute types; updateForProtocol reads its value to decide which subform
       * to show.
       */
      ComboLabelPanel  protocolSelector = new ComboLabelPanel();

      JLabel  typeLabel;

      /**
       * Attribute ID for the LDAP and RADIUS subform; updateForProtocol fills it with "memberOf"
       * for LDAP and clears it for RADIUS.
       */
      JTextField  attributeIdField = new JTextField();

      JLabel  memberLabel;

      /**
       * Refilled by updateForProtocol with the name of every AAA server group on the current
       * device each time LDAP is chosen.
       */
      JComboBox  ldapAttributes = new JComboBox();

      JComboBox  operatorCombo = new JComboBox();

      /**
       * Value for the LDAP and RADIUS subform; under LDAP its tool tip says that several values
       * are separated by ';'.
       */
      JTextField  valueField = new JTextField(25);

      /**
       * Shown while LDAP is selected; updateForProtocol hides it for RADIUS.
       */
      JButton getAdGroupsButton  = new JButton("Get AD Groups");

   // -- Data members for Cisco attributes

      JCheckBox  groupPolicyCheck = new JCheckBox("Group Policy:");
      /**
       * Each ciscoForm row pairs a check box, an operator combo filled by setupOperatorBox and a
       * value control; actionPerformed switches the last two on and off with the box.
       */
      JComboBox  groupPolicyOperator = new JComboBox();
      /**
       * Built during field initialization, before the constructor body runs, so a current device
       * with its group policies must already be available when the panel is created.
       */
      JComboBox  groupPolicyValue    = new JComboBox(loadAttributeTypes());

      JCheckBox  ipv4Check = new JCheckBox("Assigned IPv4 Address:");
      JComboBox  ipv4Operator = new JComboBox();
      JTextField ipv4Field = new JTextField();

      JCheckBox  ipv6Check = new JCheckBox("Assigned IPv6 Address:");
      JComboBox  ipv6Operator = new JComboBox();
      JTextField ipv6Field = new JTextField();

      JCheckBox  connectionProfileCheck = new JCheckBox("Connection Profile:");
      JComboBox  connectionProfileOperator = new JComboBox();
      JComboBox  connectionProfileValue = new JComboBox();

      JCheckBox  usernameCheck = new JCheckBox("Username:");
      JComboBox  usernameOperator = new JComboBox();
      JTextField usernameField = new JTextField();

      JCheckBox  username2Check = new JCheckBox("Username2:");
      JComboBox  username2Operator = new JComboBox();
      JTextField username2Field = new JTextField();
      
      JCheckBox  sceRequiredCheck = new JCheckBox("SCEP Required:");
      JComboBox  sceOperator = new JComboBox();
      /**
       * Only "true" and "false" can be chosen, since this combo is never made editable.
       */
      JComboBox  sceValueCombo = new JComboBox(
                                         new String[] {"true", "false"});
      
   // -- Collected components

      // The content panel swaps between different
      // subforms depending on the selected protocol
      JPanel  contentPanel = new JPanel();

      // This subform is used when selecting LDAP
      // or RADIUS (everything except "Cisco")
      ExtendedFormBuilder  nonCiscoForm;
      ExtendedFormBuilder  spareForm1;
      ExtendedFormBuilder  spareForm2;

      // This subform is used when selecting "Cisco"
      // to specify Cisco attributes.
      ExtendedFormBuilder  ciscoForm;

    /**
     * Copied from DynamicAccessPolicyEditor.testMode in the constructor; when true,
     * setupOperatorBox offers only "=" and hides the operator combos.
     */
    boolean readOnly = false;
    WrappingLabel contextHelp = new WrappingLabel();

   // ------------------------------------------------------------
   // Constructor - Default AaaAttributePanel2 empty.
   // ------------------------------------------------------------

      public AaaAttributePanel2()
         {
         // Has to be set before buildUi, because setupOperatorBox reads it; the field initializer
         // alone would leave it false.
         readOnly = DynamicAccessPolicyEditor.testMode;

         try
            {
            buildUi();
            }
         catch (Exception e)
            {
            // A failure inside buildUi is only printed, so the panel can be left partly built.
            e.printStackTrace();
            }
         }

   // ------------------------------------------------------------
   // Build the UI - Add controls to the panel, and store references
   // to the controls used later.
   // ------------------------------------------------------------

      private void buildUi()
                throws Exception
         {
          // Every row check box reports here, and actionPerformed matches the event source to find
          // the row to toggle.
          groupPolicyCheck.addActionListener(this);
          ipv4Check.addActionListener(this);
          ipv6Check.addActionListener(this);
          connectionProfileCheck.addActionListener(this);
          usernameCheck.addActionListener(this);
         username2Check.addActionListener(this);
          sceRequiredCheck.addActionListener(this);
         
         // ----- Fill in the protocol combobox.

         protocolSelector.getComboBox().addItem ("Cisco");
         protocolSelector.getComboBox().addItem ("LDAP");
         protocolSelector.getComboBox().addItem ("RADIUS");


         // Each operator combo gets the same choices; with readOnly false these are "=" then "!=",
         // and "=" starts selected because it is added first.
         setupOperatorBox (operatorCombo);
         setupOperatorBox (groupPolicyOperator);
         setupOperatorBox (ipv4Operator);
         setupOperatorBox (ipv6Operator);
         setupOperatorBox (connectionProfileOperator);
         setupOperatorBox (usernameOperator);
         setupOperatorBox (username2Operator);
         setupOperatorBox (sceOperator);

// Component names repeat the visible labels without their trailing colon.
groupPolicyValue.setName("Group Policy");
ipv4Field.setName("Assigned IPv4 Address");
ipv6Field.setName("Assigned IPv6 Address");
connectionProfileValue.setName("Connection Profile");
usernameField.setName("Username");
username2Field.setName("Username2");
attributeIdField.setName("Attribute ID");
valueField.setName("Attribute Value");

// The two value combos accept typed entries as well as listed items, so a group policy or
// connection profile that is not in the list can still be entered.
valueField.setEditable(true);
connectionProfileValue.setEditable(true);
groupPolicyValue.setEditable(true);

         // ----- Build the form

         ExtendedFormBuilder  form = new ExtendedFormBuilder
                  ("pref, lgap, max(250dlu;pref)",
                   this);

         // ----- Add the main panel controls

         form.appendLabelLine("");

         form.appendLabelledLine ("AAA Attribute Type:",
                                     protocolSelector);

         // ----- Add the controls for the non-Cisco
         // ----- forms.

         attributeIdField.setColumns(18);

         nonCiscoForm = new ExtendedFormBuilder
                  ("pref, lgap, pref, lgap, pref, lgap, pref:grow",
                   false);

         // Both subforms open with two blank label lines, so their first rows start at the same
         // height when one replaces the other.
         nonCiscoForm.appendLabelLine("");
         nonCiscoForm.appendLabelLine("");

         nonCiscoForm.appendLabelledLineWithSpan ("Attribute ID:", 
                                                  attributeIdField, 4);

         nonCiscoForm.appendLabelledLineTriple ("Value:", 
                                                operatorCombo,
                                                valueField,
                                                getAdGroupsButton);

         nonCiscoForm.appendLabelLine("");

         // ----- Add the controls for the Cisco
         // ----- form.

         ciscoForm = new ExtendedFormBuilder
                  ("pref, lgap, pref, lgap, pref:grow",
                   false);

         ciscoForm.appendLabelLine("");
         ciscoForm.appendLabelLine("");


         ciscoForm.appendLineTriple (groupPolicyCheck,
                                     groupPolicyOperator,
                                     groupPolicyValue);

         ciscoForm.appendLineTriple (ipv4Check,
                                     ipv4Operator,
                                     ipv4Field);

         ciscoForm.appendLineTriple (ipv6Check,
                                     ipv6Operator,
                                     ipv6Field);

         ciscoForm.appendLineTriple (connectionProfileCheck,
                                     connectionProfileOperator,
                                     connectionProfileValue);

         ciscoForm.appendLineTriple (usernameCheck,
                                     usernameOperator,
                                     usernameField);
                                     
   // Username2 and SCEP Required are only shown when the
   // current device supports feature 204.
   if (MainFrameController.currentDevice().supportsFeature(204))
   {
         // The feature check runs once, while the panel is built, so a later change of device does
         // not add or remove these rows.
         ciscoForm.appendLineTriple (username2Check,
                                     username2Operator,
                                     username2Field);

         ciscoForm.appendLineTriple (sceRequiredCheck,
                                     sceOperator,
                                     sceValueCombo);
    }
         ciscoForm.appendLabelLine("");
         ciscoForm.appendLabelLine("");
         ciscoForm.appendLabelLine("");
         ciscoForm.appendLabelLine("");


         // ----- Add the contextual control panel

         contentPanel.setLayout (new BorderLayout());
         // ciscoForm is the initial content, which matches "Cisco" being the first item added to
         // the type combo.
         contentPanel.add (ciscoForm.getPanel(),
                           BorderLayout.CENTER);

         // A span of 3 covers every column in the outer spec, so the swapped subform gets the full
         // width.
         form.appendLineWithSpan (contentPanel, 3);

         // Blocks typed entries, so the selector only ever holds one of the three listed types
         // that updateForProtocol compares against.
         protocolSelector.setEditable (false);

         }

      /**
       * In read-only mode the hidden combo still holds "=", so code that reads its selection gets
       * "=" rather than nothing.
       */
      public void setupOperatorBox (JComboBox box)
         {
         if (readOnly)
            {
            box.addItem("=");
            box.setEnabled(false);
            box.setVisible(false);
            }
         else
            {
            box.setVisible (true);
            box.setEnabled (true);
            box.addItem("=");
            box.addItem("!=");
            }
         }

   // ------------------------------------------------------------
   // updateForProtocol() - Update the component based on
   // the selected attribute type:  Either "RADIUS",
   // "LDAP", or "Cisco".
   //
   // Rebuild the content in the ContentPanel based on the
   // type selected.
   // ------------------------------------------------------------

      public void updateForProtocol()
         {
         // A value other than the three types falls through both branches and leaves contentPanel
         // unchanged.
         String  protocol = (String)
                            protocolSelector.getValue();

         // Cleared first, so the multi-value hint stays only while LDAP is selected.
         valueField.setToolTipText (null);

         if (protocol.equals("Cisco"))
            {
            // Swap in the Cisco form
            contentPanel.removeAll();
            // Added without a constraint, which BorderLayout places in CENTER, the same slot that
            // buildUi used.
            contentPanel.add (ciscoForm.getPanel());
            }

         else if (protocol.equals("LDAP") ||
                  protocol.equals("RADIUS"))
            {

            // Swap in the correct form
            contentPanel.removeAll();
            contentPanel.add (nonCiscoForm.getPanel());


            if (protocol.equals("LDAP"))
               {
               getAdGroupsButton.setVisible (true);

               valueField.setToolTipText
                    ("Use ';' as delimiter when entering multiple values");

               // Choosing LDAP preselects "memberOf" as the attribute ID and overwrites anything
               // typed there.
               attributeIdField.setText ("memberOf");

               if (protocolSelector.getValue().equals("LDAP"))
                  {

                  ldapAttributes.removeAllItems();

                  // Lists every server group whatever its protocol, unlike AdGroupRetriever, which
                  // lists only LDAP groups other than LOCAL.
                  Enumeration  enumeration = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().elements2();

                  while (enumeration.hasMoreElements())
                     {
                     AaaServerGroup server = (AaaServerGroup)
                                               enumeration.nextElement();

                     String name = server.getName();

                     ldapAttributes.addItem (name);
                     }

                  }

               }
            else if (protocolSelector.getValue().equals("RADIUS"))
               {
               getAdGroupsButton.setVisible (false);
               // Switching to RADIUS clears the ID, including a "memberOf" left there by LDAP.
               attributeIdField.setText ("");
               }
            }

         // After removeAll and add, the container has to be laid out and painted again, or the old
         // subform stays on screen.
         revalidate();
         contentPanel.revalidate();
         repaint();
         }

   @Override
   public void actionPerformed(ActionEvent ev)
      {
         // Each branch ties one row's operator and value to its box; text fields also toggle
         // editability, while the value combos only toggle enabled.
         Object  source = ev.getSource();

         if (source == groupPolicyCheck)
         {
         groupPolicyOperator.setEnabled(groupPolicyCheck.isSelected());
         groupPolicyValue.setEnabled(groupPolicyCheck.isSelected());
         }
   else if (source == ipv4Check)
         {
         ipv4Operator.setEnabled(ipv4Check.isSelected());
         ipv4Field.setEnabled(ipv4Check.isSelected());
         ipv4Field.setEditable(ipv4Check.isSelected());
         }
   else if (source == ipv6Check)
         {
         ipv6Operator.setEnabled(ipv6Check.isSelected());
         ipv6Field.setEnabled(ipv6Check.isSelected());
         ipv6Field.setEditable(ipv6Check.isSelected());
         }
   else if (source == connectionProfileCheck)
         {
         connectionProfileOperator.setEnabled(connectionProfileCheck.isSelected());
         connectionProfileValue.setEnabled(connectionProfileCheck.isSelected());
         }
   else if (source == usernameCheck)
         {
         usernameOperator.setEnabled(usernameCheck.isSelected());
         usernameField.setEnabled(usernameCheck.isSelected());
         usernameField.setEditable(usernameCheck.isSelected());
         }
      else if(source == username2Check)
          {
             username2Operator.setEnabled(username2Check.isSelected());
             username2Field.setEnabled(username2Check.isSelected());
             username2Field.setEditable(username2Check.isSelected());
          }
      else if(source == sceRequiredCheck)
          {
              sceOperator.setEnabled(sceRequiredCheck.isSelected());
              sceValueCombo.setEnabled(sceRequiredCheck.isSelected());
          }
      }
      
/**
 * Sizes the array to the group policy count and lets toArray2 fill it, and the result becomes
 * groupPolicyValue's items; it is static so it can run from a field initializer before the
 * constructor.
 */
private static GroupPolicy[] loadAttributeTypes() 
{ 
    GroupPolicy[] groupPolicies = new GroupPolicy[MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().size5()]; 
    return MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().toArray2(groupPolicies);
}

}
