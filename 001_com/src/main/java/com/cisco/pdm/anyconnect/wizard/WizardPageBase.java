/*
 * Base for the wizard's pages: stores the RemoteAccessProfile that subclasses pass into the steps
 * they build, alongside the title and description.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.wizard.page.AbstractConfirmQuitPage;

abstract class WizardPageBase extends AbstractConfirmQuitPage {
    protected RemoteAccessProfile profile;

    /**
     * @param title
     * @param description
     * @param profile
     */
    public WizardPageBase(String title, String description, RemoteAccessProfile profile) {
        super(title, description);
        this.profile = profile;
    }
}
