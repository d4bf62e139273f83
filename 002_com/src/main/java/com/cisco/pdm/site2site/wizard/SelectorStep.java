/*
 * Wizard sub-step whose primary handler is a key editor built around the given masked password
 * field. Subclasses such as HostSelectorStep replace the editor by overriding createSelector.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;

//=============================================================================
//
// SelectorStep - Wizard step whose editor is created from a panel.
//
//=============================================================================

class SelectorStep extends CheckBoxPage
{
    private PreSharedKeyEditor selector;

    SelectorStep( WizardDataModel context, MaskedPasswordField licensePanel )
    {
        super(context);
        // createSelector is called from this constructor, so an override runs before the
        // subclass's own field initializers and constructor body.
        primaryHandler = createSelector(licensePanel);
    }


    protected PreSharedKeyEditor createSelector( MaskedPasswordField licensePanel )
    {
        selector = new PreSharedKeyEditor(licensePanel,((WizardDataModel)callback).getContext());
        return selector;
    }


    public PreSharedKeyEditor getSelector()
    {
        return selector;
    }
}
