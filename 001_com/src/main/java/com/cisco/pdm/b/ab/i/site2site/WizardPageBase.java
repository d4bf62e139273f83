package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.wizard.page.AbstractConfirmQuitPage;

/**
 * This class may be subclassed to create different wizard pages.
 */
@SuppressWarnings("serial")
abstract class WizardPageBase extends AbstractConfirmQuitPage {

    /**
     * Pages built with the same context share this instance, so values one page stores are what
     * later pages read.
     */
    protected Site2SiteContext wizard;

    /**
     * The subclass needs to provide the title, description and a reference to
     * the wizard.
     */
    public WizardPageBase(String title, String description, Site2SiteContext wizard) {

        super(title, description);
        this.wizard = wizard;
    }
}
