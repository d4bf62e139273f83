/*
 * Lays out a Swing form of BFD interval settings: an interval type combo, a multiplier field with
 * a Set Default button, then sections for combined milliseconds, microsecond values and separate
 * millisecond values. The panel holds no listeners or checks; the range labels are display text
 * only, and the package-visible fields are read and switched by other code. A second FormBuilder
 * builds the Both/Transmit radio row on its own panel, which the main builder nests under the
 * microseconds separator.
 */
package com.cisco.pdm.auth2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IntervalPanel extends JPanel
{
  JComboBox intervalTypeBox = new JComboBox();
  JLabel multiplierLabel = new JLabel();
  /**
   * Two digits cover the 3-50 multiplier range shown in its hint label.
   */
  NumericField multiplierField = new NumericField(2);
  JButton setDefaultButton = new JButton("Set Default");
  JLabel multiplierRangeLabel = new JLabel("(3-50)");
  JRadioButton bothRadio = new JRadioButton("Both");
  JRadioButton transmitRadio = new JRadioButton("Transmit");

  /**
   * The group lets only one of Both and Transmit be selected at a time.
   */
  ButtonGroup modeGroup = new ButtonGroup();
  JLabel bothRangeLabel = new JLabel("(50-999)");

  JLabel transmitReceiveRangeLabel = new JLabel("(50000-999000)");
  JLabel transmitReceiveLabel = new JLabel("(50-999)");
  /**
   * Six columns fit the largest microsecond value, 999000.
   */
  NumericField transmitReceiveField = new NumericField(6);

  JLabel microsecondsLabel = new JLabel();
  JLabel microsRangeLabel = new JLabel("(50000-999000)");
  JLabel minTransmitMicrosLabel = new JLabel();
  NumericField minTransmitMicrosField = new NumericField(6);

  JLabel microsecondsLabel2 = new JLabel();
  JLabel microsRangeLabel2 = new JLabel("(50000-999000)");
  JLabel minReceiveMicrosLabel = new JLabel();
  NumericField minReceiveMicrosField = new NumericField(6);
  JLabel microsecondsLabel3 = new JLabel();
  JLabel minTransmitMsLabel = new JLabel();
  NumericField minTransmitMsField = new NumericField(3);

  JLabel millisecondsLabel = new JLabel();
  JLabel minTransmitMsRangeLabel = new JLabel("(50-999)");
  JLabel spacerLabel;
  JLabel minReceiveMsLabel = new JLabel();
  NumericField minReceiveMsField = new NumericField(3);

  JLabel millisecondsLabel2 = new JLabel();
  JLabel minReceiveMsRangeLabel = new JLabel("(50-999)");
  JLabel bothValuesLabel = new JLabel();
  NumericField bothMsField = new NumericField(3);
  JLabel millisecondsLabel3 = new JLabel();

  public IntervalPanel() { this.intervalTypeBox.setPreferredSize(new Dimension(150, 20));
    this.multiplierLabel.setText("Multiplier Values:");
    this.setDefaultButton.setSize(8, 8);
    this.modeGroup.add(this.bothRadio);
    this.modeGroup.add(this.transmitRadio);
    // This replaces the range text the label was created with, so it reads as a row caption.
    this.transmitReceiveLabel.setText("Transmit and Receive values :");
    this.microsecondsLabel.setText("Microseconds");
    this.minTransmitMicrosLabel.setText("Minimum Transmit Values :");
    this.microsecondsLabel2.setText("Microseconds");
    this.minReceiveMicrosLabel.setText("Minimum Receive Values :");
    this.microsecondsLabel3.setText("Microseconds");
    this.minTransmitMsLabel.setText("Minimum Transmit Values :");
    this.millisecondsLabel.setText("Milliseconds");
    this.minReceiveMsLabel.setText("Minimum Receive Values :");
    this.millisecondsLabel2.setText("Milliseconds");
    this.bothValuesLabel.setText("Both Transmit and Receive Values :");
    this.millisecondsLabel3.setText("Milliseconds");

    // This builder gets no target panel; its panel is fetched with getPanel and added as a row of
    // the main form.
    FormBuilder fb = new FormBuilder("pref, rgap, pref");
    fb.append(this.bothRadio, InputValidator.wrapInPanel(this.transmitRadio));

    // The main builder attaches its rows directly to this panel.
    FormBuilder fb2 = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref", this, true);
    fb2.addLabeledField("Interval Type :", this.intervalTypeBox);
    // The multiplier field and its range label share one cell, leaving the hint slot for the Set
    // Default button.
    fb2.addRowWithHint(this.multiplierLabel, InputValidator.labelledPanelWithLabel(this.multiplierField, this.multiplierRangeLabel), this.setDefaultButton);
    fb2.appendSeparator("Both Minimum Transmit and Receive in Milliseconds");
    fb2.addRowWithHint(this.bothValuesLabel, this.bothMsField, this.bothRangeLabel);
    fb2.appendSeparator("Minimum Transmit and Receive in Microseconds");
    // The radio row sits under the microseconds separator, above the combined transmit and receive
    // row.
    fb2.addPanel(fb.getPanel());
    fb2.addRowWithHint(this.transmitReceiveLabel, this.transmitReceiveField, this.transmitReceiveRangeLabel);
    fb2.addRowWithHint(this.minTransmitMicrosLabel, this.minTransmitMicrosField, this.microsRangeLabel);
    fb2.addRowWithHint(this.minReceiveMicrosLabel, this.minReceiveMicrosField, this.microsRangeLabel2);
    fb2.appendSeparator("Minimum Transmit and Receive in Milliseconds");
    fb2.addRowWithHint(this.minTransmitMsLabel, this.minTransmitMsField, this.minTransmitMsRangeLabel);
    fb2.addRowWithHint(this.minReceiveMsLabel, this.minReceiveMsField, this.minReceiveMsRangeLabel);
    // Called last, after every row and separator has been appended.
    fb2.build();
  }
}
