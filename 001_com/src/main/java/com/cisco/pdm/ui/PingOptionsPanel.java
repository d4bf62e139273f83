/*
 * Builds a fixed 468 by 136 panel of six numeric ping settings: frequency, threshold, timeout,
 * data size, ToS and packet count. Each setting has a caption label and, for most, a unit label.
 * Fields are package-private, so code in the same package reads and fills them directly.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.NumberField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PingOptionsPanel extends JPanel
{
  JLabel frequencyLabel = new JLabel();
  NumberField frequencyField = new NumberField(6);
  JLabel secondsLabel = new JLabel();
  NumberField thresholdField = new NumberField(10);
  JLabel thresholdLabel = new JLabel();
  JLabel millisecondsLabel = new JLabel();
  NumberField timeoutField = new NumberField(9);
  JLabel timeoutUnitLabel = new JLabel();
  JLabel timeoutLabel = new JLabel();
  NumberField dataSizeField = new NumberField(5);
  JLabel dataSizeLabel = new JLabel();
  JLabel bytesLabel = new JLabel();
  NumberField tosField = new NumberField(3);
  JLabel tosLabel = new JLabel();
  JLabel packetsLabel = new JLabel();
  NumberField packetsField = new NumberField(3);

  /**
   * Any exception from building the layout is printed and swallowed, so construction always
   * returns, possibly with a partly built panel.
   */
  public PingOptionsPanel()
  {
    try
    {
      initLayout();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void initLayout() throws Exception
  {
    // With no layout manager, every component needs explicit bounds; the preferred size is set to
    // the same size so parent layouts keep the panel at 468 by 136.
    this.setLayout(null);
    this.setSize(new Dimension(468, 136));
    this.setPreferredSize(getSize());
    frequencyLabel.setText("Frequency:");
    // Each field is named after its caption text, for example "Frequency:".
    frequencyField.setName(frequencyLabel.getText());
    // There are two columns: captions at x 23 and 244, fields at 87 and 349, and units at 147 and
    // 408. Captions sit 2 pixels below their fields (15 against 13) so that 20-pixel labels line
    // up against 24-pixel fields.
    frequencyLabel.setBounds(new Rectangle(23, 15, 65, 20));
    frequencyField.setBounds(new Rectangle(87, 13, 52, 24));
    secondsLabel.setText("Seconds");
    secondsLabel.setBounds(new Rectangle(147, 15, 51, 20));
    thresholdField.setBounds(new Rectangle(87, 49, 52, 24));
    thresholdLabel.setText("Threshold:");
    thresholdField.setName(thresholdLabel.getText());
    thresholdLabel.setBounds(new Rectangle(23, 51, 65, 20));
    millisecondsLabel.setText("milliseconds");
    millisecondsLabel.setBounds(new Rectangle(147, 51, 66, 20));
    timeoutField.setBounds(new Rectangle(87, 87, 52, 24));
    timeoutUnitLabel.setText("milliseconds");
    timeoutUnitLabel.setBounds(new Rectangle(147, 89, 66, 20));
    timeoutLabel.setText("Time out:");
    timeoutLabel.setBounds(new Rectangle(23, 89, 65, 20));
    timeoutField.setName(timeoutLabel.getText());
    dataSizeField.setBounds(new Rectangle(349, 13, 52, 24));
    dataSizeLabel.setText("Data Size:");
    dataSizeField.setName(dataSizeLabel.getText());
    dataSizeLabel.setBounds(new Rectangle(244, 15, 65, 20));
    bytesLabel.setText("bytes");
    bytesLabel.setBounds(new Rectangle(408, 15, 45, 20));
    tosField.setBounds(new Rectangle(349, 49, 52, 24));
    tosLabel.setText("ToS:");
    tosField.setName(tosLabel.getText());
    tosLabel.setBounds(new Rectangle(244, 51, 65, 20));
    packetsLabel.setText("Number of Packets:");
    packetsLabel.setBounds(new Rectangle(244, 89, 102, 20));
    // Unlike the other fields, the packet count field gets its caption through setLabel rather
    // than setName.
    packetsField.setLabel(packetsLabel.getText());
    packetsField.setBounds(new Rectangle(349, 87, 52, 24));
    // Because bounds are absolute, the order in which components are added does not change where
    // they appear.
    this.add(frequencyLabel);
    this.add(frequencyField);
    this.add(thresholdField);
    this.add(thresholdLabel);
    this.add(timeoutLabel);
    this.add(timeoutField);
    this.add(millisecondsLabel);
    this.add(timeoutUnitLabel);
    this.add(secondsLabel);
    this.add(dataSizeField);
    this.add(dataSizeLabel);
    this.add(tosField);
    this.add(tosLabel);
    this.add(packetsLabel);
    this.add(packetsField);
    this.add(bytesLabel);
  }
}
