/*
 * Fixed-layout AWT panel for NAT settings. It holds a title, a description, a bordered scrollable
 * area for pool content, and an address pool choice with a Manage Pools button. It attaches no
 * listeners and fills neither the scroll area nor the choice.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;

public class NatPanel extends Panel {
	Label
		titleLabel = new Label();
	symantec.itools.widgets.AlignedLabel
		descriptionText = new symantec.itools.widgets.AlignedLabel();
	symantec.itools.widgets.BorderedPanel
		poolContainer = new symantec.itools.widgets.BorderedPanel();
	ScrollPane
		poolScroll = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	Panel
		poolHolder = new Panel();
	Label
		poolIdLabel = new Label();
	Choice
		poolChoice = new Choice();
	Button
		manageButton = new Button();

	/**
	 * Setup errors are printed and swallowed. When hasTitle is true, initTitle then applies the
	 * title label's text, font and bounds once more.
	 */
	public NatPanel(boolean hasTitle) {
		try {
			initComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		if (hasTitle)
			initTitle();
	}

	void initComponents() throws Exception {
		setLayout(null);
		setSize(600,432);

		titleLabel.setText("NAT (Network Address Translation)");
		add(titleLabel);
		titleLabel.setFont(UiConstants.labelFont);
		titleLabel.setBounds(24,0,432,36);
		descriptionText.setText("Network Address Translation (NAT) hides the real network identity of internal systems from the outside network.  Click the Dynamic option if you want users on a higher security level interface to access a host on a lower security interface. Click the Static option if you want users on a lower security level interface to access a server on a higher security interface.");
		add(descriptionText);
		descriptionText.setBounds(24,48,540,80);
		poolContainer.setInnerBottom(0);
		poolContainer.setInnerLeft(0);
		poolContainer.setInnerTop(0);
		// A one-cell GridLayout stretches the scroll pane to fill the bordered container,
		// overriding the scroll pane's own bounds at layout time.
		poolContainer.setLayout(new GridLayout(1, 1, 0, 0));
		add(poolContainer);
		poolContainer.setBounds(48,124,504,252);
		poolScroll.setBounds(0,0,491,235);
		poolContainer.add(poolScroll);
		// The holder uses a null layout, so anything placed in it needs explicit bounds.
		poolHolder.setLayout(null);
		poolScroll.add(poolHolder);
		poolHolder.setBounds(0,0,487,231);
		poolIdLabel.setText("Address Pool ID:");
		add(poolIdLabel);
		poolIdLabel.setBounds(60,384,120,24);
		add(poolChoice);
		poolChoice.setBounds(184,384,96,25);
		manageButton.setLabel("Manage Pools...");
		add(manageButton);
		manageButton.setBounds(445,384,100,28);
	}

	/**
	 * Sets the same text, font and bounds as initComponents. Adding a label already in this panel
	 * moves it rather than duplicating it.
	 */
	public void initTitle() {
		titleLabel.setText("NAT (Network Address Translation)");
		add(titleLabel);
		titleLabel.setFont(UiConstants.labelFont);
		titleLabel.setBounds(24,0,432,36);
	}
}
