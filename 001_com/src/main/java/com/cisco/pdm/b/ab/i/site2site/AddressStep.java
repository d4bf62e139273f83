/*
 * Wires a selector text field and its button into a CheckBoxPage step by installing a
 * TransformSetField as the primary handler, whose two hooks hand back the wizard's
 * protected-networks rule and its proposal entry.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.vpn.sitetosite.TransformSetField;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Extended <code>WizardStep</code> implementation binding a selector field
 * to the wizard's access rule and crypto map entry.
 */
class AddressStep extends CheckBoxPage {

    AddressStep(final Site2SiteContext wizard, JTextField localSelector, JButton localButton,
                boolean upperEditable) {
        super(wizard);
        // Both hooks query the wizard on each call instead of caching, so the handler sees
        // whatever rule and entry the wizard holds at that moment.
        primaryHandler = new TransformSetField(localSelector, localButton, wizard.getContext(),
                                               upperEditable) {

            @Override
            protected ExtendedAccessRule getMapEntry() {
                return wizard.getProtectedNetworks();
            }

            @Override
            protected DynamicCryptoMapEntry getConnection() {
                return wizard.getProposal();
            }
        };
    }

}
