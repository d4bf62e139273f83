/*
 * Builds the outer frame for rule actions: a bordered panel with an information row at the top and
 * a tab folder filling the rest of the space.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;

import tea.set.Folder;

public class RuleActionsPanel extends symantec.itools.widgets.BorderedPanel {

	Panel topPanel = new Panel();
	ImagePanel infoIcon = new ImagePanel();
	Label infoLabel = new Label();

	Folder contentFolder = new Folder();

	BorderLayout topLayout;
	BorderLayout mainLayout;

	public RuleActionsPanel() {
		// In the top row, the icon and text are 8 pixels apart horizontally. The main layout puts
		// 8 pixels vertically between that row and the folder.
		this.topLayout = new BorderLayout(8, 0);
		this.mainLayout = new BorderLayout(0, 8);
		try {
			this.initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	void initComponents() throws Exception {
		this.setMode(3);
		this.setLayout(mainLayout);

		topPanel.setLayout(topLayout);
		infoIcon.setImage(PDMImages.informational32);
		topPanel.add(infoIcon, BorderLayout.WEST);
		infoLabel.setText("The Rule Actions are applied to all the rules grouped in the Traffic Match.");
		topPanel.add(infoLabel, BorderLayout.CENTER);
		// The information row starts hidden, so only the folder shows until something makes the
		// row visible.
		topPanel.setVisible(false);

		this.add(topPanel, BorderLayout.NORTH);
		this.add(contentFolder, BorderLayout.CENTER);
	}
}
