/*
 * Base for the opening page: it has no steps, so it always validates and does nothing on enter or
 * leave, while quitting and close confirmation reuse the static helpers of
 * AbstractConfirmQuitPage.
 */
package com.cisco.pdm.wizard.page;

import com.jidesoft.wizard.WelcomeWizardPage;

/**
 * Base class for welcome page
 */
public abstract class AbstractWelcomePage extends WelcomeWizardPage implements WizardPageActions
{
    public AbstractWelcomePage( String title, String subtitle )
    {
        super( title, subtitle );
        addPageListener( new PageEventListener( this ) );
    }

    public String getHelpText()
    {
        return helpContent();
    }

    public void abort()
    {
        AbstractConfirmQuitPage.quitWizard();
    }

    public boolean confirmClose()
    {
        return AbstractConfirmQuitPage.confirmQuit( getWizardContent() );
    }

    public boolean validatePage()
    {
        return true;
    }

    public void onEnter()
    {
    }

    public void onLeave()
    {
    }
}
