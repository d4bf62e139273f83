/*
 * Stand-in for JIDE Dialogs' com.jidesoft.wizard.AbstractWizardPage (commercial, not served by
 * any registry): one page of a WizardDialog.
 */
package com.jidesoft.wizard;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public abstract class AbstractWizardPage extends AbstractDialogPage {
	private JComponent wizardContent;

	public AbstractWizardPage(String title) {
		super(title);
	}

	public AbstractWizardPage(String title, String description) {
		super(title, description);
	}

	public AbstractWizardPage(String title, String description, Icon icon) {
		super(title, description, icon);
	}

	/** The page's content: the component createWizardContent built (by default the panel the page's components go in). */
	public JComponent getWizardContent() {
		if (wizardContent == null) {
			wizardContent = new JPanel();
			wizardContent.setLayout(new BoxLayout(wizardContent, BoxLayout.Y_AXIS));
			wizardContent.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		}
		return wizardContent;
	}

	/** Builds the page when it is first shown: its content panel filled by initContentPane. */
	public void lazyInitialize() {
		setLayout(new BorderLayout());
		wizardContent = createWizardContent();
		add(wizardContent, BorderLayout.CENTER);
		initContentPane();
	}

	/** A thin margin for content a page builds itself (createWizardContent overrides set it). */
	public Border getContentThinBorder() {
		return BorderFactory.createEmptyBorder(4, 4, 4, 4);
	}

	/** The component shown as the page: by default the content panel initContentPane fills. */
	public JComponent createWizardContent() {
		return getWizardContent();
	}

	/**
	 * Called each time the page is shown, after the dialog has set Back/Next/Finish by position;
	 * a page changes them here through fireButtonEvent. By default it changes nothing.
	 */
	public void setupWizardButtons() {
	}

	/** Fills the content panel; subclasses add their components here. */
	protected void initContentPane() {
	}

	public Component addComponent(Component component) {
		return addComponent(component, false);
	}

	/** Adds a component below the others; fill lets it take the remaining height. */
	public Component addComponent(Component component, boolean fill) {
		if (component instanceof JComponent) {
			((JComponent) component).setAlignmentX(LEFT_ALIGNMENT);
		}
		getWizardContent().add(component);
		if (!fill) {
			getWizardContent().add(Box.createVerticalStrut(6));
		}
		return component;
	}

	/** The help topic of the page: its title. */
	public String getHelpText() {
		return getTitle();
	}
}
