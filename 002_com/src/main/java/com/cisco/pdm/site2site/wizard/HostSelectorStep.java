package com.cisco.pdm.site2site.wizard;

import com.cisco.gui.swing.controls.panels.LicensePanel;
import com.cisco.pdm.auth.ui.PreSharedKeyEditor;
import com.cisco.pdm.ipsec.tunnel.SubnetSelector;
import com.cisco.pdm.ui.ipsec.wizard.VpnWizardContext;

//=============================================================================
//
// HostSelectorStep - SelectorStep whose editor is a SubnetSelector.
//
//=============================================================================

class HostSelectorStep extends SelectorStep
{
    /**
     * Must keep no initializer. createSelector assigns this field during the superclass
     * constructor, and an initializer would run afterwards and reset it to null.
     */
    private SubnetSelector hostSelector;

    HostSelectorStep( VpnWizardContext context, LicensePanel licensePanel )
    {
        super(context,licensePanel);

    }


    @Override
    protected PreSharedKeyEditor createSelector( LicensePanel licensePanel )
    {
        hostSelector = new SubnetSelector(licensePanel,((VpnWizardContext)context).getConfigContext());
        return hostSelector;
    }


    /**
     * Required because SelectorStep's own selector field stays null in this class.
     */
    @Override
    public SubnetSelector getSelector()
    {
        return hostSelector;
    }
}
