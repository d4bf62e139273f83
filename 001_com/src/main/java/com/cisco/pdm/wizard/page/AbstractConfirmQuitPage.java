/*
 * Base wizard page that forwards validation, entering and leaving to its steps in array order;
 * with no steps it always validates. Closing asks a yes/no question, and quitting calls
 * refreshSingleMode(false) on the main frame controller; both helpers are static so the other page
 * bases reuse them.
 */
package com.cisco.pdm.wizard.page;

import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Custom base wizard page
 */
public abstract class AbstractConfirmQuitPage extends AbstractWizardPage implements WizardPageActions
{
    /**
     * Set by subclasses; while null, entering and leaving do nothing and the page always
     * validates.
     */
    protected WizardStep[] steps;

    public AbstractConfirmQuitPage( String title, String subtitle )
    {
        super( title, subtitle );
        addPageListener( new PageEventListener( this ) );
    }

    public boolean validatePage()
    {
        if ( steps == null )
            return true;

        for ( WizardStep step : steps )
        {
            // Stops at the first invalid step, so later steps are not checked.
            if ( !step.isValid() )
            {
                return false;
            }
        }
        return true;
    }

    public void onEnter()
    {
        if ( steps == null )
            return;
        for ( WizardStep step : steps )
            step.onEnter();
    }

    public void onLeave()
    {
        if ( steps == null )
            return;
        for ( WizardStep step : steps )
            step.onLeave();
    }

    public void abort()
    {
        quitWizard();
    }

    public static void quitWizard()
    {
        MainFrameController.getInstance2().refreshSingleMode( false );
    }

    public boolean confirmClose()
    {
        return confirmQuit( getWizardContent() );
    }

    public static boolean confirmQuit( JComponent parent )
    {
        // True only for Yes; No or dismissing the dialog gives false.
        return ( JOptionPane.showConfirmDialog( parent, "Are you sure you want to quit the wizard?", "Abort Wizard",
                JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION );
    }

    public String getHelpText()
    {
        return helpContent();
    }

    @Override
    public void setupWizardButtons()
    {
        // set up the navigation buttons for this page
        fireButtonEvent( 3301, "BACK" );
        fireButtonEvent( 3300, "FINISH" );
        // Kept separate so subclasses can change how the NEXT events are fired without touching
        // BACK and FINISH.
        enableNextButtons();
    }

    protected void enableNextButtons()
    {
        fireButtonEvent( 3301, "NEXT" );
        fireButtonEvent( 3306, "NEXT" );
        fireButtonEvent( 3307, "NEXT" );
    }

}
