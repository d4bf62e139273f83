/*
 * Edits the description and fail-close option of a service policy through a PolicyInfoPanel built
 * from the firewall config. loadRule fills the form from a policy and its map and must precede
 * isActive, which validates the description and writes the form back to the loaded objects.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.ReorderableItems;

public final class ServicePolicyRuleEditor implements ReorderableItems
{

   private final PolicyInfoPanel form;
   private PolicyMap rule;
   private boolean modified;
   private ServicePolicy servicePolicy;

   // public API
   public ServicePolicyRuleEditor( final Firewall config )
   {
      form = new PolicyInfoPanel( config );
   }

   public void loadRule( ServicePolicy data )
   {
      servicePolicy = data;
      rule = data.getPolicyMap();
      FirewallInterface bindedInterface = data.getInterfaceUsedForPolicy();
      // With no bound interface the policy is shown as Global.
      if( bindedInterface != null )
         form.appliedToLabel.setText( bindedInterface.getNameIf() );
      else
      {
         form.appliedToLabel.setText( "Global" );
      }
      form.policyNameLabel.setText( rule.getPolicyMapName() );
      form.descriptionField.setText( rule.getDescription() );
      form.dropUnsupportedCheckBox.setSelected( data.isFailClose() );
   }

   public PolicyInfoPanel getForm()
   {
      return form;
   }

   @Override
   public boolean isActive()
   {
      // modified reports only a description change; the fail-close setting below is written back
      // every time without setting it.
      modified = false;
      final String sDescr = form.descriptionField.getText();
      if( !rule.getDescription().equals( sDescr ) )
      {
         // A failed validation returns false before anything is written, so neither the
         // description nor fail-close changes.
         if( !FormValidator.validateInputField( form, form.descriptionField, 200, 1 ) )
            return false;
         modified = true;
         rule.setDescription( sDescr );
      }
      servicePolicy.setFailClose( form.dropUnsupportedCheckBox.isSelected() );
      return true;
   }

   public boolean isModified()
   {
      return modified;
   }

   // ReorderableItems
   @Override
   public boolean isCancelAllowed()
   {
      return true;
   }

   @Override
   public String getCaption()
   {
      return "edit_rule_service_policy";
   }
}
