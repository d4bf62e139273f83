/*
 * Abstract Swing panel that is also a help Page and passes its close, cancel, apply and
 * change-state calls to a PanelController it creates. That anonymous controller uses this panel as
 * its content and calls back into this panel's onOpen, onUpdate and isInputValid. Subclasses
 * supply those hooks, and the controller handles applying and refreshing.
 */
package com.cisco.pdm.panel;

import com.cisco.ui.help.Page;
import com.cisco.ui.help.PagePanel;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Container;

import javax.swing.JPanel;

public abstract class ControlledPanel extends JPanel implements Page {
	private PanelController controller;

	private ManagerApplet context;

	/**
	 * Leaves controller and context null, so the delegating methods below need the two-argument
	 * constructor. Only this constructor sets a null layout.
	 */
	public ControlledPanel() {
		this.setLayout(null);
	}

	public ControlledPanel(TabPage changeController,
			ManagerApplet context) {
		this.context = context;
		// The controller's applyChanges checks isValid first, so returning false from isInputValid
		// stops an apply before any commands are collected.
		this.controller = new PanelController(changeController, context) {
			@Override
			public Container createContent() {
				return ControlledPanel.this;
			}

			@Override
			public void onOpen() {
				ControlledPanel.this.onOpen();
			}

			@Override
			public void onUpdate() {
				ControlledPanel.this.onUpdate();
			}

			@Override
			public boolean isValid() {
				return ControlledPanel.this.isInputValid();
			}
		};
	}

	public PanelController getController() {
		return this.controller;
	}

	public ManagerApplet getContext() {
		return this.context;
	}

	public abstract boolean isInputValid();

	@Override
	public Container createContent() {
		return this;
	}

	@Override
	public PagePanel getPanel() {
		return this.controller.getPanel();
	}

	@Override
	public void onClose() {
		this.controller.onClose();
	}

	@Override
	public void onCancel() {
		this.controller.onCancel();
	}

	@Override
	public boolean applyChanges() {
		return this.controller.applyChanges();
	}

	@Override
	public boolean isApplicable() {
		return this.controller.isApplicable();
	}

	@Override
	public boolean hasChanges() {
		return this.controller.hasChanges();
	}

	@Override
	public boolean isCancelable() {
		return this.controller.isCancelable();
	}

	/**
	 * Primary, secondary and tertiary map to the controller's apply, reset and extra buttons.
	 */
	public EnterKeyButton getPrimaryButton() {
		return this.controller.getApplyButton();
	}

	public EnterKeyButton getSecondaryButton() {
		return this.controller.getResetButton();
	}

	public EnterKeyButton getTertiaryButton() {
		return this.controller.getExtraButton();
	}

}
