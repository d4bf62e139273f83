/*
 * Lays out the general logging options: check boxes for logging switches, an internal-buffer
 * section with its size and save targets (FTP server or flash, each with a configure button), and
 * a section sizing the queue for syslogs viewed in the product named by
 * AsdmDeviceUtils.getProductName(). Each section is built as its own panel and stacked under
 * titled separators in a single growing column. No listeners are attached in this class.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Syslog - Logging Settings Panel.
 */
public class LoggingSettingsPanel
  extends JPanel
{
  JCheckBox enableLoggingBox = new JCheckBox("Enable logging");
  JCheckBox failoverLoggingBox = new JCheckBox(
    "Enable logging on the failover standby unit");

  JCheckBox debugAsSyslogBox = new JCheckBox("Send debug messages as syslogs");
  JCheckBox emblemFormatBox = new JCheckBox("Send syslogs in EMBLEM format");

  JCheckBox nameConversionBox = new JCheckBox("Enable logging name conversion");

  WrappingLabel bufferDescription = new WrappingLabel(
    "Specify the size of the internal buffer to which syslogs will be " +
    "saved. When the buffer fills up, it will be overwritten.");

  JTextField bufferSizeField = new JTextField();
  JLabel bytesLabel = new JLabel("bytes");

  JCheckBox ftpServerBox = new JCheckBox("FTP Server");
  JCheckBox flashBox = new JCheckBox("Flash");

  JButton ftpConfigButton = new JButton("Configure FTP Settings...");

  JTextField queueSizeField = new JTextField();
  JButton flashConfigButton = new JButton("Configure Flash Usage...");

  public LoggingSettingsPanel()
  {
    // Layout errors are printed and swallowed rather than propagated.
    try { layoutComponents(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  void layoutComponents() throws Exception
  {
    bufferSizeField.setColumns(10);
    queueSizeField.setColumns(10);

    // Two check boxes per row, separated by urgap.
    ExtendedFormBuilder fbLogging = new ExtendedFormBuilder(
      "pref, urgap, pref, filler", false);

    fbLogging.appendLinePair(enableLoggingBox, failoverLoggingBox);
    fbLogging.appendLinePair(debugAsSyslogBox, emblemFormatBox);

    // Checked only during layout, so on other device types the name-conversion box exists as a
    // field but is never added to any panel.
    if (Firewall.isFwsmType())
      fbLogging.appendLine(nameConversionBox);

    // Six columns let the buffer field with its "bytes" label, and each save target with its
    // configure button, line up after the label column.
    ExtendedFormBuilder fbBuffer = new ExtendedFormBuilder(
      "pref, lgap, pref, lgap, pref, filler", true);
    // The description spans all six columns.
    fbBuffer.appendLineWithSpan(bufferDescription, 6);
    fbBuffer.appendLabelledLinePair("Buffer Size:", bufferSizeField, bytesLabel);

    fbBuffer.appendParagraphGap();
    // Explanatory text spanning all six columns, introducing the save targets below.
    fbBuffer.appendLabel(
      "You can choose to save the buffer contents before the buffer " +
      "is overwritten.", 6);

    fbBuffer.appendLabelledLinePair("Save Buffer To:", ftpServerBox, ftpConfigButton);
    // The empty label fills the label column, so the flash box and its button line up under the
    // FTP box and its button.
    fbBuffer.appendLineTriple(new JLabel(), flashBox, flashConfigButton);

    ExtendedFormBuilder fbQueue = new ExtendedFormBuilder(
      "pref, lgap, pref, filler", true);

    // The product name is read when the layout is built, and the sentence spans all four columns
    // of this builder.
    fbQueue.appendLabel("Specify the size of the queue for syslogs intended " +
      "for viewing in " + AsdmDeviceUtils.getProductName() +
      ".", 4);

    fbQueue.appendLabelledLine("Queue Size:", queueSizeField);

    // The outer builder is bound to this panel, with one growing column that holds the three
    // sections top to bottom.
    ExtendedFormBuilder fb = new ExtendedFormBuilder(
      "pref:grow", this, true);

    fb.appendLine(fbLogging.getPanel());
    fb.appendSeparator("Logging to Internal Buffer");
    fb.appendLine(fbBuffer.getPanel());

    fb.appendSeparator(AsdmDeviceUtils.getProductName() + " Logging");
    fb.appendLine(fbQueue.getPanel());
  }
}
