/*
 * Wizard sub-step for the local address: it hands the address text field and browse button to an
 * IkePolicyField, which becomes the CheckBoxPage's primary handler, using the wizard model's
 * context.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.vpn.sitetosite.IkePolicyField;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;

import javax.swing.JButton;
import javax.swing.JTextField;

//===============================================================================
//
// LocalAddressStep - Prompt for the hostname/IP of the local interface.
//
//===============================================================================

class LocalAddressStep extends CheckBoxPage
{
   LocalAddressStep( WizardDataModel context, JTextField addressField, JButton browseButton )
   {
      super( context );

      primaryHandler = new IkePolicyField( addressField, browseButton, null, context.getContext() );
   }
}
