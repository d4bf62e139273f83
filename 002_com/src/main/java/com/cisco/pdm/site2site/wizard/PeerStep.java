/*
 * Wizard sub-step for the peer device's hostname or IP: a TransformSetField bound to the given
 * text field and browse button becomes the primary handler, and nameIfPossible is passed through
 * to it.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.vpn.sitetosite.TransformSetField;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;

import javax.swing.JButton;
import javax.swing.JTextField;
import com.cisco.pdm.b.ab.i.site2site.Site2SiteContext;

//===============================================================================
//
// PeerStep - Prompts the user for the hostname/IP of the peer device.
//
//===============================================================================

class PeerStep extends CheckBoxPage
{
   PeerStep( final Site2SiteContext wizard, JTextField addressField, JButton browseButton, boolean nameIfPossible )
   {
      super(wizard);

      // The anonymous subclass reads the protected-traffic rule and the crypto map from the shared
      // context on each call, so it sees whatever other steps have stored there.
      primaryHandler = new TransformSetField(addressField, browseButton, wizard.getContext(), nameIfPossible)
      {
         @Override
         protected ExtendedAccessRule getMapEntry()
         {
            return wizard.getProtectedTraffic();
         }

         @Override
         protected DynamicCryptoMapEntry getConnection()
         {
            return wizard.getCryptoMap();
         }
      };
   }
}
