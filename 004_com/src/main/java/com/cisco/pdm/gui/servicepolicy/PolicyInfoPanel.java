/*
 * Shows read-only policy name and "applied to" labels plus an editable description field in a
 * fixed 440 by 120 pixel panel, with absolute positions. The value labels start blank and are
 * filled in by whoever holds the fields.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class PolicyInfoPanel extends Panel {
  Label policyNameLabel = new Label();
  Label policyNameValue = new Label();
  Label appliedToLabel = new Label();
  Label appliedToValue = new Label();
  Label descriptionLabel = new Label();
  PairWidget descriptionField = new PairWidget();

  public PolicyInfoPanel() {
    try   {
      buildLayout();
    }
    catch(Exception e)    {
      e.printStackTrace();
    }
	// This text goes to the PairWidget itself, separate from the "Description:" label placed to
	// its left.
	descriptionField.setLabelText("Description");
  }

  void buildLayout() throws Exception {
    // Absolute placement gives three rows at roughly y 16, 48 and 80, with captions at x 16 and
    // values at x 100. The captions are nudged down 2 pixels on the first and third rows to line
    // up with the taller value widgets.
    setLayout(null);
    setSize(new Dimension(440, 120));
    policyNameLabel.setText("Policy Name:");
    policyNameLabel.setBounds(new Rectangle(16, 18, 80, 24));
    policyNameValue.setBounds(new Rectangle(100, 16, 300, 24));
    appliedToLabel.setText("Applied To:");
    appliedToLabel.setBounds(new Rectangle(16, 48, 80, 24));
    appliedToValue.setBounds(new Rectangle(100, 48, 300, 24));
    descriptionLabel.setText("Description:");
    descriptionLabel.setBounds(new Rectangle(16, 82, 80, 24));
    descriptionField.setBounds(new Rectangle(100, 80, 300, 28));

    add(policyNameLabel);
    add(policyNameValue);
    add(appliedToLabel);
    add(appliedToValue);
    add(descriptionLabel);
    add(descriptionField);
  }
}
