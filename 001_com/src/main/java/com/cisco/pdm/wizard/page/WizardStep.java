package com.cisco.pdm.wizard.page;

/**
 * Base class for a single wizard step.
 */

public abstract class WizardStep
{
    /**
     * Kept for subclasses; this base class never calls it.
     */
    protected WizardStepCallback callback;

    /**
     * The same callback, under the name subclasses read it by.
     */
    protected WizardStepCallback model;

    /**
     * onEnter does nothing by default; onLeave and isValid must be supplied.
     */
    public WizardStep( WizardStepCallback callback )
    {
        this.callback = callback;
        this.model = callback;
    }

    /**
     * Called when the panel appears
     */
    public void onEnter()
    {
    };

    /**
     * Called when the panel closes
     */
    public abstract void onLeave();

    /**
     * Called to validate the step.
     */
    public abstract boolean isValid();
}
