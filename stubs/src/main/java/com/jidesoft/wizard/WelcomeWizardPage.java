/*
 * Stand-in for JIDE Dialogs' com.jidesoft.wizard.WelcomeWizardPage (commercial, not served by
 * any registry): the first page of a wizard.
 */
package com.jidesoft.wizard;

public abstract class WelcomeWizardPage extends AbstractWizardPage {
	public WelcomeWizardPage(String title) {
		super(title);
	}

	public WelcomeWizardPage(String title, String description) {
		super(title, description);
	}
}
