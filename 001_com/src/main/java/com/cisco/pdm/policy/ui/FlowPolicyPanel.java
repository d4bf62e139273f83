/*
 * Access-rule panel for flow policies, set up from the current device's feature switches and given
 * a dialog border.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.nat.AclRulePanel;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.jgoodies.forms.factories.Borders;

public final class FlowPolicyPanel extends AclRulePanel
{
   public FlowPolicyPanel( ManagerApplet context )
   {
      super( 65536, MainFrameController.getCurrentDevice(),
             context, MainFrameController.getCurrentDevice().isFeatureEnabled( 210 ),
             MainFrameController.getCurrentDevice().isFeatureEnabled( 223 ) );
      setBorder( Borders.DIALOG_BORDER );
   }

   // adjusts the mode flags before the rule is set when the feature is available
   @Override
   public void setRule( String accessList, int dir, ExtendedAccessRule rule )
   {
      // Flags change before delegating so the superclass sees them while installing the rule;
      // without the feature the flags stay as they were.
      if( device.isFeatureEnabled( 225 ) )
      {
         setFlags( 1536 );
      }
      super.setRule( accessList, dir, rule );
   }
}
