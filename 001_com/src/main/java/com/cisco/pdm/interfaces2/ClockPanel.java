/*
 * Form for the time zone and clock step. It holds a time-zone combo, an NTP server field, and
 * manual date and hh:mm:ss fields, laid out by a form builder in nested sub-panels. Both radio
 * buttons share one ButtonGroup, so only one clock mode can be selected at a time. The controlling
 * wizard page is attached with setPage and returned by getPage. The widget fields are
 * package-visible, so classes in this package can fill and read them directly.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.jidesoft.combobox.DateComboBox;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class ClockPanel extends JPanel
  implements WizardPageHolder
{
  final JLabel formatHintLabel = new JLabel("hh:mm:ss (24-hour)");
  final JLabel titleLabel = LabelFactory.createTitleLabel("Time Zone and Clock Configuration");
  /**
   * The {0} placeholder is kept literally in the label text here.
   */
  WrappingLabel instructionLabel = new WrappingLabel( "Enter the Time Zone and Clock details for {0} and " + AsdmDeviceUtils.getIpsProductName() + ".");
  JLabel timeZoneLabel = new JLabel("Local Time Zone:");
  JComboBox timeZoneCombo = new JComboBox();
  JLabel ntpServerLabel = new JLabel("NTP Server IP Address:");

  JTextField ntpServerField = new JTextField();
  JLabel dateLabel = new JLabel("Local Date:");
  JLabel timeLabel = new JLabel("Local Time:");
  DateComboBox dateCombo = new DateComboBox();
  /**
   * Declared in the order hour, second, minute, but laid out as hour, minute, second by
   * createTimePanel.
   */
  NumberField hourField = new NumberField(2, 2);
  NumberField secondField = new NumberField(2, 2);
  NumberField minuteField = new NumberField(2, 2);
  JButton updateTimeButton = new JButton("Update Displayed Time");
  JLabel dstNoteLabel = new JLabel("Clock will be automatically adjusted for daylight savings changes.");
  JRadioButton manualClockButton = new JRadioButton("Configure the clock manually.");
  JRadioButton ntpClockButton = new JRadioButton("Configure the clock via NTP.");
  JPanel panel;
  private WizardPage controller;

  public ClockPanel()
  {
    // A layout failure is printed and leaves the panel partly built; the constructor does not
    // throw.
    try
    {
      initLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void initLayout()
    throws Exception
  {
    ButtonGroup group = new ButtonGroup();
    group.add(this.manualClockButton);
    group.add(this.ntpClockButton);
    // The spec defines seven columns. The title spans all seven, and the instruction, after an
    // indent, spans five.
    ExtendedFormBuilder builder = new ExtendedFormBuilder("margin, margin, pref, pref, pref, default:grow, margin", this);
    builder.appendLineWithSpan(this.titleLabel, 7);
    builder.indent();
    builder.appendParagraphGap();
    builder.appendLineWithSpan(this.instructionLabel, 5);

    builder.appendParagraphGap();
    builder.appendSeparator("Time Zone", 2);
    // A fixed preferred size stops the combo from taking its width from its longest entry.
    this.timeZoneCombo.setPreferredSize(new Dimension(350, 25));
    this.timeZoneLabel.setLabelFor(this.timeZoneCombo);
    builder.indent();
    builder.append(this.timeZoneLabel);
    builder.appendLine(this.timeZoneCombo);

    builder.appendLineGap();
    builder.appendSeparator("Clock", 2);

    // Each radio button sits directly above the sub-panel it governs, with NTP first and manual
    // second.
    builder.appendLineWithSpan(this.ntpClockButton, 3);
    builder.appendLineWithSpan(createNtpPanel(), 3);
    builder.appendLineWithSpan(this.manualClockButton, 3);
    builder.appendLineWithSpan(createDateTimePanel(), 3);
  }

  @Override
  public void setPage(WizardPage controller)
  {
    this.controller = controller;
  }

  @Override
  public WizardPage getPage()
  {
    return this.controller;
  }

  private JPanel createTimePanel()
  {
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref,lgap,pref,rgap,pref,lgap,pref,lgap,pref,lgap,pref,rgap,pref");
    builder.append(this.hourField);
    builder.append(new JLabel(":"));
    builder.append(this.minuteField);
    builder.append(new JLabel(":"));
    // The seconds field and the format hint share the last line, so the row reads hh : mm : ss
    // followed by the hint.
    builder.appendLinePair(this.secondField, this.formatHintLabel);
    return builder.getPanel();
  }

  private JPanel createDateTimePanel() {
    ExtendedFormBuilder builder = new ExtendedFormBuilder("margin, pref, lgap, default:grow, margin");

    builder.indent();
    builder.append(this.dateLabel);
    builder.appendLine(this.dateCombo);
    builder.append(this.timeLabel);
    builder.appendLine(createTimePanel());
    builder.indent();
    builder.appendLineWithSpan(this.updateTimeButton, 2);
    builder.appendLineWithSpan(this.dstNoteLabel, 2);
    return builder.getPanel();
  }

  private JPanel createNtpPanel() {
    ExtendedFormBuilder builder = new ExtendedFormBuilder("margin, pref, lgap, default:grow, margin");
    builder.indent();
    builder.append(this.ntpServerLabel);
    builder.appendLine(this.ntpServerField);
    return builder.getPanel();
  }

  public String getNtpServer()
  {
    return this.ntpServerField.getText().trim();
  }
}

