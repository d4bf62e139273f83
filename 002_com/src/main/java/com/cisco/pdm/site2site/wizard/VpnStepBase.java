package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.ui.widgets.wizard.WizardPage;

//==============================================================================
//
// VpnStepBase - A base class for VPN wizard steps.
//
//==============================================================================

abstract class VpnStepBase extends WizardPage
{
   /**
    * The shared configuration that every step reads from and stores into.
    */
   protected L2lIpsecConfig wizard;

   public VpnStepBase( String title, String description, L2lIpsecConfig wizard )
   {
      super(title, description);
      this.wizard = wizard;
   }
}
