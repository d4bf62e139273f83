/*
 * Builds the first, input-free page of the startup wizard: a coloured title banner and a paragraph
 * that uses the product and platform names. It uses the same 480x450 absolute layout and banner
 * geometry as the other wizard pages.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;

import symantec.itools.widgets.AlignedLabel;

/**
 * Welcome panel of the Startup Wizard.  It provides a high-level
 * description of the Startup Wizard.
 *
 */
public final class WelcomePanel extends ConfigPage {

  Label titleLabel = new Label();
  AlignedLabel descriptionText = new AlignedLabel();

  /**
   * A layout failure prints its trace, and the page is still constructed.
   */
  public WelcomePanel(String title) {
    super(title);
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    this.setLayout(null);
    setSize(480, 450);

    titleLabel.setBounds(2, 0, 478, 24);
    titleLabel.setBackground(new Color(64, 128, 128));
    titleLabel.setForeground(Color.white);
    titleLabel.setFont(UiConstants.labelFont);
    titleLabel.setText("  Welcome to the Startup Wizard");

    this.add(titleLabel);

    descriptionText.setBounds(12, 48, 456, 100);
    descriptionText.setText(
        "The Cisco " + FirewallUtils.getProductName() + " Startup"
        + " Wizard assists you in getting your Cisco "
        + FirewallUtils.getPlatformName()
        + " up and running.  Use this wizard to"
        + " create a basic configuration that enforces security policies in"
        + " your network.\n\nThe Startup Wizard can be run at any time and"
        + " will be initialized with the current running configuration.");

    this.add(descriptionText);

    // Clears the inherited modified flag once the widgets are built, so the page starts out
    // unmodified.
    modified = false;
  }
}
