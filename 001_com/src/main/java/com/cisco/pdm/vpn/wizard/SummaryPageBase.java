/*
 * Base for wizard summary pages: fixes the title and description passed to the property page and
 * leaves the content to subclasses.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.pdm.wizard.page.PropertyWizardPage;
import com.cisco.pdm.wizard.page.WizardStepCallback;

public abstract class SummaryPageBase extends PropertyWizardPage {
    public static final String TITLE = "Summary";
    public static final String DESCRIPTION = "Here is the summary of the configuration.";

    public SummaryPageBase(WizardStepCallback callback) {
        super(TITLE, DESCRIPTION, callback);
    }
}
