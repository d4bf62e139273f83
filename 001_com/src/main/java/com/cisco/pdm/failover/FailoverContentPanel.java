/*
 * Wizard panel that hosts the HA scalability wizard in a 750 by 750 dialog with a splash image.
 * Initialisation clears the interface registry before the wizard object is built, then lays out
 * the panel, hands navigation to that wizard and starts at step 0. getContent returns that same
 * wizard.
 */
package com.cisco.pdm.failover;

import com.cisco.wizard.WizardPanel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class FailoverContentPanel extends WizardPanel
{
	protected JLabel label;
	private HaScalabilityWizard content;

	public FailoverContentPanel(TitledDialog titleddialog, ManagerApplet managerapplet)
	{
		init(titleddialog, managerapplet);
	}

	public void init(TitledDialog titleddialog, ManagerApplet managerapplet)
	{
		setWizardSize(new Dimension(750, 750));
		setImage(ImageResources.hasWizardSplashImage);

		InterfaceRegistry.reset();

		content = new HaScalabilityWizard(this, managerapplet, MainFrameController.currentDevice(), titleddialog);
		buildLayout(true);
		setNavigator(content);
		start(0);
		setBorder(BorderFactory.createEmptyBorder());
	}

	public HaScalabilityWizard getContent()
	{
		return content;
	}
}
