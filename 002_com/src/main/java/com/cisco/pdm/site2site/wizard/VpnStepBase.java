/*
 * Abstract base for the wizard's pages. It passes the title and description to
 * AbstractConfirmQuitPage and keeps the shared Site2SiteContext for subclasses.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.wizard.page.AbstractConfirmQuitPage;
import com.cisco.pdm.b.ab.i.site2site.Site2SiteContext;

//==============================================================================
//
// VpnStepBase - A base class for VPN wizard steps.
//
//==============================================================================

abstract class VpnStepBase extends AbstractConfirmQuitPage
{
   /**
    * Shared model that subclasses read and write.
    */
   protected Site2SiteContext wizard;

   public VpnStepBase( String title, String description, Site2SiteContext wizard )
   {
      super(title, description);
      this.wizard = wizard;
   }
}
