/*
 * Site-to-site VPN setup wizard. It widens the content area and assembles the page list, and every
 * configuration page gets one shared L2lIpsecConfig built from the wizard's config context.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ipsec.wizard.SiteToSiteWizardBase;
import com.jidesoft.dialog.PageList;

import java.awt.Dimension;
import java.awt.Frame;

public class SiteToSiteWizard extends SiteToSiteWizardBase
{
   /**
    * 950 wide, with the inherited default height.
    */
   private final static Dimension CONTENT_SIZE = new Dimension( 950, DEFAULT_HEIGHT );

   public SiteToSiteWizard( Frame owner, ManagerApplet ctx )
   {
      super(owner, "Site-to-site VPN Connection Setup Wizard", ctx);
   }

   
   //  Overrode to include content size.
   //
   @Override
   protected void initWizard()
   {
      super.initWizard();

      // Applied after super.initWizard() so this size is the one set last here.
      setContentSize(CONTENT_SIZE); 
   }


   @Override
   protected PageList createPageList()
   {
      L2lIpsecConfig wiz = new L2lIpsecConfig(getConfigContext());
      PageList list = new PageList();

      list.append(new IntroStep());
      
      // On devices with capability 375 or 419 the peer device step also receives the page list.
      if ( (AsdmMainWindow.getFirePowerDevice().hasCapability(375) || AsdmMainWindow.getFirePowerDevice().hasCapability(419)) )
      {
          list.append(new PeerDeviceStep(wiz,list));
          
      }
      else
      {
          list.append(new PeerDeviceStep(wiz));
      }
      
      list.append(new TrafficSelectionStep(wiz));
      list.append(new Phase1Step(wiz));
      list.append(new Phase2Step(wiz));
      list.append(new SummaryStep(wiz));

      return list;
   }
}
