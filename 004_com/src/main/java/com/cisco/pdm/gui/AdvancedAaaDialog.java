/*
 * Shows a modal dialog with a Secure HTTP checkbox and a Proxy Limit checkbox with a numeric
 * field, laid out with absolute pixel bounds. It keeps no settings logic of its own: the
 * controller's actions object fills the widgets from the configuration when the dialog is built,
 * validates and saves them on OK, and enables or disables the proxy controls when the checkbox
 * toggles. OK closes the dialog only after validation passes, and it turns on the controller's
 * apply button only when something changed.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.gui.widgets.ModalDialog;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AdvancedAaaDialog extends ModalDialog {
	/**
	 * Only the two-argument constructor sets this field, and onOk and onProxyLimitToggled
	 * dereference it, so the dialog must be created through that constructor.
	 */
	private RuleActions controller;
	/**
	 * The widgets are package-private so the controller's actions can read and set them directly.
	 */
	BorderedPanel secureHttpGroup = new BorderedPanel();
	AlignedLabel secureHttpText = new AlignedLabel();
	Checkbox enableSecureHttpBox = new Checkbox();
	BorderedPanel proxyLimitGroup = new BorderedPanel();
	Panel proxyLimitPanel = new Panel();
	AlignedLabel proxyLimitText = new AlignedLabel();
	Checkbox enableProxyLimitBox = new Checkbox();
	Label proxyLimitLabel = new Label();
	TextField proxyLimitField = new TextField();
	Label connectionsLabel = new Label();
	Button okButton = new Button();
	Button cancelButton = new Button();
	Button helpButton = new Button();

	public AdvancedAaaDialog(Frame parent) {
		super(parent);
		// A null layout means every component keeps the bounds set below, and resizing the dialog
		// does not move them.
		setLayout(null);
		setSize(457, 421);
		setVisible(false);
		// BorderedPanel setters declare PropertyVetoException, and each one is wrapped on its own
		// so a veto leaves only that property unchanged and construction continues.
		try {
			secureHttpGroup.setTitle("Secure HTTP");
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			secureHttpGroup.setInnerTop(0);
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			secureHttpGroup.setOption(0);
		} catch (java.beans.PropertyVetoException e) {
		}
		secureHttpGroup.setLayout(null);
		add(secureHttpGroup);
		secureHttpGroup.setBounds(12, 40, 435, 150);

		try {
			secureHttpText.setText("Enable this feature to have the " + FirewallUtils.getPlatformName()
					+ " authenticate with the HTTP client, such as a web browser, using secure HTTP (HTTPS).  If you do not enable this feature, "
					+ FirewallUtils.getPlatformName() + " uses HTTP and passwords will be in clear text.");
		} catch (java.beans.PropertyVetoException e) {
		}
		secureHttpGroup.add(secureHttpText);
		secureHttpText.setBounds(10, 5, 400, 75);

		enableSecureHttpBox.setLabel("Enable Secure HTTP");
		secureHttpGroup.add(enableSecureHttpBox);
		enableSecureHttpBox.setBounds(10, 85, 144, 24);

		try {
			proxyLimitGroup.setInnerBottom(0);
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			proxyLimitGroup.setTitle("Proxy Limit");
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			proxyLimitGroup.setInnerTop(0);
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			proxyLimitGroup.setOption(0);
		} catch (java.beans.PropertyVetoException e) {
		}
		// The proxy panel fills the Center of the group's BorderLayout, and its own null layout
		// places the widgets inside it.
		proxyLimitGroup.setLayout(new BorderLayout(0, 0));
		add(proxyLimitGroup);
		proxyLimitGroup.setBounds(12, 205, 435, 152);

		proxyLimitPanel.setLayout(null);
		proxyLimitGroup.add("Center", proxyLimitPanel);

		try {
			// The maximum of 128 appears here only as text, and the dialog itself does not check
			// the field's value.
			proxyLimitText
					.setText("Enable this feature to limit the number of concurrent proxy connections allowed per User.  " + "The maximum number allowed is 128.  If you do not enable this feature, no limit is imposed.");
		} catch (java.beans.PropertyVetoException e) {
		}
		proxyLimitPanel.add(proxyLimitText);
		proxyLimitText.setBounds(10, 5, 400, 75);

		enableProxyLimitBox.setLabel("Enable Proxy Limit");
		proxyLimitPanel.add(enableProxyLimitBox);
		enableProxyLimitBox.setBounds(10, 80, 135, 28);

		proxyLimitLabel.setText("Proxy Limit:");
		proxyLimitPanel.add(proxyLimitLabel);
		proxyLimitLabel.setBounds(157, 80, 75, 28);
		proxyLimitPanel.add(proxyLimitField);
		proxyLimitField.setBounds(245, 80, 50, 28);

		connectionsLabel.setText("connections");
		proxyLimitPanel.add(connectionsLabel);
		connectionsLabel.setBounds(302, 80, 75, 28);

		okButton.setLabel("OK");
		add(okButton);
		okButton.setBounds(82, 378, 90, 28);

		cancelButton.setLabel("Cancel");
		add(cancelButton);
		cancelButton.setBounds(183, 378, 90, 28);

		helpButton.setLabel("Help");
		add(helpButton);
		helpButton.setBounds(284, 378, 90, 28);

		setTitle("Advanced AAA Configuration");
		ButtonListener m = new ButtonListener();

		okButton.addActionListener(m);
		cancelButton.addActionListener(m);
		helpButton.addActionListener(m);

		ProxyLimitListener p = new ProxyLimitListener();

		enableProxyLimitBox.addItemListener(p);
	}

	public AdvancedAaaDialog(Frame parent, RuleActions controller) {
		this(parent);
		this.controller = controller;
		// This runs after the one-argument constructor has created every widget, so
		// populateFromConfig can fill them.
		controller.actions.populateFromConfig(this, controller);
	}

	//
	// A helper class to manage button selection.
	//
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			Object src = e.getSource();

			if (src == AdvancedAaaDialog.this.okButton) {
				onOk(e);
			} else if (src == AdvancedAaaDialog.this.cancelButton) {
				onCancel(e);
			} else if (src == AdvancedAaaDialog.this.helpButton) {
				onHelp(e);
			}
		}
	}

	void onOk(ActionEvent e) {
		// A failed validation leaves the dialog open, and a passing one closes it whether or not
		// anything was saved.
		if (controller.actions.validate(this, controller)) {
			if (controller.actions.hasChanges(this, controller)) {
				controller.actions.saveToConfig(this, controller);
				controller.getApplyButton().setEnabled(true);
			}
			dispose();
		}
	}

	void onCancel(ActionEvent e) {
		dispose();
	}

	void onHelp(ActionEvent e) {
		// The string is a help-topic key passed to PdmCtxHelp.
		PdmCtxHelp.doHelp("advanced_aaa_rule_config");
	}

	//
	// A helper class to manage check box selection.
	//
	class ProxyLimitListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			Object s = e.getSource();

			// Only enableProxyLimitBox registers this listener, so the check just guards against
			// any other source.
			if (s == AdvancedAaaDialog.this.enableProxyLimitBox) {
				onProxyLimitToggled(e);
			}
		}
	}

	void onProxyLimitToggled(ItemEvent e) {
		// The new checkbox state is passed on so the controller sets the proxy-limit controls to
		// match.
		controller.actions.setControlsEnabled(this, enableProxyLimitBox.getState());
	}
}
