/*
 * Makes a certificate selection active only when the base helper's apply succeeds and the usage
 * mask finds a trustpoint for the certificate. That trustpoint's validation usage must also share
 * at least one bit with the mask. The mask is fixed at construction.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

class KeyUsageValidator extends SelectionHelper
{
    private int keyUsageMask;

    public KeyUsageValidator(SettingsPanelBase panel, String title, int mask)
    {
        super(panel, title);
        this.keyUsageMask = mask;
    }

    @Override
    public boolean isActive()
    {
        // do the basic work
        if (!super.apply())
        {
            return false;
        }

        // validate the usage
        CaCertificate cert = (CaCertificate) getValue();
        CaTrustpoint tp = CertificateUtil.findTrustpointByUsage(cert, keyUsageMask);
        // A null trustpoint, or one with no bits in common with the mask, yields false.
        if (tp != null && (tp.getValidationUsage() & keyUsageMask) != 0)
        {
            return true;
        }

        return false;
    }
}
