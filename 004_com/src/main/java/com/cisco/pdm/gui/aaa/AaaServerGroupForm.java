/*
 * Builds a fixed-position Swing form for a AAA server group. It holds the group name, a protocol
 * selector, the accounting mode, the reactivation mode with a dead time in minutes, and the
 * maximum number of failed attempts. It only creates the widgets, places them and sets their
 * defaults. Its fields are package-private so other code in the package can read and fill them.
 * The four radio buttons are split into two ButtonGroups, so each mode allows only one choice.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.gui.widgets.SearchableComboBox;
import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AaaServerGroupForm
    extends JPanel
{
  JLabel serverGroupLabel = new JLabel("Server Group:");
  /**
   * Java runs field initializers in declaration order, so serverGroupLabel already holds its text
   * when this pair widget copies it.
   */
  PairWidget serverGroupField = new PairWidget("", serverGroupLabel.getText());
  JLabel protocolLabel = new JLabel();
  JRadioButton depletionButton = new JRadioButton();
  JRadioButton timedButton = new JRadioButton();
  ButtonGroup modeGroup = new ButtonGroup();
  SearchableComboBox protocolSelector = new SearchableComboBox(false);
  JLabel reactivationLabel = new JLabel();
  JLabel accountingLabel = new JLabel();
  JRadioButton simultaneousButton = new JRadioButton();
  JRadioButton singleButton = new JRadioButton();
  ButtonGroup accountingGroup = new ButtonGroup();
  TextLabel descriptionLabel = new TextLabel();
  JLabel maxAttemptsLabel = new JLabel();
  /**
   * Created with no text; its label text is copied in the constructor once buildLayout has set
   * maxAttemptsLabel.
   */
  PairWidget maxAttemptsField = new PairWidget();
  PairWidget deadTimeField = new PairWidget();
  JLabel deadTimeLabel = new JLabel();
  JLabel minutesLabel = new JLabel();

  public AaaServerGroupForm() {
    // Any exception from buildLayout is printed and construction carries on, which can leave a
    // partly built form.
    try {
      buildLayout();
    }
 catch (Exception e) {
   e.printStackTrace();
 }
    // These lines must follow buildLayout, because the max-attempts and dead-time labels only get
    // their text there; copying them earlier would copy empty text.
    serverGroupField.setLabelMode(true);
    maxAttemptsField.setLabelText(maxAttemptsLabel.getText());
    deadTimeField.setLabelText(deadTimeLabel.getText());
  }

  void buildLayout() throws Exception {
    // With a null layout, every child needs explicit bounds, and the preferred size of 430x325 is
    // the only size hint the panel gives.
    this.setLayout(null);
    this.setPreferredSize(new Dimension(430, 325));
    depletionButton.setText("Depletion");
    // Depletion and Single start selected, one in each button group.
    depletionButton.setSelected(true);
    depletionButton.setBounds(new Rectangle(140, 190, 100, 28));
    timedButton.setText("Timed");
    timedButton.setBounds(new Rectangle(266, 190, 100, 28));
    protocolSelector.setBounds(new Rectangle(140, 102, 125, 25));
    reactivationLabel.setText("Reactivation Mode:");
    reactivationLabel.setBounds(new Rectangle(10, 190, 120, 28));
    accountingLabel.setText("Accounting Mode:");
    accountingLabel.setBounds(new Rectangle(10, 146, 120, 28));
    simultaneousButton.setBounds(new Rectangle(140, 146, 112, 28));
    simultaneousButton.setText("Simultaneous");
    singleButton.setBounds(new Rectangle(266, 146, 100, 28));
    singleButton.setText("Single");
    singleButton.setSelected(true);
    singleButton.setVisible(true);
    serverGroupField.setBounds(new Rectangle(140, 58, 200, 28));
    descriptionLabel.setText("Configure AAA server group.  The Accounting Mode attribute is only applicable for RADIUS and TACACS+ protocols.");
    descriptionLabel.setBounds(new Rectangle(10, 8, 410, 40));
    serverGroupLabel.setBounds(new Rectangle(10, 58, 120, 28));
    protocolLabel.setText("Protocol:");
    maxAttemptsLabel.setBounds(new Rectangle(10, 278, 120, 28));
    maxAttemptsLabel.setText("Max Failed Attempts:");
    maxAttemptsField.setBounds(new Rectangle(140, 278, 125, 28));
    // The dead-time row is indented, with the label at x=79 and the field at x=164. The minutes
    // label sits just after the field: 164 + 125 + 10 = 299.
    deadTimeField.setBounds(new Rectangle(164, 234, 125, 28));
    deadTimeLabel.setText("Dead Time:");
    deadTimeLabel.setBounds(new Rectangle(79, 234, 75, 28));
    minutesLabel.setBounds(new Rectangle(299, 234, 65, 28));
    minutesLabel.setText("minutes");
    protocolLabel.setBounds(new Rectangle(10, 102, 120, 28));

    // Add order only sets z-order here; position comes entirely from the bounds set above.
    this.add(serverGroupLabel);
    this.add(serverGroupField);
    this.add(descriptionLabel, null);
    this.add(protocolLabel);
    this.add(protocolSelector, null);
    this.add(reactivationLabel, null);
    this.add(accountingLabel, null);
    this.add(timedButton, null);
    this.add(simultaneousButton, null);
    this.add(singleButton, null);
    this.add(depletionButton, null);
    this.add(maxAttemptsField, null);
    this.add(maxAttemptsLabel, null);
    this.add(deadTimeLabel, null);
    this.add(deadTimeField, null);
    this.add(minutesLabel, null);
    // Each ButtonGroup makes its pair mutually exclusive. The groups are not added to the panel
    // because a ButtonGroup is not a component.
    modeGroup.add(depletionButton);
    modeGroup.add(timedButton);
    accountingGroup.add(simultaneousButton);
    accountingGroup.add(singleButton);
  }
}
