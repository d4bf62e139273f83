/*
 * Hooks a page calls before committing changes and after they are rejected.
 */
package com.cisco.pdm.wizard.page;

public interface WizardStepCallback
{
 void onValidating();
 void onRejected();
}
