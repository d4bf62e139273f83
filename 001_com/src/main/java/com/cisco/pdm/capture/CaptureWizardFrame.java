/*
 * Sizes the wizard panel, sets its image and builds a CaptureWizard with this panel as its frame,
 * which adds every page through addPage. The panel then lays itself out, attaches the navigator
 * and starts at page 0.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.wizard.WizardPanel;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

public class CaptureWizardFrame extends WizardPanel {

	protected ImageIcon wizardIcon;

	public CaptureWizardFrame(ManagerApplet managerApplet, TitledDialog tDialog) {
		
		// set the panel and wizard sizes
		this.setSize(688, 526);
		this.setWizardSize(new Dimension(703, 584));
		
		wizardIcon = new ImageIcon(ImageResources.loadImage("capture-wizard.gif"));
		// set the wizard image
		this.setImage(wizardIcon.getImage());
    
		// construct the navigator
		CaptureWizard navigator = new CaptureWizard(this, managerApplet, tDialog);
		
		// Runs after the navigator's constructor has added the pages, so the layout covers all of
		// them.
		buildLayout(true);
		this.setNavigator(navigator);
		this.start(0);


		setBorder(BorderFactory.createEmptyBorder());

	}
}
