package com.cisco.pdm.wizard.page;

/**
 * The interface to be implemented for each wizard panel.
 */

public interface WizardPageActions
{
    /**
     * Invoked when the page has been entered (before the page is showed).
     */
    public void onEnter();

    /**
     * Invoked when leaving a page using Finish or Next buttons.
     */
    public void onLeave();

    /**
     * Invoked when quitting the wizard.
     */
    public void abort();

    /**
     * Called when navigating away from the panel. Used to validate the screen.
     * @return true if it is safe to navigate away.
     */
    boolean validatePage();

    /**
     * Confirm the wizard shutdown.
     * @return true if it is safe to shutdown. false if
     * cancel operation should be aborted.
     */
    boolean confirmClose();

    /**
     * @return the help topic for this page
     */
    String helpContent();
    
    /**
     * PageEventListener passes the validatePage result here for Next or Finish, and the
     * confirmClose result for Cancel.
     */
    void setAllowClosing(boolean close);
}
