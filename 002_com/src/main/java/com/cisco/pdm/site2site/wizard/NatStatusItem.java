/*
 * Summary line titled Network Address Translation. Its value is one of two fixed sentences, chosen
 * by whether the shared VpnWizardContext holds a NAT exemption.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.ui.ipsec.wizard.VpnWizardContext;
import com.cisco.pdm.ui.widgets.wizard.SummaryItem;

//==============================================================================
//
// NatStatusItem - Returns the status of the NAT status.
//
//==============================================================================

public class NatStatusItem extends SummaryItem
{
   protected VpnWizardContext context;

   public NatStatusItem( VpnWizardContext context )
   {
      super("Network Address Translation");

      this.context = context;
   }

   @Override
   public Object getValue()
   {
      // A null exemption means none is configured, so the traffic can be translated; any non-null
      // exemption yields the other sentence.
      if ( context.getNatExemption() == null )
         return "The protected traffic can be subjected to network address translation";

      return "The protected traffic is not subjected to network address translation";
   }
}
