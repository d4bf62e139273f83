/*
 * Wizard step that supplies a PassphraseEditor as its key editor by overriding the factory that
 * SelectorStep's constructor calls, and keeps that editor in its own field so getSelector returns
 * it typed as PassphraseEditor.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.vpn.sitetosite.PassphraseEditor;

//=============================================================================
//
// HostSelectorStep - SelectorStep whose editor is a SubnetSelector.
//
//=============================================================================

class HostSelectorStep extends SelectorStep
{
    /**
     * Assigned while the superclass constructor runs, so it must stay without an initializer; an
     * initializer would run afterwards and overwrite the editor with its own value.
     */
    private PassphraseEditor hostSelector;

    HostSelectorStep( WizardDataModel context, MaskedPasswordField licensePanel )
    {
        super(context,licensePanel);

    }


    @Override
    protected PreSharedKeyEditor createSelector( MaskedPasswordField licensePanel )
    {
        hostSelector = new PassphraseEditor(licensePanel,((WizardDataModel)callback).getContext());
        return hostSelector;
    }


    @Override
    public PassphraseEditor getSelector()
    {
        return hostSelector;
    }
}
