/*
 * Lays out a form for two temperature alarms, primary and secondary. Each alarm has a row of three
 * notification checkboxes plus high and low threshold fields with hint labels. The components are
 * package-visible fields that other code fills and reads; the constructor only sizes the threshold
 * fields and places everything on a FormBuilder grid of four columns.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TemperatureAlarmPanel extends JPanel {
   JLabel signalSettingsLabel = new JLabel("Signal Settings:");
   JLabel primaryHighLabel = new JLabel("High Threshold:");
   JLabel primaryLowLabel = new JLabel("Low Threshold:");
   JLabel secondarySignalLabel = new JLabel("Signal:");
   JLabel secondaryHighLabel = new JLabel("High Threshold:");
   JLabel secondaryLowLabel = new JLabel("Low Threshold:");
   /**
    * The hint texts state the ranges and defaults; this constructor sets no limits on the
    * BoundedTextField fields themselves.
    */
   JLabel primaryHighHint = new JLabel("(-40 - 92; Default: 92C)");
   JLabel primaryLowHint = new JLabel("(-40 - 92; Default: -40C)");
   JLabel secondaryHighHint = new JLabel("(-35 - 85)");
   JLabel secondaryLowHint = new JLabel("(-35 - 85)");
   BoundedTextField primaryHighField = new BoundedTextField();
   BoundedTextField primaryLowField = new BoundedTextField();
   BoundedTextField secondaryHighField = new BoundedTextField();
   BoundedTextField secondaryLowField = new BoundedTextField();
   JCheckBox primaryNotifyBox = new JCheckBox("Enable notification sent to server");
   JCheckBox primaryRelayBox = new JCheckBox("Enable relay");
   JCheckBox primarySyslogBox = new JCheckBox("Enable system logger");
   JCheckBox secondaryNotifyBox = new JCheckBox("Enable notification sent to server");
   JCheckBox secondaryRelayBox = new JCheckBox("Enable relay");
   JCheckBox secondarySyslogBox = new JCheckBox("Enable system logger");

   public TemperatureAlarmPanel() {
      // Five columns is the preferred width of each threshold field.
      this.primaryHighField.setColumns(5);
      this.primaryLowField.setColumns(5);
      this.secondaryHighField.setColumns(5);
      this.secondaryLowField.setColumns(5);
      // Four pref columns separated by lgap gaps, with the last one growing, so a label and three
      // checkboxes fit on one row.
      FormBuilder temperatureAlarmBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, lgap,pref:grow", this, true);
      temperatureAlarmBuilder.appendSeparator(" Primary temperature alarm settings");
      // The signal label and the three checkboxes fill the four columns of one row; startNewRow
      // then begins the threshold rows.
      temperatureAlarmBuilder.appendComponents(this.signalSettingsLabel, this.primaryNotifyBox, this.primaryRelayBox, this.primarySyslogBox);
      temperatureAlarmBuilder.startNewRow();
      // Each threshold row pairs a label with a panel that joins the field and its hint, so the
      // range text sits right beside the field.
      temperatureAlarmBuilder.appendWithLabel(this.primaryHighLabel, InputValidator.labelledPanelWithLabel(this.primaryHighField, this.primaryHighHint));
      temperatureAlarmBuilder.startNewRow();
      temperatureAlarmBuilder.appendWithLabel(this.primaryLowLabel, InputValidator.labelledPanelWithLabel(this.primaryLowField, this.primaryLowHint));
      temperatureAlarmBuilder.startNewRow();
      // The secondary group repeats the primary layout with its own labels, checkboxes, fields and
      // hints.
      temperatureAlarmBuilder.appendSeparator(" Secondary temperature alarm settings");
      temperatureAlarmBuilder.appendComponents(this.secondarySignalLabel, this.secondaryNotifyBox, this.secondaryRelayBox, this.secondarySyslogBox);
      temperatureAlarmBuilder.startNewRow();
      temperatureAlarmBuilder.appendWithLabel(this.secondaryHighLabel, InputValidator.labelledPanelWithLabel(this.secondaryHighField, this.secondaryHighHint));
      temperatureAlarmBuilder.startNewRow();
      temperatureAlarmBuilder.appendWithLabel(this.secondaryLowLabel, InputValidator.labelledPanelWithLabel(this.secondaryLowField, this.secondaryLowHint));
      temperatureAlarmBuilder.startNewRow();
   }
}
