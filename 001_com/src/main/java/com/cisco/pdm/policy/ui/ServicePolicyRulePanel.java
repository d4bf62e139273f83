/*
 * Builds the first page of the service-policy-rule wizard. It shows an introduction listing three
 * steps, then a choice between a policy for one interface and a global policy. Each choice has its
 * own name field, description field and required-field mark. The interface and global radio
 * buttons are exclusive, and the drop-IPv6 checkboxes are placed on the form only when the
 * firewall configuration supports feature 225. The constructor only does layout; the
 * package-private fields let other code read and set the controls.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

final public class ServicePolicyRulePanel extends JPanel {
   private final JLabel        introLabel    = new JLabel ( "Adding a new service policy rule requires three steps:" );

   private final JLabel        step1Label    = new JLabel ( "Step 1:  Configure a service policy." );
   final JLabel         step2Label    = new JLabel ( "Step 2:  Configure the traffic classification criteria for the service policy rule." );
   final JLabel         step3Label    = new JLabel ( "Step 3:  Configure actions on the traffic classified by the service policy rule." );

   private final WrappingLabel scopeNote     = new WrappingLabel();
   private final ButtonGroup   interfaceGroup;

   final JRadioButton   interfaceRadio;
   final JComboBox      interfaceCombo;
   final JRadioButton   globalRadio;
   /**
    * descriptionLabel is created here while policyNameLabel is created in the constructor; both
    * are final.
    */
   final JLabel         policyNameLabel, descriptionLabel    = new JLabel( "Description:" );
   final TextField      policyNameField, descriptionField ;
   final JLabel         requiredMark  = new JLabel( "*" );
   final JCheckBox      dropIpv6Check;
   
   /**
    * Separate labels and fields for the global section, so each section keeps its own values.
    */
   final JLabel         ipv6PolicyNameLabel= new JLabel ( "Policy Name:" ),
   	                    ipv6DescriptionLabel= new JLabel ( "Description:" );
   final TextField      ipv6PolicyNameField, ipv6DescriptionField;
   final JLabel         ipv6RequiredMark  = new JLabel( "*" );
   /**
    * A second checkbox instance is needed because a Swing component can sit in only one parent at
    * a time.
    */
   final JCheckBox      dropIpv6Check2;
   final WrappingLabel  ipv6ScopeNote= new WrappingLabel();

   public ServicePolicyRulePanel(Firewall firewallConfig) {
      interfaceRadio  = new JRadioButton("Interface:");
      interfaceCombo  = new JComboBox();
      globalRadio     = new JRadioButton("Global - applies to all interfaces");
      policyNameLabel = new JLabel("Policy Name:");
      policyNameField = new TextField();
      descriptionField= new TextField("", "Description");
      dropIpv6Check= new JCheckBox("Drop and log unsupported IPv6 to IPv6 traffic");  		        
      ipv6PolicyNameField = new TextField();
      ipv6DescriptionField= new TextField("", "Description");
      dropIpv6Check2= new JCheckBox("Drop and log unsupported IPv6 to IPv6 traffic");
      
      scopeNote.setText("Only one service policy can be configured per interface or " +
        "at global level.  If a service policy already exists, then you can add a "  + 
        "new rule into the existing service policy.  Otherwise, you can create a " +
        "new service policy."                            
        );
        
      ipv6ScopeNote.setText("*Only one service policy is allowed.  Existing service policy names cannot be changed.");
      

      // Grouping makes choosing the interface or the global scope mutually exclusive.
      interfaceGroup = new ButtonGroup();
      interfaceGroup.add(interfaceRadio);
      interfaceGroup.add(globalRadio);

      ExtendedFormBuilder eb = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref, filler", this , true);
      eb.setDefaultDialogBorder();
      // The intro lines are unindented so they start at the left edge; indentation is restored
      // before the separator.
      eb.unindent();      
      eb.appendLineWithSpan(introLabel, 8 );
      eb.appendLineWithSpan(step1Label, 8 );
      eb.appendLineWithSpan(step2Label, 8 );
      eb.appendLineWithSpan(step3Label, 8 );
      eb.indent();      
      eb.appendSeparator("Create a Service Policy and Apply To:");
      eb.appendLineWithSpan(scopeNote, 7);
      // The radio button spans two columns and the interface combo fills the rest of the same
      // line.
      eb.append(interfaceRadio, 2);
      eb.appendLine(interfaceCombo);
      eb.indent();      
      // Puts the name label, name field and "*" mark on one row.
      eb.appendLabelledLineTriple(policyNameLabel, policyNameField, requiredMark);
      eb.append(descriptionLabel);
      eb.appendLineWithSpan(descriptionField, 4);
      // When feature 225 is not supported, the checkbox is still created but never placed on the
      // form.
      if (firewallConfig.supportsFeature(225))
      eb.appendLineWithSpan(MessageDialogs.wrapComponent(dropIpv6Check), 6);      		      

      // Unindents so the global radio lines up with the interface radio above it.
      eb.unindent();
      eb.appendLineWithSpan(globalRadio, 4);
      eb.indent();      
      eb.appendLabelledLineTriple(ipv6PolicyNameLabel, ipv6PolicyNameField, ipv6RequiredMark);
      eb.append(ipv6DescriptionLabel);
      eb.appendLineWithSpan(ipv6DescriptionField, 4);

      if (firewallConfig.supportsFeature(225))
      eb.appendLineWithSpan(MessageDialogs.wrapComponent(dropIpv6Check2), 6);
      eb.unindent();      
      // Adds a paragraph gap between the global fields and the single-policy note.
      eb.appendParagraphGap();                 
      eb.appendLineWithSpan(ipv6ScopeNote, 7);
   }
}
