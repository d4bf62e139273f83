/*
 * Tab panel that hands content, validation, loading and saving to a CertificateAuthorityPanel2
 * helper, which is given this panel's apply button.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Container;

public class VpnTabPanel extends PanelController
{
   private CertificateAuthorityPanel2 helper;

	public VpnTabPanel(TabPage pc, ManagerApplet applet)
	{
		super(pc, applet);
		helper = new CertificateAuthorityPanel2(applet);
	       helper.setApplyButton(getApplyButton());
	}
	
   public void onUpdate() {	   
       helper.saveFields(); 
	}

	public void onOpen()
	{
	    helper.refresh();	
	}
	
   public boolean isValid()
   {
       return helper.validateForm();
   }

   public Container createContent()
   {
       return helper.getPanel();
   }	
   
   public boolean applyChanges() {
	   boolean ret = super.applyChanges();
	   // Only after a successful apply does the helper reload, so the form shows the stored state.
	   if (ret)
		   onOpen();
	   return ret;
   }   
}
