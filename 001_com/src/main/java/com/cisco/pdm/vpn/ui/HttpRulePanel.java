/*
 * Form for one HTTP rule: priority, a user agent pattern with a wildcard hint, a Deny or Permit
 * choice, and a returned HTTP code, laid out row by row with ExtendedFormBuilder.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class HttpRulePanel extends JPanel {
  final NumberField priorityField = new NumberField(5);

  final JTextField userAgentField = new JTextField(25);

  final JLabel wildcardHintLabel = new JLabel("(Use a wildcard * to specify a string match)");

  /**
   * The group makes Deny and Permit mutually exclusive; neither is selected at construction.
   */
  final ButtonGroup actionGroup = new ButtonGroup();

  final JRadioButton denyButton = new JRadioButton("Deny");

  final JRadioButton permitButton = new JRadioButton("Permit");

  final NumberField returnCodeField = new NumberField(3);

  public HttpRulePanel() {
    try {
      // A layout exception is printed and swallowed, so the constructor does not fail but may
      // leave a partly built panel.
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    actionGroup.add(denyButton);
    actionGroup.add(permitButton);

    ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref:grow, indent", this);

    builder.indent();
    // Most rows span 3 columns; the Action row instead puts Deny and Permit side by side as a
    // pair.
    builder.appendLabelledLineWithSpan("Rule Priority:", priorityField, 3);
    builder.appendLabelledLineWithSpan("User Agent:", userAgentField, 3);
    builder.appendLabelledLineWithSpan("", wildcardHintLabel, 3);
    builder.appendLabelledLinePair("Action:", denyButton, permitButton);
    builder.appendLabelledLineWithSpan("Returned HTTP Code:", returnCodeField, 3);
  }
}
