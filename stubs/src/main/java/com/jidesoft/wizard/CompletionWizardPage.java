/*
 * Stand-in for JIDE Dialogs' com.jidesoft.wizard.CompletionWizardPage (commercial, not served
 * by any registry): the last page of a wizard.
 */
package com.jidesoft.wizard;

public abstract class CompletionWizardPage extends AbstractWizardPage {
	public CompletionWizardPage(String title) {
		super(title);
	}

	public CompletionWizardPage(String title, String description) {
		super(title, description);
	}
}
