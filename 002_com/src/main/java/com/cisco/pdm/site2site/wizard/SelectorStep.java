package com.cisco.pdm.site2site.wizard;

import com.cisco.gui.swing.controls.panels.LicensePanel;
import com.cisco.pdm.auth.ui.PreSharedKeyEditor;
import com.cisco.pdm.ui.ipsec.wizard.VpnWizardContext;
import com.cisco.pdm.ui.ipsec.wizard.WizardStepBase;

//=============================================================================
//
// SelectorStep - Wizard step whose editor is created from a panel.
//
//=============================================================================

class SelectorStep extends WizardStepBase
{
    private PreSharedKeyEditor selector;

    SelectorStep( VpnWizardContext context, LicensePanel licensePanel )
    {
        super(context);
        // createSelector is called from this constructor, so an override runs before the
        // subclass's own field initializers.
        editor = createSelector(licensePanel);
    }


    /**
     * Override to supply a different editor. Whatever is returned also becomes this step's editor.
     */
    protected PreSharedKeyEditor createSelector( LicensePanel licensePanel )
    {
        selector = new PreSharedKeyEditor(licensePanel,((VpnWizardContext)context).getConfigContext());
        return selector;
    }


    public PreSharedKeyEditor getSelector()
    {
        return selector;
    }
}
