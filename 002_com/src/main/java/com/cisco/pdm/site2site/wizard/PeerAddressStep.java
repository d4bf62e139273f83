/*
 * Wizard sub-step for the peer address. It wires the given text field and browse button into an
 * IkePolicyField built with the model's context and installs that as the CheckBoxPage's primary
 * handler.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.vpn.sitetosite.IkePolicyField;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;

import javax.swing.JButton;
import javax.swing.JTextField;

//===============================================================================
//
// PeerAddressStep - Prompts the user for a peer address.
//
//===============================================================================

class PeerAddressStep extends CheckBoxPage
{
   PeerAddressStep( WizardDataModel context, JTextField addressField, JButton browseButton )
   {
      super( context );

      primaryHandler = new IkePolicyField( addressField, browseButton, null, context.getContext() );
   }
}
