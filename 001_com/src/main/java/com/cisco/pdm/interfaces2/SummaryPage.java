/*
 * Wizard page that lists what the other pages will apply. The constructor fills the finish message
 * and shows the flash note and launch checkbox only in startup mode. Each entry rebuilds the text
 * by walking every wizard page through its WizardPageHolder panel, skipping this page, pages that
 * are not navigable, and pages whose summary is null or empty. apply saves the launch checkbox
 * state into services.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.wizard.Wizard;

import java.text.MessageFormat;

/**
 * Wizard page that shows a summary of the settings made on the other pages.
 */
public final class SummaryPage extends WizardPage
{
    StartupWizard wizard;
    private SummaryPage2 view;

    public SummaryPage(StartupWizard wizard, String label, ManagerApplet ma)
    {
        super(new SummaryPage2(), label, ma);
        this.wizard = wizard;
        view = (SummaryPage2)panel;
        view.setPage(this);
        updateLabels();
    }

    private void updateLabels()
    {
        view.flashNote.setVisible(services.isStartupMode());
        view.launchCheckBox.setVisible(services.isStartupMode());

        // Stays empty unless the device has capability 177, in which case it becomes "and "
        // followed by the IPS product name.
        String ipsProductName = "";
        if (MainFrameController.currentDevice().hasCapability(177))
        {
            ipsProductName = "and " + AsdmDeviceUtils.getIpsProductName();
        }
        
        // The firewall type fills the template's {0} placeholder and ipsProductName fills {1}.
        view.finishMessage.setText(MessageFormat.format(
            view.finishMessage.getTemplateText(),
            AsdmDeviceUtils.getFirewallType(),
            ipsProductName));
    }

    @Override
    public void enter()
    {
        // super.enter is not called here because onShow calls it.
        onShow();
    }

    // Show the current summary and launch checkbox state.
    @Override
    public void onShow()
    {
        super.enter();
        view.launchCheckBox.setSelected(services.isLaunchSelected());
        updateSummary();

    }

    @Override
    public void apply()
    {
        services.setLaunchSelected(view.launchCheckBox.isSelected());
    }

    public void updateSummary()
    {
        String summaryText = getSummary();
        // getSummary in this class always returns a string, possibly empty, so the text area is
        // always replaced.
        if (summaryText != null) {
            view.summaryArea.setText(summaryText);
        }
    }

    @Override
    public String getSummary()
    {
        StringBuffer summary = new StringBuffer();
        Wizard wiz = wizard.getWizard();
        int count = wiz.getPageCount();

        for (int i = 0; i < count; i++)
        {
            // Every wizard page must be a WizardPageHolder, or this cast throws
            // ClassCastException.
            WizardPage wp =
                (((WizardPageHolder) wiz.getPage(i)).getPage());
            if (wp instanceof SummaryPage || !wp.isNavigable())
            {
                continue;
            }

            // getSummary may run up to three times per page; each call on NtpPage rebuilds the
            // text from the current view.
            if (wp.getSummary() == null || wp.getSummary().equals(""))
            {
                continue;
            }

            String psummary = wp.getSummary();
            if (psummary != null && !(psummary.equals("")))
            {
                summary.append(psummary);
                summary.append("\n");
            }
        }
        return summary.toString();
    }
}
