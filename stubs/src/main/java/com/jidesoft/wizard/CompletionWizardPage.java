/*
 * Stand-in for JIDE Dialogs' com.jidesoft.wizard.CompletionWizardPage (commercial, not served
 * by any registry): the last page of a wizard.
 */
package com.jidesoft.wizard;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonNames;

public abstract class CompletionWizardPage extends AbstractWizardPage {
	public CompletionWizardPage(String title) {
		super(title);
	}

	public CompletionWizardPage(String title, String description) {
		super(title, description);
	}

	/** The last page shows Finish (the pages before it may have hidden it). */
	public void setupWizardButtons() {
		fireButtonEvent(ButtonEvent.SHOW_BUTTON, ButtonNames.FINISH);
	}
}
