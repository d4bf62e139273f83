/*
 * Builds a Swing form for enabling authorization of command access and of exec shell access. The
 * constructor reads three device feature flags into final fields, creates the radio buttons and
 * the exec mode checkbox only when their flags are set, and only then calls buildLayout, which
 * reads the same flags to decide which rows to add. The layout stacks a server group section, a
 * row holding the role and privileges buttons, an optional separator, and the exec shell options.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AuthorizationPanel extends JPanel
{
  // Fields for this panel follow.
  private final boolean remoteServerSupported;
  /**
   * Both flags are fixed at construction and checked again in buildLayout to choose which optional
   * rows appear.
   */
  private final boolean execShellSupported;
  private final boolean execModeSupported;

  private static final String LOCAL_FALLBACK_LABEL = "Use LOCAL when server group fails";

  // HTTP authorization settings.
  JCheckBox httpCheckBox = new JCheckBox("HTTP");
  JComboBox httpServerGroupCombo = new JComboBox();
  JCheckBox httpLocalFallbackCheckBox = new JCheckBox(LOCAL_FALLBACK_LABEL);

  // Buttons for user roles and command privileges.
  JButton roleButton = new JButton("Set ASDM Defined User Roles...");
  JButton privilegesButton = new JButton("Configure Command Privileges...");

  // Enable command authorization settings.
  JCheckBox enableCheckBox = new JCheckBox("Enable");
  JComboBox enableServerGroupCombo = new JComboBox();

  // Exec shell authorization settings.
  JCheckBox commandAuthzCheckBox = new JCheckBox("Enable");
  /**
   * Both radios stay null unless remoteServerSupported is true; every use of them sits behind that
   * check.
   */
  JRadioButton remoteServerRadio;
  JRadioButton localServerRadio;
  /**
   * Null unless execModeSupported is true.
   */
  JCheckBox execModeCheckBox;

  // Layout holding the exec shell authorization options.
  ExtendedFormBuilder optionsLayout = null;

  /**
	 * Creates the panel; optional controls depend on the features of the current
	 * device.
	 */
  public AuthorizationPanel()
	{
		Firewall c = MainFrameController.currentDevice();
		remoteServerSupported = c.isFeatureEnabled(140);
		execShellSupported = c.isFeatureEnabled(191);
		execModeSupported = c.isFeatureEnabled(256);

		// The ButtonGroup keeps the two radios mutually exclusive, and remote server starts
		// selected.
		if (remoteServerSupported) {
			remoteServerRadio = new JRadioButton("Remote server");
			localServerRadio = new JRadioButton("Local server");
			ButtonGroup group = new ButtonGroup();
			group.add(remoteServerRadio);
			group.add(localServerRadio);
			remoteServerRadio.setSelected(true);
		}

		if (execModeSupported) {
			execModeCheckBox = new JCheckBox("Allow privilleged users to enter into EXEC mode on login");
		}

		// Must come after the flags and optional controls are set, since buildLayout reads both;
		// any exception is printed and swallowed.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

  /**
	 * Builds the layout of the panel.
	 */
  void buildLayout() throws Exception
	{
		// Fixes the enable combo at a preferred size of 100 by 20.
		enableServerGroupCombo.setPreferredSize(new Dimension(100, 20));

		ExtendedFormBuilder authzBuilder = new ExtendedFormBuilder("pref, rgap, pref, lgap, pref, rgap, pref, filler", true);
		// The HTTP row is added only when the current device reports feature 284; this flag is
		// checked here rather than cached in a field.
		if (MainFrameController.currentDevice().isFeatureEnabled(284)) {
			authzBuilder.append(httpCheckBox);
			authzBuilder.appendLabelledLine("Server Group:", httpServerGroupCombo);
		}

		authzBuilder.append(enableCheckBox);
		authzBuilder.appendLabelledLinePair("Server Group:", enableServerGroupCombo, httpLocalFallbackCheckBox);
		
		ExtendedFormBuilder shellBuilder = new ExtendedFormBuilder("indent, pref, rgap, pref, filler", true);

		shellBuilder.indent();
		shellBuilder.appendLinePair(roleButton, privilegesButton);

		optionsLayout = new ExtendedFormBuilder("indent, pref, rgap, pref, filler", true);
		// Spans 5 columns, matching the five entries of this builder's column spec.
		optionsLayout.appendLineWithSpan(
				new WrappingLabel("When enabled, authorization will be performed for " + "administrative console connections (ssh, http, telnet and enable) that are configured for " + "authentication to RADIUS, LDAP, TACACS+ or LOCAL authentication servers."),
				5);

		optionsLayout.appendLineWithSpan(commandAuthzCheckBox, 5);
		optionsLayout.indent();

		if (remoteServerSupported) {
			optionsLayout.appendLinePair(remoteServerRadio, localServerRadio);
		}

		if (execModeSupported) {
			// Spans 4 columns because indent() above has taken the first one.
			optionsLayout.appendLineWithSpan(execModeCheckBox, 4);
		}

		ExtendedFormBuilder mainPanelBuilder = new ExtendedFormBuilder("pref:grow", this, true);
		mainPanelBuilder.setDefaultDialogBorder();
		mainPanelBuilder.appendSeparator(MessageDialogs
				.formatWithProductName("Enable authorization for {0} command access."));
		mainPanelBuilder.appendLine(authzBuilder.getPanel());
		mainPanelBuilder.appendLine(shellBuilder.getPanel());

		// Only the separator depends on this flag; the options panel below is appended in either
		// case.
		if (execShellSupported) {
			mainPanelBuilder.appendSeparator("Perform authorization for exec shell access");
		}

		mainPanelBuilder.appendLine(optionsLayout.getPanel());
	}
}
